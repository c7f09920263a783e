package com.priravia.xppenbroadlcq.view.fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import com.lxj.xpopup.b.f;
import com.priravia.xp_penbroadlcq.R;
import com.priravia.xppenbroadlcq.listener.KeyActionListener;
import com.priravia.xppenbroadlcq.listener.PointListener;
import com.priravia.xppenbroadlcq.pen.BleScanner;
import com.priravia.xppenbroadlcq.model.SettingPaintDataModel;
import com.priravia.xppenbroadlcq.view.UiCallback;
import com.priravia.xppenbroadlcq.view.adapter.listrecycle.MyAdapterRecyclerView;
import com.priravia.xppenbroadlcq.view.component.dialog.BleDeviceDialog;
import com.priravia.xppenbroadlcq.view.component.painting.gesture.TouchGestureHelper;
import com.priravia.xppenbroadlcq.view.component.painting.stack.PaintStackManager;
import com.priravia.xppenbroadlcq.view.component.painting.view.UsbDrawBoardLcqView;
import com.priravia.xppenbroadlcq.view.component.popup.CreateNewCanvasPopupWindow;
import com.priravia.xppenbroadlcq.view.component.popup.ExitHintCallback;
import com.priravia.xppenbroadlcq.view.component.popup.ExitHintPopupWindow;
import com.priravia.xppenbroadlcq.view.component.popup.MoreSettingPopupWindow;
import com.priravia.xppenbroadlcq.view.component.popup.PopupItemClickListener;
import com.priravia.xppenbroadlcq.view.component.popup.SettingLanguagePopupWindow;
import com.priravia.xppenbroadlcq.view.component.popup.canvassize.CanvasSizeGroup;
import com.priravia.xppenbroadlcq.view.other_custom_view.ColorPickView;
import com.priravia.xppenbroadlcq.view.other_custom_view.CustomPopupWindow;
import com.priravia.xppenbroadlcq.view.other_custom_view.PaintColorRoundImageView;
import com.priravia.xppenbroadlcq.view.other_custom_view.VerticalSeekBar;
import com.zcw.custumtoggle.ToggleButton;
import java.util.List;
import java.util.Vector;

import javax.inject.Inject;

/**
 * Main drawing fragment
 */
public class MainFragment extends BaseFragment implements View.OnClickListener, f, KeyActionListener, PointListener, MyAdapterRecyclerView.ItemClickListener, UiCallback, ExitHintCallback, PopupItemClickListener {

    /**
     * Supplied by dependency injection, not by the view binder, so it is only usable after the
     * injector has run for this fragment.
     */
    @Inject
    BleScanner mainDecoPresenter;

    @Bind(R.id.rela_left_canvas)
    RelativeLayout re_left_canvas;//左边工具栏所在layout

    @Bind(R.id.rela_lefts_bar)
    RelativeLayout re_lefts_bar;//左边工具栏下部分所在的layout

    /**
     * Public so code outside the fragment can reach the pen color picker directly.
     */
    @Bind(R.id.color_picker_view)
    public ColorPickView mColorPickView;

    /**
     * Second picker instance used for the canvas background color, kept apart from the pen picker.
     */
    @Bind(R.id.color_picker_canvas_view)
    public ColorPickView mColorPickViewCanvas;

    @Bind(R.id.linear_paintColor_setting)
    public LinearLayout linear_paintColor_setting;

    @Bind(R.id.iv_return)
    public ImageView iv_return;

    @Bind(R.id.iv_ble_usb_type)
    public ImageView iv_ble_usb_type;


    /**
     * Hue and saturation/value swatches for the pen; the _canvas pair below mirrors them for the
     * canvas color.
     */
    @Bind(R.id.hueColor)
    public PaintColorRoundImageView paintColorRoundImageViewOne;

    @Bind(R.id.svColor)
    public PaintColorRoundImageView paintColorRoundImageViewTwo;


    @Bind(R.id.hueColor_canvas)
    public PaintColorRoundImageView canvasColorRoundImageViewOne;

    @Bind(R.id.svColor_canvas)
    public PaintColorRoundImageView canvasColorRoundImageViewTwo;

    @Bind(R.id.grid_color)
    GridView mGridViewPenColor;

    @Bind(R.id.seekBar_hue)
    public SeekBar seekBar_hue;

    @Bind(R.id.seekBar_sue)
    public SeekBar seekBar_sue;

    @Bind(R.id.seekBar_hue_canvas)
    public SeekBar seekBar_hue_canvas;

    @Bind(R.id.seekBar_sue_canvas)
    SeekBar seekBar_sue_canvas;


    @Bind(R.id.seekBar_mRed)
    SeekBar seekBar_mRed;

    @Bind(R.id.seekBar_mGreen)
    SeekBar seekBar_mGreen;

    @Bind(R.id.seekBar_mBlue)
    SeekBar seekBar_mBlue;

    @Bind(R.id.seekBar_vatValue)
    SeekBar seekBar_vatValue;


    @Bind(R.id.seekBar_mRed_canvas)
    SeekBar seekBar_mRed_canvas;

    @Bind(R.id.seekBar_mGreen_canvas)
    SeekBar seekBar_mGreen_canvas;

    @Bind(R.id.seekBar_mBlue_canvas)
    SeekBar seekBar_mBlue_canvas;

    @Bind(R.id.seekBar_vatValue_canvas)
    SeekBar seekBar_vatValue_canvas;

    @Bind(R.id.spinnerPaintSetting)
    TextView spinnerPaintSetting;

    @Bind(R.id.spinnerPaintHunHe)
    TextView spinnerPaintHunHe;

    @Bind(R.id.spinnerPaintWenLi)
    TextView spinnerPaintWenLi;

    @Bind(R.id.spinnerCanvasHunHe)
    TextView spinnerCanvasHunHe;

    /**
     * One toggle each for pen and canvas, so each panel switches between HSV and RGB on its own.
     */
    @Bind(R.id.hsvAndRgbSwitch)
    ToggleButton hsvAndRgbSwitch;//hsv与rgb转换

    @Bind(R.id.hsvAndRgbSwitch_canvas)
    ToggleButton hsvAndRgbSwitch_canvas;//hsv与rgb转换

    @Bind(R.id.tv_copy_canvas)
    TextView tv_copy_canvas;//复制画布

    @Bind(R.id.tv_lock_canvas)
    TextView tv_lock_canvas;//锁定画布

    @Bind(R.id.tv_marge_canvas)
    TextView tv_marge_canvas;//合并画布

    @Bind(R.id.tv_margeAll_canvas)
    TextView tv_margeAll_canvas;//全部合并

    @Bind(R.id.tv_clear_canvas)
    TextView tv_clear_canvas;//清除页面

    @Bind(R.id.tv_canvas_bgColor)
    TextView tv_canvas_bgColor;//背景色

    @Bind(R.id.tv_canvas_alpha)
    TextView tv_canvas_alpha;//透明度

    @Bind(R.id.tv_hunHe_mode)
    TextView tv_hunHe_mode;//画布混合模式

    @Bind(R.id.tv_hsv)
    TextView tv_hsv;//HSV

    @Bind(R.id.tv_rgb)
    TextView tv_rgb;//RGB

    @Bind(R.id.tv_canvas_hsv_hr)
    TextView tv_canvas_hsv_hr;//画布hsv h

    @Bind(R.id.tv_canvas_hsv_sg)
    TextView tv_canvas_hsv_sg;//画布hsv s

    @Bind(R.id.tv_canvas_hsv_vb)
    TextView tv_canvas_hsv_vb;//画布hsv v

    @Bind(R.id.tv_canvas_rgb_r)
    TextView tv_canvas_rgb_r;//画布rgb r

    @Bind(R.id.tv_canvas_rgb_g)
    TextView tv_canvas_rgb_g;//画布rgb g

    @Bind(R.id.tv_canvas_rgb_b)
    TextView tv_canvas_rgb_b;//画布rgb b

    @Bind(R.id.tv_canvas_hsv_hr_num)
    TextView tv_canvas_hsv_hr_num;//画布hsv h

    @Bind(R.id.tv_canvas_hsv_sg_num)
    TextView tv_canvas_hsv_sg_num;//画布hsv s

    @Bind(R.id.tv_canvas_hsv_vb_num)
    TextView tv_canvas_hsv_vb_num;//画布hsv v

    @Bind(R.id.tv_canvas_rgb_r_num)
    TextView tv_canvas_rgb_r_num;//画布rgb r

    @Bind(R.id.tv_canvas_rgb_g_num)
    TextView tv_canvas_rgb_g_num;//画布rgb g

    @Bind(R.id.tv_canvas_rgb_b_num)
    TextView tv_canvas_rgb_b_num;//画布rgb b

    @Bind(R.id.tv_canvas_alpha_set)
    TextView tv_canvas_alpha_set;//透明度

    @Bind(R.id.tv_paint_hunSe)
    TextView tv_paint_hunSe;//混色

    @Bind(R.id.tv_paint_hunSe_size)
    TextView tv_paint_hunSe_size;//混色大小

    @Bind(R.id.tv_paint_seYanShen)
    TextView tv_paint_seYanShen;//色延伸

    @Bind(R.id.tv_paint_seYanShen_size)
    TextView tv_paint_seYanShen_size;//色延伸大小

    @Bind(R.id.tv_paint_water)
    TextView tv_paint_water;//paint_water

    @Bind(R.id.tv_paint_water_num)
    TextView tv_paint_water_num;//paint_water num

    @Bind(R.id.tv_paint_alpha)
    TextView tv_paint_alpha;//paint_alpha

    @Bind(R.id.tv_paint_hunHe_mode)
    TextView tv_paint_hunHe_mode;//paint_hunHe_mode

    @Bind(R.id.tv_paint_hsv_text)
    TextView tv_paint_hsv_text;//hsv文本

    @Bind(R.id.tv_paint_rgb_text)
    TextView tv_paint_rgb_text;//rgb文本

    @Bind(R.id.tv_paint_hsv_h)
    TextView tv_paint_hsv_h;//hsv h

    @Bind(R.id.tv_paint_hsv_s)
    TextView tv_paint_hsv_s;//hsv s

    @Bind(R.id.tv_paint_hsv_v)
    TextView tv_paint_hsv_v;//hsv v

    @Bind(R.id.tv_paint_rgb_r)
    TextView tv_paint_rgb_r;//rgb r

    @Bind(R.id.tv_paint_rgb_g)
    TextView tv_paint_rgb_g;//rgb g

    @Bind(R.id.tv_paint_rgb_b)
    TextView tv_paint_rgb_b;//rgb b

    @Bind(R.id.tv_paint_hsv_h_num)
    TextView tv_paint_hsv_hr_num;//hsv h num

    @Bind(R.id.tv_paint_hsv_s_num)
    TextView tv_paint_hsv_sg_num;//hsv s num

    @Bind(R.id.tv_paint_hsv_v_num)
    TextView tv_paint_hsv_vb_num;//hsv v num

    @Bind(R.id.tv_paint_rgb_r_num)
    TextView tv_paint_rgb_r_num;//rgb r num

    @Bind(R.id.tv_paint_rgb_g_num)
    TextView tv_paint_rgb_g_num;//rgb g num

    @Bind(R.id.tv_paint_rgb_b_num)
    TextView tv_paint_rgb_b_num;//rgb b num

    @Bind(R.id.tv_paint_recommended_color)
    TextView tv_paint_recommended_color;//推荐色

    @Bind(R.id.tv_max_paintWidth)
    TextView tv_max_paintWidth;// 笔宽度Max

    @Bind(R.id.tv_min_paintWidth)
    TextView tv_min_paintWidth;// 笔宽度min

    @Bind(R.id.tv_paint_width)
    TextView tv_paint_width;//画笔宽度

    @Bind(R.id.tv_yaGan)
    public TextView tv_yaGan;//压感

    @Bind(R.id.tv_paint_setting)
    TextView tv_paint_setting;//笔设置

    @Bind(R.id.tv_paint_wenLi)
    TextView tv_paint_wenLi;//文理

    @Bind(R.id.tv_paint_color)
    TextView tv_paint_color;//颜色

    @Bind(R.id.tv_width_seekBar)
    TextView tv_width_seekBar;//seekbar宽度

    @Bind(R.id.tv_width_seekBar_max)
    TextView tv_width_seekBar_max;// seekbar宽度

    @Bind(R.id.tv_width_seekBar_min)
    TextView tv_width_seekBar_min;// seekbar宽度

    @Bind(R.id.tv_alpha_seekBar)
    TextView tv_alpha_seekBar;

    @Bind(R.id.tv_connect_Type)
    public TextView tv_connect_Type;//链接状态

    @Bind(R.id.pingToubi)
    ImageView flatPen;//平头笔

    @Bind(R.id.shuaZi)
    ImageView brush;//刷子


    @Bind(R.id.canvas_setting_color)
    LinearLayout canvas_setting_color;
    @Bind(R.id.linear_right_menu)
    LinearLayout linear_right_menu;
    @Bind(R.id.rela_other_top)
    RelativeLayout re_other_top;
    @Bind(R.id.rela_canvas_list_add_gone)
    RelativeLayout re_canvas_list_add_gone;
    @Bind(R.id.iv_CanvasVisibility)
    ImageView iv_CanvasVisibility;
    @Bind(R.id.iv_CanvasLayerAdd)
    ImageView iv_CanvasLayerAdd;
    @Bind(R.id.lv_canvasLayer)
    RecyclerView mRecyclerView;
    @Bind(R.id.sb)
    public VerticalSeekBar sb;
    @Bind(R.id.textView)
    TextView textView;
    @Bind(R.id.mask_paint_rouDuOne)
    ImageView mask_paint_rouDuOne;
    @Bind(R.id.mask_paint_rouDuTwo)
    ImageView mask_paint_rouDuTwo;
    @Bind(R.id.mask_paint_rouDuThree)
    ImageView mask_paint_rouDuThree;
    @Bind(R.id.mask_paint_rouDuFour)
    ImageView mask_paint_rouDuFour;
    @Bind(R.id.paint_seYanShen_seekBar)
    SeekBar paint_seYanShen_seekBar;
    @Bind(R.id.paint_hunSe_seekBar)
    SeekBar paint_hunSe_seekBar;
    @Bind(R.id.paint_water_seekBar)
    SeekBar paint_water_seekBar;

    @Bind(R.id.linear_paint)
    LinearLayout linear_paint;//笔触的layout

    @Bind(R.id.paint_width)
    SeekBar paint_width;//笔的宽度

    @Bind(R.id.paint_width_max)
    SeekBar paint_width_max;//笔的宽度MAX

    @Bind(R.id.paint_width_min)
    SeekBar paint_width_min;//笔的宽度min

    @Bind(R.id.paint_alpha)
    SeekBar paint_alpha;//笔的透明度

    @Bind(R.id.iv_input_image)
    ImageView iv_input_image;//置入图片

    @Bind(R.id.iv_photo_image)
    ImageView iv_photo_image;//拍照

    @Bind(R.id.iv_gallery)
    ImageView iv_gallery;//相册

    @Bind(R.id.iv_souSuo)
    ImageView iv_souSuo;//搜索

    @Bind(R.id.iv_saveBitmap)
    ImageView iv_saveBitmap;//保存

    @Bind(R.id.iv_photoBackground)
    ImageView iv_photoBackground;//照片背景

    @Bind(R.id.im_btn)
    ImageButton im_btn;//im按钮

    @Bind(R.id.linearLayout)
    LinearLayout linearLayout;

    @Bind(R.id.linear_paintSetting_data)
    LinearLayout linear_paintSetting_data;

    @Bind(R.id.iv_share)
    ImageView iv_share;//分享

    @Bind(R.id.iv_mouse)
    TextView iv_mouse;//鼠标

    @Bind(R.id.iv_waterCanvas)
    ImageView iv_waterCanvas;//水彩画布

    @Bind(R.id.iv_watercolorPen)
    ImageView iv_watercolorPen;//水彩笔

    @Bind(R.id.iv_watercolorDyeing)
    ImageView iv_watercolorDyeing;//水彩染色

    @Bind(R.id.iv_pencil)
    ImageView iv_pencil;//铅笔

    @Bind(R.id.iv_qianZiPen)
    ImageView iv_qZiPen;//签字笔

    @Bind(R.id.iv_needlePen)
    ImageView iv_needlePen;//针笔

    @Bind(R.id.iv_signaturePen)
    ImageView iv_signaturePen;

    @Bind(R.id.iv_lunKouPen)
    ImageView iv_lunKouPen;//轮廓笔

    @Bind(R.id.iv_mainShoppingMall)
    ImageView iv_mainShoppingMall;//商城

    @Bind(R.id.iv_crayon)
    ImageView iv_crayon;//蜡笔

    @Bind(R.id.iv_next)
    ImageView iv_next;//下一步

    @Bind(R.id.linear_canvas_colorSetting_rgb)
    LinearLayout linear_canvas_colorSetting_rgb;

    @Bind(R.id.linear_canvas_colorSetting_hsv)
    LinearLayout linear_canvas_colorSetting_hsv;

    @Bind(R.id.linear_paint_colorSetting_rgb)
    LinearLayout linear_paint_colorSetting_rgb;

    @Bind(R.id.linear_paint_colorSetting_hsv)
    LinearLayout linear_paint_colorSetting_hsv;

    @Bind(R.id.iv_canvasColor)
    ImageView iv_canvasColor;

    @Bind(R.id.linear_top_bar)
    LinearLayout linear_top_bar;
    @Bind(R.id.iv_setting)
    LinearLayout iv_setting;
    /**
     * The drawing surface; public so collaborators can reach the board through the fragment.
     */
    @Bind(R.id.canvas_view)
    public UsbDrawBoardLcqView mNormalDrawBoardView;
    @Bind(R.id.canvas_alpha)
    SeekBar canvas_alpha;


    private int currentToolMode;
    private boolean drawingEnabled;

    /**
     * Not bound from the layout; it stays null until assigned in code.
     */
    ImageView extraLayerButton;
    /**
     * Icon views that pair with the rectangles in hitRectList.
     */
    List<ImageView> iconViews;
    /**
     * Hit areas for the icons in iconViews.
     */
    List<RectF> hitRectList;

    /**
     * Hit area for the outline pen button; null until set.
     */
    RectF rectLunKouPen;
    //铅笔
    RectF rectPencil;
    RectF rectSignaturePen;
    //签字笔
    RectF rectQianZiPen;
    RectF rectBrush;
    RectF rectFlatPen;
    //染料笔
    RectF rectWatercolorDyeing;


    /**
     * The three bounds fields are plain rectangles and stay null until assigned, so touch checks
     * must not run earlier.
     */
    private RectF leftBarBounds;              // 左侧工具栏边界
    private RectF leftCanvasBounds;             // 当前画布区域
    private RectF posXY_small;        // 小画布区域

    /**
     * Panel bounds; like the other RectF fields they stay null until assigned.
     */
    private RectF panelRectA;
    RectF panelRectB;
    RectF panelRectC;

    /**
     * 新建画布页面
     */
    private CreateNewCanvasPopupWindow createCanvasPopup;
    /**
     * 语言设置界面
     */
    private SettingLanguagePopupWindow languagePopup;
    public LanguageCallback languageCallback;
    /**
     * 退出对话框
     */
    private ExitHintPopupWindow exitHintPopup;
    /**
     * 更多设置
     */
    private MoreSettingPopupWindow moreSettingPopup;


    /**
     * Null until created; touch handling that uses it must wait for setup.
     */
    private TouchGestureHelper gestureHandler;// 触摸手势交互控制器

    /**
     * Starts at 2, not 0, so the initial pen selection is index 2 until the user picks another.
     */
    public int currentPaintIndex = 2;

    public int connectType;

    /**
     * Starts at zero; a count of paint color toggles that other code increments.
     */
    int paintColorToggleCount = 0;

    /**
     * Starts at 0; the canvas mode in use before the user changes it.
     */
    int currentCanvasMode = 0;

    /**
     * Starts at 3; an upper limit on canvas layers that other code compares against.
     */
    int maxCanvasLayers = 3;

    /**
     * Starts at 0; index of the texture item chosen for the pen.
     */
    int paintTexture = 0;

    /**
     * Starts false, so pen settings can be changed until something sets it.
     */
    public boolean isPaintLocked = false;

    /**
     * Starts false, so the canvas can be changed until something sets it.
     */
    public boolean isCanvasLocked = false;
    public ProgressDialog loadingDialog;
    /**
     * 画布管理对象
     */
    @Inject
    public PaintStackManager drawBoardHelper;
    public ProgressDialog connectProgressDialog;
    public ProgressDialog waitingDialog;
    /**
     * Final but not initialised here, so every constructor must assign it exactly once or the
     * class will not compile.
     */
    final int maxValue;
    private BleDeviceDialog bleDeviceDialog;

    public MyAdapterRecyclerView canvasLayerAdapter;
    String currentPath;
    private Intent launchIntent;


    /**
     * Each item-name array goes with the CustomPopupWindow below it and its matching item click
     * listener.
     */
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
     * Separate pen and canvas color buffers, so editing one color never overwrites the other.
     */
    private int[] paintColorBuffer;
    private int[] canvasColorBuffer;
    /**
     * Vector is synchronized, so single add and get calls on this list are thread-safe.
     */
    private Vector<CanvasSizeGroup> popupItemList;

    public boolean paintEnabled;
    private int selectedCanvasIndex;
    private int selectedTabIndex;
    private int selectedSubTabIndex;


    /**
     * Counts taps on im_btn; reset it wherever the count should start over.
     */
    private int imButtonClickCount;//im按钮点击计数
    public boolean canvasTouchEnabled;
    private boolean isReadyToDraw;
    private boolean isGestureEnabled;
    public boolean canOperate;
    private boolean canvasRotating;


    private int currentCanvasIndex;


    private int currentAlphaValue;

    private int savedPosition;
    private boolean hasPendingUpdate;

    public boolean colorPickSyncEnabled;
    public boolean colorPickerActive;
    public int seekBarProgress;
    private String logTag;


    private PopupWindow.OnDismissListener dismissListener;
    private AdapterView.OnItemClickListener canvasColorClickListener;
    private AdapterView.OnItemClickListener hunHeClickListener;
    private AdapterView.OnItemClickListener paintSettingClickListener;
    private AdapterView.OnItemClickListener paintSettingMaoClickListener;
    private AdapterView.OnItemClickListener paintTextureClickListener;
    private AdapterView.OnItemClickListener paintTextureMaoClickListener;

    private VerticalSeekBar.SeekBarChangeListener seekBarListener;

    /**
     * Final like maxValue; each constructor must set it before returning.
     */
    private final float maxZoom;
    /**
     * Final like maxValue; each constructor must set it before returning.
     */
    private final float maxPressure;
    /**
     * Starts at 0 until a brush scale is assigned; code that divides by it must wait until then.
     */
    public float brushScale = 0;

    /**
     * Posts refreshTask; remove pending callbacks when the view goes away so the task does not
     * touch unbound views.
     */
    private Handler handler;
    private Runnable refreshTask;

    /**
     * Marks a delete confirmation that has been requested but not yet handled.
     */
    private boolean deleteDialogPending;


    /**
     * Callback the fragment uses to report device events and language changes; the host assigns it
     * through the public languageCallback field.
     */
    public interface LanguageCallback {


        void onDeviceEvent();

        void setLanguage(String language);
    }
}
