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
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.selnolin.util.Logger;
import com.priravia.xppenbroadlcq.di.component.MainFragmentComponent;
import com.priravia.xppenbroadlcq.util3.TextSizeUtil;
import com.priravia.xppenbroadlcq.util3.ToastUtil;
import com.priravia.xppenbroadlcq.view.activity.MainActivity;
import com.priravia.xppenbroadlcq.view.component.dialog.ConfirmDialog;
import java.util.Collections;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import android.Manifest;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import butterknife.ButterKnife;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.widget.Toast;
import com.galvirio.ConfigHolder;
import com.priravia.xppenbroadlcq.brushs.BrushBitmaps;
import com.priravia.xppenbroadlcq.keybroad.KeyBroadEnum;
import com.priravia.xppenbroadlcq.util3.LiteOrmDBUtil;
import com.priravia.xppenbroadlcq.util3.ScreenLayoutUtil;
import com.priravia.xppenbroadlcq.util3.StaticTypeUtil;
import com.priravia.xppenbroadlcq.view.component.dialog.ConnectionTypeDialog;
import com.priravia.xppenbroadlcq.view.component.dialog.ExportTypeDialog;
import java.util.ArrayList;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.helper.ItemTouchHelper;
import com.ixreno.support.BleFactory;
import com.selnolin.pentabletinterfacelibrary.videos.DisplayUtils;
import com.priravia.xppenbroadlcq.listener.SelectionListener;
import com.priravia.xppenbroadlcq.model.KeyBroadModel;
import com.priravia.xppenbroadlcq.view.adapter.GridColorAdapter;
import com.priravia.xppenbroadlcq.view.adapter.listrecycle.CanvasLinearLayoutManager;
import com.priravia.xppenbroadlcq.view.adapter.listrecycle.MyItemTouchHelperCallback;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;
import android.graphics.Canvas;
import android.os.Build;
import com.priravia.xppenbroadlcq.util3.DrawingFileUtil;
import com.priravia.xppenbroadlcq.util3.LoadingDialogUtil;
import com.priravia.xppenbroadlcq.view.activity.KeyBroadSettingActivity;
import android.view.ScaleGestureDetector;
import butterknife.OnClick;
import com.priravia.xppenbroadlcq.bean.DeviceInfo;
import com.priravia.xppenbroadlcq.util3.CanvasBitmapUtil;
import com.priravia.xppenbroadlcq.util3.DensityUtil;

/**
 * Main drawing fragment
 * 主页面
 * Main drawing-board screen.
 * Fragment that holds the paint and canvas colour controls (HSV and RGB), the brush sliders and
 * the drawing board, and receives their callbacks.
 * Screen fragment that owns the drawing board, the blend, setting and texture popups, and the
 * connection and export dialogs. It receives key, pen-point, list-click, popup-click and exit-hint
 * callbacks.
 */
public class MainFragment extends BaseFragment implements View.OnClickListener, OnSelectListener, KeyActionListener, PointListener, MyAdapterRecyclerView.ItemClickListener, UiCallback, ExitHintCallback, PopupItemClickListener {
    /**
     * Injected in onCreate when a MainFragmentComponent is available. It handles USB attach, BLE
     * scanning, device lookup and connection. Most callers check it for null, but the
     * location-permission grant in requestPermission throws when it is missing.
     */
    @Inject
    BleScanner mainDecoPresenter;
    /**
     * Left layer area; updateViewBounds measures it into leftCanvasBounds, and hideRegionsOnTouch
     * and setToolbarsVisible hide it.
     */
    @Bind(R.id.rela_left_canvas)
    RelativeLayout re_left_canvas;//左边工具栏所在layout
    //*--------------------------------  base params
    @Bind(R.id.rela_lefts_bar)
    RelativeLayout re_lefts_bar;//左边工具栏下部分所在的layout
    /**
     * Paint colour picker. The paint HSV and RGB sliders push into it only while
     * colorPickSyncEnabled is true, and syncPaintHsvViews and syncPaintRgbViews read its mHue,
     * mSat, mVal, mRed, mGreen and mBlue back.
     */
    @Bind(R.id.color_picker_view)
    public ColorPickView mColorPickView;
    /**
     * Canvas colour picker, the counterpart of mColorPickView; the canvas sliders feed it only
     * while colorPickerActive is true.
     */
    @Bind(R.id.color_picker_canvas_view)
    public ColorPickView mColorPickViewCanvas;
    //画笔调色板复选开关
    //以下界面
    //画笔颜色数据显示
    @Bind(R.id.linear_paintColor_setting)
    public LinearLayout linear_paintColor_setting;
    @Bind(R.id.iv_return)
    public ImageView iv_return;
    @Bind(R.id.iv_ble_usb_type)
    public ImageView iv_ble_usb_type;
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
    public SeekBar seekBar_sue;//饱和度
    @Bind(R.id.seekBar_hue_canvas)
    public SeekBar seekBar_hue_canvas;//画面色彩
    @Bind(R.id.seekBar_sue_canvas)
    SeekBar seekBar_sue_canvas;//画面饱和度
    @Bind(R.id.seekBar_mRed)
    SeekBar seekBar_mRed;
    @Bind(R.id.seekBar_mGreen)
    SeekBar seekBar_mGreen;
    @Bind(R.id.seekBar_mBlue)
    SeekBar seekBar_mBlue;
    @Bind(R.id.seekBar_vatValue)
    SeekBar seekBar_vatValue;//明亮度
    @Bind(R.id.seekBar_mRed_canvas)
    SeekBar seekBar_mRed_canvas;
    @Bind(R.id.seekBar_mGreen_canvas)
    SeekBar seekBar_mGreen_canvas;
    @Bind(R.id.seekBar_mBlue_canvas)
    SeekBar seekBar_mBlue_canvas;
    @Bind(R.id.seekBar_vatValue_canvas)
    SeekBar seekBar_vatValue_canvas;//画面明亮度
    @Bind(R.id.spinnerPaintSetting)
            TextView spinnerPaintSetting;//spinner速度
    @Bind(R.id.spinnerPaintHunHe)
            TextView spinnerPaintHunHe;//spinnerMode
    @Bind(R.id.spinnerPaintWenLi)
            TextView spinnerPaintWenLi;//texture
    @Bind(R.id.spinnerCanvasHunHe)
    TextView spinnerCanvasHunHe;//画布混合模式
    /**
     * On shows the paint HSV sliders and off shows the RGB ones; onHsvRgbToggled handles the
     * change.
     */
    @Bind(R.id.hsvAndRgbSwitch)
    ToggleButton hsvAndRgbSwitch;//hsv与rgb转换
    //canvas global color and alpha setting
    @Bind(R.id.hsvAndRgbSwitch_canvas)
    ToggleButton hsvAndRgbSwitch_canvas;//hsv与rgb转换
    @Bind(R.id.tv_copy_canvas)
    TextView tv_copy_canvas;//复制画布
    /**
     * Its text is set by updateLockCanvasText from the current layer's canvasEnabled flag.
     */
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
    //CANVAS-HSV调色板的HSV值-设置-UI
    //画面色彩
    @Bind(R.id.tv_canvas_hsv_hr_num)
    TextView tv_canvas_hsv_hr_num;//画布hsv h
    //画面饱和度
    @Bind(R.id.tv_canvas_hsv_sg_num)
    TextView tv_canvas_hsv_sg_num;//画布hsv s
    //画面明亮度
    @Bind(R.id.tv_canvas_hsv_vb_num)
    TextView tv_canvas_hsv_vb_num;//画布hsv v
    //画面红色
    @Bind(R.id.tv_canvas_rgb_r_num)
    TextView tv_canvas_rgb_r_num;//画布rgb r
    //画面绿色
    @Bind(R.id.tv_canvas_rgb_g_num)
    TextView tv_canvas_rgb_g_num;//画布rgb g
    //画面蓝色
    @Bind(R.id.tv_canvas_rgb_b_num)
    TextView tv_canvas_rgb_b_num;//画布rgb b
    @Bind(R.id.tv_canvas_alpha_set)
    TextView tv_canvas_alpha_set;//透明度
    //画笔混色文字数
    @Bind(R.id.tv_paint_hunSe)
    TextView tv_paint_hunSe;//混色
    @Bind(R.id.tv_paint_hunSe_size)
    TextView tv_paint_hunSe_size;//混色大小
    //画笔色彩饱和度文字数
    @Bind(R.id.tv_paint_seYanShen)
    TextView tv_paint_seYanShen;//色延伸
    @Bind(R.id.tv_paint_seYanShen_size)
    TextView tv_paint_seYanShen_size;//色延伸大小
    //画笔含水文字数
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
    //主画笔-HSV调色板的HSV值-设置-UI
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
    //画笔当前大小
    @Bind(R.id.tv_width_seekBar)
    TextView tv_width_seekBar;//seekbar宽度
    //画笔最大宽度文字数
    @Bind(R.id.tv_width_seekBar_max)
    TextView tv_width_seekBar_max;// seekbar宽度
    //画笔最小宽度文字数
    @Bind(R.id.tv_width_seekBar_min)
    TextView tv_width_seekBar_min;// seekbar宽度
    @Bind(R.id.tv_alpha_seekBar)
    TextView tv_alpha_seekBar;//画笔透明度文字数
    /**
     * onClick compares its text with the connectSuccess string, together with
     * StaticTypeUtil.isConnected, to decide whether a device counts as connected.
     */
    @Bind(R.id.tv_connect_Type)
    public TextView tv_connect_Type;//链接状态
    @Bind(R.id.pingToubi)
    ImageView flatPen;//平头笔
    @Bind(R.id.shuaZi)//刷子
            ImageView brush;//刷子
    //CANVAS线条画笔调色板
    @Bind(R.id.canvas_setting_color)
    LinearLayout canvas_setting_color;
    @Bind(R.id.linear_right_menu)
    LinearLayout linear_right_menu;
    @Bind(R.id.rela_other_top)
    RelativeLayout re_other_top;
    /**
     * Holder of the layer list; iv_CanvasVisibility taps show and hide it by the parity of
     * canvasListToggleCount.
     */
    @Bind(R.id.rela_canvas_list_add_gone)
    RelativeLayout re_canvas_list_add_gone;
    @Bind(R.id.iv_CanvasVisibility)
    ImageView iv_CanvasVisibility;
    @Bind(R.id.iv_CanvasLayerAdd)
    ImageView iv_CanvasLayerAdd;
    //图层的RecycleView
    @Bind(R.id.lv_canvasLayer)
    RecyclerView mRecyclerView;
    //---------------------------右侧栏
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
    /**
     * The three sliders below store their values in paint-row fields whose names differ from their
     * labels; see initPaintListeners for the mapping.
     */
    @Bind(R.id.paint_seYanShen_seekBar)
    SeekBar paint_seYanShen_seekBar;//画笔色彩饱和度调节进度条
    @Bind(R.id.paint_hunSe_seekBar)
    SeekBar paint_hunSe_seekBar;//画笔混色调节进度条
    @Bind(R.id.paint_water_seekBar)
    SeekBar paint_water_seekBar;//画笔含水调节进度条
    /**
     * Brush area that each iv_souSuo tap shows or hides, by the parity of currentAlphaValue.
     */
    @Bind(R.id.linear_paint)
    LinearLayout linear_paint;//笔触的layout
    //画笔大小粗细
    @Bind(R.id.paint_width)
    SeekBar paint_width;//笔的宽度
    //画笔最大宽度
    @Bind(R.id.paint_width_max)
    SeekBar paint_width_max;//笔的宽度MAX
    //画笔最小宽度
    @Bind(R.id.paint_width_min)
    SeekBar paint_width_min;//笔的宽度min
    //画笔透明度
    @Bind(R.id.paint_alpha)
    SeekBar paint_alpha;//笔的透明度
    /**
     * A tap here starts the camera path: a permission request on API 23 and up, then capturePhoto.
     */
    @Bind(R.id.iv_input_image)
    ImageView iv_input_image;//置入图片
    @Bind(R.id.iv_photo_image)
    ImageView iv_photo_image;//拍照
    @Bind(R.id.iv_gallery)
    ImageView iv_gallery;//相册
    @Bind(R.id.iv_souSuo)
    ImageView iv_souSuo;//搜索
    //保存
    @Bind(R.id.iv_saveBitmap)
    ImageView iv_saveBitmap;//保存
    /**
     * A tap toggles canvas touch mode for pan and zoom (toggleCanvasReta), and a long press resets
     * the zoom.
     */
    @Bind(R.id.iv_photoBackground)
    ImageView iv_photoBackground;//照片背景
    /**
     * Each tap flips the tool bars between hidden and shown, counted in imButtonClickCount.
     */
    @Bind(R.id.im_btn)
    ImageButton im_btn;//im按钮
    @Bind(R.id.linearLayout)
    LinearLayout linearLayout;
    @Bind(R.id.linear_paintSetting_data)//右侧边栏
            LinearLayout linear_paintSetting_data;
    @Bind(R.id.iv_share)
    ImageView iv_share;//分享
    @Bind(R.id.iv_mouse)
    TextView iv_mouse;//鼠标
    //分类图标布局设置
    @Bind(R.id.iv_waterCanvas)//默认画笔的背景
            ImageView iv_waterCanvas;//水彩画布
    @Bind(R.id.iv_watercolorPen)//水彩
            ImageView iv_watercolorPen;//水彩笔
    @Bind(R.id.iv_watercolorDyeing)//水彩染
            ImageView iv_watercolorDyeing;//水彩染色
    @Bind(R.id.iv_pencil)//铅笔
            ImageView iv_pencil;//铅笔
    @Bind(R.id.iv_qianZiPen)//钎字笔
            ImageView iv_qZiPen;//签字笔
    @Bind(R.id.iv_needlePen)//针管笔
            ImageView iv_needlePen;//针笔
    @Bind(R.id.iv_signaturePen)//签字笔
            ImageView iv_signaturePen;
    @Bind(R.id.iv_lunKouPen)//轮廓笔，马克笔
            ImageView iv_lunKouPen;//轮廓笔
    @Bind(R.id.iv_mainShoppingMall)
    ImageView iv_mainShoppingMall;//商城
    @Bind(R.id.iv_crayon)//蜡笔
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
    //*--------------------------------  draw board
    @Bind(R.id.canvas_view)
    public UsbDrawBoardLcqView mNormalDrawBoardView;
    /**
     * Opacity of the current layer; initCanvasListeners sets its range to 0 to 255 so the value
     * goes straight into the layer paint's alpha.
     */
    @Bind(R.id.canvas_alpha)
    SeekBar canvas_alpha;
    /**
     * Width progress divided by UsbDrawBoardLcqView.bitmapScale; applyPaintWidth and the max-width
     * slider send it to the board.
     */
    private int scaledPaintWidth;// 画笔宽度(已按画布缩放)
    ///////////////////////////////成员变量//////////////////////////////////////////
    private boolean panelClosed;
    ImageView extraLayerButton;
    /**
     * Pen icons in the same order as hitRectList, so updateViewBounds measures icon i into
     * rectangle i and onPaintClicked highlights icon i.
     */
    List<ImageView> iconViews;
    /**
     * Screen-space hit rectangles of the pen icons. initPaintViews creates them empty,
     * updateViewBounds fills them, and onPointChanged tests pen points against them.
     */
    List<RectF> hitRectList;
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
     * Screen rectangle of the left bar, tested in hideRegionsOnTouch and set by updateViewBounds.
     */
    private RectF leftBarBounds;// 左侧工具栏边界
    private RectF leftCanvasBounds;// 当前画布区域
    /**
     * 新建画布页面
     */
    private CreateNewCanvasPopupWindow createCanvasPopup;//创建画布的popup
    /**
     * 语言设置界面
     */
    private SettingLanguagePopupWindow languagePopup;//语言设置页面
    /**
     * 退出对话框
     */
    private ExitHintPopupWindow exitHintPopup;
    /**
     * 更多设置
     */
    private MoreSettingPopupWindow moreSettingPopup;//更多设置页面
    /**
     * Built in onCreateView around CanvasGestureListener; onCanvasTouch feeds it events only while
     * canvasTouchEnabled is true.
     */
    private TouchGestureHelper gestureHandler;// 触摸手势交互控制器
    /**
     * Index of the active paint, used in both listPaint and paintSettingDataList. applyPaintMode
     * changes nothing unless listPaint holds more than this many entries.
     */
    //当前画笔类型
    public int currentPaintIndex = 2;//当前画笔索引
    /**
     * Choice made in the connection dialog: -1 for none yet, otherwise an index into USB, BLE and
     * WIFI, in that order.
     */
    public int connectType;
    /**
     * Starts at zero; a count of paint color toggles that other code increments.
     */
    //-------------------------flag state  画笔标志
    int paintColorToggleCount = 0;
    /**
     * Counts closings and toggles of the paint settings side bar; an even count hides it when the
     * current pen is picked again.
     */
    int paintSettingToggleCount = 0;
    /**
     * Holds the roughness index that applyPaintSettings reads from getPaintMinWidth and passes to
     * updateMaskPaintBackground, which highlights one of four buttons for 0 to 3.
     */
    int maxCanvasLayers = 3;
    /**
     * Set to the selected row's paint id in applyPaintSettings.
     */
    int paintTexture = 0;
    public boolean isPaintLocked = false;
    /**
     * Holds the paint colour panel's HSV/RGB toggle state, set by onHsvRgbToggled: true while the
     * HSV sliders show.
     */
    public boolean isCanvasLocked = false;
    /**
     * Canvas colour panel's HSV/RGB toggle state, set by onColorModeToggled: true while the HSV
     * sliders show.
     */
    private boolean canvasHsvMode;
    /**
     * Made fresh for each USB connect in onResume and confirmConnectChoice; onResume hands it to
     * ConfigHolder.connect.
     */
    public ProgressDialog loadingDialog;
    /**
     * 画布管理对象
     */
    @Inject
    public PaintStackManager drawBoardHelper;
    /**
     * Opened by showItem when the presenter reports a connection attempt, and dismissed on the UI
     * thread by refreshView.
     */
    public ProgressDialog connectProgressDialog;
    public ProgressDialog waitingDialog;
    /**
     * Not read in this class.
     */
    final int maxValue = 100;
    /**
     * Recreated on each BLE scan by showBleDeviceDialog; handleResult adds each found device, and
     * onBleDeviceSelected dismisses it.
     */
    private BleDeviceDialog bleDeviceDialog;
    /**
     * The ACTION_SEND intent that shareCanvas builds and the share worker thread reads.
     */
    private Intent launchIntent;
    /**
     * Paint blend labels, indexed with a row's paint style in applyPaintSettings and
     * applyCurrentPaintSettings, so a stored style outside the array's range throws there.
     */
    private String[] hunHeNames;//混合模式数据
    private CustomPopupWindow paintHunHePopup;
    private String[] paintSettingNames;//画笔设置数据
    private CustomPopupWindow paintSettingPopup;
    /**
     * Setting and texture labels used only while currentPaintIndex is 5; onClick shows these Mao
     * popups in place of the default ones for that paint.
     */
    private String[] paintSettingMaoNames;
    private CustomPopupWindow paintSettingMaoPopup;
    private String[] paintTextureItems;//画笔纹理
    private CustomPopupWindow paintTexturePopup;
    private String[] paintTextureMaoNames;
    private CustomPopupWindow paintTextureMaoPopup;
    private String[] canvasColorNames;
    private CustomPopupWindow canvasHunHePopup;//画布混合模式
    /**
     * One SettingPaintDataModel per paint, indexed by paint type. Several slider listeners index
     * it with currentPaintIndex without a size check, so it must have an entry for every type in
     * use. The default build makes 12, covering types 0 to 11.
     */
    private List<SettingPaintDataModel> paintSettingDataList;//画笔配置
    /**
     * The recommended canvas sizes of the new-canvas popup, width i with height i.
     */
    private int[] recommendedWidths = null;
    private int[] recommendedHeights = null;
    /**
     * Built once from the recommended-size arrays and reused by every later create-canvas popup.
     */
    private Vector<CanvasSizeGroup> popupItemList = null;
    /**
     * Busy flag for scaleBy. It is public so the caller can clear it after each key; scaleBy
     * clears it itself only when the scale hits a limit.
     */
    public boolean paintEnabled;
    /**
     * Index into hitRectList set by onPointChanged; showSelectedItem passes it to onPaintClicked.
     */
    private int selectedCanvasIndex = 0;//选择画笔索引
    /**
     * Max and min width slider values; applyPaintWidth always sends them together with
     * scaledPaintWidth.
     */
    private int maxWidthProgress;// 画笔最大宽度
    private int minWidthProgress;// 画笔最小宽度
    /**
     * Counts taps on im_btn; reset it wherever the count should start over.
     */
    //记录背景image按下次数
    private int imButtonClickCount;//im按钮点击计数
    /**
     * True while touch mode is on: onCanvasTouch then uses touches for pan and zoom instead of
     * passing them to the board.
     */
    public boolean canvasTouchEnabled = false;
    private boolean isReadyToDraw;
    /**
     * Lets only one lock dialog open at a time; showCanvasLockDialog clears it and both buttons
     * and cancel set it again.
     */
    private boolean lockDialogAllowed = true;
    //是否可以响应按键操作
    public boolean canOperate = true;
    /**
     * Re-entry guard for the 180-degree rotation in onClick and executeKeyFunction; false only
     * while a rotation runs.
     */
    private boolean canvasRotating = true;
    /**
     * The fragment's record of the last layer clicked in the list or added. onCanvasItemClick and
     * updateCanvasSettingVisibility compare it with the board's currentCanvasIndex to detect a
     * second click on the same layer.
     */
    private int currentCanvasIndex;
    /**
     * Counts iv_souSuo taps; an odd count hides linear_paint and an even count shows it.
     */
    private int currentAlphaValue;
    private int savedPosition;
    private boolean hasPendingUpdate;
    /**
     * While false, the paint sliders update only their labels. setPaintSatAndVal clears it before
     * moving sliders, so the picker is not fed its own values back.
     */
    public boolean colorPickSyncEnabled;//颜色选择回调触发标识位
    /**
     * Canvas equivalent of colorPickSyncEnabled; setCanvasSatAndVal clears it before moving the
     * canvas sliders.
     */
    public boolean colorPickerActive;
    public int seekBarProgress;
    private String logTag = "shuju";
    //下拉框关闭时恢复箭头图标
    private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        // All six list popups share this listener, so any dismissal sets all four spinner arrows
        // back to the down icon, including spinners whose popup was not open.
        @Override
        public void onDismiss() {
            setTextDrawable(R.drawable.icon_down, spinnerPaintHunHe);
            setTextDrawable(R.drawable.icon_down, spinnerPaintSetting);
            setTextDrawable(R.drawable.icon_down, spinnerPaintWenLi);
            setTextDrawable(R.drawable.icon_down, spinnerCanvasHunHe);
        }
    };
    /**
     * Listener for the vertical side bar sb. It only writes the progress into tv_yaGan and logs;
     * the pen is not changed.
     */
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
    /**
     * Upper limit of the canvas scale, for pinch zoom and for scaleBy.
     */
    private final float maxZoom = 4.5f;
    /**
     * Not read in this class.
     */
    private final float maxPressure = 0.25f;
    /**
     * Grows by 0.01 on every event onCanvasTouch handles and is not reset in this class.
     */
    public float brushScale = 0;
    /**
     * Handler on the looper of the thread that created the fragment; scaleBy posts refreshTask on
     * it.
     */
    private Handler handler = new Handler();
    /**
     * True while no delete confirmation is showing; cleared while one is open.
     */
    private boolean deleteDialogPending = true;
    /**
     * Set in onAttach only for a MainActivity host. While it is null, initColorPickers skips
     * linking the pickers, and the save worker's onDeviceEvent call throws a NullPointerException.
     */
    public LanguageCallback callback;
    //图层的RecycleView的adapter
    //图层控件
    //图层数据显示
    public MyAdapterRecyclerView layerAdapter;
    private int i = 0;
    public int defaultProgress = 25;
    public boolean paintModeFlag = false;
    public boolean eraserModeFlag = false;
    /**
     * Canvas blend popup: shows the chosen name, applies the matching Xfermode to the current
     * layer's paint and redraws. Any exception is caught and only printed, so a bad position
     * leaves the rest undone.
     */
    private AdapterView.OnItemClickListener canvasColorClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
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
    /**
     * The label is set and the popup closed before the list check. With no settings row for the
     * current paint, the spinner still shows the new name but nothing is stored or applied.
     */
    private AdapterView.OnItemClickListener paintHunHeClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                spinnerPaintHunHe.setText(hunHeNames[position]);
                paintHunHePopup.dismiss();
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
    /**
     * Stores the chosen setting mode on the current row, copies the row into BrushBitmaps and asks
     * the board to reapply the paint; it returns early when the popup, spinner, names, row or
     * board is missing.
     */
    private AdapterView.OnItemClickListener paintSettingClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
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
    /**
     * Paint 5 variant of the setting popup. It does the same store-and-apply steps and logs an
     * error when the popup, spinner, names or row is missing.
     */
    private AdapterView.OnItemClickListener paintSettingMaoClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (paintSettingMaoPopup != null && spinnerPaintSetting != null
                    && paintSettingMaoNames != null) {
                spinnerPaintSetting.setText(paintSettingMaoNames[position]);
                paintSettingMaoPopup.dismiss();
                if (paintSettingDataList != null && paintSettingDataList.size() > currentPaintIndex) {
                    paintSettingDataList.get(currentPaintIndex).setSettingMode(position);
                    applyCurrentPaintSettings();
                    mNormalDrawBoardView.setPaintColorAndType(currentPaintIndex);
                    return;
                }
                Logger.getInstance().error("itemClickListenerSettingTwo is error!");
                return;
            }
            Logger.getInstance().error("itemClickListenerSettingTwo is error!");
        }
    };
    /**
     * onTextItemSelected sets the label and closes the popup; the texture index is then stored and
     * applied only when a row exists for the current paint.
     */
    private AdapterView.OnItemClickListener paintTextureClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            onTextItemSelected(paintTextureItems, spinnerPaintWenLi, paintTexturePopup, position);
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
    /**
     * Texture popup for paint 5, chosen by the spinnerPaintWenLi branch of onClick.
     */
    private AdapterView.OnItemClickListener paintTextureMaoClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                // The texture mode is stored and applied to the brush, but the board is not told
                // to reapply the paint here.
                spinnerPaintWenLi.setText(paintTextureMaoNames[position]);
                paintTextureMaoPopup.dismiss();
                if (paintSettingDataList == null || paintSettingDataList.size() <= currentPaintIndex) {
                    Logger.getInstance().error("itemClickListenerWenLiTwo is error!");
                    return;
                }
                paintSettingDataList.get(currentPaintIndex).setTextureMode(position);
                applyCurrentPaintSettings();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    public float scaleFactor = 0.0f;
    /**
     * Posted by scaleBy one second after a zoom; it sets TextSizeUtil.drawingEnabled back to true.
     */
    private Runnable refreshTask = () -> setScaleFlagOn();
    private boolean firstLoad = true;
    private boolean firstShow = true;
    private int lastX = 0;
    private int lastY = 0;
    private boolean canDraw = true;
    private boolean isMoving = false;
    private int moveCount = 0;
    private boolean firstResume = true;
    /**
     * Screen rectangle of re_other_top, slot 2 in updateViewBounds.
     */
    private RectF otherTopBounds;// 小画布区域
    /**
     * Marks the canvas colour panel as open through updateCanvasSettingVisibility, so the next
     * click on the same layer closes it.
     */
    private boolean canvasSettingVisible;
    /**
     * Value of the paint alpha slider. loadPaintSettings resets it to 25 before writing default
     * rows, and initPaintViews passes it to the two colour swatches.
     */
    public int paintAlphaProgress;// 画笔透明度
    private RectF rectWatercolorPen;
    RectF rectCrayon;
    RectF rectNeedlePen;
    /**
     * Absolute path of the last temp file from createImageFile. onActivityResult decodes the
     * camera photo from it, and notifyMediaScanner broadcasts it.
     */
    String currentCanvasName;
    /**
     * Loading dialog shared by save, share, undo, redo and merge. Each starter dismisses a showing
     * one before it makes a new one, and the worker threads dismiss it when done.
     */
    public ProgressDialog mergeProgressDialog;
    /**
     * Counts iv_CanvasVisibility taps; odd counts hide the layer list and even counts show it.
     */
    private int canvasListToggleCount;


    /**
     * Callback the fragment uses to report device events and language changes; the host assigns it
     * through the public callback field.
     * Implemented by the host; initColorPickers does nothing until callback is set.
     * Callback for a device event and for passing a language string.
     * Implemented by the host. onDeviceEvent is called from the save worker thread, not the main
     * thread.
     */
    public interface LanguageCallback {

        void onDeviceEvent();

        /**
         * Receives the language string that the user confirmed in onLanguageConfirmed.
         */
        void setLanguage(String language);
    }


    //涂鸦视图图层缩放旋转的手势监听
    private class CanvasGestureListener extends TouchGestureHelper.SimpleGestureListener {
        /**
         * Focus of the current scale event in view coordinates, and the same point in canvas
         * coordinates.
         */
        private float focusX;
        private float focusY;
        private float canvasFocusX;
        private float canvasFocusY;
        /**
         * Null between gestures. onScaleBegin clears them, so the first onScale of a pinch does
         * not pan by the distance from the last pinch's focus.
         */
        private Float prevFocusX;
        private Float prevFocusY;

        /**
         * GestureDetector reports distance as previous position minus current, so subtracting it
         * moves the canvas with the finger. A 30 px drag to the right gives distanceX of -30 and
         * adds 30 to transX.
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            mNormalDrawBoardView.setTrans(mNormalDrawBoardView.getTransX() - distanceX, mNormalDrawBoardView.getTransY() - distanceY);
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            prevFocusX = null;
            prevFocusY = null;
            return true;
        }

        /**
         * Pans by how far the pinch focus moved since the last event, then scales around the
         * focus. Example: scale 2.0 with factor 1.1 gives 2.2; 4.4 with factor 1.1 gives 4.84,
         * clamped to maxZoom 4.5; anything under 0.25 becomes 0.25.
         */
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            focusX = detector.getFocusX();
            focusY = detector.getFocusY();
            if (prevFocusX != null && prevFocusY != null) {
                float dx = focusX - prevFocusX;
                float dy = focusY - prevFocusY;
                mNormalDrawBoardView.setTrans(mNormalDrawBoardView.getTransX() + dx, mNormalDrawBoardView.getTransY() + dy);
            }
            canvasFocusX = mNormalDrawBoardView.toCanvasX(focusX);
            canvasFocusY = mNormalDrawBoardView.toCanvasY(focusY);

            float scale = mNormalDrawBoardView.getScale() * detector.getScaleFactor();
            if (scale > maxZoom) {
                scale = maxZoom;
            } else if (scale < 0.25F) {
                scale = 0.25F;
            }
            // The focus is converted to canvas coordinates after the pan above is applied, so the
            // zoom stays anchored at the point under the fingers.
            mNormalDrawBoardView.setScale(scale, canvasFocusX, canvasFocusY);
            // Kept for the next event's pan delta.
            prevFocusX = focusX;
            prevFocusY = focusY;
            return true;
        }
    }

    /**
     * Retained instance: the fragment object and its fields survive recreation of the activity,
     * while its views are rebuilt through onDestroyView and onCreateView.
     */
    public MainFragment() {
        setRetainInstance(true);
    }

    /**
     * Called by the layer list's drag helper through MyItemTouchHelperCallback, and by
     * moveCanvasLeft and moveCanvasRight. Index 0 is the background layer, so a move to or from it
     * is ignored and nothing is swapped.
     */
    @Override
    public void onMove(int fromPosition, int toPosition) {
        if (fromPosition != 0 && toPosition != 0) {
            //移动图层后同步交换每个图层的数据
            mNormalDrawBoardView.swapUndoModels(fromPosition, toPosition);
            // Each per-layer list is indexed by layer position, so every one of them must be
            // swapped with the same pair of indices, or a layer's bitmap, visibility, lock,
            // opacity, blend mode and undo/redo history would end up on different layers.
            // The adapter shows the board's bitmapList itself, so only its names are swapped here;
            // canvasPaintList holds each layer's opacity and blend mode together.
            Collections.swap(mNormalDrawBoardView.canvasList, fromPosition, toPosition);
            Collections.swap(mNormalDrawBoardView.bitmapList, fromPosition, toPosition);
            Collections.swap(layerAdapter.names, fromPosition, toPosition);
            Collections.swap(mNormalDrawBoardView.canvasVisible, fromPosition, toPosition);
            Collections.swap(mNormalDrawBoardView.canvasEnabled, fromPosition, toPosition);
            Collections.swap(mNormalDrawBoardView.canvasPaintList, fromPosition, toPosition);
            Collections.swap(mNormalDrawBoardView.pathStacks, fromPosition, toPosition);
            Collections.swap(mNormalDrawBoardView.undoPathStacks, fromPosition, toPosition);
            Collections.swap(mNormalDrawBoardView.redoPathStacks, fromPosition, toPosition);
            Collections.swap(mNormalDrawBoardView.savedPathStacks, fromPosition, toPosition);
            Logger.getInstance().info("oldPosition : " + fromPosition + ",newPosition : " + toPosition);
            // The selection follows the moved layer before the list animates the move.
            layerAdapter.setSelectedIndex(toPosition);
            UsbDrawBoardLcqView.messageHandler.sendEmptyMessage(1);
            UsbDrawBoardLcqView.messageHandler.sendEmptyMessage(0);
            layerAdapter.notifyItemMoved(fromPosition, toPosition);
            mNormalDrawBoardView.canvasList.get(mNormalDrawBoardView.currentCanvasIndex).drawPoint(-1.0F, -1.0F, new Paint());
        }
    }

    /**
     * Key-driven layer switch. It sets the board's index directly and loads that layer's undo
     * cache, without the undo-cache insert that selectCanvas does for the layer being left.
     */
    @Override
    public void onKeyPressed(int layerIndex) {
        mNormalDrawBoardView.currentCanvasIndex = layerIndex;
        mNormalDrawBoardView.setUndoCacheBitmap(layerIndex);
    }

    @Override
    public void onReset() {
        mNormalDrawBoardView.getBitmapModelNowData();
    }

    @Override
    public void onCanvasItemLongClick(View view, int position) {
        if (view.getId() != R.id.iv_canvas_item) {}
    }

    //根据当前图层是否锁定显示锁定按钮文字
    private void updateLockCanvasText() {
        // The button text follows the lock state of the current layer; a locked layer shows the
        // unlock label. canvasEnabled is true while a layer is unlocked.
        if (!mNormalDrawBoardView.canvasEnabled.get(mNormalDrawBoardView.currentCanvasIndex).booleanValue()) {
            tv_lock_canvas.setText(getString(R.string.lockCanvasNo));
        } else {
            tv_lock_canvas.setText(getString(R.string.lockCanvasYes));
        }
    }

    /**
     * Tests a pen point in screen coordinates against each pen-icon rectangle from
     * updateViewBounds. Each hit sets selectedCanvasIndex and posts showSelectedItem to the UI
     * thread; the posted tasks read the field when they run, so with overlapping rectangles the
     * last hit wins. Example: a point in rectCrayon, index 1, selects pen type 2 through
     * onPaintClicked.
     */
    @Override
    public void onPointChanged(float x, float y) {
        Log.i("shuju", "onButtonChecked x : " + x + ",y : " + y + ",iv_needlePen.getLeft() : " + rectNeedlePen.left);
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

    /**
     * Forwards pen packets with pressure to the board. If the board is not bound yet, the packet
     * is dropped and an error toast is posted to the UI thread.
     */
    @Override
    public void onPenDataWithPressure(byte event, int x, int y, short pressure) {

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
    public void onCursorMoved(int maxX, int maxY, int pressureLevels) {
        if (mNormalDrawBoardView != null) {
            // The board gets the tablet maxima between a fixed event code and a spare value; the
            // argument order has to match what onScreenMax expects.
            mNormalDrawBoardView.onScreenMax(12, maxX, maxY, 8, pressureLevels);
        }
    }

    /**
     * Pen packets without pressure go to the board's hard-key handler.
     */
    @Override
    public void onPenData(byte event, int x, int y) {
        if (mNormalDrawBoardView != null) {
            mNormalDrawBoardView.onHardKeyData(event, x, y);
        }
    }

    /**
     * Passes the device's connection mode event to the board when it exists.
     */
    @Override
    public void onModeChanged(int event) {
        if (mNormalDrawBoardView != null) {
            mNormalDrawBoardView.onConnectType(event);
        }
    }

    /**
     * Clicks from the more-settings popup; the linear_setting_canvas entry starts a share through
     * shareCanvas.
     */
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

    /**
     * The popup and the recommended-size list are made once and reused. Widths and heights are
     * paired by index, so both resource arrays must have the same length, and any exception while
     * building or showing is caught and printed.
     */
    private void showCreateCanvasDialog() {
        try {
            if (createCanvasPopup == null) {
                createCanvasPopup = new CreateNewCanvasPopupWindow(getActivity());
            }
            createCanvasPopup.setPopupWindowItemClick(this);
            if (recommendedWidths == null || recommendedHeights == null) {
                recommendedWidths = getResources().
                        getIntArray(R.array.create_canvas_recommend_width_array);
                recommendedHeights = getResources().
                        getIntArray(R.array.create_canvas_recommend_height_array);
            }

            if (popupItemList == null) {
                popupItemList = new Vector<>();
                for (int i = 0; i < recommendedWidths.length; i++) {
                    CanvasSizeGroup canvasSizeGroup = new CanvasSizeGroup();
                    canvasSizeGroup.setWidth(recommendedWidths[i]);
                    canvasSizeGroup.setHeight(recommendedHeights[i]);
                    popupItemList.add(canvasSizeGroup);
                }
            }

            // A new wrapper group hands the shared size list to the popup on every call.
            CanvasSizeGroup model = new CanvasSizeGroup();
            model.setSizes(popupItemList);
            //设置model
            createCanvasPopup.setDataModel(model);


            XPopup.Builder builder = new XPopup.Builder(getActivity()).hasShadowBg(false);
            builder.asCustom(createCanvasPopup).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the language list and asks for confirmation; only the Yes button passes the language
     * on, through onLanguageConfirmed.
     */
    @Override
    public void onLanguageSelected(String language) {
        if (languagePopup != null) {
            languagePopup.dismiss();
        }
        final ConfirmDialog confirmDialog = new ConfirmDialog(getHostActivity());
        confirmDialog.setTitle(getString(R.string.messageDialog));
        confirmDialog.setMessage(getString(R.string.settingLanguageOk));
        confirmDialog.setYesButton(getString(R.string.ok), (ConfirmDialog.ConfirmClickListener) () -> onLanguageConfirmed(language, confirmDialog));
        confirmDialog.setNoButton(getString(R.string.cancel), (ConfirmDialog.CancelClickListener) () -> closeDialog(confirmDialog));
        //此处为点击Dialog外部取消Dialog
        confirmDialog.setCanceledOnTouchOutside(true);
        confirmDialog.show();

        Logger.getInstance().info("lan : " + language);
    }

    //确认切换语言
    private void onLanguageConfirmed(String language, ConfirmDialog confirmDialog) {
        // Without a host callback, the language is not applied and the popup's position is not
        // updated; the dialog closes either way.
        if (callback != null) {
            callback.setLanguage(language);
            if (languagePopup != null) {
                languagePopup.setLanguagePosition(language);
            }
        }
        confirmDialog.dismiss();
    }

    //关闭Dialog
    private static void closeDialog(final ConfirmDialog alertDialog) {
        Logger.getInstance().info("");
        alertDialog.dismiss();
    }

    /**
     * Rejects a width or height under 300 with a toast, and the exception thrown here is caught
     * below, so nothing else changes. Example: 299 x 1080 is refused and 300 x 300 accepted. An
     * accepted size goes into TextSizeUtil before the stack manager and the board are reset and
     * redrawn.
     */
    @Override
    public void onCreateCanvas(int width, int height) {
        try {
            if (width < 300 || height < 300) {
                ToastUtil.showSecondaryToast(getActivity(), "width and height must be > " + 300);
                throw new Exception("width and height must be > " + 300);
            }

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

            // Only once initRecyclerView has made the first adapter is a new one built over the
            // board's current bitmapList and set on the list.
            if (layerAdapter != null) {
                layerAdapter = new MyAdapterRecyclerView(
                        getHostActivity(), mNormalDrawBoardView.bitmapList, this);
                mRecyclerView.setAdapter(layerAdapter);
                layerAdapter.setBitmapState(1, mNormalDrawBoardView.canvasVisible);
                layerAdapter.notifyDataSetChanged();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes a new popup on every call, unlike the create-canvas popup, and registers this fragment
     * for its clicks.
     */
    private void showLanguageDialog() {
        try {
            languagePopup = new SettingLanguagePopupWindow(getActivity());
            languagePopup.setPopupWindowItemClick(this);
            String title = getString(R.string.pleaseToGrantAuthorization);
            String[] languageList = getResources().getStringArray(R.array.language_list);
            languagePopup.setStringData(title, languageList, new int[]{R.mipmap.aero_pen1});
            XPopup.Builder builder = new XPopup.Builder(getActivity()).hasShadowBg(false);
            builder.asCustom(languagePopup).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * XPopup selection callback; it only logs the text.
     */
    @Override
    public void onSelect(int position, String text) {
        Logger.getInstance().info("text : " + text);
    }

    /**
     * The host is taken as the LanguageCallback only when it is a MainActivity; other hosts leave
     * callback null.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof MainActivity) {
            callback = (LanguageCallback) activity;
        }
    }

    /**
     * Runs before onCreateView, so the two direct event calls below find no board; with
     * empty-string arguments they only log. The presenter gets this fragment through onMessage
     * here, before onResume starts any connection.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getComponent(MainFragmentComponent.class) != null) {
            getComponent(MainFragmentComponent.class).inject(this);
        }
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
     * Sticky EventBus subscriber delivered on a background thread (ThreadMode.ASYNC). Only a
     * Bitmap payload does anything, and only once the board is bound; it becomes the board's
     * background.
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

    /**
     * Main-thread subscriber. With true it closes whichever of the four popups are open and shows
     * the exit hint only if none was open, so one event closes popups and the next one asks about
     * exiting. With false it re-enables key operations; other payloads are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public <T> void onEventSetExit(T code) {
        Logger.getInstance().info("onEventSetExit");
        if (code instanceof Boolean) {
            boolean showExitHint = (boolean) code;
            if (showExitHint) {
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
                canOperate = true;
            }
        }
    }

    /**
     * Exit-hint choice to leave without saving: closes the hint, stores the paint rows, and
     * destroy ends the process.
     */
    @Override
    public void onExit() {
        onCancel();
        savePaintData();
        destroy();
        getHostActivity().finish();
    }

    /**
     * Exit-hint choice to save first: requestStoragePermission asks for write, then read, and ends
     * in saveAllCanvasAndExit with "png".
     */
    @Override
    public void onSave() {
        onCancel();
        requestStoragePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public void onCancel() {
        if (exitHintPopup!=null) {
            exitHintPopup.dismiss();
        }
    }


    /**
     * Reuses one popup instance and registers this fragment as its item listener each time.
     */
    private void showExitHint() {
        try {
            if (exitHintPopup==null) {
                exitHintPopup = new ExitHintPopupWindow(getHostActivity());
            }
            exitHintPopup.setPopupWindowItemClick(this);
            new XPopup.Builder(getHostActivity())
                    .hasShadowBg(false)
                    .asCustom(exitHintPopup)
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the stack manager to the board on a plain background thread, so onCreateView goes on
     * at once; nothing in this class waits for the bind to finish.
     */
    private void prepareDrawBoardAsync() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                if (drawBoardHelper != null && mNormalDrawBoardView != null) {
                    drawBoardHelper.bindDrawBoard(mNormalDrawBoardView);
                }
            }
        }.start();

    }


    /**
     * The order matters. ButterKnife.bind comes first because every later step uses bound views.
     * initPaintViews makes hitRectList, the bounds rectangles and layerAdapter before
     * loadPaintSettings uses the board and the pen icons. initColorPickers relies on callback set
     * earlier in onAttach, and resetCanvasLayer runs last, once layerAdapter exists.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_main, container, false);
        ButterKnife.bind(this, rootView);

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

        gestureHandler = new TouchGestureHelper(getHostActivity(), new CanvasGestureListener());
        setCanvasTouchListener();
        disableFileUriExposure();

        // The presenter is attached in onResume, which always follows: attaching here as well
        // started two readers on the tablet, and the one told to stop could keep its reports.
        resetCanvasLayer();
        return rootView;
    }

    /**
     * Starts the presenter's connection with the host activity; called from onResume and from the
     * USB choice in the connection dialog.
     */
    private void attachPresenter() {
        if (mainDecoPresenter != null) {
            mainDecoPresenter.connect(getHostActivity());
        }
    }

    /**
     * Closes the topmost open settings panel on the UI thread.
     */
    public boolean handleViewEvent(int viewIndex) {
        // On the UI thread, runOnUiThread runs hideOpenPanels at once, so the returned flag tells
        // whether a panel closed; from another thread the work is queued and the false set here is
        // returned. viewIndex is only logged.
        panelClosed = false;
        Logger.getInstance().info("viewId : " + viewIndex);
        MainFragment self = this;
        getHostActivity().runOnUiThread(self::hideOpenPanels);
        return panelClosed;
    }

    /**
     * Closes only one panel per call, in the fixed order canvas color, paint settings, paint
     * color; panelClosed reports whether anything was closed.
     */
    private void hideOpenPanels() {
        // Example: with both the paint settings and paint colour panels open, the first call
        // closes only the settings panel and the second call the colour panel.
        if (canvas_setting_color.getVisibility() == View.VISIBLE) {
            canvas_setting_color.setVisibility(View.GONE);
            dismissPopupWindows();
            canvasSettingVisible = true;
            panelClosed = true;
        } else if (linear_paintSetting_data.getVisibility() == View.VISIBLE) {
            linear_paintSetting_data.setVisibility(View.GONE);
            dismissPopupWindows();
            // Counting the close keeps the parity in step with the toggles in selectPaint and
            // Paint1, so the next toggle opens the panel instead of closing it again.
            paintSettingToggleCount++;
            panelClosed = true;
        } else if (linear_paintColor_setting.getVisibility() == View.VISIBLE) {
            linear_paintColor_setting.setVisibility(View.GONE);
            dismissPopupWindows();
            paintColorToggleCount++;
            panelClosed = true;
        } else {
            panelClosed = false;
        }
    }


    /**
     * Stores the on-screen rectangle of each pen icon and of the three tool areas for
     * onPointChanged and hideRegionsOnTouch. It has to run after layout, since views report zero
     * size before that. Example: an icon at screen (40, 300) sized 64 x 64 gives the rectangle
     * (40, 300, 104, 364).
     */
    public void updateViewBounds() {

        for (int i = 0; i < hitRectList.size(); i++) {
            int[] location = new int[2];
            iconViews.get(i).getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            hitRectList.get(i).set(x, y, x + iconViews.get(i).getWidth(), iconViews.get(i).getHeight() + y);
        }
        // re_lefts_bar (0), re_left_canvas (1) and re_other_top (2) are measured.
        for (int i = 0; i < 3; i++) {
            int[] location = new int[2];
            if (i == 0) {
                re_lefts_bar.getLocationOnScreen(location);
                int x = location[0];
                int y = location[1];
                leftBarBounds.set(x, y, x + re_lefts_bar.getWidth(), re_lefts_bar.getHeight() + y);
            } else if (i == 1) {
                re_left_canvas.getLocationOnScreen(location);
                int x = location[0];
                int y = location[1];
                leftCanvasBounds.set(x, y, x + re_left_canvas.getWidth(), re_left_canvas.getHeight() + y);
            } else if (i == 2) {
                re_other_top.getLocationOnScreen(location);
                int x = location[0];
                int y = location[1];
                otherTopBounds.set(x, y, x + re_other_top.getWidth(), re_other_top.getHeight() + y);
            }
        }


    }

    /**
     * Posted to the UI thread because the visibility changes in hideRegionsOnTouch must happen
     * there.
     */
    public void handleTouchRegion(float x, float y, boolean shouldHide) {
        MainFragment self = this;
        getHostActivity().runOnUiThread(() -> self.hideRegionsOnTouch(shouldHide, x, y));
    }

    private void hideRegionsOnTouch(boolean shouldHide, float x, float y) {
        //只在初始状态下判断
        if (imButtonClickCount % 2 == 0) {
            // Acts only while the tool bars are in their shown state, an even im_btn count. With
            // shouldHide true, whichever of the three areas contains the point is hidden; with
            // false, all three are shown again.
            if (shouldHide) {
                for (int i = 0; i < hitRectList.size(); i++) {
                    if (leftBarBounds.contains(x, y)) {
                        if (re_lefts_bar.getVisibility() == View.VISIBLE) {
                            re_lefts_bar.setVisibility(View.GONE);
                        }
                    } else if (leftCanvasBounds.contains(x, y)) {
                        if (re_left_canvas.getVisibility() == View.VISIBLE) {
                            re_left_canvas.setVisibility(View.GONE);
                        }

                    } else if (otherTopBounds.contains(x, y)) {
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
        // Index 1 is the first drawing layer above the background at index 0.
        if (null != mNormalDrawBoardView && null != layerAdapter) {
            mNormalDrawBoardView.currentCanvasIndex = 1;
            layerAdapter.setSelectedIndex(mNormalDrawBoardView.currentCanvasIndex);
        }

    }


    /**
     * 禁用FileUriExposure
     */
    private void disableFileUriExposure() {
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

    private boolean onCanvasTouch(View v, MotionEvent event) {
        // Returning false while touch mode is off leaves the event to the board's own handling;
        // once it is on, every event is consumed here for pan and zoom.
        if (!canvasTouchEnabled)
            return false;

        mNormalDrawBoardView.performClick();
        if (gestureHandler != null) {
            brushScale=brushScale+0.01f;
            // Shows the current scale as a percentage on every touch event; a scale of 1.5 shows
            // 150%.
            ToastUtil.showToast(getHostActivity(),getString(R.string.scaleCanvas)+(int)(mNormalDrawBoardView.getScale()*100)+"%");
            gestureHandler.onTouchEvent(event);
            mNormalDrawBoardView.requestDraw();
            return true;
        }
        return true;
    }


    /**
     * Logs a stack trace when detached but still returns getActivity(), which is then null, so
     * callers that run after detaching can throw.
     */
    @Override
    protected Activity getHostActivity() {
        try {
            if (getActivity() == null)
                throw new Exception("getActivity() is null!!");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getActivity();
    }

    /**
     * Registers this fragment as click handler for most buttons, so the switches in onClick decide
     * what each id does.
     */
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
        // A long press on the touch-mode button resets the zoom and re-enables keys; the shopping
        // button's long press is consumed and does nothing else.
        iv_photoBackground.setOnLongClickListener(v -> self.onPhotoBackgroundLongClick(v));
        iv_mainShoppingMall.setOnLongClickListener(v -> MainFragment.alwaysTrue(v));
    }

    private boolean onPhotoBackgroundLongClick(View v) {
        mNormalDrawBoardView.resetScale();
        canOperate = true;
        return true;
    }


    /**
     * Links each picker to this fragment and its hue label only when the host callback is set, so
     * on a non-MainActivity host the pickers stay unlinked.
     */
    private void initColorPickers() {
        if (mColorPickView != null && tv_paint_hsv_hr_num != null && callback != null) {
            mColorPickView.setMainFragment(this, tv_paint_hsv_hr_num);
            mColorPickViewCanvas.setMainFragment(this, tv_canvas_hsv_hr_num);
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

        // Layer opacity uses the 0 to 255 range of Paint alpha directly; 128 gives about half
        // opacity.
        canvas_alpha.setMax(255);
        {
            canvas_alpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, final int canvas_alpha_int, boolean fromUser) {
                    setValueText(tv_canvas_alpha, canvas_alpha_int);
                    // The size check skips the update when the current layer has no paint, instead of
                    // throwing.
                    if (mNormalDrawBoardView != null && mNormalDrawBoardView.canvasPaintList != null &&
                            mNormalDrawBoardView.canvasPaintList.size() > mNormalDrawBoardView.currentCanvasIndex) {
                        mNormalDrawBoardView.canvasPaintList.get(mNormalDrawBoardView.currentCanvasIndex).setAlpha(canvas_alpha_int);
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
            // setValueAndProgress writes the same value back to the bar, and SeekBar calls the
            // listener only when the progress changes, so this does not loop.
            seekBar_mRed_canvas.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, final int progress, boolean fromUser) {
                    setValueAndProgress(tv_canvas_rgb_r_num, progress, seekBar_mRed_canvas);
                    // All three bars are sent together, only while colorPickerActive.
                    applyRgbToColorPicker();
                }

                // Tells the canvas picker the drag ended, only while colorPickerActive.
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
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
                    // Blue sets only its label; the bar already holds this value.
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
            // The hue bar holds the picker's mHue truncated to an integer, while the saturation
            // and value bars hold mSat and mVal times 100 (see syncCanvasHsvViews).
            seekBar_hue_canvas.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, final int i, boolean b) {
                    setValueAndProgress(tv_canvas_hsv_hr_num, i, seekBar_hue_canvas);
                    if (colorPickerActive)
                        mColorPickViewCanvas.setHue(i);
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
                        mColorPickViewCanvas.setSaturationPercent(i);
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
                        mColorPickViewCanvas.setValuePercent(i);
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
        // The switch's state decides which canvas slider group shows; see onColorModeToggled.
        hsvAndRgbSwitch_canvas.setOnToggleChanged(isLock -> self.onColorModeToggled(isLock));
    }


    private void onColorModeToggled(boolean isLock) {
        // Does nothing while either canvas slider group is missing.
        if (linear_canvas_colorSetting_hsv == null || linear_canvas_colorSetting_rgb == null)
            return;

        // CANVAS - HSV-RGB联动切换
        this.canvasHsvMode = isLock;

        if (isLock) {
            linear_canvas_colorSetting_hsv.setVisibility(View.VISIBLE);
            linear_canvas_colorSetting_rgb.setVisibility(View.GONE);
            // Refreshes the sliders now shown from the picker so they match its current colour.
            syncCanvasHsvViews();
        } else {
            linear_canvas_colorSetting_hsv.setVisibility(View.GONE);
            linear_canvas_colorSetting_rgb.setVisibility(View.VISIBLE);
            syncCanvasRgbViews();
        }
        Logger.getInstance().info("canvas onToggle on : " + (isLock));
    }

    /**
     * Sends all three canvas RGB bar values to the canvas picker; nothing happens while
     * colorPickerActive is false or the views are not bound.
     */
    private void applyRgbToColorPicker() {
        if (colorPickerActive) {
            if (mColorPickViewCanvas == null)
                return;
            if (seekBar_mRed_canvas == null)
                return;
            mColorPickViewCanvas.setRGB(seekBar_mRed_canvas.getProgress(), seekBar_mGreen_canvas.getProgress(), seekBar_mBlue_canvas.getProgress());
        }
    }

    /**
     * Copies the canvas picker's RGB into labels and bars. Moving a bar runs its listener, which
     * feeds the picker again only while colorPickerActive is true.
     */
    public void syncCanvasRgbViews() {
        tv_canvas_rgb_r_num.setText(String.valueOf(mColorPickViewCanvas.mRed));
        tv_canvas_rgb_g_num.setText(String.valueOf(mColorPickViewCanvas.mGreen));
        tv_canvas_rgb_b_num.setText(String.valueOf(mColorPickViewCanvas.mBlue));
        seekBar_mRed_canvas.setProgress(mColorPickViewCanvas.mRed);
        seekBar_mGreen_canvas.setProgress(mColorPickViewCanvas.mGreen);
        seekBar_mBlue_canvas.setProgress(mColorPickViewCanvas.mBlue);
    }

    /**
     * Saturation and value are fractions turned into percent and truncated: mSat 0.427 gives 42
     * and mVal 1.0 gives 100. The hue is truncated too, so 199.7 gives 199.
     */
    public void syncCanvasHsvViews() {
        tv_canvas_hsv_hr_num.setText(String.valueOf((int) mColorPickViewCanvas.mHue));
        tv_canvas_hsv_sg_num.setText(String.valueOf((int) (mColorPickViewCanvas.mSat * 100.0F)));
        tv_canvas_hsv_vb_num.setText(String.valueOf((int) (mColorPickViewCanvas.mVal * 100.0F)));
        seekBar_hue_canvas.setProgress((int) mColorPickViewCanvas.mHue);
        seekBar_sue_canvas.setProgress((int) (mColorPickViewCanvas.mSat * 100.0F));
        seekBar_vatValue_canvas.setProgress((int) (mColorPickViewCanvas.mVal * 100.0F));
    }

    /**
     * Every brush slider writes into the row at currentPaintIndex, under field names that differ
     * from the labels: alpha goes to paintMode, min width to paintOpacity, mixing to paintAlpha,
     * water to paintMinPressure and colour extension to paintMaxPressure. applyPaintSettings reads
     * the same fields back, so the two sides must change together.
     */
    private void initPaintListeners() {
        mask_paint_rouDuOne.setOnClickListener(this);
        mask_paint_rouDuTwo.setOnClickListener(this);
        mask_paint_rouDuThree.setOnClickListener(this);
        mask_paint_rouDuFour.setOnClickListener(this);
        paint_width.setMax(100);
        paint_alpha.setMax(100);

        paint_width.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {//画笔粗细调节
                setValueText(tv_width_seekBar, i);
                // Width progress from 0 to 100 is divided by the board's bitmapScale before it
                // reaches the board.
                scaledPaintWidth = i / UsbDrawBoardLcqView.bitmapScale;
                // Reads scaledPaintWidth, so the assignment above must happen first.
                applyPaintWidth();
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
                paintAlphaProgress = i;
                // The same progress goes to all three alpha arguments of the board.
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
                maxWidthProgress = i;
                // Calls the board directly with the current width fields; minWidthProgress holds
                // the other slider's last value.
                mNormalDrawBoardView.setPaintWidth(scaledPaintWidth,
                        maxWidthProgress, minWidthProgress);
                paintSettingDataList.get(currentPaintIndex).setPaintMaxWidth(maxWidthProgress);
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
                minWidthProgress = i;
                // minWidthProgress must be assigned before this call, because applyPaintWidth
                // reads the fields rather than the progress argument.
                applyPaintWidth();
                paintSettingDataList.get(currentPaintIndex).setPaintOpacity(i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });


        // Mixing, water and colour extension all use a 0 to 100 range.
        paint_hunSe_seekBar.setMax(100);
        paint_water_seekBar.setMax(100);
        paint_seYanShen_seekBar.setMax(100);

        paint_hunSe_seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {//混色调节
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                setValueText(tv_paint_hunSe, progress);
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
     * Sends all three width fields at once, so a change on one slider keeps the other two at their
     * last values.
     */
    private void applyPaintWidth() {
        if (mNormalDrawBoardView != null) {
            mNormalDrawBoardView.setPaintWidth(scaledPaintWidth,
                    maxWidthProgress, minWidthProgress);
        }
    }

    /**
     * Paint-colour counterpart of the canvas listeners. Each bar updates its label and, while
     * colorPickSyncEnabled, pushes into mColorPickView; releasing a bar calls setColorChangeEnd.
     */
    private void initColorSeekBars() {


        // The HSV labels start at 255 until a picker sync writes real values.
        tv_paint_hsv_hr_num.setText(String.valueOf(255));
        tv_paint_hsv_sg_num.setText(String.valueOf(255));
        tv_paint_hsv_vb_num.setText(String.valueOf(255));
        seekBar_mRed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {

                setValueAndProgress(tv_paint_rgb_r_num, progress, seekBar_mRed);
                if (colorPickSyncEnabled) {
                    mColorPickView.setRGB(seekBar_mRed.getProgress(),
                            seekBar_mGreen.getProgress(), seekBar_mBlue.getProgress());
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
        seekBar_mGreen.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                setValueAndProgress(tv_paint_rgb_g_num, progress, seekBar_mGreen);
                if (colorPickSyncEnabled) {
                    if (mColorPickView != null) {
                        mColorPickView.setRGB(seekBar_mRed.getProgress(),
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
                        mColorPickView.setRGB(seekBar_mRed.getProgress(),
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
                        mColorPickView.setHue(progress);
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
                        mColorPickView.setSaturationPercent(progress);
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
                        mColorPickView.setValuePercent(progress);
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

        // The switch's state decides which paint slider group shows; see onHsvRgbToggled.
        hsvAndRgbSwitch.setOnToggleChanged(this::onHsvRgbToggled);
    }

    /**
     * The paint panel's toggle state is kept in isCanvasLocked; true shows the HSV sliders and
     * syncs them from the picker, false the RGB ones.
     */
    private void onHsvRgbToggled(boolean isCanvasLocked) {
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
     * Tells the paint picker a drag ended, only while colorPickSyncEnabled.
     */
    private void setColorChangeEnd() {
        if (colorPickSyncEnabled) {
            if (mColorPickView != null) {
                mColorPickView.setColorChangeEnd();
            }
        }
    }

    /**
     * Copies the paint picker's RGB into labels and bars; moving a bar runs its listener, which
     * writes back to the picker only while colorPickSyncEnabled.
     */
    public void syncPaintRgbViews() {
        if (tv_paint_rgb_r_num != null) {
            tv_paint_rgb_r_num.setText(String.valueOf(mColorPickView.mRed));
        }
        if (tv_paint_rgb_g_num != null) {
            tv_paint_rgb_g_num.setText(String.valueOf(mColorPickView.mGreen));
        }
        if (tv_paint_rgb_b_num != null) {
            tv_paint_rgb_b_num.setText(String.valueOf(mColorPickView.mBlue));
        }
        if (seekBar_mRed != null) {
            seekBar_mRed.setProgress(mColorPickView.mRed);
        }
        if (seekBar_mGreen != null) {
            seekBar_mGreen.setProgress(mColorPickView.mGreen);
        }
        if (seekBar_mBlue != null) {
            seekBar_mBlue.setProgress(mColorPickView.mBlue);
        }
    }

    /**
     * Returns early when the hue label, picker or hue bar is not bound.
     */
    public void syncPaintHsvViews() {
        if (tv_paint_hsv_hr_num == null || mColorPickView == null || seekBar_hue == null) {
            return;
        }

        // The hue is truncated, as on the bar below and the canvas label.
        tv_paint_hsv_hr_num.setText(String.valueOf((int) mColorPickView.mHue));
        tv_paint_hsv_sg_num.setText(String.valueOf((int) (mColorPickView.mSat * 100.0F)));
        Logger.getInstance().info("(int)mColorPickView.mSat*ARGB_SWITCH_SAT_AND_VAL_NUM : " + ((int) mColorPickView.mSat * 100) + ",(int)(mColorPickView.mVal*ARGB_SWITCH_SAT_AND_VAL_NUM) : " + (int) (mColorPickView.mVal * 100.0F));
        tv_paint_hsv_vb_num.setText(String.valueOf((int) (mColorPickView.mVal * 100.0F)));
        seekBar_hue.setProgress((int) mColorPickView.mHue);
        seekBar_sue.setProgress((int) (mColorPickView.mSat * 100.0F));
        seekBar_vatValue.setProgress((int) (mColorPickView.mVal * 100.0F));
    }

    /**
     * Null-tolerant label setter that shows the raw progress.
     */
    public void setValueText(TextView textView, int progress) {
        if (textView != null) {
            textView.setText(String.valueOf(progress));
        }
    }

    /**
     * Sets label and bar together; either may be null.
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
     * Moves the paint saturation and value bars from outside. colorPickSyncEnabled is cleared
     * first, so the listeners only update labels, and it stays false after this call.
     */
    public void setPaintSatAndVal(int satProgress, int valProgress) {
        this.colorPickSyncEnabled = false;
        if (seekBar_sue != null) {
            seekBar_sue.setProgress(satProgress);
            seekBar_vatValue.setProgress(valProgress);
        }
    }

    /**
     * Canvas version of setPaintSatAndVal; colorPickerActive is cleared first and stays false.
     */
    public void setCanvasSatAndVal(int satProgress, int valProgress) {
        this.colorPickerActive = false;
        if (seekBar_sue_canvas != null) {
            seekBar_sue_canvas.setProgress(satProgress);
            seekBar_vatValue_canvas.setProgress(valProgress);
        }
    }

    /**
     * connectType is reset to -1, so Yes does nothing until the user picks a type.
     */
    private void showConnectDialog() {
        String[] connectTypeNames = {"USB", "BLE", "WIFI"};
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

    /**
     * Acts only on the release of a non-repeated Back key: it dismisses the dialog and re-enables
     * keys. Returning false leaves the event to the dialog's default handling.
     */
    private boolean onConnectDialogKey(ConnectionTypeDialog connectDialog, DialogInterface dialog, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            connectDialog.dismiss();
            canOperate = true;
        }
        return false;
    }

    /**
     * Example: choice 1 shows the ready toast with "BLE" and requests coarse location, whose grant
     * starts a scan in requestPermission. Choice 0 makes a new loading dialog and attaches the
     * presenter; choice 2 only clears isReadyToDraw. With no choice the dialog stays open.
     */
    private void confirmConnectChoice(String[] connectTypeNames, ConnectionTypeDialog connectDialog) {
        if (connectType != -1) {
            Toast.makeText(getHostActivity(), getString(R.string.getReadyConnect) + connectTypeNames[connectType], Toast.LENGTH_SHORT)
                    .show();
            // 0 = USB, 1 = BLE
            if (connectType == 0) {
                loadingDialog = new ProgressDialog(getHostActivity());
                attachPresenter();
            } else if (connectType == 1) {
                requestPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
            } else if (isReadyToDraw) {
                isReadyToDraw = false;
            }
            connectDialog.dismiss();
        }
    }

    private void setConnectType(int type) {
        connectType = type;
    }

    /**
     * A new dialog on each scan; handleResult fills it as devices are reported.
     */
    private void showBleDeviceDialog() {
        bleDeviceDialog = new BleDeviceDialog(getHostActivity());
        bleDeviceDialog.setFragment(this);
        bleDeviceDialog.setTitle(getString(R.string.chooseConnectDeviceBle));
        bleDeviceDialog.show();
    }

    /**
     * Called by the device dialog with a list index, which the presenter turns back into a device
     * before connecting.
     */
    public void onBleDeviceSelected(int deviceIndex) {
        Logger.getInstance().info("position : " + deviceIndex);
        if (mainDecoPresenter != null) {
            mainDecoPresenter.connectDevice(mainDecoPresenter.getDevice(deviceIndex), getHostActivity());
        }
        if (bleDeviceDialog != null) {
            bleDeviceDialog.dismiss();
        }
    }

    /**
     * Reached after both storage permissions are granted. While keys are blocked, a touch outside
     * does not close it; Back closes it and re-enables keys.
     */
    private void showPicSaveDialog() {
        ExportTypeDialog exportDialog = new ExportTypeDialog(getHostActivity());
        exportDialog.setTitle(getString(R.string.picSave_bitmapType));
        exportDialog.setOnKeyListener((dialog, keyCode, event) -> onPicSaveDialogKey(exportDialog, dialog, keyCode, event));
        exportDialog.setFragment(this);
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

    /**
     * Releases ConfigHolder, saves the paint rows and turns drawing off on the board; onResume
     * turns drawing on again and reconnects.
     */
    @Override
    public void onPause() {
        if (StaticTypeUtil.isConnected && StaticTypeUtil.currentDevice == StaticTypeUtil.Device.USB) {
            ConfigHolder.getInstance()
                    .release();
        }
        ConfigHolder.getInstance()
                .release();
        savePaintData();
        if (mNormalDrawBoardView != null) {
            mNormalDrawBoardView.disableDrawing();
        }
        super.onPause();
        Log.e("data", "onPause");
    }

    /**
     * String arrays are reloaded first so the popups show the current language. A connected USB
     * device is reconnected through ConfigHolder with a new loading dialog; otherwise the
     * presenter is attached.
     */
    @Override
    public void onResume() {
        super.onResume();
        Logger.getInstance()
                .error("onResume");
        reloadPaintArrays();
        // Phones get fixed text sizes and large screens automatic ones.
        if (!ScreenLayoutUtil.isLargeScreen(getHostActivity())) {
            Log.e("shuju", "这是手机");
            TextSizeUtil.autoTextSize = false;
        } else {
            TextSizeUtil.autoTextSize = true;
        }
        canOperate = true;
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
            mNormalDrawBoardView.enableDrawing();
        }
    }

    /**
     * Reloads the paint label arrays and pushes them into the existing popups; the canvas blend
     * names are loaded only in initPopupWindows.
     */
    private void reloadPaintArrays() {
        hunHeNames = getResources().getStringArray(R.array.modePaintColorsTwo);

        paintSettingNames = getResources().getStringArray(R.array.modePaintSetting);
        paintSettingMaoNames = getResources().getStringArray(R.array.modePaintSettingMao);

        paintTextureItems = getResources().getStringArray(R.array.modePaintWenLi);
        paintTextureMaoNames = getResources().getStringArray(R.array.modePaintWenLiMao);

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
     * Builds the six drop-down lists, all sharing dismissListener. The paint setting and texture
     * lists come in two variants each; onClick shows the Mao one for paint 5 and the default one
     * otherwise.
     */
    private void initPopupWindows() {
        hunHeNames = getResources().getStringArray(R.array.modePaintColorsTwo);
        if (spinnerPaintHunHe != null) {
            spinnerPaintHunHe.setOnClickListener(this);
        }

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

    /**
     * setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set to
     * its minimum size first; the drawable goes on the right side.
     */
    private void setTextDrawable(int drawableId, TextView textView) {
        Drawable drawable = getResources().getDrawable(drawableId);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }

        if (textView != null) {
            textView.setCompoundDrawables(null, null, drawable, null);
        }
    }


    /**
     * Closes whichever of the six list popups is showing.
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
     * Maps a canvas blend list index to a PorterDuff mode on the current layer's paint: 0 removes
     * the mode, giving plain source-over drawing, 1 CLEAR, 2 SRC, and so on through 18 OVERLAY in
     * case order; 15 gives MULTIPLY. The layer list then shows the chosen name for that layer,
     * also for an index above 18, which changes no paint.
     */
    private void applyXfermode(int modeIndex) {
        if (mNormalDrawBoardView != null) {
            if (mNormalDrawBoardView.canvasPaintList != null) {
                if (mNormalDrawBoardView.canvasPaintList.size() > mNormalDrawBoardView.currentCanvasIndex) {
                    switch (modeIndex) {
                        case 0:
                            mNormalDrawBoardView.canvasPaintList.get(mNormalDrawBoardView.currentCanvasIndex)
                                    .setXfermode(null);
                            break;
                        case 1:
                            mNormalDrawBoardView.canvasPaintList.get(mNormalDrawBoardView.currentCanvasIndex)
                                    .setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                            break;
                        case 2:
                            mNormalDrawBoardView.canvasPaintList.get(mNormalDrawBoardView.currentCanvasIndex)
                                    .setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                            break;
                        case 3:
                            mNormalDrawBoardView.canvasPaintList.get(mNormalDrawBoardView.currentCanvasIndex)
                                    .setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST));
                            break;
                        case 4:
                            mNormalDrawBoardView.canvasPaintList.get(mNormalDrawBoardView.currentCanvasIndex)
                                    .setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
                            break;
                        case 5:
                            mNormalDrawBoardView.canvasPaintList.get(mNormalDrawBoardView.currentCanvasIndex)
                                    .setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
                            break;
                        case 6:
                            mNormalDrawBoardView.canvasPaintList.get(mNormalDrawBoardView.currentCanvasIndex)
                                    .setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                            break;
                        case 7:
                            mNormalDrawBoardView.canvasPaintList.get(mNormalDrawBoardView.currentCanvasIndex)
                                    .setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                            break;
                        case 8:
                            mNormalDrawBoardView.canvasPaintList.get(mNormalDrawBoardView.currentCanvasIndex)
                                    .setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
                            break;
                        case 9:
                            mNormalDrawBoardView.canvasPaintList.get(mNormalDrawBoardView.currentCanvasIndex)
                                    .setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                            break;
                        case 10:
                            mNormalDrawBoardView.canvasPaintList.get(mNormalDrawBoardView.currentCanvasIndex)
                                    .setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
                            break;
                        case 11:
                            mNormalDrawBoardView.canvasPaintList.get(mNormalDrawBoardView.currentCanvasIndex)
                                    .setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
                            break;
                        case 12:
                            mNormalDrawBoardView.canvasPaintList.get(mNormalDrawBoardView.currentCanvasIndex)
                                    .setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
                            break;
                        case 13:
                            mNormalDrawBoardView.canvasPaintList.get(mNormalDrawBoardView.currentCanvasIndex)
                                    .setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DARKEN));
                            break;
                        case 14:
                            mNormalDrawBoardView.canvasPaintList.get(mNormalDrawBoardView.currentCanvasIndex)
                                    .setXfermode(new PorterDuffXfermode(PorterDuff.Mode.LIGHTEN));
                            break;
                        case 15:
                            mNormalDrawBoardView.canvasPaintList.get(mNormalDrawBoardView.currentCanvasIndex)
                                    .setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
                            break;
                        case 16:
                            mNormalDrawBoardView.canvasPaintList.get(mNormalDrawBoardView.currentCanvasIndex)
                                    .setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
                            break;
                        case 17:
                            mNormalDrawBoardView.canvasPaintList.get(mNormalDrawBoardView.currentCanvasIndex)
                                    .setXfermode(new PorterDuffXfermode(PorterDuff.Mode.ADD));
                            break;
                        case 18:
                            mNormalDrawBoardView.canvasPaintList.get(mNormalDrawBoardView.currentCanvasIndex)
                                    .setXfermode(new PorterDuffXfermode(PorterDuff.Mode.OVERLAY));
                            break;
                        default:
                            break;
                    }
                    layerAdapter.setItemName(mNormalDrawBoardView.currentCanvasIndex, canvasColorNames[modeIndex]);
                    mNormalDrawBoardView.requestDraw();
                }
            }
        }
    }




    /**
     * Paint blend list: 0 removes the mode, 1 XOR, 2 ADD, 3 MULTIPLY and 4 OVERLAY; other indices
     * change nothing. With no listPaint entry for currentPaintIndex it only logs an error.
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
        Logger.getInstance()
                .error("setPaintMode is error!");
    }

    /**
     * Returns the row's paintSpeed field, which applyPaintSettings shows as the paint setting
     * name.
     */
    public int getPaintMode(int paintIndex) {
        return paintSettingDataList.get(paintIndex)
                .getPaintSpeed();
    }

    /**
     * Returns the row's paintSmoothness field, which applyPaintSettings shows as the texture name.
     */
    public int getPaintSize(int paintIndex) {
        return paintSettingDataList.get(paintIndex)
                .getPaintSmoothness();
    }

    /**
     * Sets the chosen label and closes the popup, or logs when any of the three is missing.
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

    /**
     * Copies values of the current paint row, such as its style name, smoothness, speed, mixing,
     * water and extension, into static fields of BrushBitmaps. It returns before anything when the
     * blend names are not loaded.
     */
    private void applyCurrentPaintSettings() {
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

    /**
     * With true and stored rows present, the rows are reused and listPaint is rebuilt with their
     * widths. With false, or an empty table, every row is deleted and 12 defaults are written and
     * read back, so the list holds the stored objects. Either way paint 6 is then selected on the
     * board.
     */
    private void loadPaintSettings(boolean shouldReadPaintData) {
        paintSettingDataList = LiteOrmDBUtil.getQueryAll(SettingPaintDataModel.class);
        if (paintSettingDataList != null && paintSettingDataList.size() > 0 && shouldReadPaintData) {
            if (mNormalDrawBoardView == null) {
                Logger.getInstance()
                        .error("mNormalDrawBoardView is null!");
                return;
            }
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
            paintAlphaProgress = 25;
            // Default paint i gets a stroke width of 5i + 1 (paint 3 gets 16) and a stored width
            // of 5i divided by bitmapScale. Every default shares the rest: alpha 25, style 0, max
            // width 100, mixing 74 and extension 74.
            for (int i = 0; i < 12; i++) {
                Paint paint = new Paint();
                paint.setStrokeWidth((5 * i) + 1);
                mNormalDrawBoardView.listPaint.add(paint);
                SettingPaintDataModel settingPaintDataModel = new SettingPaintDataModel();
                settingPaintDataModel.setPaintId(i);
                settingPaintDataModel.setPaintType(3);
                settingPaintDataModel.setPaintWidth((5 * i) / UsbDrawBoardLcqView.bitmapScale);
                settingPaintDataModel.setPaintMode(paintAlphaProgress);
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
            paintSettingDataList = LiteOrmDBUtil.getQueryAll(SettingPaintDataModel.class);
        }
        selectQianZiPen();
        // The eight pen key functions are added only while the list is empty, so a later reset
        // does not add them twice.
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
     * Zooms around the current view centre by adding delta to the current scale. paintEnabled
     * works as a busy flag: while it is set, further calls return at once; the key handler that
     * calls this clears it after each key, and the refreshTask posted one second later turns
     * drawing back on.
     */
    public void scaleBy(float delta) {

        if (handler == null) {
            handler = new Handler();
        }
        // 先清除之前可能存在的回调
        handler.removeCallbacks(refreshTask);
        // removeCallbacks above runs before this busy check, so even a call that returns here
        // cancels a pending re-enable of drawing; a call that zooms posts a new one.
        if (paintEnabled) {
            return;
        }
        paintEnabled = true;
        TextSizeUtil.drawingEnabled = false;

        // 得到当前中心的点
        float px = mNormalDrawBoardView.toCanvasX(mNormalDrawBoardView.getWidth() >> 1);
        float py = mNormalDrawBoardView.toCanvasY(mNormalDrawBoardView.getHeight() >> 1);
        if (!paintEnabled) {
            return;
        }
        // Example: scale 1.0 with delta 0.5 becomes 1.5 around the view centre. 4.3 + 0.5 is
        // clamped to 4.5 and 0.4 - 0.25 to 0.25, and in both clamped cases paintEnabled is cleared
        // at once so the next call is not blocked.
        float scale = mNormalDrawBoardView.getScale() + delta;
        // 控制范围
        if (scale > maxZoom) {
            paintEnabled = false;
            scale = maxZoom;
        } else if (scale < 0.25F) {
            paintEnabled = false;
            scale = 0.25F;
        }
        // px and py are the view centre in canvas coordinates (half the width and height), so that
        // point stays still while zooming.
        mNormalDrawBoardView.setScale(scale, px, py);
        handler.postDelayed(refreshTask, 1000);
    }

    private static void setScaleFlagOn() {
        TextSizeUtil.drawingEnabled = true;
    }

    /**
     * Flips touch mode for pan and zoom (see onCanvasTouch), swaps the button background to show
     * the state, and re-enables keys.
     */
    public synchronized void toggleCanvasReta() {
        canvasTouchEnabled = !canvasTouchEnabled;
        if (canvasTouchEnabled) {
            iv_photoBackground.setBackgroundResource(R.mipmap.and_big_btn_bg);
            ToastUtil.showSecondaryToast(getHostActivity(), getString(R.string.canvas_reta_open));
        } else {
            iv_photoBackground.setBackgroundResource(R.mipmap.and_big_btn);
            ToastUtil.showSecondaryToast(getHostActivity(), getString(R.string.canvas_reta_close));
        }
        canOperate = true;
        Log.i("shuju", "mNormalDrawBoardView.getScale() : " + mNormalDrawBoardView.getScale());
    }

    /**
     * Returns the row's paintMode field, which the paint alpha slider writes.
     */
    public int getCurrentPaintType() {
        return paintSettingDataList.get(currentPaintIndex).getPaintMode();
    }

    /**
     * Tells the board to use paint 6 and highlights the iv_qZiPen icon; currentPaintIndex is left
     * as it was.
     */
    private void selectQianZiPen() {
        mNormalDrawBoardView.setPaintColorAndType(6);
        resetLeftBarIcons(iv_qZiPen);
        iv_qZiPen.setImageResource(R.mipmap.paint_selector_bg);
    }


    /**
     * Puts back each pen icon's normal background and clears its selection image; callers then set
     * the selection image on the chosen icon. The argument is only logged, and nothing happens
     * before iv_waterCanvas is bound.
     */
    private void resetLeftBarIcons(final ImageView view) {
        Logger.getInstance().info("boring view : " + view);
        if (iv_waterCanvas == null) {
            return;
        }
        iv_waterCanvas.setBackgroundResource(R.mipmap.view_left_btn1);
        iv_waterCanvas.setImageResource(0);
        iv_watercolorPen.setBackgroundResource(R.mipmap.view_left_btn2);
        iv_watercolorPen.setImageResource(0);
        iv_crayon.setBackgroundResource(R.mipmap.view_left_btn3);
        iv_crayon.setImageResource(0);
        flatPen.setBackgroundResource(R.mipmap.view_left_btn4);
        flatPen.setImageResource(0);
        iv_qZiPen.setBackgroundResource(R.mipmap.view_left_btn5);
        iv_qZiPen.setImageResource(0);
        brush.setBackgroundResource(R.mipmap.view_left_btn6);
        brush.setImageResource(0);
        iv_pencil.setBackgroundResource(R.mipmap.view_left_btn8);
        iv_pencil.setImageResource(0);
        iv_needlePen.setBackgroundResource(R.mipmap.view_left_btn7);
        iv_needlePen.setImageResource(0);
        iv_watercolorDyeing.setBackgroundResource(R.mipmap.view_left_btn9);
        iv_watercolorDyeing.setImageResource(0);
        iv_signaturePen.setImageResource(0);
        iv_lunKouPen.setImageResource(0);
    }

    /**
     * Caches the screen size in TextSizeUtil and sets leftHandMode from the first stored
     * KeyBroadModel row only. keyIndex 0 means false and any other value means true. With no rows,
     * leftHandMode keeps its previous value.
     */
    private void loadScreenAndKeyConfig() {
        TextSizeUtil.screenHeight = DisplayUtils.getScreenHeight(getHostActivity());
        TextSizeUtil.screenWidth = DisplayUtils.getScreenWidth(getHostActivity());
        Logger.getInstance().info("DrawAttribute.screenHeightTwo : " + TextSizeUtil.screenHeight + ",DrawAttribute.screenWidthTwo : " + TextSizeUtil.screenWidth);
        List data = LiteOrmDBUtil.getQueryAll(KeyBroadModel.class);
        if (data != null && data.size() > 0) {
            if (((KeyBroadModel) data.get(0)).getKeyIndex() == 0) {
                TextSizeUtil.leftHandMode = false;
                Logger.getInstance().info("DrawAttribute.UGEE_HAND : " + TextSizeUtil.leftHandMode);
            } else {
                TextSizeUtil.leftHandMode = true;
            }
        }
    }


    /**
     * Makes the pen hit rectangles and the three area rectangles, builds the layer list and wires
     * the colour grid. The rectangles start empty; updateViewBounds measures them later.
     */
    private void initPaintViews() {
        hitRectList = new ArrayList<>();
        iconViews = new ArrayList<>();
        // set up brushes; list index i is pen type i + 1 (onPaintClicked)
        rectWatercolorPen = new RectF();
        hitRectList.add(rectWatercolorPen);
        iconViews.add(iv_watercolorPen);

        rectCrayon = new RectF();
        hitRectList.add(rectCrayon);
        iconViews.add(iv_crayon);

        rectFlatPen = new RectF();
        hitRectList.add(rectFlatPen);
        iconViews.add(flatPen);

        rectNeedlePen = new RectF();
        hitRectList.add(rectNeedlePen);
        iconViews.add(iv_needlePen);

        rectBrush = new RectF();
        hitRectList.add(rectBrush);
        iconViews.add(brush);

        rectQianZiPen = new RectF();
        hitRectList.add(rectQianZiPen);
        iconViews.add(iv_qZiPen);

        rectPencil = new RectF();
        hitRectList.add(rectPencil);
        iconViews.add(iv_pencil);

        rectWatercolorDyeing = new RectF();
        hitRectList.add(rectWatercolorDyeing);
        iconViews.add(iv_watercolorDyeing);

        rectSignaturePen = new RectF();
        hitRectList.add(rectSignaturePen);
        iconViews.add(iv_signaturePen);

        rectLunKouPen = new RectF();
        hitRectList.add(rectLunKouPen);
        iconViews.add(iv_lunKouPen);

        otherTopBounds = new RectF();
        leftCanvasBounds = new RectF();
        leftBarBounds = new RectF();
        initRecyclerView();
        re_lefts_bar.setVisibility(View.VISIBLE);
        linear_top_bar.setVisibility(View.VISIBLE);
        linear_right_menu.setVisibility(View.VISIBLE);
        // Grid colours come from a resource array; a tap hands the negated entry to the board,
        // which acts as the SelectionListener.
        final int[] colors = getResources().getIntArray(R.array.paintSettingitemPen);
        final GridColorAdapter adapter = new GridColorAdapter(getHostActivity(), colors);
        final SelectionListener listener = mNormalDrawBoardView;
        mGridViewPenColor.setAdapter(adapter);
        mGridViewPenColor.setOnItemClickListener((parent, view, position, id) -> setPaintColorFromItem(listener, colors, parent, view, position, id));
        // The two swatches start at black and at a fixed second colour, with paintAlphaProgress as
        // their alpha value.
        paintColorRoundImageViewOne.setCircleColor(Color.BLACK, paintAlphaProgress);
        paintColorRoundImageViewTwo.setCircleColor(0xFFFFCC00, paintAlphaProgress);

    }

    /**
     * The array holds each colour negated (GridColorAdapter reads it the same way), so negating it
     * again hands the listener the ARGB colour. Only the position is used; parent, view and id are
     * ignored.
     */
    private static void setPaintColorFromItem(final SelectionListener listener, final int[] colors, final AdapterView parent, final View view, final int position, final long id) {
        listener.onIndexChanged(-colors[position]);
    }

    /**
     * The ItemTouchHelper sends drags in the list to onMove through MyItemTouchHelperCallback;
     * index 0 starts as the selected visibility row.
     */
    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new CanvasLinearLayoutManager(getHostActivity()));
        layerAdapter = new MyAdapterRecyclerView(getHostActivity(), mNormalDrawBoardView.bitmapList, this);
        mRecyclerView.setAdapter(layerAdapter);
        final MyItemTouchHelperCallback callback = new MyItemTouchHelperCallback(this);
        final ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(mRecyclerView);
        layerAdapter.setBitmapState(0, mNormalDrawBoardView.canvasVisible);
    }

    /* take a photo with camera*/
    private void capturePhoto() {
        // Starts the camera only when some app handles the capture intent and a target file was
        // made; the FileProvider authority must match the one the app declares. The photo comes
        // back under request code 5 and is read from currentCanvasName.
        try {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (takePictureIntent.resolveActivity(getHostActivity().getPackageManager()) != null) {
                // Create the File where the photo should go
                File photoFile = null;
                try {
                    photoFile = createImageFile();
                } catch (IOException ex) {
                    // Error occurred while creating the File
                    ex.printStackTrace();
                }
                // Continue only if the File was successfully created
                if (photoFile != null) {
                    Uri photoURI = FileProvider.getUriForFile(getHostActivity(),
                            "com.priravia.photos",
                            photoFile);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    startActivityForResult(takePictureIntent, 5);
                }
            }
            // The scan broadcast and the canOperate reset run whether or not the camera was
            // started.
            notifyMediaScanner();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Names the file JPEG_ plus a yyyyMMdd_HHmmss timestamp; createTempFile adds a random part
     * before .jpg, so two photos in the same second get different names.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        Logger.getInstance().info("createPublicImageFile path:" + storageDir.getAbsolutePath());
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
        String imageFileName = "JPEG_" + timeStamp;
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);
        currentCanvasName = image.getAbsolutePath();
        return image;
    }

    /* tell the gallery about the new photos we just took */
    private void notifyMediaScanner() {
        // Skipped when no photo file has been made yet; keys are re-enabled either way.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        if (currentCanvasName != null) {
            File f = new File(currentCanvasName);
            Uri contentUri = Uri.fromFile(f);
            mediaScanIntent.setData(contentUri);
            getHostActivity().sendBroadcast(mediaScanIntent);
        }
        canOperate = true;
    }

    /* get a gallery picture to be the canvas's background*/
    private void pickGalleryBackground() {
        // The chosen image comes back under request code 2 in onActivityResult.
        Toast.makeText(getHostActivity(), getString(R.string.gallerySetBackground), Toast.LENGTH_SHORT).show();
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(galleryIntent, 2);
    }

    /**
     * Permissions are chained: a grant of WRITE asks for READ next, and only a READ grant opens
     * the save dialog. A location grant starts a BLE scan and shows the device list. A denial only
     * logs and lets the keys act again.
     */
    private void requestPermission(String permission) {
        // HiPermission reports a grant through onGuarantee with the permission name, and the
        // switch routes on that name.
        HiPermission.create(getHostActivity()).checkSinglePermission(permission, new PermissionCallback() {

            @Override
            public void onClose() {
            }

            @Override
            public void onDeny(String s, int i) {
                Log.d("shuju", "onDeny");
                canOperate = true;
            }

            @Override
            public void onGuarantee(String s, int i) {
                Logger.getInstance().info("onGuarantee");
                switch (s) {
                    case Manifest.permission.READ_EXTERNAL_STORAGE:
                        showPicSaveDialog();
                        break;
                    case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                        requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
                        break;
                    case Manifest.permission.ACCESS_COARSE_LOCATION:
                        if (mainDecoPresenter == null)
                            throw new NullPointerException("mainDecoPresenter is null!");
                        mainDecoPresenter.startScan(getHostActivity());
                        showBleDeviceDialog();
                        break;
                    case Manifest.permission.CAMERA:
                        Logger.getInstance().info("onGuarantee CAMERA");
                        break;
                    case Manifest.permission.RECORD_AUDIO:
                        // RECORD_AUDIO only re-enables keys, and CAMERA only logs.
                        canOperate = true;
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Exit-save variant of the chain: write, then read, ending in saveAllCanvasAndExit with "png".
     * A denial only logs and leaves canOperate as it is.
     */
    private void requestStoragePermission(String permission) {
        HiPermission.create(getHostActivity()).checkSinglePermission(permission, new PermissionCallback() {

            @Override
            public void onClose() {

            }

            @Override
            public void onDeny(String s, int i) {
                Logger.getInstance().info("onDeny");
            }

            @Override
            public void onGuarantee(String s, int i) {
                Logger.getInstance().info("onGuarantee");
                switch (s) {
                    case Manifest.permission.READ_EXTERNAL_STORAGE:
                        saveAllCanvasAndExit("png");
                        break;
                    case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                        requestStoragePermission(Manifest.permission.READ_EXTERNAL_STORAGE);
                        break;
                    case Manifest.permission.CAMERA:
                        Logger.getInstance().info("onGuarantee CAMERA");
                        break;
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Stops at the first denied permission. When the system says no rationale should be shown, as
     * after "don't ask again", a dialog offers the app's settings screen. Only when all are
     * granted and the code is 200, the iv_input_image request, does the camera start.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean Permissions = true;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(getHostActivity(), permissions[i])) {
                    AlertDialog dlg = new AlertDialog.Builder(getHostActivity()).setMessage(getString(R.string.PermissionsPrompt))
                            .setPositiveButton(getString(R.string.pleaseToGrantAuthorization), (dialogInterface, i1) -> MainFragment.this.openAppSettings(dialogInterface, i1))
                            .setNegativeButton(getString(R.string.cancel), (dialogInterface, i12) -> MainFragment.this.onDialogClick(dialogInterface, i12))
                            .setOnCancelListener(dialogInterface -> onDialogDismissed(dialogInterface))
                            .show();
                } else {
                    Logger.getInstance().info("Permissions is error.but not switch \u2018not hint\u2019");
                }
                Permissions = false;
                break;
            }
        }
        if (!Permissions) return;
        else {
            Logger.getInstance().info("Permissions success!");
            if (requestCode == 200) {
                capturePhoto();
            }
        }
    }

    /**
     * Opens the system details screen for this app's package so the user can grant permissions
     * there.
     */
    private void openAppSettings(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getHostActivity().getApplicationContext().getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }


    /**
     * Popups are dismissed and dropped so the next onCreateView builds them against new views. The
     * board and stack manager are torn down before ButterKnife unbinds the view fields.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (moreSettingPopup != null) {
            moreSettingPopup.dismiss();
            moreSettingPopup = null;
        }
        if (languagePopup != null) {
            languagePopup.dismiss();
            languagePopup = null;
        }
        if (createCanvasPopup != null) {
            createCanvasPopup.dismiss();
            createCanvasPopup = null;
        }
        if (exitHintPopup != null) {
            exitHintPopup.dismiss();
            exitHintPopup = null;
        }
        mNormalDrawBoardView.onDestroy();
        drawBoardHelper.clearAll();
        drawBoardHelper.onDestroy();
        ButterKnife.unbind(this);
    }

    /**
     * Saves the paint rows, clears the board and stack manager, closes the USB and BLE
     * connections, then System.exit(0) ends the process.
     */
    private void destroy() {
        savePaintData();
        if (drawBoardHelper != null) {
            drawBoardHelper.clearAll();
        }
        if (mNormalDrawBoardView != null) {
            mNormalDrawBoardView.onDestroy();
        }
        ConfigHolder.getInstance().close();
        BleFactory.getInstance().disconnect();
        StaticTypeUtil.setCurrentDevice(3);
        Logger.getInstance().info("onDestroy");
        System.exit(0);
    }

    /**
     * Replaces the whole table with the rows in memory, and only when there is at least one row,
     * so an empty list never wipes the stored settings.
     */
    private void savePaintData() {
        if (paintSettingDataList.size() > 0) {
            LiteOrmDBUtil.deleteAll(SettingPaintDataModel.class);
            LiteOrmDBUtil.insertAll(paintSettingDataList);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap picture;
        if (requestCode == 5) {//相机保存 R.id.iv_photoBackground
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // Camera photo: the sample size is the smaller of the photo-to-layer-0 width and
            // height ratios, by integer division. Example: a 4000 x 3000 photo over a 1000 x 1000
            // layer gives min(4, 3) = 3, and BitmapFactory rounds that down to the power of two 2.
            final int maxWidth = mNormalDrawBoardView.canvasList.get(0).getWidth();
            final int maxHeight = mNormalDrawBoardView.canvasList.get(0).getHeight();

            /** 获取这个图片的宽和高，注意此处的bitmap为null */
            final BitmapFactory.Options options1 = new BitmapFactory.Options();
            options1.inJustDecodeBounds = true; // 设为true的情况下并不会为图片分配内存
            // This first decode only fills outWidth and outHeight, since inJustDecodeBounds is
            // set.
            BitmapFactory.decodeFile(currentCanvasName, options1);
            final int scale = Math.min(options1.outWidth / maxWidth, options1.outHeight / maxHeight);
            options1.inJustDecodeBounds = false;
            options1.inSampleSize = scale;
            options1.inPurgeable = true;
            picture = BitmapFactory.decodeFile(currentCanvasName, options1);

            mNormalDrawBoardView.setBackgroundBitmap(picture);
            canOperate = true;
        } else if (requestCode == 2) {
            // A cancelled pick returns no data and only re-enables keys.
            if (data == null) {
                canOperate = true;
                return;
            } else {
                Uri uri = data.getData();
                picture = null;
                AssetFileDescriptor fileDescriptor;
                final BitmapFactory.Options options1 = new BitmapFactory.Options();
                options1.inJustDecodeBounds = true; // 设为true的情况下并不会为图片分配内存

                if (uri != null) {
                    try {
                        fileDescriptor = getHostActivity().getContentResolver().openAssetFileDescriptor(uri, "r");
                        if (fileDescriptor != null) {
                            if (fileDescriptor != null) {
                                BitmapFactory.decodeFileDescriptor(fileDescriptor.getFileDescriptor(), null, options1);
                                /** 1: 计算纵向和横向的缩放比例 */
                                float scaleHeight = (options1.outWidth * 1f) / TextSizeUtil.maxHeight;
                                // The factor is the larger of image width over
                                // TextSizeUtil.maxHeight and image height over
                                // TextSizeUtil.maxWidth, and at least 1. Example: 4000 x 3000 with
                                // maxHeight 2000 and maxWidth 1500 gives 2.0 both ways, so
                                // inSampleSize 2.
                                float scaleWidth = (options1.outHeight * 1f) / TextSizeUtil.maxWidth;
                                /** 2.2: 选择缩放比例 */
                                float scale = scaleHeight > scaleWidth ? scaleHeight : scaleWidth;
                                scale = scale < 1 ? 1 : scale;
                                /** 3.1: 设置图片的缩放因子 */
                                options1.inJustDecodeBounds = false;
                                options1.inSampleSize = (int) scale;
                                /** 3.2: 重新解码图片文件并加载到内存中 */
                                picture = BitmapFactory.decodeFileDescriptor(fileDescriptor.getFileDescriptor(), null, options1);
                                try {
                                    fileDescriptor.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            Logger.getInstance().error("fileDescriptor : null");
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                // If the descriptor could not be opened, picture is still null here and is passed
                // to the board as is.
                mNormalDrawBoardView.setBackgroundBitmap(picture);
                canOperate = true;
            }
        }
    }

    /**
     * Export that keeps the app open; saveAllCanvasAndExit does the same export and then ends the
     * process.
     */
    public void saveAllCanvasAndNotify(String type) {
        if (mergeProgressDialog != null && mergeProgressDialog.isShowing()) {
            mergeProgressDialog.dismiss();
        }
        mergeProgressDialog = LoadingDialogUtil.createLoadingDialog(getHostActivity(), getString(R.string.saveAllCanvas));

        // The save runs on a new thread, so this method returns before the file is written; the
        // dialog is dismissed, canOperate set to true and callback.onDeviceEvent() called from
        // that thread once exportCanvas returns.
        new Thread(() -> saveAllCanvasInBackground(type)).start();
    }

    private void saveAllCanvasInBackground(String type) {
        Logger.getInstance().info("mNormalDrawBoardView.getWidth() : " + mNormalDrawBoardView.getWidth() + "mNormalDrawBoardView.getHeight() : " + mNormalDrawBoardView.getHeight());
        mNormalDrawBoardView.exportCanvas(type);
        UsbDrawBoardLcqView.messageHandler.sendEmptyMessage(5);
        canOperate = true;
        mergeProgressDialog.dismiss();
        callback.onDeviceEvent();
    }

    public void saveAllCanvasAndExit(String type) {
        if (mergeProgressDialog != null && mergeProgressDialog.isShowing()) {
            mergeProgressDialog.dismiss();
        }
        mergeProgressDialog = LoadingDialogUtil.createLoadingDialog(getHostActivity(), getString(R.string.saveAllCanvas));

        new Thread(() -> saveAllCanvasThenFinish(type)).start();
    }

    private void saveAllCanvasThenFinish(String type) {
        Logger.getInstance().info("mNormalDrawBoardView.getWidth() : " + mNormalDrawBoardView.getWidth() + "mNormalDrawBoardView.getHeight() : " + mNormalDrawBoardView.getHeight());
        mNormalDrawBoardView.exportCanvas(type);
        UsbDrawBoardLcqView.messageHandler.sendEmptyMessage(5);
        canOperate = true;
        mergeProgressDialog.dismiss();
        destroy();
        getHostActivity().finish();
    }

    /**
     * true hides the tool bars, side menu, layer area and connection views and drops the top
     * area's background; false restores them. Each branch runs only when re_lefts_bar is in the
     * opposite state, so repeating the same value does nothing.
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

    /**
     * Only builds the ACTION_SEND intent; startShareSave renders and shares on a worker thread.
     */
    private void shareCanvas() {
        launchIntent = new Intent(Intent.ACTION_SEND);
        launchIntent.setType("image/*");
        startShareSave();
    }

    /**
     * Draws the board at its on-screen size into a new ARGB_8888 bitmap, saves it as PNG and
     * offers it through a chooser with read permission on the FileProvider URI. With no layers, a
     * toast is posted instead.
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
                // setBG() is called before drawContent so that the exported image includes the
                // board background.
                mNormalDrawBoardView.setBG();
                mNormalDrawBoardView.drawContent(canvas);
                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getHostActivity(),
                        "com.priravia.photos", DrawingFileUtil.saveBitmapAsPng(bitmap, getHostActivity())));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(intent, getString(R.string.switchShareApp)));
            } else {
                postToast(getString(R.string.canvasIsNull));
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
        new Thread(this::saveAndShare).start();
    }

    private void saveAndShare() {
        shareBitmap(launchIntent);
        UsbDrawBoardLcqView.messageHandler.sendEmptyMessage(5);
        canOperate = true;
        mergeProgressDialog.dismiss();
    }

    /**
     * Highlights roughness button 0 to 3 and shows the other three plain; other indices change
     * nothing.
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

    /**
     * Four switches run in turn on the same id; each id is handled in one of them, and the others
     * fall through to their default. The last switch clears canOperate first, and an action that
     * does not set it again leaves keys blocked until its follow-up does; undoPath, for example,
     * leaves it false when it starts an undo.
     */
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
                // Merges the current layer with the next index on a worker thread.
                mergeCanvasWithNext(mNormalDrawBoardView.currentCanvasIndex);
                break;
            }
            case R.id.tv_margeAll_canvas: {
                mergeAllCanvases();
                break;
            }
            case R.id.tv_lock_canvas:
                // canvasEnabled true means the layer is unlocked; the click flips it and the
                // button text follows.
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
                // Permissions are only requested at runtime from API 23 up; there the photo is
                // taken once onRequestPermissionsResult has them granted (request code 200).
                if (Build.VERSION.SDK_INT >= 23) {
                    requestPermissions(new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA
                    }, 200);
                } else {
                    capturePhoto();
                }
                break;
            }
            default:
                canOperate = true;
                break;
        }

        switch (view.getId()) {
            // Roughness buttons send 7.0, 5.0, 3.0 and 0.0 to the board and store index 0 to 3 on
            // the current paint row.
            case R.id.mask_paint_rouDuOne:
                updateMaskPaintBackground(0);
                mNormalDrawBoardView.setPaintRoughness(7.0f);
                paintSettingDataList.get(currentPaintIndex).setRouDuIndex(0);
                mask_paint_rouDuOne.setBackgroundResource(R.mipmap.paint_setting_img1_bg);
                canOperate = true;
                break;
            case R.id.mask_paint_rouDuTwo:
                updateMaskPaintBackground(1);
                mNormalDrawBoardView.setPaintRoughness(5.0f);
                paintSettingDataList.get(currentPaintIndex).setRouDuIndex(1);
                mask_paint_rouDuTwo.setBackgroundResource(R.mipmap.paint_setting_img2_bg);
                canOperate = true;
                break;
            case R.id.mask_paint_rouDuThree:
                updateMaskPaintBackground(2);
                mNormalDrawBoardView.setPaintRoughness(3.0f);
                paintSettingDataList.get(currentPaintIndex).setRouDuIndex(2);
                mask_paint_rouDuThree.setBackgroundResource(R.mipmap.paint_setting_img3_bg);
                canOperate = true;
                break;
            case R.id.mask_paint_rouDuFour:
                updateMaskPaintBackground(3);
                mNormalDrawBoardView.setPaintRoughness(0.0f);
                paintSettingDataList.get(currentPaintIndex).setRouDuIndex(3);
                mask_paint_rouDuFour.setBackgroundResource(R.mipmap.paint_setting_img4_bg);
                canOperate = true;
                break;
            default:
                canOperate = true;
                break;
        }


        switch (view.getId()) {
            // Odd tap counts hide the layer list and the canvas colour panel; even counts show the
            // list and let updateCanvasSettingVisibility decide about the panel.
            case R.id.iv_CanvasVisibility: {
                if (re_canvas_list_add_gone != null) {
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

            // Each tap flips linear_paint: odd counts hide it and even counts show it.
            case R.id.iv_souSuo: {
                if (linear_paint != null) {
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

            // Opens the texture list under its spinner, sized to the spinner's width, and turns
            // its arrow up.
            case R.id.spinnerPaintWenLi: {
                if (spinnerPaintWenLi != null) {
                    // Paint index 5, set by the brush button (毛刷), has its own "Mao" texture popup;
                    // every other paint uses the default one. The paint setting spinner below makes the
                    // same choice.
                    if (currentPaintIndex == 5) {
                        if (paintTextureMaoPopup != null) {
                            paintTextureMaoPopup.setWidth(spinnerPaintWenLi.getWidth());
                            paintTextureMaoPopup.showAsDropDown(spinnerPaintWenLi);
                        }
                    } else {
                        if (paintTexturePopup != null) {
                            paintTexturePopup.setWidth(spinnerPaintWenLi.getWidth());
                            paintTexturePopup.showAsDropDown(spinnerPaintWenLi);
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
                        if (paintSettingMaoPopup != null) {
                            paintSettingMaoPopup.setWidth(spinnerPaintSetting.getWidth());
                            paintSettingMaoPopup.showAsDropDown(spinnerPaintSetting);
                        }
                    } else {
                        if (paintSettingPopup != null) {
                            paintSettingPopup.setWidth(spinnerPaintSetting.getWidth());
                            paintSettingPopup.showAsDropDown(spinnerPaintSetting);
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


        // Cleared before the action switch; most branches set it back when they finish.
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
                // Each click switches the colour pickers between the pen colour and the canvas
                // background colour; the button shows selected while they set the background.
                mNormalDrawBoardView.canvasColorMode = !mNormalDrawBoardView.canvasColorMode;
                iv_canvasColor.setSelected(mNormalDrawBoardView.canvasColorMode);
                canOperate = true;
                break;
            }
            // Pen buttons pass their type and icon; see selectPaint for the type of each icon.
            case R.id.iv_pencil:
                 selectPaint(7, iv_pencil);
                break;
            case R.id.iv_waterCanvas: {
                // Same as the Paint1 key: closes the canvas colour panel if it is open; otherwise
                // hides the paint settings panel and toggles the paint colour panel by the parity
                // of paintColorToggleCount.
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
                selectPaint(1, iv_watercolorPen);
                break;
            case R.id.iv_signaturePen:
                selectPaint(9, iv_signaturePen);
                break;
            case R.id.pingToubi:
                selectPaint(3, flatPen);
                break;
            case R.id.iv_crayon:
                selectPaint(2, iv_crayon);
                break;
            case R.id.iv_watercolorDyeing:
                selectPaint(8, iv_watercolorDyeing);
                break;
            case R.id.iv_mainShoppingMall:
                showInitPaintDialog();
                break;
            case R.id.iv_needlePen:
                selectPaint(4, iv_needlePen);
                break;
            case R.id.iv_lunKouPen:
                selectPaint(10, iv_lunKouPen);
                break;
            case R.id.iv_qianZiPen:
                 selectPaint(6, iv_qZiPen);
                break;
            case R.id.shuaZi:
                 selectPaint(5, brush);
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
                // 180 degrees from its current angle and set again afterwards.
                if (canvasRotating) {
                    canvasRotating = false;
                    Logger.getInstance().info("mNormalDrawBoardView.getScale() : " + mNormalDrawBoardView.getScale());
                    mNormalDrawBoardView.rotateCanvas(mNormalDrawBoardView.getGraffitiRotateDegree() + 180);
                    mNormalDrawBoardView.requestDraw();
                    layerAdapter.notifyDataSetChanged();
                    Logger.getInstance().info("mNormalDrawBoardView.getScale() : " + mNormalDrawBoardView.getScale());
                    canvasRotating = true;
                }
                canOperate = true;
                break;
            case R.id.im_btn: {
                // Odd counts hide the tool bars and even counts show them; hideRegionsOnTouch acts
                // only at even counts.
                imButtonClickCount++;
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

                // Connected means the flag is set and the label shows the success text. A USB
                // device opens the key settings screen after ConfigHolder prepares it; any other
                // device opens the connection dialog again, as does no connection.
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
                // Starts the write, read, save-dialog chain in requestPermission.
                requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            default:
                canOperate = true;
                break;
        }
    }

    /**
     * Undo runs only when the current layer has recorded paths, behind a loading dialog; otherwise
     * keys are re-enabled and an error is logged.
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
     * redoClick is called only when the current layer's undoPathStacks entry holds something;
     * otherwise keys are re-enabled.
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
     * Runs a tablet key function only while canOperate is true, and clears it first for every
     * function except TopMenu5 (undo), so undo can repeat while the others wait for their handler
     * or dialog to set it again. Paint keys map to pen types: Paint2→1, Paint3→2, Paint4→3,
     * Paint5→6, Paint6→5, Paint7→4, Paint8→7, Paint9→8.
     */
    public void executeKeyFunction(KeyBroadEnum.KeyBroadFunction function) {
        if (canOperate) {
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

                case Paint2:
                    // No view is passed, so selectPaint looks up the icon itself and does not
                    // toggle the settings panel.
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
                    // Asks whether to reset every paint to its defaults.
                    showInitPaintDialog();
                    break;
                case TopMenu2:
                    requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE); //存储权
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
                    // a rotation only runs while it is true.
                    if (canvasRotating) {
                        canvasRotating = false;
                        Log.i("shuju", "mNormalDrawBoardView.getScale() : " + mNormalDrawBoardView.getScale());
                        mNormalDrawBoardView.rotateCanvas(mNormalDrawBoardView.getGraffitiRotateDegree() + 180);
                        mNormalDrawBoardView.requestDraw();
                        layerAdapter.notifyDataSetChanged();
                        Log.i("shuju", "mNormalDrawBoardView.getScale() : " + mNormalDrawBoardView.getScale());
                        canvasRotating = true;
                    }
                    break;
                case TopMenu8:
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
                    showDeleteCanvasDialog(mNormalDrawBoardView.currentCanvasIndex);
                    break;
                case Canvas3:
                    //隐藏画布
                    Log.d(logTag, "setOnItemLongClickListener");

                    // Flips the current layer's visibility; the adapter is told before the flag
                    // changes, as in onCanvasItemClick.
                    if (mNormalDrawBoardView.canvasVisible.get(mNormalDrawBoardView.currentCanvasIndex)) {
                        layerAdapter.setBitmapState(mNormalDrawBoardView.currentCanvasIndex, mNormalDrawBoardView.canvasVisible);
                        mNormalDrawBoardView.canvasVisible.set(mNormalDrawBoardView.currentCanvasIndex, false);

                    } else {
                        layerAdapter.setBitmapState(mNormalDrawBoardView.currentCanvasIndex, mNormalDrawBoardView.canvasVisible);
                        mNormalDrawBoardView.canvasVisible.set(mNormalDrawBoardView.currentCanvasIndex, true);
                    }

                    UsbDrawBoardLcqView.messageHandler.sendEmptyMessage(1);//刷新图层
                    canOperate = true;
                    break;
                case Canvas4:
                    // Swaps the current layer with the next index; moveCanvasLeft does the
                    // reverse.
                    moveCanvasRight();
                    canOperate = true;
                    break;
                case Canvas5:
                    moveCanvasLeft();
                    canOperate = true;
                    break;


                case Canvas6:
                    // Copying is not implemented: it only shows a message.
                    showMessage(getString(R.string.canvasCopy));
                    canOperate = true;
                    break;
                case Canvas7:

                    if (mNormalDrawBoardView.canvasEnabled.get(mNormalDrawBoardView.currentCanvasIndex)) {
                        mNormalDrawBoardView.canvasEnabled.set(mNormalDrawBoardView.currentCanvasIndex, false);
                    } else {
                        mNormalDrawBoardView.canvasEnabled.set(mNormalDrawBoardView.currentCanvasIndex, true);
                    }
                    updateLockCanvasText();

                    canOperate = true;


                    break;
                case Canvas8:
                    // Picks a gallery image as the canvas background; keys stay blocked until
                    // onActivityResult.
                    pickGalleryBackground();
                    break;
                default:
                    canOperate = true;
                    break;
            }
        }
    }

    /**
     * Needs at least three layers and a current index of 2 or more, so layer 1 never moves onto
     * the background at 0. Example: four layers with index 3 swap 3 and 2 and select 2.
     */
    private void moveCanvasLeft() {
        if(mNormalDrawBoardView == null || mNormalDrawBoardView.bitmapList == null){
            return;
        }
        if (mNormalDrawBoardView.bitmapList.size() > 2 && mNormalDrawBoardView.currentCanvasIndex > 1 && mNormalDrawBoardView.currentCanvasIndex + 1 <= mNormalDrawBoardView.bitmapList.size()) {
            //互换canvasList
            onMove(mNormalDrawBoardView.currentCanvasIndex, mNormalDrawBoardView.currentCanvasIndex-1);
            mNormalDrawBoardView.currentCanvasIndex--;
            showMessage(getString(R.string.shutDownCanvas));
        }
        Log.e("shuju", "3345 shutTopCanvas canvasBitmapCount : " + mNormalDrawBoardView.currentCanvasIndex);
    }

    /**
     * Needs a current index from 1 to size - 2. Example: four layers with index 1 swap 1 and 2 and
     * select 2; at index 3, already last, nothing moves.
     */
    private void moveCanvasRight() {

        if(mNormalDrawBoardView == null || mNormalDrawBoardView.bitmapList == null){
            return;
        }
        if (mNormalDrawBoardView.bitmapList.size() > 2 && mNormalDrawBoardView.currentCanvasIndex > 0 && mNormalDrawBoardView.currentCanvasIndex < mNormalDrawBoardView.bitmapList.size() - 1) {
            //互换canvasList
            onMove(mNormalDrawBoardView.currentCanvasIndex, mNormalDrawBoardView.currentCanvasIndex+1);

            mNormalDrawBoardView.currentCanvasIndex++;
            showMessage(getString(R.string.shutTopCanvas));
        }
        Log.e("shuju", "3355 shutTopCanvas canvasBitmapCount : " + mNormalDrawBoardView.currentCanvasIndex);

    }


    /**
     * Yes resets every paint to its defaults; while keys are blocked, a touch outside does not
     * close the dialog.
     */
    private void showInitPaintDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(getHostActivity());
        confirmDialog.setTitle(getString(R.string.messageDialog));
        confirmDialog.setMessage(getString(R.string.paintInit));
        confirmDialog.setYesButton(getString(R.string.ok), () -> onInitPaintConfirmed(confirmDialog));
        confirmDialog.setOnKeyListener((initDialog, keyCode, event) -> onInitDialogKey(confirmDialog, initDialog, keyCode, event));
        confirmDialog.setNoButton(getString(R.string.cancel), () -> onInitPaintCancelled(confirmDialog));
        if (!canOperate) {
            confirmDialog.setCanceledOnTouchOutside(false);
        }
        confirmDialog.show();
    }

    private void onInitPaintConfirmed(ConfirmDialog confirmDialog) {
        // Passing false forces the default rows; setPaintType then reloads the current paint's
        // controls and board paint from them.
        loadPaintSettings(false);
        setPaintType(currentPaintIndex);

        canOperate = true;
        Toast.makeText(getHostActivity(), getString(R.string.initPaintSuccess), Toast.LENGTH_LONG).show();
        confirmDialog.dismiss();
    }

    private boolean onInitDialogKey(ConfirmDialog confirmDialog, DialogInterface initDialog, int keyCode, KeyEvent event) {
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
        // lockDialogAllowed stops a second lock dialog from opening while one is showing; both
        // buttons, and Back, set it back to true.
        if (lockDialogAllowed) {
            lockDialogAllowed = false;
            ConfirmDialog confirmDialog = new ConfirmDialog(getHostActivity());
            confirmDialog.setTitle(getString(R.string.messageDialog));
            confirmDialog.setMessage(getString(R.string.canvasLockMessage));
            confirmDialog.setYesButton(getString(R.string.ok), () -> onCanvasLockConfirmed(isLocked, confirmDialog));
            confirmDialog.setNoButton(getString(R.string.cancel), () -> onCanvasLockCancelled(isLocked, confirmDialog));
            confirmDialog.setOnCancelListener(dialog -> onCanvasLockCancelled(isLocked, confirmDialog));
            confirmDialog.show();
        }
    }

    /**
     * Yes unlocks the current layer by setting canvasEnabled to true, then sets the board flag and
     * refreshes the lock button text.
     */
    private void onCanvasLockConfirmed(boolean isLocked, ConfirmDialog confirmDialog) {
        mNormalDrawBoardView.canvasEnabled.set(mNormalDrawBoardView.currentCanvasIndex, true);
        setCanvasFlag(isLocked);
        updateLockCanvasText();
        lockDialogAllowed = true;
        Toast.makeText(getHostActivity(), getString(R.string.canvasLockSuccess), Toast.LENGTH_LONG).show();
        confirmDialog.dismiss();
    }

    private void onCanvasLockCancelled(boolean isLocked, ConfirmDialog confirmDialog) {
        setCanvasFlag(isLocked);
        lockDialogAllowed = true;
        confirmDialog.dismiss();
    }

    /**
     * Yes makes the current layer visible again; both buttons set the board flag chosen by the
     * argument (see setCanvasFlag).
     */
    public void showCanvasVisibilityDialog(boolean isVisible) {
        ConfirmDialog confirmDialog = new ConfirmDialog(getHostActivity());
        confirmDialog.setTitle(getString(R.string.messageDialog));
        confirmDialog.setMessage(getString(R.string.canvasVisMessage));
        confirmDialog.setYesButton(getString(R.string.ok), () -> onCanvasVisibilityConfirmed(isVisible, confirmDialog));
        confirmDialog.setNoButton(getString(R.string.cancel), () -> onCanvasVisibilityCancelled(isVisible, confirmDialog));
        confirmDialog.show();
    }

    private void onCanvasVisibilityConfirmed(boolean isVisible, ConfirmDialog confirmDialog) {
        mNormalDrawBoardView.canvasVisible.set(mNormalDrawBoardView.currentCanvasIndex, true);
        layerAdapter.setBitmapState(mNormalDrawBoardView.currentCanvasIndex, mNormalDrawBoardView.canvasVisible);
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
        layerAdapter.setSelectedIndex(mNormalDrawBoardView.currentCanvasIndex + 1);
        // With only the background layer present, a new layer is added for drawing; otherwise
        // selection moves up one index. The adapter is told to select currentCanvasIndex + 1 before that
        // index changes.
        if (mNormalDrawBoardView.canvasList.size() == 1) {
            addCanvas();
        } else {
            mNormalDrawBoardView.currentCanvasIndex = mNormalDrawBoardView.currentCanvasIndex + 1;
        }
        showMessage(getString(R.string.switchCanvas));
        confirmDialog.dismiss();
    }

    private void onCanvasBackgroundCancelled(boolean isBackground, ConfirmDialog confirmDialog) {
        setCanvasFlag(isBackground);
        confirmDialog.dismiss();
    }

    /**
     * Only ever sets a flag to true: true sets touchEnabled and false sets dataEnabled.
     */
    private void setCanvasFlag(boolean isBackground) {
        if (mNormalDrawBoardView == null) {
            return;
        }
        if (isBackground) {
            mNormalDrawBoardView.touchEnabled = true;
        } else {
            mNormalDrawBoardView.dataEnabled = true;
        }
    }




    //设置画笔类别
    public void setPaintType(int paintType) {
        // Loads the type's row into the controls, then has the board apply it; no icon highlight
        // changes.
        applyPaintSettings(paintType);
        mNormalDrawBoardView.setPaintColorAndType(paintType);
    }


    //设置画笔点击事件
    public void onPaintClicked(int index) {
        // index is a position in hitRectList and iconViews, one less than the pen type: index 0 is
        // type 1, iv_watercolorPen.
        int paintType = index+1;
        applyPaintSettings(paintType);
        mNormalDrawBoardView.setPaintColorAndType(paintType);
        Logger.getInstance().info("onClickId+1 : " + paintType);
        resetLeftBarIcons(null);
        iconViews.get(index).setImageResource(R.mipmap.paint_selector_bg);
    }

    /**
     * currentPaintIndex is set first because setting each slider below runs its listener, which
     * writes into the row at currentPaintIndex; with the old index the values would land in the
     * previous paint's row. The roughness highlight comes from getPaintMinWidth.
     */
    private void applyPaintSettings(int paintType) {
        currentPaintIndex = paintType;
        SettingPaintDataModel setting = paintSettingDataList.get(paintType);
        this.maxCanvasLayers = setting.getPaintMinWidth();
        Log.i("shuju", "paintSettingDataBase paintRouDu : " + this.maxCanvasLayers);
        updateMaskPaintBackground(maxCanvasLayers);
        this.paintTexture = setting.getPaintId();
        paint_width.setProgress(setting.getPaintWidth());
        tv_width_seekBar.setText(String.valueOf(setting.getPaintWidth() / UsbDrawBoardLcqView.bitmapScale));
        paint_alpha.setProgress(setting.getPaintMode());
        tv_alpha_seekBar.setText(String.valueOf(setting.getPaintMode()));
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
        // A null view comes from a key function, and the type picks the icon in initPaintViews
        // order, from 1 for iv_watercolorPen to 10 for iv_lunKouPen. If the canvas colour panel is
        // open, the call only closes it and no paint changes. Otherwise the paint colour panel is
        // hidden and the paint applied; tapping the current pen's icon again also toggles the
        // settings panel by the parity of paintSettingToggleCount.
        ImageView targetView;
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

            if (currentPaintIndex == paintType) {
                // 只有通过点击图标选择时才切换设置面板
                if (paintView != null) {
                    paintSettingToggleCount++;
                    if (paintSettingToggleCount % 2 == 0) {
                        linear_paintSetting_data.setVisibility(View.GONE);
                    } else {
                        linear_paintSetting_data.setVisibility(View.VISIBLE);
                        Log.i("shuju", "paintType : " + paintType);
                    }
                }
                applyPaintWithView(paintType, targetView);
                Log.i("shuju", "paintType : " + paintType);
            } else {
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

    /**
     * Loads the row, highlights only the given icon and has the board use the paint.
     */
    private void applyPaintWithView(int paintType, ImageView paintView) {
        applyPaintSettings(paintType);
        resetLeftBarIcons(paintView);
        paintView.setImageResource(R.mipmap.paint_selector_bg);
        mNormalDrawBoardView.setPaintColorAndType(paintType);
    }

    /**
     * Opens the canvas colour panel only when the clicked layer is already the board's current one
     * and the panel is not marked open; any other call closes it. A second click on the selected
     * layer therefore toggles the panel.
     */
    private void updateCanvasSettingVisibility() {
        if (canvas_setting_color == null || mNormalDrawBoardView == null) {
            return;
        }
        if (currentCanvasIndex == mNormalDrawBoardView.currentCanvasIndex && !canvasSettingVisible) {
            canvas_setting_color.setVisibility(View.VISIBLE);
            canvasSettingVisible = true;
        } else {
            canvas_setting_color.setVisibility(View.GONE);
            canvasSettingVisible = false;
        }
    }






    //添加画布
    private void addCanvas() {
        // Allows at most four layers including the background: at count 3 a layer is added, the
        // count becomes 4 and index 3 is selected; at 4 only a message shows. Undo recording is
        // off while the lists grow.
        if (UsbDrawBoardLcqView.canvasCount < 4) {
            mNormalDrawBoardView.undoEnabled = false;
            UsbDrawBoardLcqView.canvasCount++;
            mNormalDrawBoardView.addCanvases();
            // The undo cache is inserted at the old index before currentCanvasIndex moves to the new top
            // layer.
            mNormalDrawBoardView.insertUndoCache(mNormalDrawBoardView.currentCanvasIndex);
            mNormalDrawBoardView.currentCanvasIndex = UsbDrawBoardLcqView.canvasCount - 1;
            currentCanvasIndex = mNormalDrawBoardView.currentCanvasIndex;
            mNormalDrawBoardView.setUndoCacheBitmap(currentCanvasIndex);
            // Turns the new top layer's bitmap by the amounts in rotateCanvasBack.
            rotateCanvasBack();
            layerAdapter.notifyDataSetChanged();
            layerAdapter.setSelectedIndex(mNormalDrawBoardView.currentCanvasIndex);
            mNormalDrawBoardView.undoEnabled = true;
        } else {
            showMessage(getString(R.string.maxCanvas));
        }
    }


    //删除画布
    private void deleteCanvas(int index) {
        // The background at index 0 cannot be deleted, and deletion needs more than two layers, so
        // the background and one drawing layer always remain. The names list drops the entry and
        // appends a default one, keeping its length. Example: with four layers, deleting index 2
        // leaves three and selects the new top, index 2.
        if (index == 0) {
            showMessage(getString(R.string.canvasBackgroundMessageDelete));
        } else if (UsbDrawBoardLcqView.canvasCount > 2) {

            mNormalDrawBoardView.drawEnabled = false;
            mNormalDrawBoardView.undoEnabled = false;
            UsbDrawBoardLcqView.canvasCount--;
            mNormalDrawBoardView.removeCanvas(index);
            mNormalDrawBoardView.removeUndoCache(index);
            layerAdapter.names.remove(index);
            layerAdapter.names.add(getString(R.string.normal));
            mNormalDrawBoardView.currentCanvasIndex = UsbDrawBoardLcqView.canvasCount - 1;
            mNormalDrawBoardView.setUndoCacheBitmap(mNormalDrawBoardView.currentCanvasIndex);
            // Shows the name now at the deleted index, which belongs to the layer that moved down
            // into it.
            spinnerCanvasHunHe.setText(layerAdapter.names.get(index));
            showMessage(getString(R.string.deleteCanvasSuccess));
            layerAdapter.setSelectedIndex(mNormalDrawBoardView.currentCanvasIndex);
            mNormalDrawBoardView.undoEnabled = true;
            // Drawing is off for the whole removal and on again once it ends.
            mNormalDrawBoardView.drawEnabled = true;
            mNormalDrawBoardView.requestDraw();
        } else {
            showMessage(getString(R.string.canvasDeleteFail));
        }
    }

    //选择某一层图层
    public void selectCanvas(int position) {
        // Drawing is off while the index changes. The background at index 0 keeps no undo cache:
        // leaving it skips the insert, and entering it skips the load.
        mNormalDrawBoardView.drawEnabled = false;
        if (hasSelectedCanvas()) {
            //保存上一次保存状态
            mNormalDrawBoardView.insertUndoCache(mNormalDrawBoardView.currentCanvasIndex);
        }
        mNormalDrawBoardView.currentCanvasIndex = position; //当前绘画选择
        if (hasSelectedCanvas()) {
            mNormalDrawBoardView.setUndoCacheBitmap(mNormalDrawBoardView.currentCanvasIndex);
        }
        mNormalDrawBoardView.drawEnabled = true;
    }

    /**
     * True when a board exists and the current layer is not the background.
     */
    private boolean hasSelectedCanvas() {
        return mNormalDrawBoardView != null && mNormalDrawBoardView.currentCanvasIndex != 0;
    }

    //当前绘画图层的回旋调整
    public void rotateCanvasBack() {
        // Rotation 90 or 180 turns the top layer to 0, and 270 turns it to 180; other values do
        // nothing.
        if (mNormalDrawBoardView.getGraffitiRotateDegree() != 0) {
            if (mNormalDrawBoardView.getGraffitiRotateDegree() == 90) {
                mNormalDrawBoardView.rotateBitmap(mNormalDrawBoardView.getGraffitiRotateDegree() - 90, UsbDrawBoardLcqView.canvasCount - 1);
            } else if (mNormalDrawBoardView.getGraffitiRotateDegree() == 180) {
                mNormalDrawBoardView.rotateBitmap(mNormalDrawBoardView.getGraffitiRotateDegree() - 180, UsbDrawBoardLcqView.canvasCount - 1);
            } else if (mNormalDrawBoardView.getGraffitiRotateDegree() == 270) {
                mNormalDrawBoardView.rotateBitmap(mNormalDrawBoardView.getGraffitiRotateDegree() - 90, UsbDrawBoardLcqView.canvasCount - 1);
            }
        }
    }

    //指定图层的回旋调整
    public void rotateCanvasBackAt(int canvasIndex) {
        // Same mapping as rotateCanvasBack, for the given layer.
        if (mNormalDrawBoardView.getGraffitiRotateDegree() != 0) {
            if (mNormalDrawBoardView.getGraffitiRotateDegree() == 90) {
                mNormalDrawBoardView.rotateBitmap(mNormalDrawBoardView.getGraffitiRotateDegree() - 90, canvasIndex);
            } else if (mNormalDrawBoardView.getGraffitiRotateDegree() == 180) {
                mNormalDrawBoardView.rotateBitmap(mNormalDrawBoardView.getGraffitiRotateDegree() - 180, canvasIndex);
            } else if (mNormalDrawBoardView.getGraffitiRotateDegree() == 270) {
                mNormalDrawBoardView.rotateBitmap(mNormalDrawBoardView.getGraffitiRotateDegree() - 90, canvasIndex);
            }
        }
    }

    //删除图层对话框
    private void showDeleteCanvasDialog(final int canvasIndex) {
        // Only one delete dialog can be open. The flag goes false while it shows, and either
        // button, or Back, sets it back to true.
        if (deleteDialogPending) {
            deleteDialogPending = false;
            ConfirmDialog confirmDialog = new ConfirmDialog(getHostActivity());
            confirmDialog.setTitle(getString(R.string.messageDialog));
            confirmDialog.setMessage(getString(R.string.deleteCanvas));
            confirmDialog.setYesButton(getString(R.string.ok), (ConfirmDialog.ConfirmClickListener) () -> confirmDeleteCanvas(canvasIndex, confirmDialog));
            confirmDialog.setNoButton(getString(R.string.cancel), (ConfirmDialog.CancelClickListener) () -> cancelDeleteCanvas(confirmDialog));
            confirmDialog.setOnCancelListener(dialog -> cancelDeleteCanvas(confirmDialog));
            // While canOperate is false, a touch outside the dialog does not cancel it, so the
            // flags can only be reset by a button or Back.
            if (!canOperate) {
                confirmDialog.setCanceledOnTouchOutside(false);
            }
            confirmDialog.show();
        }
    }

    /**
     * Both flags are released before the delete runs, so a failure inside deleteCanvas still
     * leaves a new dialog possible.
     */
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
        // Needs more than two layers; the merge runs on a worker thread behind a loading dialog.
        if (UsbDrawBoardLcqView.canvasCount > 2) {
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
     * Runs on a worker thread. The redraw is requested through messageHandler, and canOperate is
     * released only after the merge finishes.
     */
    private void mergeCanvasInBackground(int index) {
        mergeCanvasAt(index);
        mergeProgressDialog.dismiss();
        UsbDrawBoardLcqView.messageHandler.sendEmptyMessage(0);
        canOperate = true;
    }

    /**
     * Callable from worker threads: the toast is posted to the UI thread.
     */
    @Override
    public void showMessage(String msg) {
        getHostActivity().runOnUiThread(() -> showMessageOnUi(msg));
    }

    private void showMessageOnUi(String msg) {
        Toast.makeText(getHostActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Presenter callback when a connection starts. Only a String payload opens the progress
     * dialog, which refreshView later dismisses.
     */
    @Override
    public <S> void showItem(S msg) {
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

    /**
     * Presenter callback for each device found in a scan; a DeviceInfo is added to the open device
     * dialog by name and address.
     */
    @Override
    public <B> void handleResult(B data) {
        Logger.getInstance().info("returnDevice");
        if (data instanceof DeviceInfo) {
            DeviceInfo deviceBean = (DeviceInfo) data;
            if (bleDeviceDialog != null) {
                bleDeviceDialog.addDevice(deviceBean.getDeviceName(), deviceBean.getAddress());
            }
        }
    }

    /**
     * Posts a ToastUtil toast to the UI thread so worker threads can call it.
     */
    private void postToast(String msg) {
        getHostActivity().runOnUiThread(() -> showToast(msg));
    }

    private void showToast(String msg) {
        ToastUtil.showToast(getHostActivity(), msg);
    }

    /**
     * Merges layer position with position + 1 into one bitmap at position and removes the other
     * slot from every per-layer list. Example: layers [bg, A, B, C] merged at 1 become [bg, AB,
     * C], and canvasCount drops from 4 to 3. The last layer has nothing above it, so it only gets
     * a toast; drawing is off during the edit.
     */
    private void mergeCanvasAt(int position) {
        Log.i("shuju", "setCanvasLongBitmap position : " + position + ",mNormalDrawBoardView.bitmapList.size() : " + mNormalDrawBoardView.bitmapList.size());
        if (UsbDrawBoardLcqView.canvasCount <= 2) {
            postToast(getString(R.string.noMoreCanvas));
        } else {
            if (position == mNormalDrawBoardView.bitmapList.size() - 1) {
                postToast(getString(R.string.canvasHeBinEnd));
            } else {
                mNormalDrawBoardView.drawEnabled = false;
                //合并下一个图层并删除当前层
                mNormalDrawBoardView.mergeUndoCache(position);
                Bitmap currentBitmap = mNormalDrawBoardView.bitmapList.get(position);
                Bitmap mergedBitmap = CanvasBitmapUtil.overlayBitmap(currentBitmap, mNormalDrawBoardView.bitmapList.get(position + 1));
                UsbDrawBoardLcqView.canvasCount--;
                mNormalDrawBoardView.bitmapList.remove(position); //删除当前层
                // After the remove, the upper layer has shifted into position, so set replaces it
                // with the merged bitmap; the canvas list gets a new Canvas on that bitmap the
                // same way.
                mNormalDrawBoardView.bitmapList.set(position, mergedBitmap);
                mNormalDrawBoardView.canvasList.remove(position);
                Canvas nextCanvas = new Canvas();
                nextCanvas.setBitmap(mergedBitmap); //当前画布
                mNormalDrawBoardView.canvasList.set(position, nextCanvas);
                //将状态保存对象也合并回来
                for (int i = 0; i < mNormalDrawBoardView.pathStacks.get(position + 1).size(); i++) {
                    mNormalDrawBoardView.pathStacks.get(position).add(mNormalDrawBoardView.pathStacks.get(position + 1).get(i));
                    mNormalDrawBoardView.redoPathStacks.get(position).add(mNormalDrawBoardView.redoPathStacks.get(position + 1).get(i));
                }
                // The upper layer's paths were appended to the lower layer's stacks above, so its
                // own stacks are removed here.
                mNormalDrawBoardView.pathStacks.remove(position+1);
                mNormalDrawBoardView.redoPathStacks.remove(position+1);

                for (int i = 0; i < mNormalDrawBoardView.undoPathStacks.get(position + 1).size(); i++) {
                    // Undo and saved entries are appended newest first, the reverse of their order
                    // in the upper layer.
                    mNormalDrawBoardView.undoPathStacks.get(position).add(mNormalDrawBoardView.undoPathStacks.get(position + 1).get(mNormalDrawBoardView.undoPathStacks.get(position + 1).size() - 1 - i));
                    mNormalDrawBoardView.savedPathStacks.get(position).add(mNormalDrawBoardView.savedPathStacks.get(position + 1).get(mNormalDrawBoardView.savedPathStacks.get(position + 1).size() - 1 - i));
                }
                mNormalDrawBoardView.undoPathStacks.remove(position + 1);
                mNormalDrawBoardView.savedPathStacks.remove(position + 1);
                // Only the lower layer's visibility, lock and paint are removed, so the merged layer
                // keeps those of the layer that was above it.
                mNormalDrawBoardView.canvasVisible.remove(position);
                mNormalDrawBoardView.canvasEnabled.remove(position);
                mNormalDrawBoardView.canvasPaintList.remove(position);
                mNormalDrawBoardView.currentCanvasIndex = position;
                mNormalDrawBoardView.drawEnabled = true;
            }
        }
    }

    //所有画布数据合并
    private void mergeAllCanvases() {
        // Needs more than two layers; otherwise only a message shows.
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

    /**
     * Selects layer 1, then merges at 1 until only the background and one layer remain; four
     * layers need two merges. Layer names are then rebuilt as 20 entries, the background name
     * first and the default name after it. Exceptions are caught and printed.
     */
    private void mergeAllCanvasesInBackground() {
        try {
            selectCanvas(1);
            layerAdapter.setSelectedIndexQuietly(1);
            //执行画布合并
            while (UsbDrawBoardLcqView.canvasCount > 2) {
                mergeCanvasAt(1);
            }
            //图层数据
            if (layerAdapter.names != null) {
                layerAdapter.names.clear();
            }
            if (layerAdapter.names == null) {
                layerAdapter.names = new ArrayList<>();
            }
            for (int i = 0; i < 20; i++) {
                if (i == 0) {
                    layerAdapter.names.add(getString(R.string.backdrop));
                } else {
                    layerAdapter.names.add(getString(R.string.normal));
                }
            }
            mergeProgressDialog.dismiss();
            canOperate = true;
            UsbDrawBoardLcqView.messageHandler.sendEmptyMessage(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clicks inside a layer list row. The visibility icon flips that layer's flag after telling
     * the adapter. A click on the row first closes an open paint settings or paint colour panel,
     * and selects only when neither was open. The third icon asks to delete that layer.
     */
    @Override
    public void onCanvasItemClick(View view, int position) {
        switch (view.getId()) {
            case R.id.iv_canvas_alpha:
                if (mNormalDrawBoardView == null || layerAdapter == null) {
                    return;
                }
                Log.d(logTag, "setOnItemLongClickListener");
                if (mNormalDrawBoardView.canvasVisible.get(position)) {
                    layerAdapter.setBitmapState(position, mNormalDrawBoardView.canvasVisible);
                    mNormalDrawBoardView.canvasVisible.set(position, false);
                } else {
                    layerAdapter.setBitmapState(position, mNormalDrawBoardView.canvasVisible);
                    mNormalDrawBoardView.canvasVisible.set(position, true);
                }
                mNormalDrawBoardView.requestDraw();
                break;
            case R.id.iv_canvas_item:
                Logger.getInstance().info("iv_canvas_item");
                if (linear_paintSetting_data == null) {
                    Logger.getInstance().info("init view is error!");
                    return;
                }
                if (linear_paintSetting_data.getVisibility() == View.VISIBLE) {
                    linear_paintSetting_data.setVisibility(View.GONE);
                    paintSettingToggleCount++;
                    panelClosed = true;
                } else if (linear_paintColor_setting.getVisibility() == View.VISIBLE) {
                    linear_paintColor_setting.setVisibility(View.GONE);
                    paintColorToggleCount++;
                    panelClosed = true;
                } else {
                    currentCanvasIndex = position;
                    if (mNormalDrawBoardView == null || layerAdapter == null) {
                        return;
                    }
                    Log.i(logTag, "before visCountFlag ： " + currentCanvasIndex + ",mNormalDrawBoardView.currentCanvasIndex : " + mNormalDrawBoardView.currentCanvasIndex);
                    // A different layer is selected; a click on the current one toggles the canvas
                    // colour panel instead.
                    if (currentCanvasIndex != mNormalDrawBoardView.currentCanvasIndex) {
                        selectCanvas(position);
                        layerAdapter.setSelectedIndex(position);
                    } else {
                        updateCanvasSettingVisibility();
                    }
                    spinnerCanvasHunHe.setText(layerAdapter.names.get(position));
                    updateLockCanvasText();
                    Log.i(logTag, "case R.id.iv_canvas_item visCountFlag ： " + currentCanvasIndex + ",mNormalDrawBoardView.currentCanvasIndex : " + mNormalDrawBoardView.currentCanvasIndex);
                }
                break;
            case R.id.iv_canvas_vis:
                showDeleteCanvasDialog(position);
                break;
        }
    }

    /**
     * Reuses one popup anchored at iv_setting; the negative offset places it 45 dp higher.
     */
    @OnClick(R.id.iv_setting)
    void onClickIvSetting() {
        Logger.getInstance().info("onClickIvSetting");
        try {
            if (moreSettingPopup == null) {
                moreSettingPopup = new MoreSettingPopupWindow(getActivity());
            }
            moreSettingPopup.setPopupWindowItemClick(this);
            new XPopup.Builder(getActivity()).atView(iv_setting)
                    .hasShadowBg(false).dismissOnTouchOutside(true)
                    .offsetY(DensityUtil.dp2px(getActivity(), -45.0F)).asCustom(moreSettingPopup).show();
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
}
