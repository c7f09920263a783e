/*
 * Lets the user pick USB, Bluetooth LE or Wi-Fi as the connection, highlights the chosen image
 * button and reports its index (0, 1 or 2) to a ChoiceListener. The yes and no buttons have their
 * own listeners. setChoiceListener reports 0 at once, and onCreate gives the USB button its
 * highlighted image, so both the caller and the screen start on USB. Each image button sets its
 * own selected image and the unselected images of the other two before calling the listener. Texts
 * reach the views only in onCreate.
 */
package com.priravia.xppenbroadlcq.view.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.priravia.xp_penbroadlcq.R;
import com.priravia.xppenbroadlcq.util3.TextSizeUtil;

public class ConnectionTypeDialog extends Dialog {
    private ImageButton usbButton;
    private ImageButton bleButton;
    private ImageButton wifiButton;
    private String title;
    private String yesText;
    private String noText;
    private Button yesButton;
    private Button noButton;
    private TextView titleView;
    private YesClickListener yesListener;
    private NoClickListener noListener;
    private ChoiceListener choiceListener;

    public ConnectionTypeDialog(Context context) {
        super(context, R.style.paintDialog);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.single_choice_dialog);

        findViews();

        applyTexts();

        bindClickListeners();

        // Starts with USB highlighted to match the 0 that setChoiceListener reports; the other two
        // buttons keep the images from the layout.
        usbButton.setBackgroundResource(R.mipmap.single_dialog_img2);
    }


    private void applyTexts() {

        if (title != null) {
            titleView.setText(title);
        }

        if (yesText != null) {
            yesButton.setText(yesText);
        }

        if (noText != null) {
            noButton.setText(noText);
        }
    }


    private void bindClickListeners() {
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Yes and no only call their listeners; closing the dialog is left to those
                // listeners.
                if (yesListener != null) {
                    yesListener.onYesClick();
                }
            }
        });

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noListener != null) {
                    noListener.onNoClick();
                }
            }
        });

        usbButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Image pairs per button: USB uses single_dialog_img1 unselected and img2
                // selected, BLE uses img3 and img4, and Wi-Fi uses img5 and img6. Each tap resets
                // all three so that only one looks selected.
                usbButton.setBackgroundResource(R.mipmap.single_dialog_img2);
                bleButton.setBackgroundResource(R.mipmap.single_dialog_img3);
                wifiButton.setBackgroundResource(R.mipmap.single_dialog_img5);
                // Called without a null check, so setChoiceListener has to be called before the
                // user can tap a connection type.
                choiceListener.onChoiceItems(0);
            }
        });

        bleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bleButton.setBackgroundResource(R.mipmap.single_dialog_img4);
                usbButton.setBackgroundResource(R.mipmap.single_dialog_img1);
                wifiButton.setBackgroundResource(R.mipmap.single_dialog_img5);
                // Index 1 stands for the bleButton choice.
                choiceListener.onChoiceItems(1);
            }
        });

        wifiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wifiButton.setBackgroundResource(R.mipmap.single_dialog_img6);
                bleButton.setBackgroundResource(R.mipmap.single_dialog_img3);
                usbButton.setBackgroundResource(R.mipmap.single_dialog_img1);
                // Index 2 stands for the wifiButton choice.
                choiceListener.onChoiceItems(2);
            }
        });
    }

    public void setNoButton(String noText, NoClickListener listener) {
        // A null text keeps the current label; the listener is replaced even when it is null.
        if (noText != null) {
            this.noText = noText;
        }
        noListener = listener;
    }

    public void setYesButton(String yesText, YesClickListener listener) {
        if (yesText != null) {
            this.yesText = yesText;
        }
        yesListener = listener;
    }

    public void setChoiceListener(ChoiceListener choiceListener) {
        this.choiceListener = choiceListener;
        // Reports index 0 at once, so the caller's selection starts at USB before any tap; the
        // argument must not be null here.
        this.choiceListener.onChoiceItems(0);
    }

    private void findViews() {
        usbButton = findViewById(R.id.imageButton_usb);
        bleButton = findViewById(R.id.imageButton_ble);
        wifiButton = findViewById(R.id.imageButton_wifi);
        yesButton = findViewById(R.id.single_yes);
        noButton = findViewById(R.id.single_no);
        titleView = findViewById(R.id.tv_single_title);
        // With auto sizing on, the title and both buttons use the shared size plus 3 sp.
        if (TextSizeUtil.autoTextSize) {
            noButton.setTextSize(TextSizeUtil.textSize + 3);
            yesButton.setTextSize(TextSizeUtil.textSize + 3);
            titleView.setTextSize(TextSizeUtil.textSize + 3);
        }
    }

    public interface YesClickListener {
        void onYesClick();
    }

    public interface NoClickListener {
        void onNoClick();
    }

    /**
     * Receives 0 for USB, 1 for BLE and 2 for Wi-Fi, once from setChoiceListener and again on each
     * image button tap.
     */
    public interface ChoiceListener {
        void onChoiceItems(int index);
    }
}
