package com.priravia.xppenbroadlcq.view.fragment;

import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import com.lxj.xpopup.b.f;
import com.selnolin.util.Logger;
import com.priravia.xp_penbroadlcq.R;
import com.priravia.xppenbroadlcq.listener.KeyActionListener;
import com.priravia.xppenbroadlcq.listener.PointListener;
import com.priravia.xppenbroadlcq.keybroad.KeyBroadEnum;
import com.priravia.xppenbroadlcq.model.SettingPaintDataModel;
import com.priravia.xppenbroadlcq.view.UiCallback;
import com.priravia.xppenbroadlcq.view.adapter.listrecycle.MyAdapterRecyclerView;
import com.priravia.xppenbroadlcq.view.component.dialog.ConfirmDialog;
import com.priravia.xppenbroadlcq.view.component.painting.view.UsbDrawBoardLcqView;
import com.priravia.xppenbroadlcq.view.component.popup.ExitHintCallback;
import com.priravia.xppenbroadlcq.view.component.popup.PopupItemClickListener;
import java.util.List;

public class MainFragment extends BaseFragment implements View.OnClickListener, f, KeyActionListener, PointListener, MyAdapterRecyclerView.ItemClickListener, UiCallback, ExitHintCallback, PopupItemClickListener {

    private String logTag;

    //以下界面
    @Bind(R.id.linear_paintColor_setting)
    public LinearLayout linear_paintColor_setting;
    public int currentPaintIndex = 2;//当前画笔类型

    @Bind(R.id.canvas_view)
    public UsbDrawBoardLcqView mNormalDrawBoardView;


    @Bind(R.id.linear_paintSetting_data)
    LinearLayout linear_paintSetting_data;
    @Bind(R.id.paint_water_seekBar)
    SeekBar paint_water_seekBar;
    @Bind(R.id.tv_paint_water)
    TextView tv_paint_water;
    @Bind(R.id.paint_width)
    SeekBar paint_width;
    @Bind(R.id.tv_width_seekBar)
    TextView tv_width_seekBar;
    @Bind(R.id.paint_alpha)
    SeekBar paint_alpha;
    @Bind(R.id.tv_alpha_seekBar)
    TextView tv_alpha_seekBar;
    @Bind(R.id.paint_hunSe_seekBar)
    SeekBar paint_hunSe_seekBar;
    @Bind(R.id.tv_paint_hunSe)
    TextView tv_paint_hunSe;
    @Bind(R.id.paint_seYanShen_seekBar)
    SeekBar paint_seYanShen_seekBar;
    @Bind(R.id.tv_paint_seYanShen)
    TextView tv_paint_seYanShen;
    @Bind(R.id.paint_width_max)
    SeekBar paint_width_max;
    @Bind(R.id.tv_width_seekBar_max)
    TextView tv_width_seekBar_max;
    @Bind(R.id.paint_width_min)
    SeekBar paint_width_min;
    @Bind(R.id.tv_width_seekBar_min)
    TextView tv_width_seekBar_min;
    @Bind(R.id.spinnerPaintHunHe)
            TextView spinnerPaintHunHe;//spinnerMode
    @Bind(R.id.spinnerPaintWenLi)
            TextView spinnerPaintWenLi;//texture
    @Bind(R.id.spinnerPaintSetting)
            TextView spinnerPaintSetting;//spinner速度

    private List<SettingPaintDataModel> paintSettingDataList;
    private String[] hunHeNames;
    private String[] paintTextureItems;
    private String[] paintSettingNames;


    //分类图标布局设置
    @Bind(R.id.iv_waterCanvas)//默认画笔的背景
            ImageView iv_waterCanvas;
    @Bind(R.id.iv_watercolorPen)//水彩
            ImageView iv_watercolorPen;
    @Bind(R.id.iv_crayon)//蜡笔
            ImageView iv_crayon;
    @Bind(R.id.pingToubi)
    ImageView flatPen;//平头笔
    @Bind(R.id.iv_needlePen)//针管笔
            ImageView iv_needlePen;
    @Bind(R.id.shuaZi)//刷子
            ImageView brush;
    @Bind(R.id.iv_qianZiPen)//钎字笔
            ImageView iv_qZiPen;
    @Bind(R.id.iv_pencil)//铅笔
            ImageView iv_pencil;
    @Bind(R.id.iv_signaturePen)//签字笔
            ImageView iv_signaturePen;
    @Bind(R.id.iv_watercolorDyeing)//水彩染
            ImageView iv_watercolorDyeing;
    @Bind(R.id.iv_lunKouPen)//轮廓笔，马克笔
            ImageView iv_lunKouPen;
    List<ImageView> iconViews;


    int paintColorToggleCount = 0;

    int currentCanvasMode = 0;

    int maxCanvasLayers = 3;
    int paintTexture = 0;


    @Bind(R.id.canvas_setting_color)
    LinearLayout canvas_setting_color;

    @Bind(R.id.spinnerCanvasHunHe)
    TextView spinnerCanvasHunHe;

    //图层控件
    public MyAdapterRecyclerView layerAdapter;


    private boolean canvasSettingVisible;

    private int currentCanvasIndex;


    //是否可以响应按键操作
    public boolean canOperate;


    private int imButtonClickCount;

    private boolean canvasRotating;
    private boolean isGestureEnabled;

    public void onKeyBroadFunction(KeyBroadEnum.KeyBroadFunction function) {
        // Every function except TopMenu5 (undo) clears canOperate before running, so further key
        // presses are ignored until the handler or its dialog sets it back to true; an undo press
        // leaves the flag untouched.
        if (canOperate) {
            // Branches that open a dialog or ask for a permission do not restore canOperate here;
            // it stays false until the dialog or permission path resets it, so a missed reset
            // leaves the keyboard dead.
            if (function != KeyBroadEnum.KeyBroadFunction.TopMenu5) {
                canOperate = false;
            }
            switch (function) {


                //选择画笔，打开设置画笔界面，关闭设置背景界面
                case Paint1:

                    if (canvas_setting_color.getVisibility() == View.VISIBLE) {
                        canvas_setting_color.setVisibility(View.GONE);
                        canvasSettingVisible = false;
                    } else {
                        // The panel toggles on the parity of a running counter: odd press counts
                        // show the color panel, even counts hide it. For example, the third press
                        // gives 3 % 2 == 1 and the panel shows.
                        paintColorToggleCount++;
                        linear_paintSetting_data.setVisibility(View.GONE);
                        if (paintColorToggleCount % 2 == 0) {
                            linear_paintColor_setting.setVisibility(View.GONE);
                        } else {
                            linear_paintColor_setting.setVisibility(View.VISIBLE);
                        }

                        resetLeftBarIcons(iv_waterCanvas);
                        iv_waterCanvas.setImageResource(R.mipmap.paint_selector_bg);
                    }
                    canOperate = true;
                    break;

                // Key functions map to paint types in a fixed table; Paint5 to Paint7 use 6, 5 and
                // 4 rather than running in order, and no key selects types 9 or 10.
                case Paint2:
                    selectPaint(1, null);
                    break;
                case Paint3:
                    selectPaint(2, null);
                    break;
                case Paint4:
                    selectPaint(3, null);
                    break;
                case Paint5:
                    selectPaint(6, null);
                    break;
                case Paint6:
                    selectPaint(5, null);
                    break;
                case Paint7:
                    selectPaint(4, null);
                    break;
                case Paint8:
                    selectPaint(7, null);
                    break;
                case Paint9:
                    selectPaint(8, null);
                    break;

                //绘图
                case TopMenu1:
                    showInitPaintDialog();
                    break;
                case TopMenu2:
                    String storagePermission = "android.permission.WRITE_EXTERNAL_STORAGE"; //存储权
                    requestPermission(storagePermission);
                    break;
                case TopMenu3:
                    shareCanvas();
                    break;
                case TopMenu4:
                    toggleCanvasReta();
                    break;
                case TopMenu5:
                    undoPath();
                    break;
                case TopMenu6:
                    redoPath();
                    break;

                case TopMenu7:
                    // canvasRotating is cleared for the whole rotation and restored afterwards, so
                    // a rotation only runs while it is true. When it starts out false, this key
                    // does nothing, but canOperate remains false.
                    if (canvasRotating) {
                        canvasRotating = false;
                        Log.i("shuju", "mNormalDrawBoardView.scaleFlag : " + mNormalDrawBoardView.scaleFlag);
                        // Each press adds 180 degrees to the current rotation, so two presses
                        // bring the canvas back to where it started, for example 0 then 180 then
                        // 360.
                        mNormalDrawBoardView.rotateCanvas(mNormalDrawBoardView.getGraffitiRotateDegree() + 180);
                        mNormalDrawBoardView.requestDraw();
                        layerAdapter.notifyDataSetChanged();
                        Log.i("shuju", "mNormalDrawBoardView.scaleFlag : " + mNormalDrawBoardView.scaleFlag);
                        canvasRotating = true;
                    }
                    break;
                case TopMenu8:
                    // As with Paint1, the toolbars follow the parity of the press count: odd
                    // counts show them and even counts hide them.
                    imButtonClickCount++;
                    if (imButtonClickCount % 2 == 1) {
                        setToolbarsVisible(true);
                    } else {
                        setToolbarsVisible(false);
                    }
                    canOperate = true;
                    break;


                //图层
                case Canvas1:
                    addCanvas();
                    canOperate = true;
                    break;
                case Canvas2:
                    showDeleteCanvasDialog(mNormalDrawBoardView.canvasIndex);
                    break;
                case Canvas3:
                    //隐藏画布
                    Log.d(logTag, "setOnItemLongClickListener");

                    if (mNormalDrawBoardView.canvasVisible.get(mNormalDrawBoardView.canvasIndex)) {
                        // The adapter receives the visibility list before the flag for the current
                        // layer is flipped, so it sees the old value.
                        layerAdapter.updateCanvasVisible(mNormalDrawBoardView.canvasIndex, mNormalDrawBoardView.canvasVisible);
                        mNormalDrawBoardView.canvasVisible.set(mNormalDrawBoardView.canvasIndex, false);

                    } else {
                        layerAdapter.updateCanvasVisible(mNormalDrawBoardView.canvasIndex, mNormalDrawBoardView.canvasVisible);
                        mNormalDrawBoardView.canvasVisible.set(mNormalDrawBoardView.canvasIndex, true);
                    }

                    // Message 1 to the view's static handler redraws the layers so the visibility
                    // change shows on screen.
                    UsbDrawBoardLcqView.messageHandler.sendEmptyMessage(1);//刷新图层
                    canOperate = true;
                    break;
                case Canvas4:
                    moveCanvasRight();
                    canOperate = true;
                    break;
                case Canvas5:
                    moveCanvasLeft();
                    canOperate = true;
                    break;


                case Canvas6:
                    // This only shows a message and never restores canOperate, so the keyboard
                    // stays blocked afterwards.
                    showMessage(getString(R.string.canvasCopy));
                    break;
                case Canvas7:

                    // canvasEnabled is flipped for the current layer only, and the lock label is
                    // refreshed to match it.
                    if (mNormalDrawBoardView.canvasEnabled.get(mNormalDrawBoardView.canvasIndex)) {
                        mNormalDrawBoardView.canvasEnabled.set(mNormalDrawBoardView.canvasIndex, false);
                    } else {
                        mNormalDrawBoardView.canvasEnabled.set(mNormalDrawBoardView.canvasIndex, true);
                    }
                    updateLockCanvasText();

                    canOperate = true;


                    break;
                case Canvas8:
                    pickGalleryBackground();
                    break;
                default:
                    canOperate = true;
                    break;
            }
        }
    }

    private void moveCanvasLeft() {
        if(mNormalDrawBoardView == null || mNormalDrawBoardView.bitmapList == null){
            return;
        }
        // The layer at index 0 is the background. The current layer has to be 2 or higher to move
        // down, so layers never swap with the background, and at least three bitmaps must exist.
        if (mNormalDrawBoardView.bitmapList.size() > 2 && mNormalDrawBoardView.canvasIndex > 1 && mNormalDrawBoardView.canvasIndex + 1 <= mNormalDrawBoardView.bitmapList.size()) {
            //互换canvasList
            onMove(mNormalDrawBoardView.canvasIndex, mNormalDrawBoardView.canvasIndex-1);
            mNormalDrawBoardView.canvasIndex--;
            showMessage(getString(R.string.shutDownCanvas));
        }
        Log.e("shuju", "3345 shutTopCanvas canvasBitmapCount : " + mNormalDrawBoardView.canvasIndex);
    }

    private void moveCanvasRight() {

        if(mNormalDrawBoardView == null || mNormalDrawBoardView.bitmapList == null){
            return;
        }
        // Moving up needs a current layer of at least 1 that is not already the top one (size -
        // 1), and at least three bitmaps.
        if (mNormalDrawBoardView.bitmapList.size() > 2 && mNormalDrawBoardView.canvasIndex > 0 && mNormalDrawBoardView.canvasIndex < mNormalDrawBoardView.bitmapList.size() - 1) {
            //互换canvasList
            onMove(mNormalDrawBoardView.canvasIndex, mNormalDrawBoardView.canvasIndex+1);

            mNormalDrawBoardView.canvasIndex++;
            showMessage(getString(R.string.shutTopCanvas));
        }
        Log.e("shuju", "3355 shutTopCanvas canvasBitmapCount : " + mNormalDrawBoardView.canvasIndex);

    }


    private void showInitPaintDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(getHostActivity());
        confirmDialog.setTitle(getString(R.string.messageDialog));
        confirmDialog.setMessage(getString(R.string.paintInit));
        confirmDialog.setYesButton(getString(R.string.ok), () -> onInitPaintConfirmed(confirmDialog));
        confirmDialog.setOnKeyListener((initDialog, keyCode, event) -> onInitDialogKey(confirmDialog, initDialog, keyCode, event));
        confirmDialog.setNoButton(getString(R.string.cancel), () -> onInitPaintCancelled(confirmDialog));
        // When a key opened this dialog, canOperate is false, so a tap outside must not dismiss
        // it; otherwise no callback would reset canOperate.
        if (!canOperate) {
            confirmDialog.setCanceledOnTouchOutside(false);
        }
        confirmDialog.show();
    }

    private void onInitPaintConfirmed(ConfirmDialog confirmDialog) {
        loadPaintSettings(false);
        setPaintType(currentPaintIndex);

        canOperate = true;
        Toast.makeText(getHostActivity(), getString(R.string.initPaintSuccess), Toast.LENGTH_LONG).show();
        confirmDialog.dismiss();
    }

    private boolean onInitDialogKey(ConfirmDialog confirmDialog, DialogInterface initDialog, int keyCode, KeyEvent event) {
        // This acts on the first back-key release only, ignoring repeats, and then re-enables key
        // handling. Returning false lets the dialog's default back behavior run as well.
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            confirmDialog.dismiss();
            canOperate = true;
        }
        return false;
    }

    private void onInitPaintCancelled(ConfirmDialog confirmDialog) {
        canOperate = true;
        confirmDialog.dismiss();
    }

    //判断初始化画布，锁定
    public void showCanvasLockDialog(boolean isLocked) {
        // isGestureEnabled stops a second lock dialog from opening while one is showing; both
        // buttons set it back to true.
        if (isGestureEnabled) {
            isGestureEnabled = false;
            ConfirmDialog confirmDialog = new ConfirmDialog(getHostActivity());
            confirmDialog.setTitle(getString(R.string.messageDialog));
            confirmDialog.setMessage(getString(R.string.canvasLockMessage));
            confirmDialog.setYesButton(getString(R.string.ok), () -> onCanvasLockConfirmed(isLocked, confirmDialog));
            confirmDialog.setNoButton(getString(R.string.cancel), () -> onCanvasLockCancelled(isLocked, confirmDialog));
            confirmDialog.show();
        }
    }

    private void onCanvasLockConfirmed(boolean isLocked, ConfirmDialog confirmDialog) {
        // Confirming always unlocks the current layer, whatever its state was before.
        mNormalDrawBoardView.canvasEnabled.set(mNormalDrawBoardView.canvasIndex, true);
        setCanvasFlag(isLocked);
        updateLockCanvasText();
        isGestureEnabled = true;
        Toast.makeText(getHostActivity(), getString(R.string.canvasLockSuccess), Toast.LENGTH_LONG).show();
        confirmDialog.dismiss();
    }

    private void onCanvasLockCancelled(boolean isLocked, ConfirmDialog confirmDialog) {
        setCanvasFlag(isLocked);
        isGestureEnabled = true;
        confirmDialog.dismiss();
    }

    public void showCanvasVisibilityDialog(boolean isVisible) {
        ConfirmDialog confirmDialog = new ConfirmDialog(getHostActivity());
        confirmDialog.setTitle(getString(R.string.messageDialog));
        confirmDialog.setMessage(getString(R.string.canvasVisMessage));
        confirmDialog.setYesButton(getString(R.string.ok), () -> onCanvasVisibilityConfirmed(isVisible, confirmDialog));
        confirmDialog.setNoButton(getString(R.string.cancel), () -> onCanvasVisibilityCancelled(isVisible, confirmDialog));
        confirmDialog.show();
    }

    private void onCanvasVisibilityConfirmed(boolean isVisible, ConfirmDialog confirmDialog) {
        mNormalDrawBoardView.canvasVisible.set(mNormalDrawBoardView.canvasIndex, true);
        layerAdapter.updateCanvasVisible(mNormalDrawBoardView.canvasIndex, mNormalDrawBoardView.canvasVisible);
        setCanvasFlag(isVisible);
        showMessage(getString(R.string.initPaintSuccess));
        confirmDialog.dismiss();
    }

    private void onCanvasVisibilityCancelled(boolean isVisible, ConfirmDialog confirmDialog) {
        setCanvasFlag(isVisible);
        confirmDialog.dismiss();
    }

    public void showCanvasBackgroundDialog(boolean isBackground) {
        ConfirmDialog confirmDialog = new ConfirmDialog(getHostActivity());
        confirmDialog.setTitle(getString(R.string.messageDialog));
        confirmDialog.setMessage(getString(R.string.canvasBackgroundMessage));
        confirmDialog.setYesButton(getString(R.string.ok), () -> onCanvasBackgroundConfirmed(isBackground, confirmDialog));
        confirmDialog.setNoButton(getString(R.string.cancel), () -> onCanvasBackgroundCancelled(isBackground, confirmDialog));
        confirmDialog.show();
    }

    private void onCanvasBackgroundConfirmed(boolean isBackground, ConfirmDialog confirmDialog) {
        setCanvasFlag(isBackground);
        layerAdapter.selectItem(mNormalDrawBoardView.canvasIndex + 1);
        // With only the background layer present, a new layer is added for drawing; otherwise
        // selection moves up one index. The adapter is told to select canvasIndex + 1 before that
        // index changes.
        if (mNormalDrawBoardView.canvasList.size() == 1) {
            addCanvas();
        } else {
            mNormalDrawBoardView.canvasIndex = mNormalDrawBoardView.canvasIndex + 1;
        }
        showMessage(getString(R.string.switchCanvas));
        confirmDialog.dismiss();
    }

    private void onCanvasBackgroundCancelled(boolean isBackground, ConfirmDialog confirmDialog) {
        setCanvasFlag(isBackground);
        confirmDialog.dismiss();
    }

    /**
     * Only one of the two flags is ever set here, depending on the argument. Neither is cleared,
     * so both can end up true.
     */
    private void setCanvasFlag(boolean isBackground) {
        if (mNormalDrawBoardView == null) {
            return;
        }
        if (isBackground) {
            mNormalDrawBoardView.confirmedFlag = true;
        } else {
            mNormalDrawBoardView.cancelledFlag = true;
        }
    }




    //设置画笔类别
    public void setPaintType(int paintType) {
        applyPaintSettings(paintType);
        mNormalDrawBoardView.setPaintColorAndType(paintType);
    }


    //设置画笔点击事件
    public void onPaintClicked(int index) {
        // Click indexes are zero-based and paint types one-based. For example, index 0 selects
        // paint type 1, and iconViews.get(0) is highlighted.
        int paintType = index+1;
        applyPaintSettings(paintType);
        mNormalDrawBoardView.setPaintColorAndType(paintType);
        Logger.getInstance().info("onClickId+1 : " + paintType);
        resetLeftBarIcons(null);
        iconViews.get(index).setImageResource(R.mipmap.paint_selector_bg);
    }

    /**
     * paintType indexes paintSettingDataList directly, so the list needs an entry at each type
     * used, up to index 10.
     */
    private void applyPaintSettings(int paintType) {
        currentPaintIndex = paintType;
        SettingPaintDataModel setting = paintSettingDataList.get(paintType);
        // maxCanvasLayers takes the paint's minimum width value, and that value is what goes to
        // updateMaskPaintBackground.
        this.maxCanvasLayers = setting.getPaintMinWidth();
        Log.i("shuju", "paintSettingDataBase paintRouDu : " + this.maxCanvasLayers);
        updateMaskPaintBackground(maxCanvasLayers);
        this.paintTexture = setting.getPaintId();
        paint_width.setProgress(setting.getPaintWidth());
        // The label shows the seek bar width divided by bitmapScale, so label and progress differ
        // whenever the scale is not 1.
        tv_width_seekBar.setText(String.valueOf(setting.getPaintWidth() / UsbDrawBoardLcqView.bitmapScale));
        paint_alpha.setProgress(setting.getPaintMode());
        tv_alpha_seekBar.setText(String.valueOf(setting.getPaintMode()));
        // Style, speed and smoothness values are used as indexes into the name arrays and must be
        // below each array's length.
        spinnerPaintHunHe.setText(hunHeNames[setting.getPaintStyle()]);
        paint_width_max.setProgress(setting.getPaintMaxWidth());
        tv_width_seekBar_max.setText(String.valueOf(setting.getPaintMaxWidth()));
        paint_width_min.setProgress(setting.getPaintOpacity());
        tv_width_seekBar_min.setText(String.valueOf(setting.getPaintOpacity()));
        spinnerPaintSetting.setText(paintSettingNames[setting.getPaintSpeed()]);
        spinnerPaintWenLi.setText(paintTextureItems[setting.getPaintSmoothness()]);
        paint_hunSe_seekBar.setProgress(setting.getPaintAlpha());
        tv_paint_hunSe.setText(String.valueOf(setting.getPaintAlpha()));
        paint_water_seekBar.setProgress(setting.getPaintMinPressure());
        tv_paint_water.setText(String.valueOf(setting.getPaintMinPressure()));
        paint_seYanShen_seekBar.setProgress(setting.getPaintMaxPressure());
        tv_paint_seYanShen.setText(String.valueOf(setting.getPaintMaxPressure()));
        applyCurrentPaintSettings();
    }

    //左侧布局选择画笔时调用
    public void selectPaint(int paintType, ImageView paintView) {
        ImageView targetView;
        // With no view given, the highlighted icon comes from the paint type. A type outside 1 to
        // 10 leaves targetView null, and applyPaintWithView would then fail.
        if (paintView == null) {
            switch (paintType) {
                case 1:
                    targetView = iv_watercolorPen;
                    break;
                case 2:
                    targetView = iv_crayon;
                    break;
                case 3:
                    targetView = flatPen;
                    break;
                case 4:
                    targetView = iv_needlePen;
                    break;
                case 5:
                    targetView = brush;
                    break;
                case 6:
                    targetView = iv_qZiPen;
                    break;
                case 7:
                    targetView = iv_pencil;
                    break;
                case 8:
                    targetView = iv_watercolorDyeing;
                    break;
                case 9:
                    targetView = iv_signaturePen;
                    break;
                case 10:
                    targetView = iv_lunKouPen;
                    break;
                default:
                    targetView = paintView;
                    break;
            }
        } else {
            targetView = paintView;
        }
        if (canvas_setting_color.getVisibility() == View.VISIBLE) {
            canvas_setting_color.setVisibility(View.GONE);
            canvasSettingVisible = false;
        } else {
            linear_paintColor_setting.setVisibility(View.GONE);
            Log.i("shuju", "paintAndCanvasVisibilitySetting paintTypeAll : " + currentPaintIndex + ",paintType : " + paintType);

            // Choosing the paint that is already current toggles the settings panel, but only for
            // icon clicks; key presses reselect the paint without toggling it.
            if (currentPaintIndex == paintType) {
                // 只有通过点击图标选择时才切换设置面板
                if (paintView != null) {
                    currentCanvasMode++;
                    if (currentCanvasMode % 2 == 0) {
                        linear_paintSetting_data.setVisibility(View.GONE);
                    } else {
                        linear_paintSetting_data.setVisibility(View.VISIBLE);
                        Log.i("shuju", "paintType : " + paintType);
                    }
                }
                applyPaintWithView(paintType, targetView);
                Log.i("shuju", "paintType : " + paintType);
            } else {
                // Both branches do the same thing, so the panel's visibility has no effect on
                // switching to another paint.
                if (linear_paintSetting_data.getVisibility() == View.VISIBLE) {
                    applyPaintWithView(paintType, targetView);
                } else {
                    applyPaintWithView(paintType, targetView);
                }
            }

            currentPaintIndex = paintType;
            applyCurrentPaintSettings();
        }
        canOperate = true;
    }

    private void applyPaintWithView(int paintType, ImageView paintView) {
        applyPaintSettings(paintType);
        resetLeftBarIcons(paintView);
        paintView.setImageResource(R.mipmap.paint_selector_bg);
        mNormalDrawBoardView.setPaintColorAndType(paintType);
    }

    private void updateCanvasSettingVisibility() {
        if (canvas_setting_color == null || mNormalDrawBoardView == null) {
            return;
        }
        // The canvas settings panel opens only when the selected layer is the tracked one and the
        // panel is closed; any other case closes it.
        if (currentCanvasIndex == mNormalDrawBoardView.canvasIndex && !canvasSettingVisible) {
            canvas_setting_color.setVisibility(View.VISIBLE);
            canvasSettingVisible = true;
        } else {
            canvas_setting_color.setVisibility(View.GONE);
            canvasSettingVisible = false;
        }
    }






    //添加画布
    private void addCanvas() {
        // The layer count, background included, is capped at 4. canvasCount is static, so every
        // view instance shares it.
        if (UsbDrawBoardLcqView.canvasCount < 4) {
            // The undo cache is turned off while layers and indexes are rebuilt and turned back on
            // at the end, so no snapshot is taken of a half-updated state.
            mNormalDrawBoardView.undoCacheEnabled = false;
            UsbDrawBoardLcqView.canvasCount++;
            mNormalDrawBoardView.addCanvases();
            // The undo cache is inserted at the old index before canvasIndex moves to the new top
            // layer.
            mNormalDrawBoardView.insertUndoCache(mNormalDrawBoardView.canvasIndex);
            mNormalDrawBoardView.canvasIndex = UsbDrawBoardLcqView.canvasCount - 1;
            currentCanvasIndex = mNormalDrawBoardView.canvasIndex;
            mNormalDrawBoardView.setUndoCacheBitmap(currentCanvasIndex);
            rotateCanvasBack();
            layerAdapter.notifyDataSetChanged();
            layerAdapter.selectItem(mNormalDrawBoardView.canvasIndex);
            mNormalDrawBoardView.undoCacheEnabled = true;
        } else {
            showMessage(getString(R.string.maxCanvas));
        }
    }


    //删除画布
    private void deleteCanvas(int index) {
        // The background layer at index 0 can never be deleted, and deletion needs at least three
        // layers so that one drawing layer remains.
        if (index == 0) {
            showMessage(getString(R.string.canvasBackgroundMessageDelete));
        } else if (UsbDrawBoardLcqView.canvasCount > 2) {

            mNormalDrawBoardView.deleteInProgress = false;
            mNormalDrawBoardView.undoCacheEnabled = false;
            UsbDrawBoardLcqView.canvasCount--;
            mNormalDrawBoardView.removeCanvas(index);
            mNormalDrawBoardView.removeUndoCache(index);
            // Removing a name and appending a default one keeps the adapter's name list the same
            // length as before.
            layerAdapter.canvasNames.remove(index);
            layerAdapter.canvasNames.add(getString(R.string.normal));
            // After a deletion the top layer becomes current, whatever its index.
            mNormalDrawBoardView.canvasIndex = UsbDrawBoardLcqView.canvasCount - 1;
            mNormalDrawBoardView.setUndoCacheBitmap(mNormalDrawBoardView.canvasIndex);
            // The label reads the name now sitting at the deleted index, after the list has
            // shifted; if the deleted layer was the last one, this is the appended default name.
            spinnerCanvasHunHe.setText(layerAdapter.canvasNames.get(index));
            showMessage(getString(R.string.deleteCanvasSuccess));
            layerAdapter.selectItem(mNormalDrawBoardView.canvasIndex);
            mNormalDrawBoardView.undoCacheEnabled = true;
            // deleteInProgress is false for the whole removal and true again once it ends.
            mNormalDrawBoardView.deleteInProgress = true;
            mNormalDrawBoardView.requestDraw();
        } else {
            showMessage(getString(R.string.canvasDeleteFail));
        }
    }





    public interface LanguageCallback {
        void onDeviceEvent();

        void setLanguage(String language);
    }

}
