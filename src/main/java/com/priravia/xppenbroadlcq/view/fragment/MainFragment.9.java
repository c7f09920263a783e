package com.priravia.xppenbroadlcq.view.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;
import com.lxj.xpopup.b.f;
import com.lxj.xpopup.b_2;
import com.selnolin.util.Logger;
import com.priravia.xp_penbroadlcq.R;
import com.priravia.xppenbroadlcq.bean.DeviceInfo;
import com.priravia.xppenbroadlcq.listener.KeyActionListener;
import com.priravia.xppenbroadlcq.listener.PointListener;
import com.priravia.xppenbroadlcq.util3.CanvasBitmapUtil;
import com.priravia.xppenbroadlcq.util3.DensityUtil;
import com.priravia.xppenbroadlcq.util3.LoadingDialogUtil;
import com.priravia.xppenbroadlcq.util3.ToastUtil;
import com.priravia.xppenbroadlcq.view.UiCallback;
import com.priravia.xppenbroadlcq.view.adapter.listrecycle.MyAdapterRecyclerView;
import com.priravia.xppenbroadlcq.view.component.dialog.BleDeviceDialog;
import com.priravia.xppenbroadlcq.view.component.dialog.ConfirmDialog;
import com.priravia.xppenbroadlcq.view.component.painting.gesture.TouchGestureHelper;
import com.priravia.xppenbroadlcq.view.component.painting.view.UsbDrawBoardLcqView;
import com.priravia.xppenbroadlcq.view.component.popup.ExitHintCallback;
import com.priravia.xppenbroadlcq.view.component.popup.MoreSettingPopupWindow;
import com.priravia.xppenbroadlcq.view.component.popup.PopupItemClickListener;
import java.util.ArrayList;

/**
 * 主页面
 */
public class MainFragment extends BaseFragment implements View.OnClickListener, f, KeyActionListener, PointListener,
        MyAdapterRecyclerView.ItemClickListener, UiCallback, ExitHintCallback, PopupItemClickListener {

    @Bind(R.id.canvas_view)
    public UsbDrawBoardLcqView mNormalDrawBoardView;
    @Bind(R.id.spinnerCanvasHunHe)
    TextView spinnerCanvasHunHe;
    @Bind(R.id.linear_paintSetting_data)
    LinearLayout linear_paintSetting_data;

    @Bind(R.id.iv_setting)
    LinearLayout iv_setting;

    ///////////////////////////////成员变量//////////////////////////////////////////
    private boolean drawingEnabled;
    //画笔颜色数据显示
    @Bind(R.id.linear_paintColor_setting)
    public LinearLayout linear_paintColor_setting;
    //图层数据显示
    public MyAdapterRecyclerView layerAdapter;

    public ProgressDialog mergeProgressDialog;
    public ProgressDialog connectProgressDialog;
    private BleDeviceDialog bleDeviceDialog;

    private MoreSettingPopupWindow moreSettingPopup;


    int paintColorToggleCount = 0;
    int currentCanvasMode = 0;
    public boolean canOperate;

    private int currentCanvasIndex;

    private String logTag;
    private boolean deleteDialogPending;


    //涂鸦视图图层缩放旋转的手势监听
    private class CanvasGestureListener extends TouchGestureHelper.SimpleGestureListener {
        private float focusX;
        private float focusY;
        private float canvasFocusX;
        private float canvasFocusY;
        private Float prevFocusX;
        private Float prevFocusY;

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // distanceX and distanceY are the previous position minus the current one, so they are
            // subtracted to make the content follow the finger.
            mNormalDrawBoardView.setTrans(mNormalDrawBoardView.getTransX() - distanceX, mNormalDrawBoardView.getTransY() - distanceY);
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Clearing the previous focus means the first onScale of a gesture only zooms. It pans
            // only from the second event on.
            prevFocusX = null;
            prevFocusY = null;
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            focusX = detector.getFocusX();
            focusY = detector.getFocusY();
            canvasFocusX = mNormalDrawBoardView.toCanvasX(focusX);
            canvasFocusY = mNormalDrawBoardView.toCanvasY(focusY);
            // Moving the two-finger focus pans the canvas by the same screen distance, so pinching
            // and dragging can happen together.
            if (prevFocusX != null && prevFocusY != null) {
                float dx = focusX - prevFocusX;
                float dy = focusY - prevFocusY;
                mNormalDrawBoardView.setTrans(mNormalDrawBoardView.getTransX() + dx, mNormalDrawBoardView.getTransY() + dy);
            }

            float scale = mNormalDrawBoardView.getScale() * detector.getScaleFactor();
            // The scale is kept within 0.25 to 4.5. A scale of 4.0 with factor 1.2 gives 4.8,
            // which is stored as 4.5.
            if (scale > 4.5F) {
                scale = 4.5F;
            } else if (scale < 0.25F) {
                scale = 0.25F;
            }
            // The focus is converted to canvas coordinates before the pan above is applied, so the
            // zoom stays anchored at the point under the fingers.
            mNormalDrawBoardView.setScale(scale, canvasFocusX, canvasFocusY);
            prevFocusX = focusX;
            prevFocusY = focusY;
            return true;
        }
    }

    //选择某一层图层
    public void selectCanvas(int position) {
        // Drawing stays off while the selection switches, so no stroke lands on a half-switched
        // layer.
        mNormalDrawBoardView.drawEnabled = false;
        // Index 0 counts as no selection. The outgoing layer is saved only when it is non-zero,
        // and the undo cache is loaded only when the new one is non-zero.
        if (hasSelectedCanvas()) {
            //保存上一次保存状态
            mNormalDrawBoardView.saveCanvasState(mNormalDrawBoardView.canvasBitmapCount);
        }
        mNormalDrawBoardView.canvasBitmapCount = position; //当前绘画选择
        if (hasSelectedCanvas()) {
            mNormalDrawBoardView.setUndoCacheBitmap(mNormalDrawBoardView.canvasBitmapCount);
        }
        mNormalDrawBoardView.drawEnabled = true;
    }

    private boolean hasSelectedCanvas() {
        return mNormalDrawBoardView != null && mNormalDrawBoardView.canvasBitmapCount != 0;
    }

    //当前绘画图层的回旋调整
    public void rotateCanvasBack() {
        if (mNormalDrawBoardView.getGraffitiRotateDegree() != 0) {
            // A rotation of 90 is reset to 0, 180 is reset to 0, and 270 is set to 180.
            if (mNormalDrawBoardView.getGraffitiRotateDegree() == 90) {
                mNormalDrawBoardView.rotateCanvas(mNormalDrawBoardView.getGraffitiRotateDegree() - 90, UsbDrawBoardLcqView.canvasCount - 1);
            } else if (mNormalDrawBoardView.getGraffitiRotateDegree() == 180) {
                mNormalDrawBoardView.rotateCanvas(mNormalDrawBoardView.getGraffitiRotateDegree() - 180, UsbDrawBoardLcqView.canvasCount - 1);
            } else if (mNormalDrawBoardView.getGraffitiRotateDegree() == 270) {
                mNormalDrawBoardView.rotateCanvas(mNormalDrawBoardView.getGraffitiRotateDegree() - 90, UsbDrawBoardLcqView.canvasCount - 1);
            }
        }
    }

    //指定图层的回旋调整
    public void rotateCanvasBackAt(int canvasIndex) {
        if (mNormalDrawBoardView.getGraffitiRotateDegree() != 0) {
            if (mNormalDrawBoardView.getGraffitiRotateDegree() == 90) {
                mNormalDrawBoardView.rotateCanvas(mNormalDrawBoardView.getGraffitiRotateDegree() - 90, canvasIndex);
            } else if (mNormalDrawBoardView.getGraffitiRotateDegree() == 180) {
                mNormalDrawBoardView.rotateCanvas(mNormalDrawBoardView.getGraffitiRotateDegree() - 180, canvasIndex);
            } else if (mNormalDrawBoardView.getGraffitiRotateDegree() == 270) {
                mNormalDrawBoardView.rotateCanvas(mNormalDrawBoardView.getGraffitiRotateDegree() - 90, canvasIndex);
            }
        }
    }

    //删除图层对话框
    private void showDeleteCanvasDialog(final int canvasIndex) {
        // Only one delete dialog can be open. The flag goes false while it shows, and either
        // button sets it back to true.
        if (deleteDialogPending) {
            deleteDialogPending = false;
            ConfirmDialog confirmDialog = new ConfirmDialog(getHostActivity());
            confirmDialog.setTitle(getString(R.string.messageDialog));
            confirmDialog.setMessage(getString(R.string.deleteCanvas));
            confirmDialog.setYesButton(getString(R.string.ok), (ConfirmDialog.ConfirmClickListener) () -> confirmDeleteCanvas(canvasIndex, confirmDialog));
            confirmDialog.setNoButton(getString(R.string.cancel), (ConfirmDialog.CancelClickListener) () -> cancelDeleteCanvas(confirmDialog));
            // While canOperate is false, a touch outside the dialog does not cancel it, so the
            // flags can only be reset by a button.
            if (!canOperate) {
                confirmDialog.setCanceledOnTouchOutside(false);
            }
            confirmDialog.show();
        }
    }

    private void confirmDeleteCanvas(final int canvasIndex, final ConfirmDialog confirmDialog) {
        deleteDialogPending = true;
        canOperate = true;
        deleteCanvas(canvasIndex);
        confirmDialog.dismiss();
    }

    private void cancelDeleteCanvas(ConfirmDialog confirmDialog) {
        deleteDialogPending = true;
        canOperate = true;
        confirmDialog.dismiss();
    }

    ///////////////////////////////图层合并////////////////////////////////////
    private void mergeCanvasWithNext(final int index) {
        // Merging needs more than two layers. Otherwise canOperate is restored at once, since no
        // background work will restore it.
        if (UsbDrawBoardLcqView.canvasCount > 2) {
            // Any earlier merge dialog is dismissed first so it is not left open behind the new
            // one.
            if (mergeProgressDialog != null && mergeProgressDialog.isShowing()) {
                mergeProgressDialog.dismiss();
            }
            mergeProgressDialog = LoadingDialogUtil.createLoadingDialog(getHostActivity(), getString(R.string.canvasHeBinDddNumber));
            new Thread(() -> mergeCanvasInBackground(index)).start();
        } else {
            showMessage(getString(R.string.noMoreCanvas));
            canOperate = true;
        }
    }

    /**
     * Runs on a worker thread. The redraw is requested through refreshHandler, and canOperate is
     * released only after the merge finishes.
     */
    private void mergeCanvasInBackground(int index) {
        mergeCanvasAt(index);
        mergeProgressDialog.dismiss();
        UsbDrawBoardLcqView.refreshHandler.sendEmptyMessage(0);
        canOperate = true;
    }

    @Override
    public void showMessage(String msg) {
        // Can be called from worker threads, so the toast is posted to the UI thread.
        getHostActivity().runOnUiThread(() -> showMessageOnUi(msg));
    }

    private void showMessageOnUi(String msg) {
        Toast.makeText(getHostActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public <S> void showItem(S msg) {
        // Only a String payload opens the connecting dialog. Other types are ignored.
        if (msg instanceof String) {
            connectProgressDialog = new ProgressDialog(getHostActivity());
            connectProgressDialog.setMessage(getHostActivity().getString(R.string.startConnectDevice) + msg + "，" + getHostActivity().getString(R.string.startConnectDevice));
            connectProgressDialog.show();
        }
    }

    @Override
    public void refreshView() {
        getHostActivity().runOnUiThread(this::hideConnectProgress);
    }

    private void hideConnectProgress() {
        if (connectProgressDialog != null) {
            connectProgressDialog.dismiss();
        }
    }

    @Override
    public <B> void handleResult(B data) {
        Logger.getInstance().info("returnDevice");
        // Found devices are added only when the BLE dialog exists. Otherwise the result is
        // dropped.
        if (data instanceof DeviceInfo) {
            DeviceInfo deviceBean = (DeviceInfo) data;
            if (bleDeviceDialog != null) {
                bleDeviceDialog.addDevice(deviceBean.getDeviceName(), deviceBean.getAddress());
            }
        }
    }

    private void showMessageOnUi2(String msg) {
        getHostActivity().runOnUiThread(() -> showMessage2(msg));
    }

    private void showMessage2(String msg) {
        ToastUtil.showToast(getHostActivity(), msg);
    }

    private void mergeCanvasAt(int position) {
        Log.i("shuju", "setCanvasLongBitmap position : " + position + ",mNormalDrawBoardView.bitmapList.size() : " + mNormalDrawBoardView.bitmapList.size());
        if (UsbDrawBoardLcqView.canvasCount <= 2) {
            showMessageOnUi2(getString(R.string.noMoreCanvas));
        } else {
            // The last layer has no layer above it to merge with, so a message is shown and
            // nothing changes.
            if (position == mNormalDrawBoardView.bitmapList.size() - 1) {
                showMessageOnUi2(getString(R.string.canvasHeBinEnd));
            } else {
                // Drawing and refresh stay off while the lists are reshaped, because they must not
                // read the layer lists between the removes and the sets.
                mNormalDrawBoardView.drawEnabled = false;
                mNormalDrawBoardView.refreshEnabled = false;
                //合并下一个图层并删除当前层
                mNormalDrawBoardView.prepareMerge(position);
                Bitmap currentBitmap = mNormalDrawBoardView.bitmapList.get(position);
                Bitmap bitmap2 = CanvasBitmapUtil.overlayBitmap(currentBitmap, mNormalDrawBoardView.bitmapList.get(position + 1));
                UsbDrawBoardLcqView.canvasCount--;
                // After this removal the old position + 1 layer slides down to position, so the
                // set below replaces that layer with the merged bitmap. For position 2 of layers
                // [0,1,2,3], the list becomes [0,1,merged(2+3)].
                mNormalDrawBoardView.bitmapList.remove(position); //删除当前层
                mNormalDrawBoardView.bitmapList.set(position, bitmap2);
                // The canvas list is shifted the same way as the bitmap list, and a fresh Canvas
                // is bound to the merged bitmap so later drawing lands on it.
                mNormalDrawBoardView.canvasList.remove(position);
                Canvas nextCanvas = new Canvas();
                nextCanvas.setBitmap(bitmap2); //当前画布
                mNormalDrawBoardView.canvasList.set(position, nextCanvas);
                //将状态保存对象也合并回来
                for (int i = 0; i < mNormalDrawBoardView.undoStack.get(position + 1).size(); i++) {
                    mNormalDrawBoardView.undoStack.get(position).add(mNormalDrawBoardView.undoStack.get(position + 1).get(i));
                    mNormalDrawBoardView.undoStateStack.get(position).add(mNormalDrawBoardView.undoStateStack.get(position + 1).get(i));
                }
                mNormalDrawBoardView.undoStack.remove(position+1);
                mNormalDrawBoardView.undoStateStack.remove(position+1);

                // Redo entries are appended in reverse, last element first. Three entries a,b,c
                // are appended as c,b,a.
                for (int i = 0; i < mNormalDrawBoardView.redoStack.get(position + 1).size(); i++) {
                    mNormalDrawBoardView.redoStack.get(position).add(mNormalDrawBoardView.redoStack.get(position + 1).get(mNormalDrawBoardView.redoStack.get(position + 1).size() - 1 - i));
                    mNormalDrawBoardView.redoStateStack.get(position).add(mNormalDrawBoardView.redoStateStack.get(position + 1).get(mNormalDrawBoardView.redoStateStack.get(position + 1).size() - 1 - i));
                }
                mNormalDrawBoardView.redoStack.remove(position + 1);
                mNormalDrawBoardView.redoStateStack.remove(position + 1);
                // Only the lower layer's alpha flag and state are removed, so the merged layer
                // keeps the flags of the layer that was above it.
                mNormalDrawBoardView.layerAlphaFlags.remove(position);
                mNormalDrawBoardView.layerStates.remove(position);
                mNormalDrawBoardView.canvasBitmapCount = position;
                mNormalDrawBoardView.refreshEnabled = true;
                mNormalDrawBoardView.drawEnabled = true;
            }
        }
    }

    //所有画布数据合并
    private void mergeAllCanvases() {
        if (UsbDrawBoardLcqView.canvasCount > 2) {
            if (mergeProgressDialog != null && mergeProgressDialog.isShowing()) {
                mergeProgressDialog.dismiss();
            }
            mergeProgressDialog = LoadingDialogUtil.createLoadingDialog(getHostActivity(), getString(R.string.canvasHeBinStarting));
            new Thread(this::mergeAllCanvasesInBackground).start();
            Log.d("shuju", "setCanvasLongBitmapAll");
        } else {
            showMessage(getString(R.string.noMoreCanvas));
        }
    }

    private void mergeAllCanvasesInBackground() {
        try {
            // Selects layer 1 first so the state of the current layer is saved before merging, and
            // the adapter highlight matches the layer that ends up holding the merged result.
            selectCanvas(1);
            layerAdapter.resetSelectedItem(1);
            //执行画布合并
            while (UsbDrawBoardLcqView.canvasCount > 2) {
                mergeCanvasAt(1);
            }
            //图层数据
            if (layerAdapter.blendModeNames != null) {
                layerAdapter.blendModeNames.clear();
            }
            if (layerAdapter.blendModeNames == null) {
                layerAdapter.blendModeNames = new ArrayList<>();
            }
            // Rebuilds 20 labels: index 0 gets the backdrop label and every other index the normal
            // label, because merging leaves no per-layer blend names to keep.
            for (int i = 0; i < 20; i++) {
                if (i == 0) {
                    layerAdapter.blendModeNames.add(getString(R.string.backdrop));
                } else {
                    layerAdapter.blendModeNames.add(getString(R.string.normal));
                }
            }
            mergeProgressDialog.dismiss();
            canOperate = true;
            UsbDrawBoardLcqView.refreshHandler.sendEmptyMessage(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        switch (view.getId()) {
            case R.id.iv_canvas_alpha:
                if (mNormalDrawBoardView == null || layerAdapter == null) {
                    return;
                }
                Log.d(logTag, "setOnItemLongClickListener");
                // The adapter is updated before the flag is flipped, so it sees the value from
                // before the tap.
                if (mNormalDrawBoardView.layerAlphaFlags.get(position)) {
                    layerAdapter.updateAlphaFlag(position, mNormalDrawBoardView.layerAlphaFlags);
                    mNormalDrawBoardView.layerAlphaFlags.set(position, false);
                } else {
                    layerAdapter.updateAlphaFlag(position, mNormalDrawBoardView.layerAlphaFlags);
                    mNormalDrawBoardView.layerAlphaFlags.set(position, true);
                }
                mNormalDrawBoardView.requestDraw();
                break;
            case R.id.iv_canvas_item:
                Logger.getInstance().info("iv_canvas_item");
                if (linear_paintSetting_data == null) {
                    Logger.getInstance().info("init view is error!");
                    return;
                }
                // A tap on a layer first closes whichever settings panel is open. The layer is
                // selected only when neither panel is visible.
                if (linear_paintSetting_data.getVisibility() == View.VISIBLE) {
                    linear_paintSetting_data.setVisibility(View.GONE);
                    currentCanvasMode++;
                    drawingEnabled = true;
                } else if (linear_paintColor_setting.getVisibility() == View.VISIBLE) {
                    linear_paintColor_setting.setVisibility(View.GONE);
                    paintColorToggleCount++;
                    drawingEnabled = true;
                } else {
                    currentCanvasIndex = position;
                    if (mNormalDrawBoardView == null || layerAdapter == null) {
                        return;
                    }
                    Log.i(logTag, "before visCountFlag ： " + currentCanvasIndex + ",mNormalDrawBoardView.canvasBitmapCount : " + mNormalDrawBoardView.canvasBitmapCount);
                    // Tapping a layer that is not current switches to it. Tapping the current
                    // layer toggles its setting panel instead.
                    if (currentCanvasIndex != mNormalDrawBoardView.canvasBitmapCount) {
                        selectCanvas(position);
                        layerAdapter.setSelectedItem(position);
                    } else {
                        updateCanvasSettingVisibility();
                    }
                    spinnerCanvasHunHe.setText(layerAdapter.blendModeNames.get(position));
                    updateLockCanvasText();
                    Log.i(logTag, "case R.id.iv_canvas_item visCountFlag ： " + currentCanvasIndex + ",mNormalDrawBoardView.canvasBitmapCount : " + mNormalDrawBoardView.canvasBitmapCount);
                }
                break;
            case R.id.iv_canvas_vis:
                showDeleteCanvasDialog(position);
                break;
        }
    }

    @OnClick(R.id.iv_setting)
    void onClickIvSetting() {
        Logger.getInstance().info("onClickIvSetting");
        try {
            // The popup is created once and reused. The click listener is set again on every open.
            if (moreSettingPopup == null) {
                moreSettingPopup = new MoreSettingPopupWindow(getActivity());
            }
            moreSettingPopup.setPopupWindowItemClick(this);
            new b_2.a(getActivity()).b(iv_setting)
                    .a(false).d(true)
                    .q(DensityUtil.dp2px(getActivity(), -45.0F)).a(moreSettingPopup).be();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void onDialogDismissed(DialogInterface dialog) {
        //不做处理
    }

    private static void onDialogClick(DialogInterface dialog, int which) {
        //不做处理
    }

    private static boolean alwaysTrue(final View v) {
        return true;
    }

    public interface LanguageCallback {

        void onDeviceEvent();

        void setLanguage(String languageName);
    }

}
