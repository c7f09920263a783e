package com.priravia.xppenbroadlcq.view.fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.lxj.xpopup.b.f;
import com.galvirio.ConfigHolder;
import com.selnolin.util.Logger;
import com.priravia.xp_penbroadlcq.R;
import com.priravia.xppenbroadlcq.brushs.BrushBitmaps;
import com.priravia.xppenbroadlcq.listener.KeyActionListener;
import com.priravia.xppenbroadlcq.listener.PointListener;
import com.priravia.xppenbroadlcq.pen.BleScanner;
import com.priravia.xppenbroadlcq.keybroad.KeyBroadEnum;
import com.priravia.xppenbroadlcq.model.SettingPaintDataModel;
import com.priravia.xppenbroadlcq.util3.LiteOrmDBUtil;
import com.priravia.xppenbroadlcq.util3.ScreenLayoutUtil;
import com.priravia.xppenbroadlcq.util3.StaticTypeUtil;
import com.priravia.xppenbroadlcq.util3.TextSizeUtil;
import com.priravia.xppenbroadlcq.view.UiCallback;
import com.priravia.xppenbroadlcq.view.adapter.listrecycle.MyAdapterRecyclerView;
import com.priravia.xppenbroadlcq.view.component.dialog.BleDeviceDialog;
import com.priravia.xppenbroadlcq.view.component.dialog.ConnectionTypeDialog;
import com.priravia.xppenbroadlcq.view.component.dialog.ExportTypeDialog;
import com.priravia.xppenbroadlcq.view.component.painting.view.UsbDrawBoardLcqView;
import com.priravia.xppenbroadlcq.view.component.popup.ExitHintCallback;
import com.priravia.xppenbroadlcq.view.component.popup.PopupItemClickListener;
import com.priravia.xppenbroadlcq.view.other_custom_view.CustomPopupWindow;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Screen fragment that owns the drawing board, the blend, setting and texture popups, and the
 * connection and export dialogs. It receives key, pen-point, list-click, popup-click and exit-hint
 * callbacks.
 */
public class MainFragment extends BaseFragment
        implements View.OnClickListener, f, KeyActionListener, PointListener, MyAdapterRecyclerView.ItemClickListener, UiCallback, ExitHintCallback, PopupItemClickListener {

    @Bind(R.id.canvas_view)
    public UsbDrawBoardLcqView mNormalDrawBoardView;
    @Bind(R.id.spinnerCanvasHunHe)
    TextView spinnerCanvasHunHe;
    @Bind(R.id.spinnerPaintHunHe)
    TextView spinnerPaintHunHe;
    @Bind(R.id.spinnerPaintSetting)
    TextView spinnerPaintSetting;
    @Bind(R.id.spinnerPaintWenLi)
    TextView spinnerPaintWenLi;

    @Inject
    BleScanner mainDecoPresenter;
    public int connectType;
    public ProgressDialog loadingDialog;
    public MyAdapterRecyclerView layerAdapter;

    private BleDeviceDialog bleDeviceDialog;


    private String[] hunHeNames;
    private CustomPopupWindow paintHunHePopup;


    private String[] paintSettingNames;

    private CustomPopupWindow paintSettingPopup;


    private String[] paintSettingMaoNames;

    private CustomPopupWindow paintSettingMaoPopup;


    private String[] paintTextureItems;
    private CustomPopupWindow paintTexturePopup;

    private String[] paintTextureMaoNames;
    private CustomPopupWindow paintTextureMaoPopup;

    private String[] canvasColorNames;
    private CustomPopupWindow canvasHunHePopup;




    private List<SettingPaintDataModel> paintSettingDataList;
    /**
     * Index of the active paint, used in both listPaint and paintSettingDataList. applyPaintMode
     * changes nothing unless listPaint holds more than this many entries.
     */
    public int currentPaintIndex = 2;
    public int activeCanvasId;
    private PopupWindow.OnDismissListener dismissListener;
    private AdapterView.OnItemClickListener canvasColorClickListener;
    private AdapterView.OnItemClickListener paintHunHeClickListener;
    private AdapterView.OnItemClickListener paintSettingClickListener;
    private AdapterView.OnItemClickListener paintSettingMaoClickListener;
    private AdapterView.OnItemClickListener paintTextureClickListener;
    private AdapterView.OnItemClickListener paintTextureMaoClickListener;
    private boolean isReadyToDraw;
    public boolean canOperate;

    private void showConnectDialog() {
        String[] connectTypeNames = {"USB", "BLE", "WIFI"};
        // A value of -1 means nothing has been chosen yet. The OK button ignores the tap until the
        // choice listener sets a real index.
        connectType = -1;

        // 连接方式选择弹窗
        final ConnectionTypeDialog connectDialog = new ConnectionTypeDialog(getHostActivity());
        connectDialog.setNoButton(getString(R.string.cancel), () -> cancelConnectDialog(connectDialog));
        connectDialog.setOnKeyListener((dialog, keyCode, event) -> onConnectDialogKey(connectDialog, dialog, keyCode, event));
        connectDialog.setYesButton(getString(R.string.ok), () -> confirmConnectChoice(connectTypeNames, connectDialog));
        connectDialog.setChoiceListener(which -> setConnectType(which));
        connectDialog.show();
    }

    private static void cancelConnectDialog(ConnectionTypeDialog connectDialog) {
        connectDialog.dismiss();
        Logger.getInstance().info("");
    }

    private boolean onConnectDialogKey(ConnectionTypeDialog connectDialog, DialogInterface dialog, int keyCode, KeyEvent event) {
        // The dialog reacts only to the release of the first back press, so a held key does not
        // dismiss it once per repeat. Returning false leaves the event to the dialog's default
        // handling.
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            connectDialog.dismiss();
            // Closing with back allows operation again, matching what the cancel paths allow.
            canOperate = true;
        }
        return false;
    }

    private void confirmConnectChoice(String[] connectTypeNames, ConnectionTypeDialog connectDialog) {
        if (connectType != -1) {
            // connectType is used directly as an index into connectTypeNames, so the choice
            // listener must only report 0, 1 or 2.
            Toast.makeText(getHostActivity(), getString(R.string.getReadyConnect) + connectTypeNames[connectType], Toast.LENGTH_SHORT)
                    .show();
            // 0 = USB, 1 = BLE
            if (connectType == 0) {
                loadingDialog = new ProgressDialog(getHostActivity());
                attachPresenter();
            } else if (connectType == 1) {
                // BLE only asks for the coarse location permission at this point. The scan and
                // device list are handled outside this method.
                requestPermission("android.permission.ACCESS_COARSE_LOCATION");
            } else if (isReadyToDraw) {
                isReadyToDraw = false;
            }
            connectDialog.dismiss();
        }
    }

    private void setConnectType(int type) {
        connectType = type;
    }

    private void showBleDeviceDialog() {
        bleDeviceDialog = new BleDeviceDialog(getHostActivity());
        bleDeviceDialog.setFragment(this);
        bleDeviceDialog.setTitle(getString(R.string.chooseConnectDeviceBle));
        bleDeviceDialog.show();
    }

    /**
     * The index comes from the BLE device dialog and is passed to getDevice unchecked. The scanner
     * and the dialog must agree on list order.
     */
    public void onBleDeviceSelected(int deviceIndex) {
        Logger.getInstance().info("position : " + deviceIndex);
        // The injected scanner may be absent, in which case no connection is attempted but the
        // dialog still closes.
        if (mainDecoPresenter != null) {
            mainDecoPresenter.connectDevice(mainDecoPresenter.getDevice(deviceIndex), getHostActivity());
        }
        if (bleDeviceDialog != null) {
            bleDeviceDialog.dismiss();
        }
    }

    private void showPicSaveDialog() {
        ExportTypeDialog exportDialog = new ExportTypeDialog(getHostActivity());
        exportDialog.setTitle(getString(R.string.picSave_bitmapType));
        exportDialog.setOnKeyListener((dialog, keyCode, event) -> onPicSaveDialogKey(exportDialog, dialog, keyCode, event));
        exportDialog.setFragment(this);
        // While operation is blocked, a tap outside the export dialog cannot close it. Only the
        // back key, which also restores canOperate, or the dialog's own buttons can.
        if (!canOperate) {
            exportDialog.setCanceledOnTouchOutside(false);
        }
        exportDialog.show();
    }

    private boolean onPicSaveDialogKey(ExportTypeDialog exportDialog, DialogInterface dialog, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            exportDialog.dismiss();
            canOperate = true;
        }
        return false;
    }

    @Override
    public void onPause() {
        if (StaticTypeUtil.isConnected && StaticTypeUtil.currentDevice == StaticTypeUtil.Device.USB) {
            ConfigHolder.getInstance()
                    .release();
        }
        ConfigHolder.getInstance()
                .release();
        // Paint settings are saved before drawing is turned off and before super.onPause, while
        // the board and its paints still exist.
        savePaintData();
        if (mNormalDrawBoardView != null) {
            // Drawing stays off while paused, and onResume turns it back on after the connection
            // is set up again.
            mNormalDrawBoardView.disableDrawing();
        }
        super.onPause();
        Log.e("data", "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.getInstance()
                .error("onResume");
        // String arrays are read again on every resume, so any popups that already exist show the
        // current resource text.
        reloadPaintArrays();
        // Only large screens get automatic text sizing. The flag is a shared static, so it affects
        // every user of TextSizeUtil.
        if (!ScreenLayoutUtil.isLargeScreen(getHostActivity())) {
            Log.e("shuju", "这是手机");
            TextSizeUtil.autoTextSize = false;
        } else {
            TextSizeUtil.autoTextSize = true;
        }
        // Every resume starts with operation allowed, whatever the dialogs left behind.
        canOperate = true;
        // For a USB device that was already connected, the old link is dropped and reopened with a
        // new loading dialog. In every other case, the presenter is only attached.
        if (StaticTypeUtil.isConnected && StaticTypeUtil.currentDevice == StaticTypeUtil.Device.USB) {
            ConfigHolder.getInstance()
                    .disconnect();
            loadingDialog = new ProgressDialog(getHostActivity());
            ConfigHolder.getInstance()
                    .connect(getHostActivity(), mainDecoPresenter, loadingDialog);
        } else {
            attachPresenter();
        }
        if (mNormalDrawBoardView != null) {
            // Drawing is enabled last, after the connection path has been chosen.
            mNormalDrawBoardView.enableDrawing();
        }
    }

    private void reloadPaintArrays() {
        hunHeNames = getResources().getStringArray(R.array.modePaintColorsTwo);

        paintSettingNames = getResources().getStringArray(R.array.modePaintSetting);
        paintSettingMaoNames = getResources().getStringArray(R.array.modePaintSettingMao);

        paintTextureItems = getResources().getStringArray(R.array.modePaintWenLi);
        paintTextureMaoNames = getResources().getStringArray(R.array.modePaintWenLiMao);

        // Popups are null until initPopupWindows has run. Only the ones that already exist get the
        // new items. The canvas popup keeps the items it was built with.
        if (paintHunHePopup != null) {
            paintHunHePopup.setItems(hunHeNames);
        }
        if (paintTexturePopup != null) {
            paintTexturePopup.setItems(paintTextureItems);
        }
        if (paintTextureMaoPopup != null) {
            paintTextureMaoPopup.setItems(paintTextureMaoNames);
        }

        if (paintSettingPopup != null) {
            paintSettingPopup.setItems(paintSettingNames);
        }
        if (paintSettingMaoPopup != null) {
            paintSettingMaoPopup.setItems(paintSettingMaoNames);
        }

    }



    /**
     * Each spinner opens its popup through this fragment's onClick. All popups share one dismiss
     * listener.
     */
    private void initPopupWindows() {
        hunHeNames = getResources().getStringArray(R.array.modePaintColorsTwo);
        if (spinnerPaintHunHe != null) {
            spinnerPaintHunHe.setOnClickListener(this);
        }

        // The listener fields are read when each popup is built. A listener field assigned after
        // this call does not reach a popup that already exists.
        paintHunHePopup = new CustomPopupWindow(getHostActivity(), hunHeNames, paintHunHeClickListener);
        paintHunHePopup.setOnDismissListener(dismissListener);

        paintSettingNames = getResources().getStringArray(R.array.modePaintSetting);
        paintSettingMaoNames = getResources().getStringArray(R.array.modePaintSettingMao);
        if (spinnerPaintSetting != null) {
            spinnerPaintSetting.setOnClickListener(this);
        }

        paintSettingPopup = new CustomPopupWindow(getHostActivity(), paintSettingNames, paintSettingClickListener);
        paintSettingPopup.setOnDismissListener(dismissListener);
        paintSettingMaoPopup = new CustomPopupWindow(getHostActivity(), paintSettingMaoNames, paintSettingMaoClickListener);
        paintSettingMaoPopup.setOnDismissListener(dismissListener);

        paintTextureItems = getResources().getStringArray(R.array.modePaintWenLi);
        paintTextureMaoNames = getResources().getStringArray(R.array.modePaintWenLiMao);
        if (spinnerPaintWenLi != null) {
            spinnerPaintWenLi.setOnClickListener(this);
        }

        paintTexturePopup = new CustomPopupWindow(getHostActivity(), paintTextureItems, paintTextureClickListener);
        paintTexturePopup.setOnDismissListener(dismissListener);
        paintTextureMaoPopup = new CustomPopupWindow(getHostActivity(), paintTextureMaoNames, paintTextureMaoClickListener);
        paintTextureMaoPopup.setOnDismissListener(dismissListener);

        canvasColorNames = getResources().getStringArray(R.array.modeCanvasColors);
        if (spinnerCanvasHunHe != null) {
            spinnerCanvasHunHe.setOnClickListener(this);
        }

        canvasHunHePopup = new CustomPopupWindow(getHostActivity(), canvasColorNames, canvasColorClickListener);
        canvasHunHePopup.setOnDismissListener(dismissListener);

    }

    private void setTextDrawable(int colorSpinnerPaintHunHe, TextView colorSpinnerPaintHun) {
        // The drawable id comes from the caller. setCompoundDrawables draws nothing without
        // bounds, so the bounds are set to the drawable's minimum size first.
        Drawable nav_up = getResources().getDrawable(colorSpinnerPaintHunHe);
        if (nav_up != null) {
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        }

        if (colorSpinnerPaintHun != null) {
            colorSpinnerPaintHun.setCompoundDrawables(null, null, nav_up, null);
        }
    }


    /**
     * Each popup is closed only if it exists and is showing, so this is safe to call before the
     * popups are built and safe to call more than once.
     */
    private void dismissPopupWindows() {
        if (paintHunHePopup != null && paintHunHePopup.isShowing()) {
            paintHunHePopup.dismiss();
        }
        if (paintSettingPopup != null && paintSettingPopup.isShowing()) {
            paintSettingPopup.dismiss();
        }
        if (paintSettingMaoPopup != null && paintSettingMaoPopup.isShowing()) {
            paintSettingMaoPopup.dismiss();
        }
        if (paintTexturePopup != null && paintTexturePopup.isShowing()) {
            paintTexturePopup.dismiss();
        }
        if (paintTextureMaoPopup != null && paintTextureMaoPopup.isShowing()) {
            paintTextureMaoPopup.dismiss();
        }
        if (canvasHunHePopup != null && canvasHunHePopup.isShowing()) {
            canvasHunHePopup.dismiss();
        }
    }

    /**
     * Sets the blend mode on the paint of the current canvas layer. Index 0 removes the mode, and
     * indexes 1 to 18 map to PorterDuff modes in the order listed below.
     */
    private void applyXfermode(int modeIndex) {
        if (mNormalDrawBoardView != null) {
            if (mNormalDrawBoardView.canvasPaintList != null) {
                // Nothing changes unless the layer index is inside canvasPaintList, because get
                // would throw otherwise.
                if (mNormalDrawBoardView.canvasPaintList.size() > mNormalDrawBoardView.currentIndex) {
                    switch (modeIndex) {
                        case 0:
                            mNormalDrawBoardView.canvasPaintList.get(mNormalDrawBoardView.currentIndex)
                                    .setXfermode(null);
                            break;
                        case 1:
                            mNormalDrawBoardView.canvasPaintList.get(mNormalDrawBoardView.currentIndex)
                                    .setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                            break;
                        case 2:
                            mNormalDrawBoardView.canvasPaintList.get(mNormalDrawBoardView.currentIndex)
                                    .setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                            break;
                        case 3:
                            mNormalDrawBoardView.canvasPaintList.get(mNormalDrawBoardView.currentIndex)
                                    .setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST));
                            break;
                        case 4:
                            mNormalDrawBoardView.canvasPaintList.get(mNormalDrawBoardView.currentIndex)
                                    .setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
                            break;
                        case 5:
                            mNormalDrawBoardView.canvasPaintList.get(mNormalDrawBoardView.currentIndex)
                                    .setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
                            break;
                        case 6:
                            mNormalDrawBoardView.canvasPaintList.get(mNormalDrawBoardView.currentIndex)
                                    .setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                            break;
                        case 7:
                            mNormalDrawBoardView.canvasPaintList.get(mNormalDrawBoardView.currentIndex)
                                    .setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                            break;
                        case 8:
                            mNormalDrawBoardView.canvasPaintList.get(mNormalDrawBoardView.currentIndex)
                                    .setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
                            break;
                        case 9:
                            mNormalDrawBoardView.canvasPaintList.get(mNormalDrawBoardView.currentIndex)
                                    .setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                            break;
                        case 10:
                            mNormalDrawBoardView.canvasPaintList.get(mNormalDrawBoardView.currentIndex)
                                    .setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
                            break;
                        case 11:
                            mNormalDrawBoardView.canvasPaintList.get(mNormalDrawBoardView.currentIndex)
                                    .setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
                            break;
                        case 12:
                            mNormalDrawBoardView.canvasPaintList.get(mNormalDrawBoardView.currentIndex)
                                    .setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
                            break;
                        case 13:
                            mNormalDrawBoardView.canvasPaintList.get(mNormalDrawBoardView.currentIndex)
                                    .setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DARKEN));
                            break;
                        case 14:
                            mNormalDrawBoardView.canvasPaintList.get(mNormalDrawBoardView.currentIndex)
                                    .setXfermode(new PorterDuffXfermode(PorterDuff.Mode.LIGHTEN));
                            break;
                        case 15:
                            mNormalDrawBoardView.canvasPaintList.get(mNormalDrawBoardView.currentIndex)
                                    .setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
                            break;
                        case 16:
                            mNormalDrawBoardView.canvasPaintList.get(mNormalDrawBoardView.currentIndex)
                                    .setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
                            break;
                        case 17:
                            mNormalDrawBoardView.canvasPaintList.get(mNormalDrawBoardView.currentIndex)
                                    .setXfermode(new PorterDuffXfermode(PorterDuff.Mode.ADD));
                            break;
                        case 18:
                            mNormalDrawBoardView.canvasPaintList.get(mNormalDrawBoardView.currentIndex)
                                    .setXfermode(new PorterDuffXfermode(PorterDuff.Mode.OVERLAY));
                            break;
                        default:
                            break;
                    }
                    // The layer label is taken from canvasColorNames at the same index, so the
                    // order of that array must match the case order above.
                    layerAdapter.setItemName(mNormalDrawBoardView.currentIndex, canvasColorNames[modeIndex]);
                    mNormalDrawBoardView.requestDraw();
                }
            }
        }
    }




    /**
     * Blend mode for the brush: 0 removes it, and 1 to 4 select XOR, ADD, MULTIPLY and OVERLAY. An
     * index outside 0 to 4 returns without a change and without logging.
     */
    private void applyPaintMode(int modeIndex) {
        if (mNormalDrawBoardView != null) {
            if (mNormalDrawBoardView.listPaint != null) {
                if (mNormalDrawBoardView.listPaint.size() > currentPaintIndex) {
                    switch (modeIndex) {
                        case 0:
                            mNormalDrawBoardView.setPaintMode(null);
                            break;
                        case 1:
                            mNormalDrawBoardView.setPaintMode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
                            break;
                        case 2:
                            mNormalDrawBoardView.setPaintMode(new PorterDuffXfermode(PorterDuff.Mode.ADD));
                            break;
                        case 3:
                            mNormalDrawBoardView.setPaintMode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
                            break;
                        case 4:
                            mNormalDrawBoardView.setPaintMode(new PorterDuffXfermode(PorterDuff.Mode.OVERLAY));
                            break;
                        default:
                            break;
                    }
                    return;
                }
            }
        }
        // This is reached only when the board or its paint list is missing, or the list is too
        // short for currentPaintIndex.
        Logger.getInstance()
                .error("setPaintMode is error!");
    }

    /**
     * Reads the stored entry at paintIndex. The index must be below the size of
     * paintSettingDataList, or get throws.
     */
    public int getPaintMode(int paintIndex) {
        return paintSettingDataList.get(paintIndex)
                .getPaintSpeed();
    }

    public int getPaintSize(int paintIndex) {
        return paintSettingDataList.get(paintIndex)
                .getPaintSmoothness();
    }

    /**
     * position must be inside texturedItems. If any argument is null, the label stays unchanged,
     * the popup stays open, and an error is logged.
     */
    private void onTextItemSelected(String[] texturedItems, TextView spinnerPaintWenLi, CustomPopupWindow popupWindow, int position) {
        if (popupWindow != null && spinnerPaintWenLi != null && texturedItems != null) {
            spinnerPaintWenLi.setText(texturedItems[position]);
            popupWindow.dismiss();
        } else {
            Logger.getInstance()
                    .error("itemClickListenerWenLi is error!");
        }
    }

    private void applyCurrentPaintSettings() {
        // Runs only after the blend-mode names are loaded, because the stored style is used as an
        // index into hunHeNames.
        if (hunHeNames == null) {
            return;
        }
        BrushBitmaps.normalText = hunHeNames[paintSettingDataList.get(currentPaintIndex)
                .getPaintStyle()];
        BrushBitmaps.styleType = paintSettingDataList.get(currentPaintIndex)
                .getPaintSmoothness();
        BrushBitmaps.brushIndex = paintSettingDataList.get(currentPaintIndex)
                .getPaintSpeed();
        BrushBitmaps.layer = paintSettingDataList.get(currentPaintIndex)
                .getPaintAlpha();
        BrushBitmaps.mode = paintSettingDataList.get(currentPaintIndex)
                .getPaintMinPressure();
        BrushBitmaps.flag = paintSettingDataList.get(currentPaintIndex)
                .getPaintMaxPressure();
        BrushBitmaps.normalText = hunHeNames[paintSettingDataList.get(currentPaintIndex)
                .getPaintStyle()];
        BrushBitmaps.styleType = paintSettingDataList.get(5)
                .getPaintSmoothness();
        BrushBitmaps.brushIndex = paintSettingDataList.get(5)
                .getPaintSpeed();
        BrushBitmaps.layer = paintSettingDataList.get(5)
                .getPaintAlpha();
        BrushBitmaps.mode = paintSettingDataList.get(5)
                .getPaintMinPressure();
        BrushBitmaps.flag = paintSettingDataList.get(5)
                .getPaintMaxPressure();
    }

    private void loadPaintSettings(boolean shouldReadPaintData) {
        // A stored list that is present and not empty is reused only when the caller asks for it.
        // Any other case falls through to rebuilding the defaults.
        paintSettingDataList = LiteOrmDBUtil.getQueryAll(SettingPaintDataModel.class);
        if (paintSettingDataList != null && paintSettingDataList.size() > 0 && shouldReadPaintData) {
            if (mNormalDrawBoardView == null) {
                Logger.getInstance()
                        .error("mNormalDrawBoardView is null!");
                return;
            }
            // One Paint is built per stored row, in the same order, so paint index and settings
            // index stay paired. The stored width is divided by bitmapScale to get the stroke
            // width.
            mNormalDrawBoardView.listPaint = new ArrayList<>();
            for (int i = 0; i < paintSettingDataList.size(); i++) {
                Paint paint = new Paint();
                paint.setStrokeWidth((float) paintSettingDataList.get(i)
                        .getPaintWidth() / UsbDrawBoardLcqView.bitmapScale);
                mNormalDrawBoardView.listPaint.add(paint);
            }
            Log.e("shuju", " LiteOrmDBUtil listSettingPaintDataModel.get(0) != null ");
        } else {
            // No stored paint settings (or a reset was requested): rebuild the 12 default paints
            if (LiteOrmDBUtil.getQueryAll(SettingPaintDataModel.class)
                    .size() > 0) {
                LiteOrmDBUtil.deleteAll(SettingPaintDataModel.class);
            }
            if (paintSettingDataList != null) {
                paintSettingDataList.clear();
            }
            if (mNormalDrawBoardView.listPaint != null) {
                mNormalDrawBoardView.listPaint.clear();
            }
            paintSettingDataList = new ArrayList<>();
            mNormalDrawBoardView.listPaint = new ArrayList<>();
            // Every default row records 25 as its paint mode, and the field keeps that value
            // afterwards.
            activeCanvasId = 25;
            // Twelve default paints are created. Stroke width is 5*i+1, so i=0 gives 1, i=1 gives
            // 6 and i=11 gives 56. The stored width is 5*i divided by bitmapScale, so row 0 stores
            // 0.
            for (int i = 0; i < 12; i++) {
                Paint paint = new Paint();
                paint.setStrokeWidth((5 * i) + 1);
                mNormalDrawBoardView.listPaint.add(paint);
                SettingPaintDataModel settingPaintDataModel = new SettingPaintDataModel();
                settingPaintDataModel.setPaintId(i);
                settingPaintDataModel.setPaintType(3);
                settingPaintDataModel.setPaintWidth((5 * i) / UsbDrawBoardLcqView.bitmapScale);
                settingPaintDataModel.setPaintMode(activeCanvasId);
                settingPaintDataModel.setPaintStyle(0);
                settingPaintDataModel.setPaintMaxWidth(100);
                settingPaintDataModel.setPaintOpacity(0);
                settingPaintDataModel.setPaintSpeed(0);
                settingPaintDataModel.setPaintSmoothness(0);
                settingPaintDataModel.setPaintAlpha(74);
                settingPaintDataModel.setPaintMinPressure(0);
                settingPaintDataModel.setPaintMaxPressure(74);
                LiteOrmDBUtil.insert(settingPaintDataModel);
            }
            // The list is read back from the database, so it holds the rows as they were persisted
            // rather than the objects built above.
            paintSettingDataList = LiteOrmDBUtil.getQueryAll(SettingPaintDataModel.class);
        }
        selectQianZiPen();
        // The eight paint key functions are added only when the shared list is empty, so calling
        // this again does not add duplicates.
        if (KeyBroadEnum.keyBroadFunctions.size() == 0) {
            KeyBroadEnum.keyBroadFunctions.add(KeyBroadEnum.KeyBroadFunction.Paint1);
            KeyBroadEnum.keyBroadFunctions.add(KeyBroadEnum.KeyBroadFunction.Paint2);
            KeyBroadEnum.keyBroadFunctions.add(KeyBroadEnum.KeyBroadFunction.Paint3);
            KeyBroadEnum.keyBroadFunctions.add(KeyBroadEnum.KeyBroadFunction.Paint4);
            KeyBroadEnum.keyBroadFunctions.add(KeyBroadEnum.KeyBroadFunction.Paint5);
            KeyBroadEnum.keyBroadFunctions.add(KeyBroadEnum.KeyBroadFunction.Paint6);
            KeyBroadEnum.keyBroadFunctions.add(KeyBroadEnum.KeyBroadFunction.Paint7);
            KeyBroadEnum.keyBroadFunctions.add(KeyBroadEnum.KeyBroadFunction.Paint8);
        }
    }

    /**
     * Callback for a device event and for passing a language string.
     */
    public interface LanguageCallback {

        void onDeviceEvent();

        void setLanguage(String language);
    }


}
