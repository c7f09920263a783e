package com.priravia.xppenbroadlcq.view.fragment;

import android.Manifest;
import android.app.Activity;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import com.lxj.xpopup.b.f;
import com.lxj.xpopup.b_2;
import com.selnolin.util.Logger;
import com.priravia.xp_penbroadlcq.R;
import com.priravia.xppenbroadlcq.listener.KeyActionListener;
import com.priravia.xppenbroadlcq.listener.PointListener;
import com.priravia.xppenbroadlcq.pen.BleScanner;
import com.priravia.xppenbroadlcq.util3.ToastUtil;
import com.priravia.xppenbroadlcq.view.UiCallback;
import com.priravia.xppenbroadlcq.view.adapter.listrecycle.MyAdapterRecyclerView;
import com.priravia.xppenbroadlcq.view.component.painting.gesture.TouchGestureHelper;
import com.priravia.xppenbroadlcq.view.component.painting.stack.PaintStackManager;
import com.priravia.xppenbroadlcq.view.component.painting.view.UsbDrawBoardLcqView;
import com.priravia.xppenbroadlcq.view.component.popup.ExitHintCallback;
import com.priravia.xppenbroadlcq.view.component.popup.ExitHintPopupWindow;
import com.priravia.xppenbroadlcq.view.component.popup.PopupItemClickListener;
import com.priravia.xppenbroadlcq.view.other_custom_view.ColorPickView;
import com.priravia.xppenbroadlcq.view.other_custom_view.VerticalSeekBar;
import com.zcw.custumtoggle.ToggleButton;
import java.util.List;

import javax.inject.Inject;

/**
 * Main drawing-board screen.
 */
public class MainFragment extends BaseFragment implements View.OnClickListener, f, KeyActionListener, PointListener, MyAdapterRecyclerView.ItemClickListener, UiCallback, ExitHintCallback, PopupItemClickListener {


    //*--------------------------------  base params
    @Bind(R.id.rela_lefts_bar)
    RelativeLayout re_lefts_bar;
    @Bind(R.id.rela_left_canvas)
    RelativeLayout re_left_canvas;
    @Bind(R.id.rela_other_top)
    RelativeLayout re_other_top;
    @Bind(R.id.linear_top_bar)
    LinearLayout linear_top_bar;

    @Bind(R.id.iv_mainShoppingMall)
    ImageView iv_mainShoppingMall;
    @Bind(R.id.iv_return)
    public ImageView iv_return;
    @Bind(R.id.iv_next)
    ImageView iv_next;
    @Bind(R.id.iv_share)
    ImageView iv_share;
    @Bind(R.id.iv_souSuo)
    ImageView iv_souSuo;

    @Bind(R.id.iv_photoBackground)
    ImageView iv_photoBackground;
    @Bind(R.id.pingToubi)
    ImageView flatPen;
    @Bind(R.id.iv_pencil)
    ImageView iv_pencil;
    @Bind(R.id.iv_crayon)
    ImageView iv_crayon;
    @Bind(R.id.iv_gallery)
    ImageView iv_gallery;
    @Bind(R.id.iv_watercolorPen)
    ImageView iv_watercolorPen;
    @Bind(R.id.iv_watercolorDyeing)
    ImageView iv_watercolorDyeing;
    @Bind(R.id.iv_signaturePen)
    ImageView iv_signaturePen;
    @Bind(R.id.iv_qianZiPen)
    ImageView iv_qZiPen;
    @Bind(R.id.iv_canvasColor)
    ImageView iv_canvasColor;
    ImageView extraLayerButton;
    @Bind(R.id.iv_lunKouPen)
    ImageView iv_lunKouPen;
    @Bind(R.id.iv_needlePen)
    ImageView iv_needlePen;
    @Bind(R.id.shuaZi)
    ImageView brush;
    @Bind(R.id.iv_waterCanvas)
    ImageView iv_waterCanvas;
    //*--------------------------------  draw board
    @Bind(R.id.canvas_view)
    public UsbDrawBoardLcqView mNormalDrawBoardView;
    @Inject
    public PaintStackManager drawBoardHelper;
    @Bind(R.id.canvas_alpha)
    SeekBar canvas_alpha;
    /**
     * Paired by index with hitRectList: updateViewBounds reads iconViews.get(i) for every i below
     * hitRectList.size(), so this list must hold at least as many views as hitRectList holds
     * rectangles.
     */
    List<ImageView> iconViews;
    List<RectF> hitRectList;

    //-------------------------flag state  画笔标志
    int paintColorToggleCount = 0;
    /**
     * Counts closings of the paint settings side bar in hideOpenPanels; it only grows.
     */
    int currentCanvasMode = 0;
    //---------------------------右侧栏
    @Bind(R.id.sb)
    public VerticalSeekBar sb;
    @Bind(R.id.im_btn)
    ImageButton im_btn;
    //画笔调色板复选开关
    @Bind(R.id.linear_paintColor_setting)
    public LinearLayout linear_paintColor_setting;
    @Bind(R.id.linear_paintSetting_data)//右侧边栏
            LinearLayout linear_paintSetting_data;
    //CANVAS线条画笔调色板
    @Bind(R.id.canvas_setting_color)
    LinearLayout canvas_setting_color;
    @Bind(R.id.color_picker_view)
    public ColorPickView mColorPickView;
    @Bind(R.id.color_picker_canvas_view)
    public ColorPickView mColorPickViewCanvas;
    //主画笔-HSV调色板的HSV值-设置-UI
    @Bind(R.id.tv_paint_hsv_h_num)
    TextView tv_paint_hsv_hr_num;
    //CANVAS-HSV调色板的HSV值-设置-UI
    @Bind(R.id.tv_canvas_hsv_hr_num)
    TextView tv_canvas_hsv_hr_num;


    @Bind(R.id.iv_CanvasLayerAdd)
    ImageView iv_CanvasLayerAdd;
    @Bind(R.id.iv_CanvasVisibility)
    ImageView iv_CanvasVisibility;


    //canvas global color and alpha setting
    @Bind(R.id.hsvAndRgbSwitch_canvas)
    ToggleButton hsvAndRgbSwitch_canvas;
    @Bind(R.id.seekBar_hue_canvas)
    public SeekBar seekBar_hue_canvas;
    @Bind(R.id.seekBar_mRed_canvas)
    SeekBar seekBar_mRed_canvas;
    @Bind(R.id.seekBar_mGreen_canvas)
    SeekBar seekBar_mGreen_canvas;
    @Bind(R.id.seekBar_mBlue_canvas)
    SeekBar seekBar_mBlue_canvas;
    @Bind(R.id.iv_input_image)
    ImageView iv_input_image;
    @Bind(R.id.iv_photo_image)
    ImageView iv_photo_image;


    @Bind(R.id.iv_ble_usb_type)
    public ImageView iv_ble_usb_type;
    //保存
    @Bind(R.id.iv_saveBitmap)
    ImageView iv_saveBitmap;

    private ExitHintPopupWindow exitHintPopup;
    private boolean drawingEnabled;
    @Inject
    BleScanner mainDecoPresenter;


    //记录背景image按下次数
    private int imButtonClickCount;
    public boolean canvasTouchEnabled;

    private TouchGestureHelper gestureHandler;

    public LanguageCallback callback;
    private VerticalSeekBar.SeekBarChangeListener seekBarListener;

    public boolean colorPickerActive;

    public float brushScale;

    public boolean canOperate;
    /**
     * Screen rectangle of the left bar, tested in hideRegionsOnTouch; updateViewBounds never sets
     * it, so it keeps whatever bounds it was created with.
     */
    private RectF leftBarBounds;
    private RectF leftCanvasBounds;
    /**
     * Screen rectangle of re_other_top, filled by updateViewBounds (i == 2) and tested in
     * hideRegionsOnTouch.
     */
    private RectF pendingRectThree;
    public MyAdapterRecyclerView layerAdapter;
    private boolean canvasSettingVisible;

    @Override
    public void onExit() {
        // Dismisses the popup before saving and destroying, so the popup is not left attached to a
        // finishing activity.
        onCancel();
        savePaintData();
        destroy();
        getHostActivity().finish();
    }

    @Override
    public void onSave() {
        // The popup is closed first; the save itself waits on the storage permission request.
        onCancel();
        requestStoragePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public void onCancel() {
        if (exitHintPopup!=null) {
            exitHintPopup.dismiss();
        }
    }


    private void showExitHint() {
        try {
            // One popup is reused for every exit prompt; the click target is set again on each
            // show.
            if (exitHintPopup==null) {
                exitHintPopup = new ExitHintPopupWindow(getHostActivity());
            }
            exitHintPopup.setPopupWindowItemClick(this);
            new b_2.a(getHostActivity())
                    .a(false)
                    .a(exitHintPopup)
                    .be();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void prepareDrawBoardAsync() {
        // bindDrawBoard runs off the UI thread and may finish after onCreateView returns, so code
        // running right after creation cannot assume the board is bound.
        new Thread() {
            @Override
            public void run() {
                super.run();
                // If injection has not filled drawBoardHelper, the board is never bound and
                // nothing reports it.
                if (drawBoardHelper != null && mNormalDrawBoardView != null) {
                    drawBoardHelper.bindDrawBoard(mNormalDrawBoardView);
                }
            }
        }.start();

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_main, container, false);
        ButterKnife.bind(this, rootView);

        // Started right after binding, before the listeners below are set up.
        prepareDrawBoardAsync();

        loadScreenAndKeyConfig();

        initPaintViews();
        loadPaintSettings(true);

        initPopupWindows();

        initColorSeekBars();

        initPaintListeners();
        initCanvasListeners();
        initColorPickers();
        initListener();

        // Must be created before setCanvasTouchListener; onCanvasTouch skips gesture handling
        // while this is null.
        gestureHandler = new TouchGestureHelper(getHostActivity(), new CanvasGestureListener());
        setCanvasTouchListener();
        disableFileUriExposure();

        attachPresenter();
        resetCanvasLayer();
        return rootView;
    }

    private void attachPresenter() {
        if (mainDecoPresenter != null) {
            mainDecoPresenter.attach(getHostActivity());
        }
    }

    /**
     * Closes the topmost open settings panel on the UI thread.
     */
    public boolean handleViewEvent(int viewIndex) {
        // Cleared before the UI-thread post, so the returned value is false unless hideOpenPanels
        // has already run; runOnUiThread runs the action at once only when called on the UI
        // thread, otherwise the result is whatever the posted task has set by the time of return.
        drawingEnabled = false;
        Logger.getInstance().info("viewId : " + viewIndex);
        MainFragment self = this;
        getHostActivity().runOnUiThread(self::hideOpenPanels);
        return drawingEnabled;
    }

    /**
     * Closes only one panel per call, in the fixed order canvas color, paint settings, paint
     * color; drawingEnabled reports whether anything was closed.
     */
    private void hideOpenPanels() {
        if (canvas_setting_color.getVisibility() == View.VISIBLE) {
            canvas_setting_color.setVisibility(View.GONE);
            dismissPopupWindows();
            // Set only here and never cleared in this class.
            canvasSettingVisible = true;
            drawingEnabled = true;
        } else if (linear_paintSetting_data.getVisibility() == View.VISIBLE) {
            linear_paintSetting_data.setVisibility(View.GONE);
            dismissPopupWindows();
            currentCanvasMode++;
            drawingEnabled = true;
        } else if (linear_paintColor_setting.getVisibility() == View.VISIBLE) {
            linear_paintColor_setting.setVisibility(View.GONE);
            dismissPopupWindows();
            paintColorToggleCount++;
            drawingEnabled = true;
        } else {
            drawingEnabled = false;
        }
    }


    /**
     * Needs views already laid out: getLocationOnScreen and getWidth/getHeight return zeros before
     * layout, giving empty rectangles that contain no point.
     */
    public void updateViewBounds() {

        for (int i = 0; i < hitRectList.size(); i++) {
            int[] location = new int[2];
            iconViews.get(i).getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            // Rectangle in screen pixels, e.g. a 48x48 icon at (10, 200) gives (10, 200, 58, 248);
            // the touch points checked against it must be in the same screen space.
            hitRectList.get(i).set(x, y, x + iconViews.get(i).getWidth(), iconViews.get(i).getHeight() + y);
        }
        // Index 0 does nothing here; only re_left_canvas (1) and re_other_top (2) are measured.
        for (int i = 0; i < 3; i++) {
            int[] location = new int[2];
            if (i == 1) {
                re_left_canvas.getLocationOnScreen(location);
                int x = location[0];
                int y = location[1];
                leftCanvasBounds.set(x, y, x + re_left_canvas.getWidth(), re_left_canvas.getHeight() + y);
            } else if (i == 2) {
                re_other_top.getLocationOnScreen(location);
                int x = location[0];
                int y = location[1];
                pendingRectThree.set(x, y, x + re_other_top.getWidth(), re_other_top.getHeight() + y);
            }
        }


    }

    public void handleTouchRegion(float x, float y, boolean shouldHide) {
        MainFragment self = this;
        getHostActivity().runOnUiThread(() -> self.hideRegionsOnTouch(shouldHide, x, y));
    }

    /**
     * Runs on the UI thread because it changes view visibility; handleTouchRegion may be called
     * from other threads.
     */
    private void hideRegionsOnTouch(boolean shouldHide, float x, float y) {
        //只在初始状态下判断
        if (imButtonClickCount % 2 == 0) {
            if (shouldHide) {
                // The body does not use i, so it repeats the same check hitRectList.size() times;
                // with an empty list nothing is hidden.
                for (int i = 0; i < hitRectList.size(); i++) {
                    // Only the first matching rectangle hides its bar, so where rectangles overlap
                    // the earlier test wins.
                    if (leftBarBounds.contains(x, y)) {
                        if (re_lefts_bar.getVisibility() == View.VISIBLE) {
                            re_lefts_bar.setVisibility(View.GONE);
                        }
                    } else if (leftCanvasBounds.contains(x, y)) {
                        if (re_left_canvas.getVisibility() == View.VISIBLE) {
                            re_left_canvas.setVisibility(View.GONE);
                        }

                    } else if (pendingRectThree.contains(x, y)) {
                        if (re_other_top.getVisibility() == View.VISIBLE) {
                            re_other_top.setVisibility(View.GONE);
                        }
                    }
                }
            } else {
                re_lefts_bar.setVisibility(View.VISIBLE);
                re_left_canvas.setVisibility(View.VISIBLE);
                re_other_top.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * 重置图层
     */
    private void resetCanvasLayer() {
        // layerAdapter is not set in this class, so the reset is skipped until something else
        // assigns it.
        if (null != mNormalDrawBoardView && null != layerAdapter) {
            // Layer index 1 is selected on reset; canvas_alpha edits canvasPaintList at this
            // index, so that list needs at least two entries for the alpha to apply.
            mNormalDrawBoardView.currentLayer = 1;
            layerAdapter.setSelectedLayer(mNormalDrawBoardView.currentLayer);
        }

    }


    /**
     * 禁用FileUriExposure
     */
    private void disableFileUriExposure() {
        // An empty VmPolicy is installed, which clears any VM checks set earlier;
        // detectFileUriExposure is called after build() and so is not part of the installed
        // policy.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

    /**
     * 设置画布的触摸监听
     * 主要是 缩放，平移、旋转
     */
    private void setCanvasTouchListener() {
        MainFragment self = this;
        mNormalDrawBoardView.setOnTouchListener((v, event) -> self.onCanvasTouch(v, event));
    }

    /**
     * Returning false while canvasTouchEnabled is off lets the view handle the event by itself.
     */
    private boolean onCanvasTouch(View v, MotionEvent event) {
        if (!canvasTouchEnabled)
            return false;

        mNormalDrawBoardView.performClick();
        if (gestureHandler != null) {
            // Grows by 0.01 on every touch event, moves included, so it tracks event count rather
            // than the real zoom.
            brushScale=brushScale+0.01f;
            // Shows the zoom as a whole percent, e.g. getScale() of 1.25 shows 125%.
            ToastUtil.showToast(getHostActivity(),getString(R.string.scaleCanvas)+(int)(mNormalDrawBoardView.getScale()*100)+"%");
            gestureHandler.onTouchEvent(event);
            mNormalDrawBoardView.requestDraw();
            return true;
        }
        return true;
    }


    @Override
    protected Activity getHostActivity() {
        // A null activity is only logged here; the caller still gets null, and every caller that
        // dereferences it, such as runOnUiThread or finish, would throw.
        try {
            if (getActivity() == null)
                throw new Exception("getActivity() is null!!");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getActivity();
    }

    public void initListener() {
        linear_top_bar.setOnClickListener(this);
        iv_mainShoppingMall.setOnClickListener(this);
        iv_return.setOnClickListener(this);
        iv_next.setOnClickListener(this);
        iv_saveBitmap.setOnClickListener(this);
        iv_photoBackground.setOnClickListener(this);
        iv_gallery.setOnClickListener(this);
        iv_watercolorPen.setOnClickListener(this);
        iv_crayon.setOnClickListener(this);
        iv_needlePen.setOnClickListener(this);
        iv_lunKouPen.setOnClickListener(this);
        iv_pencil.setOnClickListener(this);

        iv_signaturePen.setOnClickListener(this);
        iv_qZiPen.setOnClickListener(this);
        iv_waterCanvas.setOnClickListener(this);
        iv_ble_usb_type.setOnClickListener(this);
        flatPen.setOnClickListener(this);
        iv_watercolorDyeing.setOnClickListener(this);
        brush.setOnClickListener(this);
        iv_canvasColor.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        // 右侧栏 的listener
        if (extraLayerButton != null) {
            extraLayerButton.setOnClickListener(this);
        }
        iv_CanvasLayerAdd.setOnClickListener(this);
        im_btn.setOnClickListener(this);
        iv_CanvasVisibility.setOnClickListener(this);
        // 搜索
        iv_souSuo.setOnClickListener(this);
        mNormalDrawBoardView.setActivityAndCheckedButtons(this, this);

        sb.setOnSeekBarChangeListener(seekBarListener);
        linear_paintSetting_data.setOnClickListener(this);
        ///CANVAS
        canvas_setting_color.setOnClickListener(this);
        linear_paintColor_setting.setOnClickListener(this);
        MainFragment self = this;
        iv_photoBackground.setOnLongClickListener(v -> self.onPhotoBackgroundLongClick(v));
        iv_mainShoppingMall.setOnLongClickListener(v -> MainFragment.alwaysTrue(v));
    }

    private boolean onPhotoBackgroundLongClick(View v) {
        mNormalDrawBoardView.resetScale();
        canOperate = true;
        return true;
    }


    private void initColorPickers() {
        // The canvas picker is set up under the same check, so if callback is null neither picker
        // gets its context.
        if (mColorPickView != null && tv_paint_hsv_hr_num != null && callback != null) {
            mColorPickView.setMainActivityContext(this, tv_paint_hsv_hr_num);
            mColorPickViewCanvas.setMainActivityContext(this, tv_canvas_hsv_hr_num);
        }
    }

    private void initCanvasListeners() {
        iv_input_image.setOnClickListener(this);
        iv_photo_image.setOnClickListener(this);
        tv_copy_canvas.setOnClickListener(this);
        tv_marge_canvas.setOnClickListener(this);
        tv_clear_canvas.setOnClickListener(this);
        tv_lock_canvas.setOnClickListener(this);
        tv_margeAll_canvas.setOnClickListener(this);

        // 255 is the full alpha range, so progress maps straight onto the layer paint's alpha.
        canvas_alpha.setMax(255);
        {
            canvas_alpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, final int canvas_alpha_int, boolean fromUser) {
                    setValueText(tv_canvas_alpha, canvas_alpha_int);
                    // The size check skips the update when currentLayer has no paint, instead of
                    // throwing.
                    if (mNormalDrawBoardView != null && mNormalDrawBoardView.canvasPaintList != null &&
                            mNormalDrawBoardView.canvasPaintList.size() > mNormalDrawBoardView.currentLayer) {
                        mNormalDrawBoardView.canvasPaintList.get(mNormalDrawBoardView.currentLayer).setAlpha(canvas_alpha_int);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        }

        //Global RGB setting condition
        {
            seekBar_mRed_canvas.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, final int progress, boolean fromUser) {
                    setValueAndProgress(tv_canvas_rgb_r_num, progress, seekBar_mRed_canvas);
                    applyRgbToColorPicker();
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Commits the color only when the user lets go, not on every progress change.
                    if (colorPickerActive)
                        mColorPickViewCanvas.setColorChangeEnd();
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }
            });

            seekBar_mGreen_canvas.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, final int progress, boolean fromUser) {
                    setValueAndProgress(tv_canvas_rgb_g_num, progress, seekBar_mGreen_canvas);
                    applyRgbToColorPicker();
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (colorPickerActive)
                        mColorPickViewCanvas.setColorChangeEnd();
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }
            });

            seekBar_mBlue_canvas.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, final int progress, boolean fromUser) {
                    setValueText(tv_canvas_rgb_b_num, progress);
                    Log.i("ugColor", "seekBar_mRed_canvas.getProgress() : " + seekBar_mRed_canvas.getProgress() +
                            "seekBar_mBlue_canvas.getProgress() : " + seekBar_mBlue_canvas.getProgress());
                    applyRgbToColorPicker();
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (colorPickerActive)
                        mColorPickViewCanvas.setColorChangeEnd();
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }
            });
        }

        //Global HSV setting condition
        {
            seekBar_hue_canvas.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, final int i, boolean b) {
                    setValueAndProgress(tv_canvas_hsv_hr_num, i, seekBar_hue_canvas);
                    // Progress is forwarded to the picker only while it is active; the text field
                    // updates either way.
                    if (colorPickerActive)
                        mColorPickViewCanvas.setContextAngRadio(i);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (colorPickerActive)
                        mColorPickViewCanvas.setColorChangeEnd();
                }
            });

            seekBar_sue_canvas.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, final int i, boolean b) {
                    setValueAndProgress(tv_canvas_hsv_sg_num, i, seekBar_sue_canvas);
                    if (colorPickerActive)
                        mColorPickViewCanvas.setContextAngSat(i);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (colorPickerActive)
                        mColorPickViewCanvas.setColorChangeEnd();
                }
            });

            seekBar_vatValue_canvas.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, final int i, boolean b) {
                    setValueText(tv_canvas_hsv_vb_num, i);
                    if (colorPickerActive)
                        mColorPickViewCanvas.setContextAngVal(i);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (colorPickerActive)
                        mColorPickViewCanvas.setColorChangeEnd();
                }
            });
        }

        MainFragment self = this;
        // The toggle chooses which panel is shown, HSV or RGB, and then syncs that panel's views.
        hsvAndRgbSwitch_canvas.setOnToggleChanged(isLock -> self.onColorModeToggled(isLock));
    }


    private void onColorModeToggled(boolean isLock) {
        // With either layout missing, the toggle changes nothing, canvasHsvMode included.
        if (linear_canvas_colorSetting_hsv == null || linear_canvas_colorSetting_rgb == null)
            return;

        // CANVAS - HSV-RGB联动切换
        this.canvasHsvMode = isLock;

        if (isLock) {
            linear_canvas_colorSetting_hsv.setVisibility(View.VISIBLE);
            linear_canvas_colorSetting_rgb.setVisibility(View.GONE);
            syncCanvasHsvViews();
        } else {
            linear_canvas_colorSetting_hsv.setVisibility(View.GONE);
            linear_canvas_colorSetting_rgb.setVisibility(View.VISIBLE);
            syncCanvasRgbViews();
        }
        Logger.getInstance().info("canvas onToggle on : " + (isLock));
    }

    /**
     * Reads all three seek bars at once, so any one channel change sends a full RGB triple to the
     * picker.
     */
    private void applyRgbToColorPicker() {
        if (colorPickerActive) {
            if (mColorPickViewCanvas == null)
                return;
            // Only the red bar is null-checked; green and blue are taken to be bound together with
            // it.
            if (seekBar_mRed_canvas == null)
                return;
            mColorPickViewCanvas.setContextRGB(seekBar_mRed_canvas.getProgress(), seekBar_mGreen_canvas.getProgress(), seekBar_mBlue_canvas.getProgress());
        }
    }

    /**
     * Implemented by the host; initColorPickers does nothing until callback is set.
     */
    public interface LanguageCallback {
        void setLanguage(String lang);

        void onDeviceEvent();
    }


}
