package com.priravia.xppenbroadlcq.view.fragment;
import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import com.galvirio.ConfigHolder;
import com.selnolin.util.Logger;
import com.priravia.xp_penbroadlcq.R;
import com.priravia.xppenbroadlcq.listener.KeyActionListener;
import com.priravia.xppenbroadlcq.listener.PointListener;
import com.priravia.xppenbroadlcq.model.SettingPaintDataModel;
import com.priravia.xppenbroadlcq.util3.DrawingFileUtil;
import com.priravia.xppenbroadlcq.util3.LoadingDialogUtil;
import com.priravia.xppenbroadlcq.util3.StaticTypeUtil;
import com.priravia.xppenbroadlcq.view.UiCallback;
import com.priravia.xppenbroadlcq.view.activity.KeyBroadSettingActivity;
import com.priravia.xppenbroadlcq.view.adapter.listrecycle.MyAdapterRecyclerView;
import com.priravia.xppenbroadlcq.view.component.painting.view.UsbDrawBoardLcqView;
import com.priravia.xppenbroadlcq.view.component.popup.ExitHintCallback;
import com.priravia.xppenbroadlcq.view.component.popup.PopupItemClickListener;
import com.priravia.xppenbroadlcq.view.other_custom_view.CustomPopupWindow;
import java.util.List;

public class MainFragment extends BaseFragment implements View.OnClickListener,
        KeyActionListener,
        PointListener,
        MyAdapterRecyclerView.ItemClickListener,
        UiCallback,
        ExitHintCallback, PopupItemClickListener, com.lxj.xpopup.b.f {

    @Bind(R.id.canvas_view)
    public UsbDrawBoardLcqView mNormalDrawBoardView;
    public MyAdapterRecyclerView layerAdapter;
    public ProgressDialog mergeProgressDialog;
    public boolean canOperate;
    public int currentPaintIndex = 2;
    @Bind(R.id.linear_right_menu)
    LinearLayout linear_right_menu;
    @Bind(R.id.shuaZi)
    ImageView brush;
    @Bind(R.id.pingToubi)
    ImageView flatPen;
    @Bind(R.id.iv_qianZiPen)
    ImageView iv_qZiPen;
    @Bind(R.id.iv_lunKouPen)
    ImageView iv_lunKouPen;
    @Bind(R.id.iv_needlePen)
    ImageView iv_needlePen;
    @Bind(R.id.iv_crayon)
    ImageView iv_crayon;
    @Bind(R.id.iv_pencil)
    ImageView iv_pencil;
    @Bind(R.id.iv_waterCanvas)
    ImageView iv_waterCanvas;
    @Bind(R.id.iv_signaturePen)
    ImageView iv_signaturePen;
    @Bind(R.id.iv_watercolorDyeing)
    ImageView iv_watercolorDyeing;
    @Bind(R.id.iv_watercolorPen)
    ImageView iv_watercolorPen;
    @Bind(R.id.spinnerPaintSetting)
    TextView spinnerPaintSetting;
    @Bind(R.id.spinnerPaintHunHe)
    TextView spinnerPaintHunHe;
    @Bind(R.id.spinnerCanvasHunHe)
    TextView spinnerCanvasHunHe;
    @Bind(R.id.spinnerPaintWenLi)
    TextView spinnerPaintWenLi;
    @Bind(R.id.mask_paint_rouDuFour)
    ImageView mask_paint_rouDuFour;
    @Bind(R.id.mask_paint_rouDuThree)
    ImageView mask_paint_rouDuThree;
    @Bind(R.id.mask_paint_rouDuTwo)
    ImageView mask_paint_rouDuTwo;
    @Bind(R.id.mask_paint_rouDuOne)
    ImageView mask_paint_rouDuOne;
    @Bind(R.id.iv_canvasColor)
    ImageView iv_canvasColor;
    @Bind(R.id.rela_left_canvas)
    RelativeLayout re_left_canvas;
    @Bind(R.id.rela_lefts_bar)
    RelativeLayout re_lefts_bar;
    @Bind(R.id.linear_top_bar)
    LinearLayout linear_top_bar;
    @Bind(R.id.rela_other_top)
    RelativeLayout re_other_top;
    @Bind(R.id.rela_canvas_list_add_gone)
    RelativeLayout re_canvas_list_add_gone;
    @Bind(R.id.iv_ble_usb_type)
    public ImageView iv_ble_usb_type;

    @Bind(R.id.linear_paint)
    LinearLayout linear_paint;
    @Bind(R.id.linear_paintColor_setting)
    public LinearLayout linear_paintColor_setting;
    @Bind(R.id.canvas_setting_color)
    LinearLayout canvas_setting_color;
    @Bind(R.id.linear_paintSetting_data)
    LinearLayout linear_paintSetting_data;
    int paintColorToggleCount = 0;
    @Bind(R.id.tv_connect_Type)
    public TextView tv_connect_Type;
    private CustomPopupWindow paintHunHePopup;
    private CustomPopupWindow paintSettingPopup;
    private CustomPopupWindow defaultPaintSettingPopup;
    private CustomPopupWindow paintTexturePopup;
    private CustomPopupWindow defaultPaintTexturePopup;
    private CustomPopupWindow canvasHunHePopup;
    private List<SettingPaintDataModel> paintSettingDataList;
    private Intent launchIntent;
    public LanguageCallback callback;
    private int imButtonClickCount;
    private boolean canvasRotating;
    private int canvasListToggleCount;
    private int currentAlphaValue;
    private boolean canvasSettingVisible;
    private String logTag;

    public void saveAllCanvasAndNotify(String String) {
        if (mergeProgressDialog != null && mergeProgressDialog.isShowing()) {
            mergeProgressDialog.dismiss();
        }
        mergeProgressDialog = LoadingDialogUtil.createLoadingDialog(getHostActivity(), getString(R.string.saveAllCanvas));

        // The save runs on a new thread, so this method returns before the file is written; the
        // dialog is dismissed, canOperate set to true and callback.onDeviceEvent() called from
        // that thread once saveAllCanvas returns.
        new Thread(() -> saveAllCanvasInBackground(String)).start();
    }

    /**
     * Runs off the main thread. Message 5 goes to the board view's handler, then canOperate
     * becomes true and the dialog is dismissed. callback must be set before this runs, or the last
     * step throws after the save has already finished.
     */
    private void saveAllCanvasInBackground(String saveAllCanvasPath) {
        Logger.getInstance().info("mNormalDrawBoardView.getWidth() : " + mNormalDrawBoardView.getWidth() + "mNormalDrawBoardView.getHeight() : " + mNormalDrawBoardView.getHeight());
        mNormalDrawBoardView.saveAllCanvas(saveAllCanvasPath);
        UsbDrawBoardLcqView.messageHandler.sendEmptyMessage(5);
        canOperate = true;
        mergeProgressDialog.dismiss();
        callback.onDeviceEvent();
    }

    public void saveAllCanvasAndExit(String String) {
        if (mergeProgressDialog != null && mergeProgressDialog.isShowing()) {
            mergeProgressDialog.dismiss();
        }
        mergeProgressDialog = LoadingDialogUtil.createLoadingDialog(getHostActivity(), getString(R.string.saveAllCanvas));

        // Same steps as saveAllCanvasAndNotify, except that the worker thread calls destroy() and
        // finishes the host activity in place of notifying callback.
        new Thread(() -> saveAllCanvasThenFinish(String)).start();
    }

    /**
     * The order matters: the canvas is saved before destroy() and finish(), so the activity never
     * closes before the file exists.
     */
    private void saveAllCanvasThenFinish(String saveAllCanvasPath) {
        Logger.getInstance().info("mNormalDrawBoardView.getWidth() : " + mNormalDrawBoardView.getWidth() + "mNormalDrawBoardView.getHeight() : " + mNormalDrawBoardView.getHeight());
        mNormalDrawBoardView.saveAllCanvas(saveAllCanvasPath);
        UsbDrawBoardLcqView.messageHandler.sendEmptyMessage(5);
        canOperate = true;
        mergeProgressDialog.dismiss();
        destroy();
        getHostActivity().finish();
    }

    /**
     * true hides the toolbars and false shows them. re_lefts_bar serves as the state marker, so a
     * call that asks for the state already shown does nothing, and repeated calls are harmless.
     * Hiding also removes the top background, and showing puts it back.
     */
    public void setToolbarsVisible(boolean state) {
        if (state && re_lefts_bar.getVisibility() == View.VISIBLE) {
            re_lefts_bar.setVisibility(View.GONE);
            linear_top_bar.setVisibility(View.GONE);
            linear_right_menu.setVisibility(View.GONE);
            re_left_canvas.setVisibility(View.GONE);
            iv_ble_usb_type.setVisibility(View.GONE);
            tv_connect_Type.setVisibility(View.GONE);
            re_other_top.setBackground(null);
        } else if (!state && re_lefts_bar.getVisibility() == View.GONE) {
            re_lefts_bar.setVisibility(View.VISIBLE);
            linear_top_bar.setVisibility(View.VISIBLE);
            linear_right_menu.setVisibility(View.VISIBLE);
            re_left_canvas.setVisibility(View.VISIBLE);
            iv_ble_usb_type.setVisibility(View.VISIBLE);
            tv_connect_Type.setVisibility(View.VISIBLE);
            re_other_top.setBackgroundResource(R.mipmap.top_background);
        }
    }

    private void shareCanvas() {
        launchIntent = new Intent(Intent.ACTION_SEND);
        launchIntent.setType("image/*");
        startShareSave();
    }

    /**
     * Runs on the worker thread started by startShareSave. It does nothing if the view or its
     * bitmapList is null, and shows a toast if there are no layers. Otherwise it draws the whole
     * board into a new ARGB_8888 bitmap the size of the view, writes it as a PNG and opens a share
     * chooser. Every exception is caught and only printed.
     */
    private void shareBitmap(Intent intent) {
        try {
            if (mNormalDrawBoardView == null || mNormalDrawBoardView.bitmapList == null) {
                return;
            }
            if (mNormalDrawBoardView.bitmapList.size() > 0) {
                Bitmap bitmap = Bitmap.createBitmap(mNormalDrawBoardView.getWidth(),
                        mNormalDrawBoardView.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                // setBG() is called before drawToCanvas so that the exported image includes the
                // board background.
                mNormalDrawBoardView.setBG();
                mNormalDrawBoardView.drawToCanvas(canvas);
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(DrawingFileUtil.saveBitmapAsPng(bitmap, getHostActivity())));
                startActivity(Intent.createChooser(intent, getString(R.string.switchShareApp)));
            } else {
                Toast.makeText(getHostActivity(), getString(R.string.canvasIsNull), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startShareSave() {
        if (mergeProgressDialog != null && mergeProgressDialog.isShowing()) {
            mergeProgressDialog.dismiss();
        }
        mergeProgressDialog = LoadingDialogUtil.createLoadingDialog(getHostActivity(), getString(R.string.saveBitmapShare));
        // saveAndShare runs on its own thread; launchIntent is read there, so it must already be
        // set, as shareCanvas does before calling this.
        new Thread(this::saveAndShare).start();
    }

    /**
     * shareBitmap always returns, even on an empty or null board, so message 5, the canOperate
     * reset and the dialog dismiss always run.
     */
    private void saveAndShare() {
        shareBitmap(launchIntent);
        UsbDrawBoardLcqView.messageHandler.sendEmptyMessage(5);
        canOperate = true;
        mergeProgressDialog.dismiss();
    }

    /**
     * index 0 to 3 picks which of the four mask images shows its highlighted "_bg" variant; any
     * other value leaves all four unchanged. The early return covers views that are not yet bound.
     */
    private void updateMaskPaintBackground(int index) {
        if (mask_paint_rouDuOne == null) {
            return;
        }

        switch (index) {
            case 0:
                mask_paint_rouDuOne.setBackgroundResource(R.mipmap.paint_setting_img1_bg);
                mask_paint_rouDuTwo.setBackgroundResource(R.mipmap.paint_setting_img2);
                mask_paint_rouDuThree.setBackgroundResource(R.mipmap.paint_setting_img3);
                mask_paint_rouDuFour.setBackgroundResource(R.mipmap.paint_setting_img4);
                break;
            case 1:
                mask_paint_rouDuOne.setBackgroundResource(R.mipmap.paint_setting_img1);
                mask_paint_rouDuTwo.setBackgroundResource(R.mipmap.paint_setting_img2_bg);
                mask_paint_rouDuThree.setBackgroundResource(R.mipmap.paint_setting_img3);
                mask_paint_rouDuFour.setBackgroundResource(R.mipmap.paint_setting_img4);
                break;
            case 2:
                mask_paint_rouDuOne.setBackgroundResource(R.mipmap.paint_setting_img1);
                mask_paint_rouDuTwo.setBackgroundResource(R.mipmap.paint_setting_img2);
                mask_paint_rouDuThree.setBackgroundResource(R.mipmap.paint_setting_img3_bg);
                mask_paint_rouDuFour.setBackgroundResource(R.mipmap.paint_setting_img4);
                break;
            case 3:
                mask_paint_rouDuOne.setBackgroundResource(R.mipmap.paint_setting_img1);
                mask_paint_rouDuTwo.setBackgroundResource(R.mipmap.paint_setting_img2);
                mask_paint_rouDuThree.setBackgroundResource(R.mipmap.paint_setting_img3);
                mask_paint_rouDuFour.setBackgroundResource(R.mipmap.paint_setting_img4_bg);
                break;
        }
    }

    @Override
    public void onClick(View view)   {

        switch (view.getId()) {
            case R.id.tv_clear_canvas:
                showMessage(getString(R.string.clearSwitchCanvas));
                mNormalDrawBoardView.clearCanvas();
                canOperate = true;
                break;
            case R.id.tv_copy_canvas:
                showMessage(getString(R.string.canvasCopy));
                canOperate = true;
                break;
            case R.id.tv_marge_canvas: {
                showMessage(getString(R.string.bottomHeBinCanvas));
                Log.d(logTag, "case R.id.iv_canvas_alpha:" + "");
                // Passes the current layer index; merging with the next layer is handled by
                // mergeCanvasWithNext.
                mergeCanvasWithNext(mNormalDrawBoardView.currentCanvasIndex);
                break;
            }
            case R.id.tv_margeAll_canvas: {
                mergeAllCanvases();
                break;
            }
            // Toggles the enabled flag of the current layer only. The flag is read as a boolean,
            // so canvasEnabled needs an entry at currentCanvasIndex.
            case R.id.tv_lock_canvas:
                if (mNormalDrawBoardView.canvasEnabled.get(mNormalDrawBoardView.currentCanvasIndex)) {
                    mNormalDrawBoardView.canvasEnabled.set(mNormalDrawBoardView.currentCanvasIndex,false);
                } else {
                    mNormalDrawBoardView.canvasEnabled.set(mNormalDrawBoardView.currentCanvasIndex,true);
                }
                updateLockCanvasText();
                canOperate = true;
                break;

            case R.id.iv_photo_image:
                pickGalleryBackground();
                canOperate = true;
                break;
            case R.id.iv_input_image: {
                Toast.makeText(getHostActivity(), getString(R.string.photoSetBackground), Toast.LENGTH_SHORT).show();
                // Permissions are only requested at runtime from API 23 up. capturePhoto() is
                // called right away and does not wait for the result of request code 200.
                if (Build.VERSION.SDK_INT >= 23) {
                    requestPermissions(new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA
                    }, 200);
                }
                capturePhoto();
                break;
            }
            default:
                canOperate = true;
                break;
        }

        // The four mask buttons map index 0 to 3 onto softness values 7, 5, 3 and 0. The index is
        // also stored in the settings entry for currentPaintIndex, so paintSettingDataList must
        // hold that position.
        switch (view.getId()) {
            case R.id.mask_paint_rouDuOne:
                updateMaskPaintBackground(0);
                mNormalDrawBoardView.setPaintRouDu(7.0f);
                paintSettingDataList.get(currentPaintIndex).setRouDuIndex(0);
                mask_paint_rouDuOne.setBackgroundResource(R.mipmap.paint_setting_img1_bg);
                canOperate = true;
                break;
            case R.id.mask_paint_rouDuTwo:
                updateMaskPaintBackground(1);
                mNormalDrawBoardView.setPaintRouDu(5.0f);
                paintSettingDataList.get(currentPaintIndex).setRouDuIndex(1);
                mask_paint_rouDuTwo.setBackgroundResource(R.mipmap.paint_setting_img2_bg);
                canOperate = true;
                break;
            case R.id.mask_paint_rouDuThree:
                updateMaskPaintBackground(2);
                mNormalDrawBoardView.setPaintRouDu(3.0f);
                paintSettingDataList.get(currentPaintIndex).setRouDuIndex(2);
                mask_paint_rouDuThree.setBackgroundResource(R.mipmap.paint_setting_img3_bg);
                canOperate = true;
                break;
            case R.id.mask_paint_rouDuFour:
                updateMaskPaintBackground(3);
                mNormalDrawBoardView.setPaintRouDu(0.0f);
                paintSettingDataList.get(currentPaintIndex).setRouDuIndex(3);
                mask_paint_rouDuFour.setBackgroundResource(R.mipmap.paint_setting_img4_bg);
                canOperate = true;
                break;
            default:
                canOperate = true;
                break;
        }


        switch (view.getId()) {
            case R.id.iv_CanvasVisibility: {
                if (re_canvas_list_add_gone != null) {
                    // An odd count hides the layer list and the canvas colour panel, and an even
                    // count shows the list again. The first click therefore hides it, which
                    // assumes the list starts out visible.
                    canvasListToggleCount++;
                    if (canvasListToggleCount % 2 == 0) {
                        re_canvas_list_add_gone.setVisibility(View.VISIBLE);
                        updateCanvasSettingVisibility();
                    } else {
                        re_canvas_list_add_gone.setVisibility(View.GONE);
                        canvas_setting_color.setVisibility(View.GONE);
                    }
                }

                canOperate = true;
                break;
            }

            case R.id.iv_souSuo: {
                if (linear_paint != null) {
                    // Despite the field name, this counter only toggles linear_paint: the first
                    // click hides it and the second shows it.
                    currentAlphaValue++;
                    if (currentAlphaValue % 2 == 0) {
                        linear_paint.setVisibility(View.VISIBLE);
                    } else {
                        linear_paint.setVisibility(View.GONE);
                    }
                }
                canOperate = true;
                break;
            }

            case R.id.spinnerPaintWenLi: {
                if (spinnerPaintWenLi != null) {
                    // Paint index 5, set by the brush button, has its own texture popup; every
                    // other paint uses the default one. The paint setting spinner below makes the
                    // same choice.
                    if (currentPaintIndex == 5) {
                        if (paintTexturePopup != null) {
                            paintTexturePopup.setWidth(spinnerPaintWenLi.getWidth());
                            paintTexturePopup.showAsDropDown(spinnerPaintWenLi);
                        }
                    } else {
                        if (defaultPaintTexturePopup != null) {
                            defaultPaintTexturePopup.setWidth(spinnerPaintWenLi.getWidth());
                            defaultPaintTexturePopup.showAsDropDown(spinnerPaintWenLi);
                        }
                    }
                    setTextDrawable(R.drawable.icon_up, spinnerPaintWenLi);
                }
                canOperate = true;
                break;
            }

            case R.id.spinnerPaintSetting: {
                if (spinnerPaintSetting != null) {
                    if (currentPaintIndex == 5) {
                        if (paintSettingPopup != null) {
                            paintSettingPopup.setWidth(spinnerPaintSetting.getWidth());
                            paintSettingPopup.showAsDropDown(spinnerPaintSetting);
                        }
                    } else {
                        if (defaultPaintSettingPopup != null) {
                            defaultPaintSettingPopup.setWidth(spinnerPaintSetting.getWidth());
                            defaultPaintSettingPopup.showAsDropDown(spinnerPaintSetting);
                        }
                    }
                    setTextDrawable(R.drawable.icon_up, spinnerPaintSetting);
                }
                canOperate = true;
                break;
            }
            case R.id.spinnerPaintHunHe: {
                if (paintHunHePopup != null && spinnerPaintHunHe != null) {
                    paintHunHePopup.setWidth(spinnerPaintHunHe.getWidth());
                    paintHunHePopup.showAsDropDown(spinnerPaintHunHe);
                    setTextDrawable(R.drawable.icon_up, spinnerPaintHunHe);
                }
                canOperate = true;
                break;
            }

            case R.id.spinnerCanvasHunHe: {
                if (canvasHunHePopup != null) {
                    // Unlike the other spinners, spinnerCanvasHunHe is not checked for null here.
                    canvasHunHePopup.setWidth(spinnerCanvasHunHe.getWidth());
                    canvasHunHePopup.showAsDropDown(spinnerCanvasHunHe);
                    setTextDrawable(R.drawable.icon_up, spinnerCanvasHunHe);
                }
                canOperate = true;
                break;
            }
            default:
                canOperate = true;
                break;
        }


        // The clicked id runs through four switches in turn; every default sets canOperate to
        // true, so after the first three the flag is always true, and this reset to false means
        // only the fourth switch decides it. Cases here that leave it false (share, undo, redo,
        // paint selection, permission requests) depend on later code to set it back.
        canOperate = false;
        switch (view.getId()) {
            case R.id.iv_share:
                shareCanvas();
                break;
            case R.id.iv_videoCanvas:
                showMessage(getString(R.string.videoCanvas));
                requestPermission(Manifest.permission.RECORD_AUDIO);
                break;
            case R.id.iv_canvasColor: {
                iv_canvasColor.setEnabled(false);
                mNormalDrawBoardView.pickCanvasColor = true;
                canOperate = true;
                break;
            }
            case R.id.iv_pencil:
                 applyPaintWithView(7, iv_pencil);
                break;
            case R.id.iv_waterCanvas: {
                // If the canvas colour panel is open, this click only closes it. Otherwise it
                // hides the paint settings panel and toggles the paint colour panel by click
                // count, with odd counts showing it.
                if (canvas_setting_color.getVisibility() == View.VISIBLE) {
                    canvas_setting_color.setVisibility(View.GONE);
                    canvasSettingVisible=false;
                } else {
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
            }
            case R.id.iv_watercolorPen:
                applyPaintWithView(1, iv_watercolorPen);
                break;
            case R.id.iv_signaturePen:
                applyPaintWithView(9, iv_signaturePen);
                break;
            case R.id.pingToubi:
                applyPaintWithView(3, flatPen);
                break;
            case R.id.iv_crayon:
                applyPaintWithView(2, iv_crayon);
                break;
            case R.id.iv_watercolorDyeing:
                applyPaintWithView(8, iv_watercolorDyeing);
                break;
            case R.id.iv_mainShoppingMall:
                showInitPaintDialog();
                break;
            case R.id.iv_needlePen:
                applyPaintWithView(4, iv_needlePen);
                break;
            case R.id.iv_lunKouPen:
                applyPaintWithView(10, iv_lunKouPen);
                break;
            case R.id.iv_qianZiPen:
                 applyPaintWithView(6, iv_qZiPen);
                break;
            case R.id.shuaZi:
                 applyPaintWithView(5, brush);
                break;
            case R.id.iv_return:
                undoPath();
                break;
            case R.id.iv_next:
                redoPath();
                break;
            case R.id.iv_photoBackground:
                toggleCanvasReta();
                break;
            case R.id.iv_gallery:
                // canvasRotating works as a re-entry guard: it is cleared while the canvas turns
                // 180 degrees from its current angle and set again afterwards. Nothing happens
                // unless it was already true.
                if (canvasRotating) {
                    canvasRotating = false;
                    Logger.getInstance().info("mNormalDrawBoardView.scaleFlag : " + mNormalDrawBoardView.scaleFlag);
                    mNormalDrawBoardView.rotateCanvas(mNormalDrawBoardView.getGraffitiRotateDegree() + 180);
                    mNormalDrawBoardView.requestDraw();
                    layerAdapter.notifyDataSetChanged();
                    Logger.getInstance().info("mNormalDrawBoardView.scaleFlag : " + mNormalDrawBoardView.scaleFlag);
                    canvasRotating = true;
                }
                canOperate = true;
                break;
            case R.id.im_btn: {
                imButtonClickCount++;
                // Odd clicks hide the toolbars and even clicks show them, so the first click hides
                // them.
                if (imButtonClickCount % 2 == 1) {
                    setToolbarsVisible(true);
                } else {
                    setToolbarsVisible(false);
                }
                canOperate = true;
                break;
            }
            case R.id.iv_CanvasLayerAdd:
                addCanvas();
                canOperate = true;
                break;
            case R.id.iv_ble_usb_type: {

                // The key settings screen opens only for a USB connection whose status text reads
                // "connected". Every other case opens the connect dialog, including a BLE
                // connection and the case where the text does not match.
                if (StaticTypeUtil.isConnected && tv_connect_Type.getText().equals(getString(R.string.connectSuccess))) {
                    if (StaticTypeUtil.Device.USB == StaticTypeUtil.currentDevice) {
                        ConfigHolder.getInstance().prepareKeySetting();
                        Intent intent = new Intent();
                        intent.setClass(getHostActivity(), KeyBroadSettingActivity.class);
                        startActivity(intent);
                    } else if (StaticTypeUtil.Device.BLE == StaticTypeUtil.currentDevice || tv_connect_Type.getText().equals(getString(R.string.connectSuccess))) {
                        showConnectDialog();
                    }
                } else {
                    showConnectDialog();
                }
                canOperate = true;
                break;
            }

            case R.id.iv_saveBitmap:
                requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            default:
                canOperate = true;
                break;
        }
    }

    /**
     * Undo only happens when the current layer has saved paths. An empty stack just lets the user
     * operate again, and canOperate stays false otherwise until the board view finishes.
     */
    private void undoPath() {
        if (mNormalDrawBoardView.pathStacks.get(mNormalDrawBoardView.currentCanvasIndex).size() > 0) {
            if (mergeProgressDialog != null && mergeProgressDialog.isShowing()) {
                mergeProgressDialog.dismiss();
            }
            mergeProgressDialog = LoadingDialogUtil.createLoadingDialog(getHostActivity(), getString(R.string.pathUndo));
            mergeProgressDialog.show();
            Logger.getInstance().info("dialog.show();");
            mNormalDrawBoardView.undoClick();
        } else {
            canOperate = true;
            Logger.getInstance().error("UsbDrawBoardLcqView.list_savePath.size<=0");
        }
    }

    /**
     * Mirrors undoPath using the redo stack. This dialog is created but show() is not called here.
     */
    private void redoPath() {
        if (mNormalDrawBoardView.undoPathStacks.get(mNormalDrawBoardView.currentCanvasIndex).size() > 0) {
            if (mergeProgressDialog != null && mergeProgressDialog.isShowing()) {
                mergeProgressDialog.dismiss();
            }
            mergeProgressDialog = LoadingDialogUtil.createLoadingDialog(getHostActivity(), getString(R.string.pathRedo));
            Logger.getInstance().info("dialog.show();");
            mNormalDrawBoardView.redoClick();
        } else {
            canOperate = true;
            Logger.getInstance().error("UsbDrawBoardLcqView.list_returnPath.size<=0");
        }
    }

    /**
     * Implemented by the host. onDeviceEvent is called from the save worker thread, not the main
     * thread.
     */
    public interface LanguageCallback {
        void setLanguage(String ZN);

        void onDeviceEvent();
    }

}
