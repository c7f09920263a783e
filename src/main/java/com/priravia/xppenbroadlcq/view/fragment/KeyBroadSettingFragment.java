/*
 * Runs the key-setting screen: it shows tablet details, a two-column list of key names and three
 * horizontal icon rows (paint, top menu, canvas), and lets the user give each key one menu
 * function. A key is chosen by hardware or pen events arriving through the GalviRioListener
 * callbacks, which set selectedIndex and highlight that key's current icon; clicking an icon
 * writes its global function index into the edited list at selectedIndex. Saving publishes that
 * list to KeyBroadEnum.keyBroadFunctions and rewrites the database table, while cancelling drops
 * it. onCreateView must run initLists, setupViews and initListener in that order.
 */
package com.priravia.xppenbroadlcq.view.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galvirio.ConfigHolder;
import com.selnolin.state.ActivityState;
import com.selnolin.util.Logger;
import com.selnolin.pentabletinterfacelibrary.GalviRioListener;
import com.selnolin.pentabletinterfacelibrary.device.DeviceInfo;
import com.priravia.xp_penbroadlcq.R;
import com.priravia.xppenbroadlcq.di.component.KeyBroadSettingComponent;
import com.priravia.xppenbroadlcq.view.component.popup.adapter.SwitchLanguageLayoutManager;
import com.priravia.xppenbroadlcq.keybroad.KeyBroadEnum;
import com.priravia.xppenbroadlcq.model.KeyBroadModel;
import com.priravia.xppenbroadlcq.util3.LiteOrmDBUtil;
import com.priravia.xppenbroadlcq.util3.ScreenLayoutUtil;
import com.priravia.xppenbroadlcq.util3.StaticTypeUtil;
import com.priravia.xppenbroadlcq.util3.StaticTypeUtil.KeyBroadSwitchTrue;
import com.priravia.xppenbroadlcq.util3.TextSizeUtil;
import com.priravia.xppenbroadlcq.view.activity.KeyBroadSettingActivity;
import com.priravia.xppenbroadlcq.view.adapter.GalleryAdapter;
import com.priravia.xppenbroadlcq.view.adapter.KeyBroadAdapter;
import com.priravia.xppenbroadlcq.view.component.dialog.ConfirmDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * features: 键盘设置界面的Fragment
 */
public class KeyBroadSettingFragment extends BaseFragment implements View.OnClickListener, GalviRioListener {

    /**
     * These fields are package-private so the ViewBinder in this package can assign them in bind
     * and null them in unbind; they are null before onCreateView and after onDestroy.
     */
    @Bind(R.id.image_logo_two)          ImageView image_logo_two;
    @Bind(R.id.lv_key_broad)            ListView lv_key_broad;
    @Bind(R.id.paint_recycler_view_function)        RecyclerView mRecyclerViewPaint;
    @Bind(R.id.topMenu_recycler_view_function)      RecyclerView mRecyclerViewTopMenu;
    @Bind(R.id.canvas_recycler_view_function)       RecyclerView mRecyclerViewCanvas;
    @Bind(R.id.tv_keyBroad_setting)     TextView tv_keyBroad_setting;  //设备设置 界面名字
    @Bind(R.id.scrollView_keyBroad)     ScrollView scrollView_keyBroad;
    @Bind(R.id.re_deviceData)           RelativeLayout re_deviceData;
    @Bind(R.id.tv_deviceType)           TextView tv_deviceType;         //设备型号
    @Bind(R.id.tv_pressureLevel)       TextView  tv_pressureLevel;      //笔的压感级别
    @Bind(R.id.tv_keyBroadNum)          TextView tv_keyBroadNum;        //键盘数量
    @Bind(R.id.tv_readSpeed)           TextView  tv_readSpeed;          //读取速度
    @Bind(R.id.tv_CoordinateResolution) TextView tv_CoordinateResolution;    //坐标系统分辨率
    @Bind(R.id.tv_xDeviceMax)           TextView tv_xDeviceMax;
    @Bind(R.id.tv_yDeviceMax)           TextView tv_yDeviceMax;
    @Bind(R.id.btn_cancel)              Button  btn_cancel;
    @Bind(R.id.btn_okSave)              Button btn_okSave;
    @Bind(R.id.iv_hand)                 TextView iv_hand;
///////////////////////////////////////////////////////////////////////////列表//////////////////////////
    List<KeyBroadEnum.KeyBroadFunction> keyBroadFunctions; //按键修改的结果

    //自定义键盘与选择框//
    private KeyBroadAdapter keyBroadAdapter;

    //跨行布局的管理 --- paint
    private GalleryAdapter paintAdapter; //绘图类的适配器
    /**
     * The nine paint icons take global function indices 0 to 8, and their count is the offset
     * added to top-menu positions.
     */
    private List<Integer> paintIconIds;  //绘图类的图片集合

    //跨行布局的管理 --- TopMenu
    private GalleryAdapter topMenuAdapter; //主菜单类的适配器
    /**
     * The eight top-menu icons take global function indices 9 to 16.
     */
    private List<Integer> topMenuIconIds;  //主菜单类的图片集合

    //跨行布局的管理 --- canvas
    private GalleryAdapter canvasAdapter; //画布类和操作类的适配器
    /**
     * The eight canvas icons take global function indices 17 to 24, so a canvas click at position
     * 3 stores function index 9 + 8 + 3 = 20.
     */
    private List<Integer> canvasIconIds;  //画布类图片的集合

    ////跨行布局的管理 --- keyBroadLiner  ListView
    private List<String> leftKeyNames;  //左边
    /**
     * The left list gets the odd key names and this one the even names, so row r holds k(2r+1) and
     * k(2r+2), which the key handlers select with setSelection(r, true) and setSelection(r,
     * false).
     */
    private List<String> rightKeyNames; //右边

    /**
     * A single Toast reused by makeToast, so a new message replaces the text of the one already
     * showing.
     */
    Toast toast; // 消息提示
    //点击状态
    int selectedIndex = 0; //键盘选中第几个

    /**
     * Set in onAttach only when the host is KeyBroadSettingActivity; while it is null, cancel,
     * save and a disconnect in setMode leave the screen open.
     */
    private CloseListener closeListener; //关闭当前页面的接口

    /**
     * Read once in setupViews to fill the labels; sendEvent later overwrites its manufacturer,
     * serial number and address strings with max X, max Y and pressure.
     */
    private DeviceInfo penInfo; //平板设备信息

    //上一次收到的按键值
    private byte lastUsbButton = 0;

    /**
     * Captured in onCreate and kept, so showMessage and setMode use this reference rather than
     * calling getActivity().
     */
    private Activity activity;

////////////////////////////////////////////////////////////////////////////////////
    /**
     * 初始化左右两列按键名称的集合
     */
    public void initLists(){
        // Must run before setupViews, which appends the key names to both lists.
        leftKeyNames = new ArrayList<>();
        rightKeyNames = new ArrayList<>();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast assumes the host activity implements CloseListener; any other host leaves
        // closeListener null.
        if(activity instanceof KeyBroadSettingActivity){
            closeListener = (CloseListener) activity;
        }

        // With a null event, onEventSaveKeyBroad fails its instanceof check and returns without
        // effect.
        onEventSaveKeyBroad(null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs only when the host provides a KeyBroadSettingComponent; otherwise it is
        // skipped.
        if(getComponent(KeyBroadSettingComponent.class) != null){
            getComponent(KeyBroadSettingComponent.class).inject(this);
        }

        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_key_broad, container, false);
        // Binding must come before setupViews and initListener, which both use the bound views.
        ButterKnife.bind(this, view);

        //处理xp_pad 对应的logo
        if (image_logo_two != null) {
            image_logo_two.setImageResource(R.mipmap.keybroad_logo_two_xp);
        }

        // Order matters: initLists creates the lists setupViews fills, and setupViews creates the
        // adapters that initListener attaches click handlers to.
        initLists();//初始化list集合
        setupViews();
        initListener();

        return view;
    }

    private void applyTextSizes() {
        // Text grows only on large screens, because setupViews sets autoTextSize from
        // ScreenLayoutUtil.isLargeScreen just before calling this; labels get textSize + 2 and the
        // title textSize + 3, so a textSize of 14 gives 16 and 17.
        if (TextSizeUtil.autoTextSize) {
            // A null tv_deviceType is read as the views not being bound, and then no view is
            // resized.
            if (tv_deviceType == null){
                return;
            }

            tv_deviceType.setTextSize(TextSizeUtil.textSize + 2);
            tv_pressureLevel.setTextSize(TextSizeUtil.textSize + 2);

            tv_keyBroadNum.setTextSize(TextSizeUtil.textSize + 2);
            tv_readSpeed.setTextSize(TextSizeUtil.textSize + 2);

            tv_CoordinateResolution.setTextSize(TextSizeUtil.textSize + 2);
            tv_xDeviceMax.setTextSize(TextSizeUtil.textSize + 2);

            tv_yDeviceMax.setTextSize(TextSizeUtil.textSize + 2);

            iv_hand.setTextSize(TextSizeUtil.textSize + 2);
            tv_keyBroad_setting.setTextSize(TextSizeUtil.textSize + 3);
        }
    }

    private void adjustScreenLayout() {
        // Runs only when autoTextSize is false and the size factor is still 1.0; a 2560x1600
        // screen gets weights 2.5 and 1.3, any other screen wider than 2500 and taller than 1550
        // gets 3.0 and 1.0, and all others keep the layout's own weights.
        if(!TextSizeUtil.autoTextSize && TextSizeUtil.textSize == 1.0F){
            Logger.getInstance().info("setWeightScrollViewAndLand : !DrawAttribute.PHONE_OR_PAD : " + TextSizeUtil.autoTextSize
                    + ",DrawAttribute.screenWidthTwo : " + TextSizeUtil.screenWidth
                    + ",DrawAttribute.screenHeightTwo : " + TextSizeUtil.screenHeight);
            if (TextSizeUtil.screenWidth == 2560 && TextSizeUtil.screenHeight == 1600) {
                setPanelWeights(2.5F, 1.3F);
            } else if (TextSizeUtil.screenWidth > 2500 && TextSizeUtil.screenHeight > 1550) {
                setPanelWeights(3.0F, 1.0F);
            }

        }
    }

    public void squareViewHeight(final View v) {
        // On the first pre-draw the view has been measured, so its width is known; setting the
        // height to that width makes it square, and removing the listener limits this to one pass.
        v.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        int width = v.getMeasuredWidth();
                        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                        layoutParams.height = width;
                        v.setLayoutParams(layoutParams);
                        v.getViewTreeObserver().removeOnPreDrawListener(this);
                        return true;
                    }
                });
    }

    private void setPanelWeights(float scrollWeight, float deviceWeight) {
        // A width of 0 with a weight lets the parent LinearLayout split its width by weight; the
        // scroll view gets scrollWeight, and the key list and device panel both get deviceWeight
        // through one shared params object.
        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, scrollWeight);
        scrollView_keyBroad.setLayoutParams(scrollParams);

        LinearLayout.LayoutParams deviceParams = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, deviceWeight);
        lv_key_broad.setLayoutParams(deviceParams);
        re_deviceData.setLayoutParams(deviceParams);
    }



    /**
     * Called once from onCreateView after binding; it fills the edit list, the labels and the key
     * names, then builds every adapter that initListener needs.
     */
    public void setupViews() {
        Logger.getInstance().error("KeyBroadEnum.keyBroadFunctionList.size() : " );
        // Edits a copy of the shared list when it has entries (saveAndClose publishes it, Cancel
        // drops it); otherwise falls back to 10 Canvas2 entries so the selected index stays in
        // range for up to 10 keys.
        if(KeyBroadEnum.keyBroadFunctions.size() > 0){
            keyBroadFunctions = new ArrayList<>(KeyBroadEnum.keyBroadFunctions);
        }else{
            keyBroadFunctions = new ArrayList<>();
            for(int i = 0;i < 10;i++ ){
                keyBroadFunctions.add(KeyBroadEnum.KeyBroadFunction.Canvas2);
            }
            Logger.getInstance().error("error KeyBroadEnum.keyBroadFunctionList.size() < = 0");
        }
        // autoTextSize must be set here, before applyTextSizes and adjustScreenLayout read it.
        TextSizeUtil.autoTextSize = ScreenLayoutUtil.isLargeScreen(getActivity());
        Logger.getInstance().info("DrawAttribute.PHONE_OR_PAD : " + TextSizeUtil.autoTextSize);
        // leftHandMode is a shared static flag, so the label shows whatever mode the last toggle
        // left, saved or not.
        if(TextSizeUtil.leftHandMode){
            iv_hand.setText(getString(R.string.leftHand));
        }else{
            iv_hand.setText(getString(R.string.rightHand));
        }
        //获取平板信息
        penInfo = ConfigHolder.getInstance().getDeviceInfo();

        //设备型号
        String deviceType = getString(R.string.deviceType) + penInfo.getName();
        // The labels read DeviceInfo as follows: device type from name, pressure level from
        // address, key count from version, read speed from hardware version, x max from
        // manufacturer and y max from serial number.
        tv_deviceType.setText(deviceType); // 设备型号

        String pressureLevel = getString(R.string.pressureLevel) + penInfo.getAddress();
        tv_pressureLevel.setText(pressureLevel); // 压力值

        String keyBroadNum = getString(R.string.keyBroadNum) + penInfo.getVersion();
        tv_keyBroadNum.setText(keyBroadNum); //按键数量

        String readSpeed = getString(R.string.readSpeed) + penInfo.getHardwareVersion();
        tv_readSpeed.setText(readSpeed);

        // 分辨率
        String resolution = getString(R.string.CoordinateResolution) + "5x3";
        // The resolution label always ends in the fixed text "5x3" and does not read it from the
        // device.
        tv_CoordinateResolution.setText(resolution);

        //x轴、y轴最大值
        String xMax = getString(R.string.xDeviceMax) + penInfo.getManufacturer();
        tv_xDeviceMax.setText(xMax);

        String yMax = getString(R.string.yDeviceMax) + penInfo.getSerialNumber();
        tv_yDeviceMax.setText(yMax);

        applyTextSizes();
        adjustScreenLayout();

        //xp_pad 调整图片大小跟宽度一样
        if(image_logo_two!= null){
            squareViewHeight(image_logo_two);
        }

        //处理设置几个自定义按钮
        int keyCount = 6;
        // The key count is parsed from the version string; the text "null", a non-numeric string,
        // or a null version (its NullPointerException is caught too) leaves the default of 6.
        try{
            if(!penInfo.getVersion().equals("null")){
                keyCount = Integer.valueOf(penInfo.getVersion());
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        // Keys 1 to keyCount alternate between the columns: with 6 keys the left gets k1, k3, k5
        // and the right gets k2, k4, k6.
        for(int i = 1;i < keyCount + 1;i++){
            if(i % 2 != 0){
                leftKeyNames.add("k" + i);
            }else{
                rightKeyNames.add("k" + i);
            }
        }

        //跨行布局
        String[] paintStrArray = getResources().getStringArray(R.array.paint_function_array);
        String[] topBarStrArray = getResources().getStringArray(R.array.topMenu_function_array);
        String[] canvasStrArray = getResources().getStringArray(R.array.canvas_function_array);

        //添加图标--绘图
        paintIconIds = new ArrayList<>(Arrays.asList(
                R.mipmap.paint1,
                R.mipmap.paint2,
                R.mipmap.paint3,
                R.mipmap.paint4,
                R.mipmap.paint5,
                R.mipmap.paint6,
                R.mipmap.paint7,
                R.mipmap.paint8,
                R.mipmap.paint9
        ));

        //topMenu
        topMenuIconIds = new ArrayList<>(Arrays.asList(
                R.mipmap.top_menu_1,
                R.mipmap.top_menu_2,
                R.mipmap.top_menu_3,
                R.mipmap.top_menu_4,
                R.mipmap.top_menu_5,
                R.mipmap.top_menu_6,
                R.mipmap.img_rotate_,
                R.mipmap.top_menu_8
        ));
        //canvas
        canvasIconIds = new ArrayList<>(Arrays.asList(
                R.mipmap.canvas1,
                R.mipmap.canvas2,
                R.mipmap.canvas3,
                R.mipmap.canvas4,
                R.mipmap.canvas5,
                R.mipmap.canvas6,
                R.mipmap.canvas7,
                R.mipmap.canvas8
        ));

        // Checked before any adapter is built, since each adapter and layout manager takes the
        // activity as its context.
        if(getActivity() == null) throw new NullPointerException("getActivity() is null!");
        //左右两列按键名称的适配器
        keyBroadAdapter = new KeyBroadAdapter(this.getActivity(),leftKeyNames,rightKeyNames);
        lv_key_broad.setAdapter(keyBroadAdapter);

        // 跨行 paint 设置为可以横向滑动
        SwitchLanguageLayoutManager paintLayoutManager = new SwitchLanguageLayoutManager(getActivity());
        paintLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerViewPaint.setLayoutManager(paintLayoutManager);

        // 跨行  topMenu
        LinearLayoutManager topMenuLayoutManager = new LinearLayoutManager(getActivity());
        topMenuLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerViewTopMenu.setLayoutManager(topMenuLayoutManager);

        // 跨行  canvas
        LinearLayoutManager canvasLayoutManager = new LinearLayoutManager(getActivity());
        canvasLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerViewCanvas.setLayoutManager(canvasLayoutManager);

        // The order of the three rows (paint, top menu, canvas) and their icon counts fix the
        // global function indices used by setSelectedKeyFunction and selectFunction.
        paintAdapter = new GalleryAdapter(getActivity(), paintIconIds, paintStrArray);
        mRecyclerViewPaint.setAdapter(paintAdapter);

        topMenuAdapter = new GalleryAdapter(getActivity(), topMenuIconIds, topBarStrArray);
        mRecyclerViewTopMenu.setAdapter(topMenuAdapter);

        canvasAdapter = new GalleryAdapter(getActivity(), canvasIconIds , canvasStrArray);
        mRecyclerViewCanvas.setAdapter(canvasAdapter);

    }

    /**
     * Needs the adapters from setupViews; if called earlier, paintAdapter is null and the first
     * setOnItemClickListener throws.
     */
    public void initListener() {
        if(iv_hand != null){
            iv_hand.setOnClickListener(this);
        }

        //监听子项点击的监听器 --- 绘图菜单
        paintAdapter.setOnItemClickListener(new GalleryAdapter.ItemListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A paint click marks its own row at position and passes
                // StaticTypeUtil.lastSelectedIndex to the other two rows, the same pattern
                // selectFunction uses; a paint position is already the global index.
                paintAdapter.setSelection(position,KeyBroadSwitchTrue.PaintMode);
                topMenuAdapter.setSelection(StaticTypeUtil.lastSelectedIndex, KeyBroadSwitchTrue.TopMenu);
                canvasAdapter.setSelection(StaticTypeUtil.lastSelectedIndex, KeyBroadSwitchTrue.CanvasMode);

                setSelectedKeyFunction(position);
            }

            @Override
            public void onItemLongClick(View view, int position) {
                showMessage("mAdapterPaint LongClick position : " + position);
            }
        });
        // --- 中间菜单
        topMenuAdapter.setOnItemClickListener(new GalleryAdapter.ItemListener() {
            @Override
            public void onItemClick(View view, int position) {
                topMenuAdapter.setSelection(position,KeyBroadSwitchTrue.TopMenu);
                paintAdapter.setSelection(StaticTypeUtil.lastSelectedIndex, KeyBroadSwitchTrue.PaintMode);
                canvasAdapter.setSelection(StaticTypeUtil.lastSelectedIndex, KeyBroadSwitchTrue.CanvasMode);

                // Top-menu positions are offset by the 9 paint icons, so position 2 stores
                // function 11.
                setSelectedKeyFunction(position + paintIconIds.size());
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        // --- 下面菜单
        canvasAdapter.setOnItemClickListener(new GalleryAdapter.ItemListener() {
            @Override
            public void onItemClick(View view, int position) {
                canvasAdapter.setSelection(position,KeyBroadSwitchTrue.CanvasMode);
                topMenuAdapter.setSelection(StaticTypeUtil.lastSelectedIndex, KeyBroadSwitchTrue.TopMenu);
                paintAdapter.setSelection(StaticTypeUtil.lastSelectedIndex, KeyBroadSwitchTrue.PaintMode);

                // Canvas positions are offset by 9 + 8, so position 3 stores function 20.
                setSelectedKeyFunction(position + paintIconIds.size() + topMenuIconIds.size());
            }

            @Override
            public void onItemLongClick(View view, int position) { }
        });

        btn_cancel.setOnClickListener(this);
        btn_okSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Cancel only closes through closeListener; because edits live in this fragment's copy,
        // KeyBroadEnum.keyBroadFunctions and the database stay as they were.
        switch (v.getId()) {
            case R.id.btn_cancel: //取消
                if(closeListener != null){
                    closeListener.onFinish();
                }

                break;
            case R.id.btn_okSave: //确定保存
                saveAndClose();

                break;
            case R.id.iv_hand: //显示左右手

                // The toggle changes the shared leftHandMode flag at once, even if the screen is
                // then cancelled, and saveKeyBroadToDb reads it as the key index.
                if(TextSizeUtil.leftHandMode) {
                    TextSizeUtil.leftHandMode = false; // 显示右手
                    iv_hand.setText(getString(R.string.rightHand));
                } else{
                    TextSizeUtil.leftHandMode = true; //显示左手
                    iv_hand.setText(getString(R.string.leftHand));
                }

                break;
            default:
                break;
        }
    }

    private void saveAndClose() {
        // The shared list is replaced first because saveKeyBroadToDb reads
        // KeyBroadEnum.keyBroadFunctions; from here on the fragment and KeyBroadEnum hold the same
        // list object.
        KeyBroadEnum.keyBroadFunctions = keyBroadFunctions;
        saveKeyBroadToDb();
        // isAdded guards getString, which throws when the fragment is not attached.
        if (isAdded()) {
            showMessage(getString(R.string.saveSuccess));
        }
        if(closeListener != null){
            closeListener.onFinish();
        }
    }

    /**
     * 消息提示
     * @param str
     */
    public void showMessage(final String str){
        // Messages are dropped while activity is still null; otherwise they are posted to the UI
        // thread, so callers on any thread can use this.
        if(activity == null) return;
        activity.runOnUiThread(() -> KeyBroadSettingFragment.this.makeToast(str));
    }

    private void makeToast(final String str) {
        if (toast == null) {
            toast = Toast.makeText(getActivity(), str,Toast.LENGTH_SHORT);
            toast.show();
        } else {  //used the same toast
            toast.setText(str);
            toast.show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public <T> void onEventSaveKeyBroad(T event) {
        if(event instanceof ActivityState){
            if(((ActivityState) event).isBackPressed()){
                showSaveDialog();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields through the ViewBinder's unbind.
        ButterKnife.unbind(this);
    }

    private void showSaveDialog() {
        // Yes saves and closes, No finishes the activity without saving, and a touch outside the
        // dialog cancels it and leaves the screen open.
        if(getActivity() == null) return;
        ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
        confirmDialog.setTitle(getString(R.string.messageDialog));
        confirmDialog.setMessage(getString(R.string.isSaveKeyBroad));
        confirmDialog.setYesButton(getString(R.string.ok), () -> onSaveConfirmed(confirmDialog));
        confirmDialog.setNoButton(getString(R.string.cancel), () -> onSaveCancelled(confirmDialog));

        confirmDialog.setCanceledOnTouchOutside(true);
        confirmDialog.show();
    }

    private void onSaveConfirmed(ConfirmDialog confirmDialog) {
        // The save needs at least one key function in the list; the dialog is dismissed in either
        // case.
        if(keyBroadFunctions.size() > 0){
            saveAndClose();
        }
        confirmDialog.dismiss();
    }

    private void onSaveCancelled(ConfirmDialog confirmDialog) {
        // No discards the edits by finishing the host activity directly rather than going through
        // closeListener.
        getActivity().finish();
        confirmDialog.dismiss();
    }

    private void saveKeyBroadToDb() {
        // The table is cleared first so it holds exactly one row per list entry, in list order;
        // the 10-entry fallback list gives 10 rows.
        LiteOrmDBUtil.deleteAll(KeyBroadModel.class);
        for(int i = 0;i < KeyBroadEnum.keyBroadFunctions.size();i++){
            KeyBroadModel keyBroadModel = new KeyBroadModel();
            // Each row stores the function's index from KeyBroadEnum.getFunctionIndex, the same
            // index selectFunction splits across the three menu rows.
            keyBroadModel.setKeyType(KeyBroadEnum.getFunctionIndex(KeyBroadEnum.keyBroadFunctions.get(i)));

            // Every row gets the same key index, 1 for left hand and 0 for right hand, taken from
            // leftHandMode at the time of the save.
            if (TextSizeUtil.leftHandMode) {
                keyBroadModel.setKeyIndex(1);
            } else {
                keyBroadModel.setKeyIndex(0);
            }
            LiteOrmDBUtil.insert(keyBroadModel);
        }
    }


    @Override
    public void sendCommandWithValue(final byte usbButton,final int usbSolfX ,final int usbSolfY ,final short usbSolfValue) {
        // The byte is shown before the duplicate check, so every callback raises a toast even when
        // the key has not changed.
        showMessage(("usbButton : " + String.format("%02X ", usbButton)));
        // Repeated reports of the same byte stop here, so a held key produces one k-message; a
        // first report of 0 is skipped too, because lastUsbButton starts at 0.
        if(lastUsbButton == usbButton) return;
        lastUsbButton = usbButton;

        // Formatter prints a negative byte as its unsigned value, so (byte)0xA2 becomes "a2 "; a2
        // or a3 show k1, a4 or a5 show k2, a8 or a9 show k8, and any other byte shows nothing
        // more.
        String strData = String.format("%02x ", usbButton);

        if(strData.contains("a2") || strData.contains("a3")){
            showMessage(getString(R.string.keyHarding) + "k1");
        }else if(strData.contains("a4") || strData.contains("a5")){
            showMessage(getString(R.string.keyHarding) + "k2");
        }else if(strData.contains("a8") || strData.contains("a9")){
            showMessage(getString(R.string.keyHarding) + "k8");
        }
    }



    ///////////////////////////////////////////////////////////////////////////////////////////
    /**
     * 触发即自定义键盘调用,设备做出反应
     */
    @Override
    public void sendRequest(final byte usbSolfButton,final int usbHardButton ,final int usbHardx) {
        //获取context对象判空，销毁时返回
        if(getActivity() == null) return;

        Log.e("shuju","onGetBleUsbHardKeyBroad 点击了硬键盘 ：" + usbHardButton + ",usbHardButton : " + usbSolfButton);
        // The hard-key handling changes views and adapters, so it runs on the UI thread.
        getActivity().runOnUiThread(() -> handleHardKey(usbHardButton));
    }

    private void handleHardKey(final int usbHardButton) {
        // Each single-bit code picks one key: bit n sets selectedIndex to n and selects row n / 2,
        // in the left column for even n and the right for odd; for example 0x10 is bit 4, giving
        // k5 in row 2, left.
        if(usbHardButton == 0x01){

            selectedIndex = 0;
            keyBroadAdapter.setSelection(0,true);

            applyCurrentKey();
        }else if(usbHardButton == 0x02){

            selectedIndex = 1;
            keyBroadAdapter.setSelection(0,false);

            applyCurrentKey();
        }else if(usbHardButton == 0x04){

            selectedIndex = 2;
            keyBroadAdapter.setSelection(1,true);

            applyCurrentKey();
        }else if(usbHardButton == 0x08){
            selectedIndex = 3;
            keyBroadAdapter.setSelection(1,false);

            applyCurrentKey();
        }else if(usbHardButton == 0x10){

            selectedIndex = 4;
            keyBroadAdapter.setSelection(2,true);

            applyCurrentKey();
        }else if(usbHardButton == 0x20){

            selectedIndex = 5;
            keyBroadAdapter.setSelection(2,false);

            applyCurrentKey();
        }else if(usbHardButton == 0x40){

            selectedIndex = 6;
            keyBroadAdapter.setSelection(3,true);

            applyCurrentKey();
        }else if(usbHardButton == 0x80){

            selectedIndex = 7;
            keyBroadAdapter.setSelection(3,false);

            applyCurrentKey();
        }

        // Every code except 45 and 46 toasts the current key, including codes that matched no
        // branch and left selectedIndex unchanged.
        if(usbHardButton != 45 && usbHardButton != 46){
            showCurrentKey();
        }
    }

    private void showCurrentKey() {
        // selectedIndex is 0-based, so index 4 is shown as k5.
        showMessage( getString(R.string.key) + "k" + (selectedIndex + 1));
    }

    /**
     * 笔的快捷键
     * @param usbSolfButton
     * @param usbSolfX
     * @param usbSolfY
     */
    @Override
    public void sendCommand(final byte usbSolfButton,final int usbSolfX ,final int usbSolfY) {
        //获取context对象判空，销毁时返回
        if(getActivity() == null) return;
        Log.e("shuju","点击了软键盘 ：" + usbSolfX + ",usbSolfButton : " + usbSolfButton);
        // handleSoftKey receives usbSolfX, not the button byte, so the X value picks the key.
        getActivity().runOnUiThread(() -> handleSoftKey(usbSolfX));
    }

    private void handleSoftKey(final int usbSolfButton) {
        //笔上的快捷键
        if(usbSolfButton == 5){

            selectedIndex = 0;
            keyBroadAdapter.setSelection(0,true);

            applyCurrentKey();
        }else if(usbSolfButton == 44){
            selectedIndex = 1;
            keyBroadAdapter.setSelection(0,false);

            applyCurrentKey();
        }else if(usbSolfButton == 8){

            selectedIndex = 2;
            keyBroadAdapter.setSelection(1,true);

            applyCurrentKey();
        }else if(usbSolfButton == 12){
            selectedIndex = 3;
            keyBroadAdapter.setSelection(1,false);

            applyCurrentKey();
        }else if(usbSolfButton == 29){

            selectedIndex = 4;
            keyBroadAdapter.setSelection(2,true);

            applyCurrentKey();
        }else if(usbSolfButton == 22){

            selectedIndex = 5;
            keyBroadAdapter.setSelection(2,false);

            applyCurrentKey();
        }

        showMessage("usbHardX : " + usbSolfButton);
    }

    /**
     * Gives the selected key the function at this global menu index; a key past the end of the list
     * has no function to change, as in applyCurrentKey.
     */
    private void setSelectedKeyFunction(int functionIndex) {
        // Only this fragment's edit list changes here; nothing is shared until saveAndClose.
        if(selectedIndex < keyBroadFunctions.size()) keyBroadFunctions.set(selectedIndex, KeyBroadEnum.getKeyBroadFunction(functionIndex));
    }

    //选中几个
    private void applyCurrentKey() {
        // A null list or a selectedIndex past its end, for example key k8 (index 7) against a
        // 6-entry list, is logged and leaves the menus as they were.
        if(keyBroadFunctions == null ||  keyBroadFunctions.size() <= selectedIndex){
            Logger.getInstance().error("setKeyType keyBroadFunctionList is error! is null or index");
            return;
        }
        selectFunction(keyBroadFunctions.get(selectedIndex));
    }

    //具体选择哪些按钮
    private void selectFunction(KeyBroadEnum.KeyBroadFunction currentKeyType) {
        if (currentKeyType == null) return;

        // The index is split by the icon counts 9, 8 and 8: 0 to 8 select paint position index, 9
        // to 16 select top-menu position index - 9, and 17 to 24 select canvas position index -
        // 17, so 20 selects canvas position 3; negative or larger indices change nothing.
        int index = KeyBroadEnum.getFunctionIndex(currentKeyType);

        // 处理绘图部分
        if (index >= 0 && index < paintIconIds.size()) {
            paintAdapter.setSelection(index,KeyBroadSwitchTrue.PaintMode);
            topMenuAdapter.setSelection(StaticTypeUtil.lastSelectedIndex, KeyBroadSwitchTrue.TopMenu);
            canvasAdapter.setSelection(StaticTypeUtil.lastSelectedIndex, KeyBroadSwitchTrue.CanvasMode);

            showMessage(index + "");
        }else if(index >= paintIconIds.size() && index < paintIconIds.size() + topMenuIconIds.size()){
            paintAdapter.setSelection(StaticTypeUtil.lastSelectedIndex, KeyBroadSwitchTrue.PaintMode);
            topMenuAdapter.setSelection(index - paintIconIds.size(), KeyBroadSwitchTrue.TopMenu);
            canvasAdapter.setSelection(StaticTypeUtil.lastSelectedIndex, KeyBroadSwitchTrue.CanvasMode);

            showMessage(index + "");
        }else if(index >= paintIconIds.size() + topMenuIconIds.size() &&
                index < paintIconIds.size() + topMenuIconIds.size() + canvasIconIds.size()){
            paintAdapter.setSelection(StaticTypeUtil.lastSelectedIndex, KeyBroadSwitchTrue.PaintMode);
            topMenuAdapter.setSelection(StaticTypeUtil.lastSelectedIndex, KeyBroadSwitchTrue.TopMenu);
            canvasAdapter.setSelection(index - topMenuIconIds.size() - paintIconIds.size(), KeyBroadSwitchTrue.CanvasMode);
            showMessage(index + "");
        }
    }

    /**
     * 压感部分
     * @param type
     * @param maxX
     * @param maxY
     * @param z
     * @param pressure
     */
    @Override
    public void sendEvent(int type, int maxX, int maxY, int z,int pressure) {
        // A null penInfo means the event is ignored.
        if(penInfo != null){
            // Max X and max Y are unsigned 16-bit values.
            penInfo.setManufacturer( (maxX & 0xFFFF) + "");
            penInfo.setSerialNumber( (maxY & 0xFFFF) + "");
            // Pressure goes into the address string, which is the field the pressure label reads
            // in setupViews.
            penInfo.setAddress( pressure + "");
        }

    }

    @Override
    public void setName(String name) {
        Log.e("shuju", "onGetBleUsbBatteryLevel battery : " + name);
    }

    @Override
    public void setMode(int type) {
        Log.e("shuju","onGetBleUsbConnectType type : " + type);
        // On -4 or -3 the connection flag is cleared and the screen is closed. Once the screen is
        // closing, its stopped reader's last status belongs to no connection of its own; while it
        // is paused, -3 is the close of the reader onPause stopped.
        if((type == -4 || (type == -3 && isResumed())) && !activity.isFinishing()){
            StaticTypeUtil.isConnected = false;
            if(closeListener != null){
                closeListener.onFinish();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(getActivity() != null){
            // Registering here pairs with release in onPause, which stops the reader again.
            ConfigHolder.getInstance().setListener(getActivity(),this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the reader, whose close lets go of this listener; onResume opens the tablet again.
        ConfigHolder.getInstance().release();
    }

    public interface CloseListener{
        /**
         * Implemented by the host activity and called when cancel, save or a disconnect in setMode
         * should close the screen.
         */
        void onFinish();
    }
}
