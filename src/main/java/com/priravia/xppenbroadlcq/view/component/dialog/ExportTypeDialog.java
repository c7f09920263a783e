/*
 * Offers image export choices and carries out the chosen one through the MainFragment passed to
 * setFragment. PNG and JPG pass the format name to the fragment's saveAllCanvasAndNotify. PSD
 * shows a short toast and sets the fragment's canOperate flag back to true. The all option sets
 * that flag and calls the fragment's callback. Each choice closes the dialog only when the
 * fragment state it needs is present; otherwise the tap does nothing.
 */
package com.priravia.xppenbroadlcq.view.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.priravia.xp_penbroadlcq.R;
import com.priravia.xppenbroadlcq.util3.TextSizeUtil;
import com.priravia.xppenbroadlcq.view.fragment.MainFragment;

public class ExportTypeDialog extends Dialog{
    private String title;
    private TextView titleView;
    private TextView pngView;
    private TextView jpgView;
    private TextView psdView;
    private TextView allView;
    private MainFragment fragment;

    public ExportTypeDialog(Context context) {
        super(context, R.style.paintDialog);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.single_pic_type_dialog);

        findViews();

        // The title is applied only here, so setTitle has to be called before the first show.
        applyTitle();

        bindClickListeners();

    }

    private void applyTitle() {
        if (title != null) {
            titleView.setText(title);
        }
    }

    private void bindClickListeners() {
        // Each option view routes to its own handler method.
        pngView.setOnClickListener(v -> onPngClick(v));

        jpgView.setOnClickListener(v -> onJpgClick(v));

        psdView.setOnClickListener(v -> onPsdClick(v));

        allView.setOnClickListener(v -> onAllClick(v));
    }

    private void onPngClick(View v) {
        if(fragment!=null){
            // The lowercase string names the format to save in: "png" here and "jpg" in
            // onJpgClick.
            fragment.saveAllCanvasAndNotify("png");
            dismiss();
        }
    }

    private void onJpgClick(View v) {
        if(fragment!=null){
            fragment.saveAllCanvasAndNotify("jpg");
            dismiss();
        }
    }

    private void onPsdClick(View v) {
        if(fragment!=null){
            // Nothing is saved for PSD: the user only sees the app_version_two message, and
            // canOperate is set back to true before the dialog closes.
            Toast.makeText(fragment.getActivity(),
                    fragment.getString(R.string.app_version_two),
                    Toast.LENGTH_SHORT).show();
            fragment.canOperate=true;
            dismiss();
        }
    }

    private void onAllClick(View v) {
        // Requires both the fragment and its callback; if either is missing the dialog stays open.
        // "All" saves nothing: it opens the gallery of all saved drawings (the host's onDeviceEvent).
        if(fragment!=null&&fragment.callback!=null){
            fragment.canOperate=true;
            fragment.callback.onDeviceEvent();
            dismiss();
        }
    }

    private void findViews() {
        pngView = findViewById(R.id.tv_pic_png);
        jpgView = findViewById(R.id.tv_pic_jpg);
        psdView = findViewById(R.id.tv_pic_psd);
        allView = findViewById(R.id.tv_pic_all);
        titleView = findViewById(R.id.tv_pic_title);
        // With auto sizing on, all five text views use the shared size plus 3 sp.
        if (TextSizeUtil.autoTextSize) {
            pngView.setTextSize(TextSizeUtil.textSize + 3);
            jpgView.setTextSize(TextSizeUtil.textSize + 3);
            psdView.setTextSize(TextSizeUtil.textSize + 3);
            allView.setTextSize(TextSizeUtil.textSize + 3);
            titleView.setTextSize(TextSizeUtil.textSize + 3);
        }
    }

    public void setTitle(String s) {
        title = s;
    }

    /**
     * Without a fragment no option does anything, and the dialog stays open.
     */
    public void setFragment(MainFragment fragment) {
        this.fragment = fragment;
    }
}
