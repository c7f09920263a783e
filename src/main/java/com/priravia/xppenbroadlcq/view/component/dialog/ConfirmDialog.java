/*
 * Shows a title, a message and two buttons, and forwards each button press to a listener supplied
 * by the caller. The setters only store text and listeners. onCreate finds the views, copies the
 * stored text onto them and binds the clicks. Text set after the first show is therefore not
 * displayed. Neither button closes the dialog, so a listener that wants it gone must call dismiss.
 */
package com.priravia.xppenbroadlcq.view.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.priravia.xp_penbroadlcq.R;
import com.priravia.xppenbroadlcq.util3.TextSizeUtil;

/**
 * 确认、取消对话框
 */
public class ConfirmDialog extends Dialog {

    private TextView titleView;
    private TextView messageView;
    private Button yesButton;
    private Button noButton;
    private boolean initialized = false;

    private String title;
    private String message;
    private String yesText;
    private String noText;

    private ConfirmClickListener yesListener;
    private CancelClickListener noListener;

    public void setNoButton(String noText, CancelClickListener listener) {
        // A null text keeps the earlier label, or the layout's default if there is none. The
        // listener is always replaced, so passing null clears a previous listener.
        if (noText != null) {
            this.noText = noText;
        }
        noListener = listener;
    }

    public void setYesButton(String yesText, ConfirmClickListener listener) {
        // Same rule as setNoButton: a null text keeps the current label, and the listener is
        // replaced regardless.
        if (yesText != null) {
            this.yesText = yesText;
        }
        yesListener = listener;
    }

    public ConfirmDialog(Context context) {
        super(context, R.style.paintDialog);
        // Only the two buttons close the decision by default; a caller may still allow a touch
        // outside to cancel it before show().
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.paint_init_dialog);

        findViews();

        applyTexts();

        bindClickListeners();
    }

    private void bindClickListeners() {
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pressing yes only calls the listener; the dialog stays open unless that listener
                // dismisses it.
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
    }

    /**
     * Each field that is still null leaves the layout's own text in place.
     */
    private void applyTexts() {
        if (title != null) {
            titleView.setText(title);
        }

        if (message != null) {
            messageView.setText(message);
        }

        if (yesText != null) {
            yesButton.setText(yesText);
        }

        if (noText != null) {
            noButton.setText(noText);
        }
    }

    private void findViews() {
        yesButton = this.findViewById(R.id.yes);
        noButton = this.findViewById(R.id.no);
        titleView = this
                .findViewById(R.id.title);
        messageView = this
                .findViewById(R.id.message);
        // With auto sizing on, all four views use the shared size plus 3 sp.
        if (TextSizeUtil.autoTextSize) {
            titleView.setTextSize(TextSizeUtil.textSize + 3);
            messageView.setTextSize(TextSizeUtil.textSize + 3);
            yesButton.setTextSize(TextSizeUtil.textSize + 3);
            noButton.setTextSize(TextSizeUtil.textSize + 3);
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String msg) {
        this.message = msg;
    }

    /**
     * Implemented by the caller to act on the yes button and registered through setYesButton.
     */
    public interface ConfirmClickListener {
        void onYesClick();
    }

    public interface CancelClickListener {
        void onNoClick();
    }
}
