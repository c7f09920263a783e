/*
 * Centered dialog for choosing a new canvas size, showing a two-column grid of recommended sizes
 * plus width and height seek bars mirrored into text fields. setDataModel must supply a
 * CanvasSizeGroup before the popup is created, because onCreate throws without it. The adapter
 * receives this popup as its callback, and bindModel copies a CanvasSizeGroup's size into width
 * and height and moves the seek bars, whose listeners then rewrite the text. OK sends the current
 * width and height to the item-click listener and dismisses the popup.
 */
package com.priravia.xppenbroadlcq.view.component.popup;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selnolin.util.Logger;
import com.priravia.xp_penbroadlcq.R;
import com.priravia.xppenbroadlcq.view.component.popup.adapter.RecommendCanvasSizeAdapter;
import com.priravia.xppenbroadlcq.view.component.popup.canvassize.CanvasSizeGroup;

public class CreateNewCanvasPopupWindow extends BaseXPopupWindow implements DataModelBindable {
    private CanvasSizeGroup canvasModel;
    TextView cancelButton;
    TextView okButton;
    private SeekBar widthSeekBar, heightSeekBar;
    private EditText widthEditText, heightEditText;
    /**
     * Both start at 0 and change only through bindModel or seek bar movement, so pressing OK
     * before either happens sends 0 and 0.
     */
    private int width;
    private int height;

    public CreateNewCanvasPopupWindow(@NonNull Context context) {
        super(context);
    }

    /**
     * Only a CanvasSizeGroup is kept; any other object leaves the model as it was.
     */
    public <M> void setDataModel(M obj) {
        if (obj instanceof CanvasSizeGroup) {
            canvasModel = (CanvasSizeGroup) obj;
        }

    }

    @Override
    protected void onCreate() {
        super.onCreate();
        RecyclerView recyclerView = findViewById(R.id.recycle_recommend);
        RecommendCanvasSizeAdapter recommendCanvasSizeAdapter = new RecommendCanvasSizeAdapter(getContext());
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.HORIZONTAL));
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The model check comes after the adapter is built but before it gets its data, so a
        // missing model aborts creation with a NullPointerException.
        recommendCanvasSizeAdapter.setCallback(this);
        if (canvasModel == null) {
            throw new NullPointerException("createCanvasModel is null!");

        }
        recommendCanvasSizeAdapter.setSizeGroup(canvasModel);
        Logger.getInstance().info("createCanvasModel!=null");
        recyclerView.setAdapter(recommendCanvasSizeAdapter);
        recommendCanvasSizeAdapter.notifyDataSetChanged();

        // Each of these lookups may return null if the layout lacks the id; the button and seek
        // bar uses below check for that.
        cancelButton = findViewById(R.id.tv_create_canvas_cancel);
        widthSeekBar = findViewById(R.id.create_canvas_width);
        heightSeekBar = findViewById(R.id.create_canvas_height);
        okButton = findViewById(R.id.tv_create_canvas_ok);
        widthEditText = findViewById(R.id.tv_create_canvas_width_seekBar);
        heightEditText = findViewById(R.id.tv_create_canvas_height_seekBar);

        if (cancelButton != null) {
            cancelButton.setOnClickListener(this::onCancelClicked);
        }
        // Without an OK button, creation goes on with only an error logged.
        if (okButton != null) {
            okButton.setOnClickListener(this::onOkClicked);
        } else {
            Logger.getInstance().error("findViewById error! ");
        }
        initListener();


    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.create_canvas_popup;
    }

    private void onCancelClicked(View view) {
        dismiss();
    }

    private void onOkClicked(View view) {
        Logger.getInstance().error("findViewById tvCreateCanvasOk! ");
        if (itemClickListener != null) {
            itemClickListener.onCreateCanvas(width, height);
        }
        closePopup();
    }

    private void closePopup() {
        dismiss();
    }

    private void initListener() {
        // Listeners are attached only when both seek bars exist; if either is missing, neither bar
        // gets a listener.
        if (widthSeekBar != null && heightSeekBar != null) {
            widthSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    Logger.getInstance().info("progress : " + progress);
                    widthEditText.setText(String.valueOf(progress));
                    width = progress;
                    // Sizes under 300 are shown in red as a warning (299 is red, 300 is black),
                    // but OK still accepts them.
                    if (width < 300){
                        widthEditText.setTextColor(Color.RED);
                    }else{
                        widthEditText.setTextColor(Color.BLACK);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
            heightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    Logger.getInstance().info("progress : " + progress);
                    heightEditText.setText(String.valueOf(progress));
                    height = progress;
                    if (height < 300){
                        heightEditText.setTextColor(Color.RED);
                    }else{
                        heightEditText.setTextColor(Color.BLACK);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        } else {
            Logger.getInstance().error("CreateNewCanvasPopupWindow view is error! createCanvasWidth is null or createCanvasHeight is null!");
        }
    }

    /**
     * setProgress fires the matching listener only when the progress actually changes, so binding
     * the value the bar already shows does not rewrite the text.
     */
    private void updateSeekBars() {
        if (heightSeekBar != null) {
            heightSeekBar.setProgress(height);
        }
        if (widthSeekBar != null) {
            widthSeekBar.setProgress(width);
        }
    }

    /**
     * Only a CanvasSizeGroup is applied; its size replaces width and height before the seek bars
     * are moved to match.
     */
    @Override
    public <M> void bindModel(@NonNull M model) {
        if(model instanceof CanvasSizeGroup){
                CanvasSizeGroup sizeGroup = (CanvasSizeGroup)model;
                this.height = sizeGroup.getHeight();
                this.width = sizeGroup.getWidth();
                updateSeekBars();
            }
    }
}
