package com.priravia.xppenbroadlcq.view.fragment;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import com.lxj.xpopup.b.f;
import com.selnolin.util.Logger;
import com.priravia.xp_penbroadlcq.R;
import com.priravia.xppenbroadlcq.listener.KeyActionListener;
import com.priravia.xppenbroadlcq.listener.PointListener;
import com.priravia.xppenbroadlcq.model.SettingPaintDataModel;
import com.priravia.xppenbroadlcq.view.UiCallback;
import com.priravia.xppenbroadlcq.view.adapter.listrecycle.MyAdapterRecyclerView;
import com.priravia.xppenbroadlcq.view.component.painting.view.UsbDrawBoardLcqView;
import com.priravia.xppenbroadlcq.view.component.popup.ExitHintCallback;
import com.priravia.xppenbroadlcq.view.component.popup.PopupItemClickListener;
import com.priravia.xppenbroadlcq.view.other_custom_view.ColorPickView;
import com.zcw.custumtoggle.ToggleButton;
import java.util.List;

/**
 * Fragment that holds the paint and canvas colour controls (HSV and RGB), the brush sliders and
 * the drawing board, and receives their callbacks.
 */
public class MainFragment extends BaseFragment implements View.OnClickListener, f, KeyActionListener, PointListener,
        MyAdapterRecyclerView.ItemClickListener,
        UiCallback, ExitHintCallback, PopupItemClickListener {
    @Bind(R.id.hsvAndRgbSwitch)
    ToggleButton hsvAndRgbSwitch;

    @Bind(R.id.seekBar_sue)
    public SeekBar seekBar_sue;//饱和度

    @Bind(R.id.seekBar_vatValue)
    SeekBar seekBar_vatValue;//明亮度

    @Bind(R.id.color_picker_view)
    public ColorPickView mColorPickView;

    @Bind(R.id.seekBar_hue)
    public SeekBar seekBar_hue;
    @Bind(R.id.seekBar_mRed)
    SeekBar seekBar_mRed;
    @Bind(R.id.seekBar_mGreen)
    SeekBar seekBar_mGreen;
    @Bind(R.id.seekBar_mBlue)
    SeekBar seekBar_mBlue;

    @Bind(R.id.tv_paint_hsv_h_num)
    TextView tv_paint_hsv_hr_num;

    @Bind(R.id.tv_paint_hsv_s_num)
    TextView tv_paint_hsv_sg_num;

    @Bind(R.id.tv_paint_hsv_v_num)
    TextView tv_paint_hsv_vb_num;

    @Bind(R.id.tv_paint_rgb_r_num)
    TextView tv_paint_rgb_r_num;
    @Bind(R.id.tv_paint_rgb_g_num)
    TextView tv_paint_rgb_g_num;
    @Bind(R.id.tv_paint_rgb_b_num)
    TextView tv_paint_rgb_b_num;

    @Bind(R.id.tv_canvas_hsv_hr_num)
    TextView tv_canvas_hsv_hr_num;//画面色彩
    @Bind(R.id.tv_canvas_hsv_sg_num)
    TextView tv_canvas_hsv_sg_num;//画面饱和度
    @Bind(R.id.tv_canvas_hsv_vb_num)
    TextView tv_canvas_hsv_vb_num;//画面明亮度


    @Bind(R.id.tv_canvas_rgb_r_num)
    TextView tv_canvas_rgb_r_num;//画面红色
    @Bind(R.id.tv_canvas_rgb_g_num)
    TextView tv_canvas_rgb_g_num;//画面绿色
    @Bind(R.id.tv_canvas_rgb_b_num)
    TextView tv_canvas_rgb_b_num;//画面蓝色


    @Bind(R.id.seekBar_hue_canvas)
    public SeekBar seekBar_hue_canvas;//画面色彩
    @Bind(R.id.seekBar_sue_canvas)
    SeekBar seekBar_sue_canvas;//画面饱和度
    @Bind(R.id.seekBar_vatValue_canvas)
    SeekBar seekBar_vatValue_canvas;//画面明亮度


    @Bind(R.id.color_picker_canvas_view)
    public ColorPickView mColorPickViewCanvas;
    @Bind(R.id.seekBar_mRed_canvas)
    SeekBar seekBar_mRed_canvas;
    @Bind(R.id.seekBar_mGreen_canvas)
    SeekBar seekBar_mGreen_canvas;
    @Bind(R.id.seekBar_mBlue_canvas)
    SeekBar seekBar_mBlue_canvas;


    @Bind(R.id.canvas_view)
    public UsbDrawBoardLcqView mNormalDrawBoardView;

    @Bind(R.id.paint_width)
    SeekBar paint_width;//画笔大小粗细
    @Bind(R.id.tv_width_seekBar)
    TextView tv_width_seekBar;//画笔当前大小

    @Bind(R.id.paint_alpha)
    SeekBar paint_alpha;//画笔透明度
    @Bind(R.id.tv_alpha_seekBar)
    TextView tv_alpha_seekBar;//画笔透明度文字数


    @Bind(R.id.paint_width_max)
    SeekBar paint_width_max;//画笔最大宽度
    @Bind(R.id.tv_width_seekBar_max)
    TextView tv_width_seekBar_max;//画笔最大宽度文字数

    @Bind(R.id.paint_width_min)
    SeekBar paint_width_min;//画笔最小宽度
    @Bind(R.id.tv_width_seekBar_min)
    TextView tv_width_seekBar_min;//画笔最小宽度文字数


    @Bind(R.id.paint_hunSe_seekBar)
    SeekBar paint_hunSe_seekBar;//画笔混色调节进度条
    @Bind(R.id.tv_paint_hunSe)
    TextView tv_paint_hunSe;//画笔混色文字数

    @Bind(R.id.paint_water_seekBar)
    SeekBar paint_water_seekBar;//画笔含水调节进度条
    @Bind(R.id.tv_paint_water)
    TextView tv_paint_water;//画笔含水文字数

    @Bind(R.id.paint_seYanShen_seekBar)
    SeekBar paint_seYanShen_seekBar;//画笔色彩饱和度调节进度条
    @Bind(R.id.tv_paint_seYanShen)
    TextView tv_paint_seYanShen;//画笔色彩饱和度文字数

    @Bind(R.id.mask_paint_rouDuOne)
    ImageView mask_paint_rouDuOne;
    @Bind(R.id.mask_paint_rouDuTwo)
    ImageView mask_paint_rouDuTwo;
    @Bind(R.id.mask_paint_rouDuThree)
    ImageView mask_paint_rouDuThree;
    @Bind(R.id.mask_paint_rouDuFour)
    ImageView mask_paint_rouDuFour;


    /**
     * Holds the brush width already divided by UsbDrawBoardLcqView.bitmapScale. It is the first
     * argument of every setPaintWidth call.
     */
    private int currentToolMode;// 画笔宽度(已按画布缩放)
    /**
     * Holds the raw progress of paint_width_max (0..100). It is the second argument of
     * setPaintWidth.
     */
    private int selectedTabIndex;// 画笔最大宽度
    /**
     * Holds the raw progress of paint_width_min (0..100). It is the third argument of
     * setPaintWidth.
     */
    private int selectedSubTabIndex;// 画笔最小宽度

    private List<SettingPaintDataModel> paintSettingDataList;

    /**
     * Index into paintSettingDataList that every brush slider writes to. The list must hold more
     * than this many entries, or the width and alpha sliders throw.
     */
    public int currentPaintIndex = 2;
    public int activeCanvasId;// 画笔透明度
    /**
     * While false, the paint colour sliders only update their text and bar and do not push values
     * into mColorPickView. This stops programmatic slider updates from feeding back into the
     * picker.
     */
    public boolean colorPickSyncEnabled;//颜色选择回调触发标识位

    /**
     * Copies the canvas picker's RGB channels into the canvas labels and bars. Unlike the paint
     * variant, this has no null checks, so it must only run while the views are bound.
     */
    public void syncCanvasRgbViews() {
        tv_canvas_rgb_r_num.setText(String.valueOf(mColorPickViewCanvas.red));
        tv_canvas_rgb_g_num.setText(String.valueOf(mColorPickViewCanvas.green));
        tv_canvas_rgb_b_num.setText(String.valueOf(mColorPickViewCanvas.blue));
        seekBar_mRed_canvas.setProgress(mColorPickViewCanvas.red);
        seekBar_mGreen_canvas.setProgress(mColorPickViewCanvas.green);
        seekBar_mBlue_canvas.setProgress(mColorPickViewCanvas.blue);
    }

    public void syncCanvasHsvViews() {
        // Hue is truncated, not rounded. For example, 212.9 shows as 212.
        tv_canvas_hsv_hr_num.setText(String.valueOf((int) mColorPickViewCanvas.hue));
        // sat and val are fractions scaled to 0..100 and truncated. For example, 0.456 becomes 45.
        tv_canvas_hsv_sg_num.setText(String.valueOf((int) (mColorPickViewCanvas.sat * 100.0F)));
        tv_canvas_hsv_vb_num.setText(String.valueOf((int) (mColorPickViewCanvas.val * 100.0F)));
        seekBar_hue_canvas.setProgress((int) mColorPickViewCanvas.hue);
        seekBar_sue_canvas.setProgress((int) (mColorPickViewCanvas.sat * 100.0F));
        seekBar_vatValue_canvas.setProgress((int) (mColorPickViewCanvas.val * 100.0F));
    }

    public interface LanguageCallback {
        void onDeviceEvent();

        void setLanguage(String language);
    }

    private void initPaintListeners() {
        mask_paint_rouDuOne.setOnClickListener(this);
        mask_paint_rouDuTwo.setOnClickListener(this);
        mask_paint_rouDuThree.setOnClickListener(this);
        mask_paint_rouDuFour.setOnClickListener(this);
        // Width and alpha sliders both run 0..100.
        paint_width.setMax(100);
        paint_alpha.setMax(100);

        paint_width.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {//画笔粗细调节
                setValueText(tv_width_seekBar, i);
                // Integer division truncates. If bitmapScale were 2, progress 5 would give width 2
                // and progress 1 would give 0.
                currentToolMode = i / UsbDrawBoardLcqView.bitmapScale;
                // Reads currentToolMode, so the assignment above must happen first.
                applyPaintWidth();
                // Stores the same scaled width, not the raw progress. There is no null or size
                // guard here, unlike the mixing sliders below.
                paintSettingDataList.get(currentPaintIndex).setPaintWidth(i / UsbDrawBoardLcqView.bitmapScale);
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        paint_alpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {//透明度调节
                setValueText(tv_alpha_seekBar, i);
                // The alpha progress is kept in this field.
                activeCanvasId = i;
                // The same alpha value is passed for all three arguments.
                mNormalDrawBoardView.setPaintAlpha(i, i, i);
                paintSettingDataList.get(currentPaintIndex).setPaintMode(i);
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });


        paint_width_max.setMax(100);
        paint_width_min.setMax(100);
        paint_width_max.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {//画笔最大宽度
                setValueText(tv_width_seekBar_max, i);
                selectedTabIndex = i;
                // Arguments keep the order: scaled width, max, min. Both the max and min listeners
                // must send all three so that neither value is lost.
                mNormalDrawBoardView.setPaintWidth(currentToolMode,
                        selectedTabIndex, selectedSubTabIndex);
                // The raw 0..100 progress is stored as the maximum width.
                paintSettingDataList.get(currentPaintIndex).setPaintMaxWidth(selectedTabIndex);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.e("shuju", "paint_width_max onStopTrackingTouch");
            }
        });

        paint_width_min.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {//画笔最小宽度
                setValueText(tv_width_seekBar_min, i);
                selectedSubTabIndex = i;
                // selectedSubTabIndex must be assigned before this call, because applyPaintWidth
                // reads the fields rather than the progress argument.
                applyPaintWidth();
                // The minimum-width progress is stored through setPaintOpacity on the model.
                paintSettingDataList.get(currentPaintIndex).setPaintOpacity(i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });


        paint_hunSe_seekBar.setMax(100);
        paint_water_seekBar.setMax(100);
        paint_seYanShen_seekBar.setMax(100);

        paint_hunSe_seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {//混色调节
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                setValueText(tv_paint_hunSe, progress);
                // Skips the store when the list is missing or too short for currentPaintIndex. The
                // label still updates.
                if (paintSettingDataList != null && paintSettingDataList.size() > currentPaintIndex) {
                    paintSettingDataList.get(currentPaintIndex).setPaintAlpha(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        paint_water_seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {//含水
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                setValueText(tv_paint_water, progress);
                if (paintSettingDataList != null && paintSettingDataList.size() > currentPaintIndex) {
                    paintSettingDataList.get(currentPaintIndex).setPaintMinPressure(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        paint_seYanShen_seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {//深度
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                setValueText(tv_paint_seYanShen, progress);
                if (paintSettingDataList != null && paintSettingDataList.size() > currentPaintIndex) {
                    paintSettingDataList.get(currentPaintIndex).setPaintMaxPressure(progress);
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

    /**
     * Pushes the three stored width values to the board. It does nothing while the board view is
     * unbound.
     */
    private void applyPaintWidth() {
        if (mNormalDrawBoardView != null) {
            mNormalDrawBoardView.setPaintWidth(currentToolMode,
                    selectedTabIndex, selectedSubTabIndex);
        }
    }

    private void initColorSeekBars() {


        // Seeds the three HSV labels with 255 until the first sync overwrites them.
        tv_paint_hsv_hr_num.setText(String.valueOf(255));
        tv_paint_hsv_sg_num.setText(String.valueOf(255));
        tv_paint_hsv_vb_num.setText(String.valueOf(255));
        seekBar_mRed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {

                // Setting progress to the value the bar already has does not notify the listener
                // again, so this does not recurse.
                setValueAndProgress(tv_paint_rgb_r_num, progress, seekBar_mRed);
                if (colorPickSyncEnabled) {
                    // Reads all three bars, not just the one that moved. When syncPaintRgbViews
                    // sets red before green and blue, the picker sees the new red with the old
                    // green and blue until the later bars update.
                    mColorPickView.setContextRGB(seekBar_mRed.getProgress(),
                            seekBar_mGreen.getProgress(), seekBar_mBlue.getProgress());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Releasing any colour slider ends the colour change on the picker, but only when
                // sync is enabled.
                setColorChangeEnd();
            }
        });
        seekBar_mGreen.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                setValueAndProgress(tv_paint_rgb_g_num, progress, seekBar_mGreen);
                if (colorPickSyncEnabled) {
                    if (mColorPickView != null) {
                        mColorPickView.setContextRGB(seekBar_mRed.getProgress(),
                                seekBar_mGreen.getProgress(), seekBar_mBlue.getProgress());
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                setColorChangeEnd();
            }
        });
        seekBar_mBlue.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                setValueAndProgress(tv_paint_rgb_b_num, progress, seekBar_mBlue);
                if (colorPickSyncEnabled) {
                    if (mColorPickView != null) {
                        mColorPickView.setContextRGB(seekBar_mRed.getProgress(),
                                seekBar_mGreen.getProgress(), seekBar_mBlue.getProgress());
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                setColorChangeEnd();
            }
        });


        seekBar_hue.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                setValueAndProgress(tv_paint_hsv_hr_num, progress, seekBar_hue);
                if (colorPickSyncEnabled) {
                    if (mColorPickView != null) {
                        // The hue progress is passed as is. Saturation and value below are passed
                        // as 0..100 progress, matching the 100x scaling used when syncing back.
                        mColorPickView.setContextAngRadio(progress);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                setColorChangeEnd();
            }
        });
        seekBar_sue.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                setValueAndProgress(tv_paint_hsv_sg_num, progress, seekBar_sue);
                if (colorPickSyncEnabled) {
                    if (mColorPickView != null) {
                        mColorPickView.setContextAngSat(progress);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                setColorChangeEnd();
            }
        });
        seekBar_vatValue.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                setValueAndProgress(tv_paint_hsv_vb_num, progress, seekBar_vatValue);
                if (colorPickSyncEnabled) {
                    if (mColorPickView != null) {
                        mColorPickView.setContextAngVal(progress);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                setColorChangeEnd();
            }
        });

        // The toggle switches which colour panel is visible and resyncs that panel from the
        // picker.
        hsvAndRgbSwitch.setOnToggleChanged(this::onHsvRgbToggled);
    }

    private void onHsvRgbToggled(boolean isCanvasLocked) {
        // true shows the HSV panel, false shows the RGB panel. Only the visible panel is resynced,
        // so the hidden one may hold stale values until the next toggle.
        this.isCanvasLocked = isCanvasLocked; //true 显示 HSV 设置, false 显示 RGB 设置
        if (isCanvasLocked) {
            linear_paint_colorSetting_hsv.setVisibility(View.VISIBLE);
            linear_paint_colorSetting_rgb.setVisibility(View.GONE);
            syncPaintHsvViews();
        } else {
            linear_paint_colorSetting_hsv.setVisibility(View.GONE);
            linear_paint_colorSetting_rgb.setVisibility(View.VISIBLE);
            syncPaintRgbViews();
        }
        Logger.getInstance().info("onToggle on : " + isCanvasLocked);
    }

    /**
     * Called on every colour-slider release. It has no effect while colorPickSyncEnabled is false
     * or the picker is unbound.
     */
    private void setColorChangeEnd() {
        if (colorPickSyncEnabled) {
            if (mColorPickView != null) {
                mColorPickView.setColorChangeEnd();
            }
        }
    }

    /**
     * Each view is null-checked separately, but mColorPickView itself is dereferenced without a
     * check. Each setProgress can fire the listener above, which may push the partly updated RGB
     * back into the picker.
     */
    public void syncPaintRgbViews() {
        if (tv_paint_rgb_r_num != null) {
            tv_paint_rgb_r_num.setText(String.valueOf(mColorPickView.red));
        }
        if (tv_paint_rgb_g_num != null) {
            tv_paint_rgb_g_num.setText(String.valueOf(mColorPickView.green));
        }
        if (tv_paint_rgb_b_num != null) {
            tv_paint_rgb_b_num.setText(String.valueOf(mColorPickView.blue));
        }
        if (seekBar_mRed != null) {
            seekBar_mRed.setProgress(mColorPickView.red);
        }
        if (seekBar_mGreen != null) {
            seekBar_mGreen.setProgress(mColorPickView.green);
        }
        if (seekBar_mBlue != null) {
            seekBar_mBlue.setProgress(mColorPickView.blue);
        }
    }

    public void syncPaintHsvViews() {
        // Returns early if any of these three is unbound. The other labels and bars are assumed to
        // be bound whenever these are.
        if (tv_paint_hsv_hr_num == null || mColorPickView == null || seekBar_hue == null) {
            return;
        }

        // Here the hue is shown without truncation, while the bar below gets the int cast.
        tv_paint_hsv_hr_num.setText(String.valueOf(mColorPickView.hue));
        tv_paint_hsv_sg_num.setText(String.valueOf((int) (mColorPickView.sat * 100.0F)));
        // The first logged value casts sat to int before multiplying, so any sat below 1.0 logs as
        // 0. The label uses the scaled value.
        Logger.getInstance().info("(int)mColorPickView.mSat*ARGB_SWITCH_SAT_AND_VAL_NUM : " + ((int) mColorPickView.sat * 100) + ",(int)(mColorPickView.mVal*ARGB_SWITCH_SAT_AND_VAL_NUM) : " + (int) (mColorPickView.val * 100.0F));
        tv_paint_hsv_vb_num.setText(String.valueOf((int) (mColorPickView.val * 100.0F)));
        seekBar_hue.setProgress((int) mColorPickView.hue);
        seekBar_sue.setProgress((int) (mColorPickView.sat * 100.0F));
        seekBar_vatValue.setProgress((int) (mColorPickView.val * 100.0F));
    }

    /**
     * Null-safe so the slider listeners can call it while views are unbound.
     */
    public void setValueText(TextView textView, int progress) {
        if (textView != null) {
            textView.setText(String.valueOf(progress));
        }
    }

    /**
     * Sets both the label and the bar to one value. A null view is skipped on its own, without
     * skipping the other.
     */
    public void setValueAndProgress(TextView textView, int progress, SeekBar seekBar) {
        if (textView != null) {
            textView.setText(String.valueOf(progress));
        }
        if (seekBar != null) {
            seekBar.setProgress(progress);
        }
    }

    /**
     * Turns picker sync off before moving the bars, so the listener updates only text and does not
     * write back into the picker. The flag stays false afterwards, so a caller that wants slider
     * drags to reach the picker again must set it back to true.
     */
    public void setPaintSatAndVal(int satProgress, int valProgress) {
        this.colorPickSyncEnabled = false;
        if (seekBar_sue != null) {
            seekBar_sue.setProgress(satProgress);
            // Only seekBar_sue is null-checked. seekBar_vatValue is assumed bound whenever
            // seekBar_sue is.
            seekBar_vatValue.setProgress(valProgress);
        }
    }

    /**
     * Canvas counterpart of setPaintSatAndVal, with the same rules: the sync flag is left off, and
     * only the saturation bar is null-checked.
     */
    public void setCanvasSatAndVal(int satProgress, int valProgress) {
        this.canvasColorPickSyncEnabled = false;
        if (seekBar_sue_canvas != null) {
            seekBar_sue_canvas.setProgress(satProgress);
            seekBar_vatValue_canvas.setProgress(valProgress);
        }
    }
}
