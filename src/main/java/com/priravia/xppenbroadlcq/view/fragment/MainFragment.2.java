package com.priravia.xppenbroadlcq.view.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.selnolin.util.Logger;
import com.priravia.xp_penbroadlcq.R;
import com.priravia.xppenbroadlcq.listener.KeyActionListener;
import com.priravia.xppenbroadlcq.listener.PointListener;
import com.priravia.xppenbroadlcq.di.component.MainFragmentComponent;
import com.priravia.xppenbroadlcq.model.SettingPaintDataModel;
import com.priravia.xppenbroadlcq.pen.BleScanner;
import com.priravia.xppenbroadlcq.util3.TextSizeUtil;
import com.priravia.xppenbroadlcq.util3.ToastUtil;
import com.priravia.xppenbroadlcq.view.UiCallback;
import com.priravia.xppenbroadlcq.view.activity.MainActivity;
import com.priravia.xppenbroadlcq.view.adapter.listrecycle.MyAdapterRecyclerView;
import com.priravia.xppenbroadlcq.view.component.dialog.ConfirmDialog;
import com.priravia.xppenbroadlcq.view.component.painting.stack.PaintStackManager;
import com.priravia.xppenbroadlcq.view.component.painting.view.UsbDrawBoardLcqView;
import com.priravia.xppenbroadlcq.view.component.popup.CreateNewCanvasPopupWindow;
import com.priravia.xppenbroadlcq.view.component.popup.ExitHintCallback;
import com.priravia.xppenbroadlcq.view.component.popup.ExitHintPopupWindow;
import com.priravia.xppenbroadlcq.view.component.popup.MoreSettingPopupWindow;
import com.priravia.xppenbroadlcq.view.component.popup.PopupItemClickListener;
import com.priravia.xppenbroadlcq.view.component.popup.SettingLanguagePopupWindow;
import com.priravia.xppenbroadlcq.view.component.popup.canvassize.CanvasSizeGroup;
import com.priravia.xppenbroadlcq.view.other_custom_view.CustomPopupWindow;
import com.priravia.xppenbroadlcq.view.other_custom_view.VerticalSeekBar;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainFragment extends BaseFragment implements View.OnClickListener,
        OnSelectListener,
        KeyActionListener,
        PointListener,
        MyAdapterRecyclerView.ItemClickListener,
        UiCallback,
        ExitHintCallback,
        PopupItemClickListener {
    private CreateNewCanvasPopupWindow createCanvasPopup;//创建画布的popup
    private SettingLanguagePopupWindow languagePopup;//语言设置页面

    public LanguageCallback callback;

    @Bind(R.id.tv_lock_canvas)
    TextView tv_lock_canvas;//锁定画布

    public interface LanguageCallback {
        void setLanguage(String language);

        void onDeviceEvent();
    }

    final int maxValue = 100;

    @Bind(R.id.canvas_view)
    public UsbDrawBoardLcqView mNormalDrawBoardView;
    @Bind(R.id.spinnerCanvasHunHe)
    TextView spinnerCanvasHunHe;//画布混合模式
    @Bind(R.id.spinnerPaintHunHe)
    TextView spinnerPaintHunHe;
    @Bind(R.id.spinnerPaintSetting)
    TextView spinnerPaintSetting;
    @Bind(R.id.spinnerPaintWenLi)
    TextView spinnerPaintWenLi;
    @Bind(R.id.tv_yaGan)
    public TextView tv_yaGan;//压感

    //图层的RecycleView的adapter
    public MyAdapterRecyclerView layerAdapter;
    //图层的RecycleView
    @Bind(R.id.lv_canvasLayer)
    RecyclerView mRecyclerView;
    List<RectF> hitRectList;
    @Inject
    BleScanner mainDecoPresenter;

    @Inject
    public PaintStackManager drawBoardHelper;
    private String[] paintHunHeNames;//混合模式数据
    private CustomPopupWindow paintHunHePopup;
    private String[] paintSettingNames;//画笔设置数据
    private CustomPopupWindow paintSettingPopup;
    private String[] paintSettingMaoNames;
    private CustomPopupWindow optionsAdapter3;
    private String[] paintTextureItems;//画笔纹理
    private CustomPopupWindow paintTexturePopup;
    private String[] paintTextureMaoNames;
    private CustomPopupWindow optionsAdapter5;
    private String[] canvasColorNames;
    private CustomPopupWindow canvasHunHePopup;//画布混合模式
    private List<SettingPaintDataModel> paintSettingDataList;//画笔配置
    private RectF panelRectA;
    private MoreSettingPopupWindow moreSettingPopup;//更多设置页面

    private ExitHintPopupWindow exitHintPopup;

    public MainFragment() {
        // The fragment is kept across configuration changes, so its fields, including the lazily
        // built popup data, survive a rotation.
        setRetainInstance(true);
    }

    /**
     * This index is used to read paintSettingDataList. Every handler checks it against the list
     * size before using it.
     */
    public int currentPaintIndex = 2;//当前画笔索引

    private int selectedCanvasIndex = 0;//选择画笔索引
    private int[] paintColorBuffer = null;
    private int[] canvasColorBuffer = null;
    private Vector<CanvasSizeGroup> popupItemList = null;
    private int i = 0;
    public boolean canvasTouchEnabled = false;
    private final float maxZoom = 4.5f;
    private final float maxPressure = 0.25f;
    private VerticalSeekBar.SeekBarChangeListener seekBarListener = new VerticalSeekBar.SeekBarChangeListener() {
        @Override
        public void onProgressChanged(VerticalSeekBar seekBar,
                                      int progress, boolean fromUser) {
            Logger.getInstance().info("Current progress: " + progress);
            tv_yaGan.setText(String.valueOf(progress));
        }

        @Override
        public void onStartTrackingTouch(VerticalSeekBar seekBar) {
            Logger.getInstance().info("Start progress: "
                    + seekBar.getProgress());

        }

        @Override
        public void onStopTrackingTouch(VerticalSeekBar seekBar) {
            Logger.getInstance().info("Stop progress: "
                    + seekBar.getProgress());
        }
    };
    public int defaultProgress = 25;
    public boolean paintModeFlag = false;
    public boolean eraserModeFlag = false;
    //下拉框关闭时恢复箭头图标
    private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            setTextDrawable(R.drawable.icon_down, spinnerPaintHunHe);
            setTextDrawable(R.drawable.icon_down, spinnerPaintSetting);
            setTextDrawable(R.drawable.icon_down, spinnerPaintWenLi);
            setTextDrawable(R.drawable.icon_down, spinnerCanvasHunHe);
        }
    };
    private AdapterView.OnItemClickListener itemClickListenerCanvasHunHe = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                // The list position is used directly as the blend mode index, so the order of
                // canvasColorNames must match the order applapplyXfermode expects.
                spinnerCanvasHunHe.setText(canvasColorNames[position]);
                applyXfermode(position);
                canvasHunHePopup.dismiss();
                if (mNormalDrawBoardView != null) {
                    mNormalDrawBoardView.requestDraw();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    private AdapterView.OnItemClickListener itemClickListenerHunHe = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                spinnerPaintHunHe.setText(paintHunHeNames[position]);
                paintHunHePopup.dismiss();
                // The setting list may not be loaded yet, or may be shorter than the current paint
                // index; in that case only the label and popup change and no paint setting is
                // stored.
                if (paintSettingDataList == null || paintSettingDataList.size() <= currentPaintIndex) {
                    return;
                }
                paintSettingDataList.get(currentPaintIndex).setBlendMode(position);
                applyPaintMode(position);
                applyCurrentPaintSettings();
                if (mNormalDrawBoardView != null) {
                    mNormalDrawBoardView.setPaintColorAndType(currentPaintIndex);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    private AdapterView.OnItemClickListener itemClickListenerSetting = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                // A tap can arrive after the view or the popup has been torn down; the click is
                // ignored then, and nothing is written.
                if (paintSettingPopup == null || spinnerPaintSetting == null
                        || paintSettingNames == null) {
                    return;
                }
                spinnerPaintSetting.setText(paintSettingNames[position]);
                paintSettingPopup.dismiss();
                if (paintSettingDataList == null || paintSettingDataList.size() <= currentPaintIndex) {
                    return;
                }
                paintSettingDataList.get(currentPaintIndex).setSettingMode(position);
                applyCurrentPaintSettings();
                if (mNormalDrawBoardView == null) {
                    return;
                }
                mNormalDrawBoardView.setPaintColorAndType(currentPaintIndex);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    private AdapterView.OnItemClickListener itemClickListenerSettingTwo = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (optionsAdapter3 != null && spinnerPaintSetting != null
                    && paintSettingMaoNames != null) {
                spinnerPaintSetting.setText(paintSettingMaoNames[position]);
                optionsAdapter3.dismiss();
                if (paintSettingDataList != null && paintSettingDataList.size() > currentPaintIndex) {
                    paintSettingDataList.get(currentPaintIndex).setSettingMode(position);
                    // Unlike the other handlers, this line does not check mNormalDrawBoardView for
                    // null.
                    mNormalDrawBoardView.setPaintColorAndType(currentPaintIndex);
                    return;
                }
                Logger.getInstance().error("itemClickListenerSettingTwo is error!");
                return;
            }
            Logger.getInstance().error("itemClickListenerSettingTwo is error!");
        }
    };
    private AdapterView.OnItemClickListener itemClickListenerWenLi = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The texture label and popup are updated before the bounds check, so the label can
            // change even when no setting is stored.
            setSpinnerSelection(paintTextureItems, spinnerPaintWenLi, paintTexturePopup, position);
            if (paintSettingDataList != null && paintSettingDataList.size() > currentPaintIndex) {
                paintSettingDataList.get(currentPaintIndex).setTextureMode(position);
                applyCurrentPaintSettings();
                if (mNormalDrawBoardView != null) {
                    mNormalDrawBoardView.setPaintColorAndType(currentPaintIndex);
                }
                return;
            }
            Logger.getInstance().error("itemClickListenerWenLi is error!");
        }
    };
    private AdapterView.OnItemClickListener itemClickListenerWenLiTwo = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                // The texture mode is stored, but the board is not told to reapply the paint here.
                spinnerPaintWenLi.setText(paintTextureMaoNames[position]);
                optionsAdapter5.dismiss();
                if (paintSettingDataList == null || paintSettingDataList.size() <= currentPaintIndex) {
                    Logger.getInstance().error("itemClickListenerWenLiTwo is error!");
                    return;
                }
                paintSettingDataList.get(currentPaintIndex).setTextureMode(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    public float scaleFactor = 0.0f;
    private Handler handler = new Handler();
    /**
     * The handler is created on the thread that builds the fragment, so the runnable runs on that
     * thread.
     */
    private Runnable scaleRunnable = () -> setScaleFlagOn();
    private boolean firstLoad = true;
    private boolean firstShow = true;
    private int lastX = 0;
    private int lastY = 0;
    public boolean canOperate = true;
    private boolean canDraw = true;
    private boolean isMoving = false;
    private int moveCount = 0;
    private boolean firstResume = true;
    private String logTag = "shuju";

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Layer 0 is never moved and no other layer may be moved onto it; both positions must be
        // non-zero for the reorder to happen.
        if (fromPosition != 0 && toPosition != 0) {
            //移动图层后同步交换每个图层的数据
            mNormalDrawBoardView.moveLayer(fromPosition, toPosition);
            // Each per-layer list is indexed by layer position, so every one of them must be
            // swapped with the same pair of indices, or a layer's bitmap, visibility, lock,
            // opacity, blend mode and undo/redo history would end up on different layers.
            Collections.swap(mNormalDrawBoardView.canvasList, fromPosition, toPosition);
            Collections.swap(mNormalDrawBoardView.bitmapList, fromPosition, toPosition);
            Collections.swap(mNormalDrawBoardView.layerBitmapCopies, fromPosition, toPosition);
            Collections.swap(layerAdapter.itemList, fromPosition, toPosition);
            Collections.swap(mNormalDrawBoardView.canvasVisible, fromPosition, toPosition);
            Collections.swap(mNormalDrawBoardView.canvasLocked, fromPosition, toPosition);
            Collections.swap(mNormalDrawBoardView.layerOpacity, fromPosition, toPosition);
            Collections.swap(mNormalDrawBoardView.layerBlendModes, fromPosition, toPosition);
            Collections.swap(mNormalDrawBoardView.layerUndoStacks, fromPosition, toPosition);
            Collections.swap(mNormalDrawBoardView.layerRedoStacks, fromPosition, toPosition);
            Logger.getInstance().info("oldPosition : " + fromPosition + ",newPosition : " + toPosition);
            // The moved layer stays selected at its new position.
            layerAdapter.setSelectedPosition(toPosition);
            // Message 1 is queued before message 0 on the same handler, so it is handled first.
            UsbDrawBoardLcqView.drawHandler.sendEmptyMessage(1);
            UsbDrawBoardLcqView.drawHandler.sendEmptyMessage(0);
            layerAdapter.notifyItemMoved(fromPosition, toPosition);
            // Drawing a point at (-1, -1), which lies outside the bitmap, touches the current
            // layer's canvas without leaving a visible mark.
            mNormalDrawBoardView.canvasList.get(mNormalDrawBoardView.currentLayerIndex).drawPoint(-1.0F, -1.0F, new Paint());
        }
    }

    @Override
    public void onItemSelected(int layerIndex) {
        mNormalDrawBoardView.currentLayerIndex = layerIndex;
        mNormalDrawBoardView.setUndoCacheBitmap(layerIndex);
    }

    @Override
    public void onLayerDataChanged() {
        mNormalDrawBoardView.getBitmapModelNowData();
    }

    @Override
    public void onItemChildClick(View view, int position) {
        if (view.getId() != R.id.iv_canvas_item) {}
    }

    //根据当前图层是否锁定显示锁定按钮文字
    private void updateLockCanvasText() {
        // The button text follows the lock state of the current layer; a locked layer shows the
        // unlock label.
        if (mNormalDrawBoardView.canvasLocked.get(mNormalDrawBoardView.currentLayerIndex).booleanValue()) {
            tv_lock_canvas.setText(getString(R.string.lockCanvasNo));
        } else {
            tv_lock_canvas.setText(getString(R.string.lockCanvasYes));
        }
    }

    @Override
    public void onPointChanged(float x, float y) {
        Log.i("shuju", "onButtonChecked x : " + x + ",y : " + y + ",iv_needlePen.getLeft() : " + panelRectA.left);
        // Every rectangle that contains the point is handled, not only the first one, so with
        // overlapping rectangles the last match sets selectedCanvasIndex. This callback can run
        // off the UI thread, so the selection is posted to the UI thread.
        for (int i = 0; i < hitRectList.size(); i++) {
            if (hitRectList.get(i).contains(x, y)) {
                selectedCanvasIndex = i;
                getHostActivity().runOnUiThread(() -> showSelectedItem());
            }
        }
    }

    private void showSelectedItem() {
        onPaintClicked(selectedCanvasIndex);
    }

    @Override
    public void onPenDataWithPressure(byte event, int x, int y, short pressure) {

        // Pen data can arrive before the board view is bound or after it is released; a toast is
        // shown instead of dropping the data silently.
        if (mNormalDrawBoardView != null) {
            mNormalDrawBoardView.onBleData(event, x, y, pressure);
        } else {
            getHostActivity().runOnUiThread(() -> showDataError());
        }
    }

    private void showDataError() {
        ToastUtil.showSecondaryToast(getHostActivity(), "data is error!");
    }

    @Override
    public void onCursorMoved(int event, int i1, int i2) {
        if (mNormalDrawBoardView != null) {
            // The board gets a fixed event code with the cursor values placed in between; the
            // argument order has to match what sendEvent expects.
            mNormalDrawBoardView.sendEvent(12, event, i1, 8, i2);
        }
    }

    @Override
    public void onPenData(byte event, int x, int y) {
        if (mNormalDrawBoardView != null) {
            mNormalDrawBoardView.onPenData(event, x, y);
        }
    }

    @Override
    public void onModeChanged(int event) {
        if (mNormalDrawBoardView != null) {
            mNormalDrawBoardView.onConnectType(event);
        }
    }

    @Override
    public void onItemClicked(View view) {
        switch (view.getId()) {
            case R.id.linear_create_canvas:
                showCreateCanvasDialog();
                break;
            case R.id.linear_setting_language:
                showLanguageDialog();
                break;
            case R.id.linear_setting_canvas:
                Logger.getInstance().info("linear_setting_canvas");
                shareCanvas();
                break;
            default:
                break;
        }
    }

    private void showCreateCanvasDialog() {
        try {
            if (createCanvasPopup == null) {
                createCanvasPopup = new CreateNewCanvasPopupWindow(getActivity());
            }
            createCanvasPopup.setPopupWindowItemClick(this);
            // The two resource arrays are read together and paired by index, so they must have the
            // same length. Width i goes with height i.
            if (paintColorBuffer == null || canvasColorBuffer == null) {
                paintColorBuffer = getResources().
                        getIntArray(R.array.create_canvas_recommend_width_array);
                canvasColorBuffer = getResources().
                        getIntArray(R.array.create_canvas_recommend_height_array);
            }

            // The size list is built once and reused, so later changes to the resource arrays only
            // show up after the fragment is recreated.
            if (popupItemList == null) {
                popupItemList = new Vector<>();
                for (int i = 0; i < paintColorBuffer.length; i++) {
                    CanvasSizeGroup canvasSizeGroup = new CanvasSizeGroup();
                    canvasSizeGroup.setWidth(paintColorBuffer[i]);
                    canvasSizeGroup.setHeight(canvasColorBuffer[i]);
                    popupItemList.add(canvasSizeGroup);
                }
            }

            CanvasSizeGroup model = new CanvasSizeGroup();
            model.setSizes(popupItemList);
            //设置model
            createCanvasPopup.setDataModel(model);


            XPopup.Builder builder = new XPopup.Builder(getActivity()).a(false);
            builder.asCustom(createCanvasPopup).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLanguageSelected(String setLan) {
        if (languagePopup != null) {
            languagePopup.dismiss();
        }
        final ConfirmDialog confirmDialog = new ConfirmDialog(getHostActivity());
        confirmDialog.setTitle(getString(R.string.messageDialog));
        confirmDialog.setMessage(getString(R.string.settingLanguageOk));
        confirmDialog.setYesButton(getString(R.string.ok), (ConfirmDialog.ConfirmClickListener) () -> onLanguageConfirmed(setLan, confirmDialog));
        confirmDialog.setNoButton(getString(R.string.cancel), (ConfirmDialog.CancelClickListener) () -> closeDialog(confirmDialog));
        //此处为点击Dialog外部取消Dialog
        confirmDialog.setCanceledOnTouchOutside(true);
        confirmDialog.show();

        Logger.getInstance().info("lan : " + setLan);
    }

    //确认切换语言
    private void onLanguageConfirmed(String requestCode, ConfirmDialog confirmDialog) {
        // The popup's marked language is changed only when a callback exists to apply it, so the
        // popup never shows a language that was not applied.
        if (callback != null) {
            callback.setLanguage(requestCode);
            if (languagePopup != null) {
                languagePopup.setLanguagePosition(requestCode);
            }
        }
        confirmDialog.dismiss();
    }

    //关闭Dialog
    private static void closeDialog(final ConfirmDialog alertDialog) {
        Logger.getInstance().info("");
        alertDialog.dismiss();
    }

    @Override
    public void onCreateCanvas(int width, int height) {
        try {
            // Both sides must be at least 300; for example 300 x 299 is refused. The throw goes
            // straight to the catch below, so nothing is reset after the toast.
            if (width < 300 || height < 300) {
                ToastUtil.showSecondaryToast(getActivity(), "width and height must be > " + 300);
                throw new Exception("width and height must be > " + 300);
            }

            // The new size is written to static fields before the canvas is reset, so resetCanvas
            // can read the new dimensions.
            TextSizeUtil.canvasWidth = width;
            TextSizeUtil.canvasHeight = height;

            if (drawBoardHelper != null) {
                drawBoardHelper.reset();
            }

            if (mNormalDrawBoardView != null) {
                mNormalDrawBoardView.resetCanvas();//创建新的画布，首先重置画布
                mNormalDrawBoardView.resetScale();
                mNormalDrawBoardView.requestDraw();
                Logger.getInstance().error("scale : " + mNormalDrawBoardView.getScale());
            } else {
                Logger.getInstance().error("mNormalDrawBoardView is null !");
            }

            // The adapter is only rebuilt when one already exists. It is rebuilt on the fresh
            // bitmapList because resetCanvas may replace the layer lists.
            if (layerAdapter != null) {
                layerAdapter = new MyAdapterRecyclerView(
                        getHostActivity(), mNormalDrawBoardView.bitmapList, this);
                mRecyclerView.setAdapter(layerAdapter);
                layerAdapter.setCanvasVisibility(1, mNormalDrawBoardView.canvasVisible);
                layerAdapter.notifyDataSetChanged();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showLanguageDialog() {
        try {
            // A new popup is created every time the dialog opens, so languagePopup always refers
            // to the popup shown most recently.
            languagePopup = new SettingLanguagePopupWindow(getActivity());
            languagePopup.setPopupWindowItemClick(this);
            String title = getString(R.string.pleaseToGrantAuthorization);
            String[] languageList = getResources().getStringArray(R.array.language_list);
            languagePopup.setStringData(title, languageList, new int[]{R.mipmap.aero_pen1});
            XPopup.Builder builder = new XPopup.Builder(getActivity()).a(false);
            builder.asCustom(languagePopup).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSelect(int position, String text) {
        Logger.getInstance().info("text : " + text);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only MainActivity is cast to LanguageCallback; with any other host the callback stays
        // null and language changes are not applied.
        if (activity instanceof MainActivity) {
            callback = (LanguageCallback) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection is skipped when no component is available, and then mainDecoPresenter stays
        // null and the fragment is not registered.
        if (getComponent(MainFragmentComponent.class) != null) {
            getComponent(MainFragmentComponent.class).inject(this);
        }
        // Both handlers are called directly with an empty string. Because of their instanceof
        // checks, these calls do nothing.
        onEventSetBackground("");
        onEventSetExit("");
        try {
            if (mainDecoPresenter != null) {
                mainDecoPresenter.onMessage(this);
            } else {
                throw new Exception("mainDecoPresenter is null!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This handler is sticky and runs on a background thread. The view can still be unbound at
     * that point, which is why it checks for null.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.ASYNC)
    public <T> void onEventSetBackground(@NonNull T data) {
        Logger.getInstance().info("onEventSetBackground");

        if (mNormalDrawBoardView != null) {
            if (data instanceof Bitmap) {
                mNormalDrawBoardView.setBackgroundBitmapUtil((Bitmap) data);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public <T> void onEventSetExit(T code) {
        Logger.getInstance().info("onEventSetExit");
        // The event type is only known at runtime, so each handler first checks the payload's
        // type; other payloads are ignored.
        if (code instanceof Boolean) {
            boolean showExitHint = (boolean) code;
            if (showExitHint) {
                // When any popup is open, the exit request closes all open popups and the exit
                // hint is not shown. The hint appears only when nothing else was open.
                boolean isShow = true;
                if (createCanvasPopup != null && createCanvasPopup.isShow()) {
                    createCanvasPopup.dismiss();
                    isShow = false;
                }//创建画布popup框
                if (languagePopup != null && languagePopup.isShow()) {
                    languagePopup.dismiss();
                    isShow = false;
                }//设置语言popup框
                if (moreSettingPopup != null && moreSettingPopup.isShow()) {
                    moreSettingPopup.dismiss();
                    isShow = false;
                }//更多设置popup框
                if (exitHintPopup != null && exitHintPopup.isShow()) {
                    exitHintPopup.dismiss();
                    isShow = false;
                }//退出提示popup框
                if (isShow) {
                    showExitHint();
                }
            } else {
                // A false payload re-enables operations instead of showing a hint.
                canOperate = true;
            }
        }
    }
}
