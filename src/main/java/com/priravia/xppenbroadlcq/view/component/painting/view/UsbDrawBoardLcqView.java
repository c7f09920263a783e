/*
 * Implements a layered drawing board on a SurfaceView. It keeps several same-sized layer bitmaps,
 * and each layer has a Canvas, a display Paint, visibility and lock flags and four stroke lists.
 * Finger input flows through beginPath, movePath and finishPath. Device packets from onBleData are
 * queued to UsbDataThread, converted to view coordinates in onUsbXY and drawn by startUsbPath,
 * moveUsbPath and endUsbStroke. Both paths stamp brush shapes along a PathMeasure of the growing
 * stroke path. DrawThread keeps compositing the visible layers onto the surface through the
 * zoom/pan matrix, either whole or within invalidRect. UndoThread bakes strokes older than
 * pathLimit into a cache bitmap, so an undo restores that bitmap and replays only the newer
 * strokes, and a static CanvasMessageHandler carries UI work posted from the worker threads.
 */
package com.priravia.xppenbroadlcq.view.component.painting.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.selnolin.util.Logger;
import com.priravia.xp_penbroadlcq.R;
import com.priravia.xppenbroadlcq.brushs.BrushBitmaps;
import com.priravia.xppenbroadlcq.brushs.BrushParams;
import com.priravia.xppenbroadlcq.brushs.BrushStroke;
import com.priravia.xppenbroadlcq.brushs.PointPressure;
import com.priravia.xppenbroadlcq.brushs.RotationUtils;
import com.priravia.xppenbroadlcq.listener.PointListener;
import com.priravia.xppenbroadlcq.listener.SelectionListener;
import com.priravia.xppenbroadlcq.jni.OpenJniUtil;
import com.priravia.xppenbroadlcq.keybroad.KeyBroadEnum;
import com.priravia.xppenbroadlcq.model.BitmapUndoModel;
import com.priravia.xppenbroadlcq.util3.BitmapRotateUtil;
import com.priravia.xppenbroadlcq.util3.BitmapUndoUtil;
import com.priravia.xppenbroadlcq.util3.BitmapUtil;
import com.priravia.xppenbroadlcq.util3.DisplayUtil;
import com.priravia.xppenbroadlcq.util3.DrawingFileUtil;
import com.priravia.xppenbroadlcq.util3.LiteOrmDBUtil;
import com.priravia.xppenbroadlcq.util3.MemoryUtil;
import com.priravia.xppenbroadlcq.util3.StaticTypeUtil;
import com.priravia.xppenbroadlcq.util3.TextSizeUtil;
import com.priravia.xppenbroadlcq.util3.ToastUtil;
import com.priravia.xppenbroadlcq.view.fragment.MainFragment;
import com.priravia.xppenbroadlcq.view.other_custom_view.ColorPickView;
import com.priravia.xppenbroadlcq.view.other_custom_view.HueBarColorPickerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

/**
 * USB画笔板类。
 */
public class UsbDrawBoardLcqView extends SurfaceView implements SurfaceHolder.Callback, SelectionListener, HueBarColorPickerView.OnColorSelectedListener {

    /**
     * Read by initCanvases and addCanvases to decide how many layers exist; layer 0 is the
     * background layer, which both touch and device input refuse to draw on.
     */
    public static int canvasCount = 2;             //画布个数
    /**
     * Shared by all instances; drawPathPoints, drawSegments and setPaintDyeing check it, and value
     * 8 switches them from stamping to drawing the whole dye path at once. Undo and redo replays
     * overwrite it with each stroke's type while they run.
     */
    public static int paintType = 1;       //笔的类型
    /**
     * Every layer, undo and blank bitmap divides maxHeight and maxWidth by this, and setupPaint
     * divides stroke widths by it as well; with the value 1 nothing shrinks.
     */
    public static int bitmapScale = 1;             //画布位图的缩小倍数
    /**
     * Encoded by resetAll from an empty layer-sized bitmap; createBlankModel hands this same array
     * to every blank undo model.
     */
    public static byte[] blankBitmapBytes;          //空白画布位图的字节数据
    /**
     * Static, so all views share it; init creates it only when it is still null, and onDestroy
     * sets it back to null.
     */
    public static CanvasMessageHandler messageHandler;  //主线程的消息处理器，用于线程间通信
    /**
     * Real display size from DisplayUtil; init copies width into TextSizeUtil.maxHeight and height
     * into maxWidth, so the first layers match the physical screen, and setCanvasInRect sizes the
     * dirty box from screenHeight.
     */
    public static int screenWidth;                           //用来存放横向像素点数
    public static int screenHeight;                          //用来存放竖向像素点数
    /**
     * Set after each pen lift, from touch or device, and cleared on the next pen down;
     * onRefreshTimeout and message 6 act only while it is still set, so the delayed refresh runs
     * only if no new stroke began within 1500 ms.
     */
    private static volatile boolean isRefreshing;                            //提笔后延时刷新的标记

    private Context mContext;
    private Path path; //path绘图路径
    private MainFragment mainFragment;
    private BlurMaskFilter mBlurMaskFilter;     //遮罩过滤

    /**
     * Per-layer list of committed strokes, index-aligned with bitmapList; undo removes its last
     * element and replays from the cached count onward.
     */
    public Vector<List<BrushStroke>> pathStacks;
    /**
     * redoAction pops from its end; the first real move of a new stroke after an undo clears it
     * through needRedoClear.
     */
    public Vector<List<BrushStroke>> undoPathStacks;                       //撤销后可重做的路径
    /**
     * Receives every stroke committed by finishPath or endUsbStroke and every redone stroke; only
     * clearCanvas and removeCanvas take entries out of it.
     */
    public Vector<List<BrushStroke>> redoPathStacks;
    /**
     * Gets a copy of each undone stroke and is cleared together with undoPathStacks.
     */
    public Vector<List<BrushStroke>> savedPathStacks;
    /**
     * Stroke being recorded; beginPath or startUsbPath replaces it, and finishPath or endUsbStroke
     * pushes it onto the stacks of the layer stored in its width field.
     */
    private BrushStroke currentStroke;

    /**
     * Dirty region that DrawThread locks when no full redraw is pending; setCanvasInRect centres
     * it on the latest point and resetInvalidRect shrinks it after a touch lift.
     */
    public Rect invalidRect;
    /**
     * Full layer rectangle in bitmap pixels, rebuilt by initCanvases; getSrcRect hands out copies.
     */
    private Rect srcRect;
    /**
     * Taken from layer 0 as half its width and height, and saved into each new stroke as mPivotX
     * and mPivotY.
     */
    private float centerX;               //设置的旋转中心
    private float centerY;
    /**
     * Replaced by a fresh thread on every restartDataThread; stopDataThread only asks the old one
     * to quit.
     */
    public UsbDataThread usbDataThread;                //USB数据处理线程
    /**
     * setBG fits the layer into the view: privateScale is the bitmap-to-view factor at zoom 1, and
     * privateWidth and privateHeight are the fitted size in view pixels.
     */
    private float privateScale;
    private int privateHeight;
    private int privateWidth;
    /**
     * Limits passed to setPaintAlpha, kept so onIndexChanged can reapply the alpha with the same
     * bounds.
     */
    private int maxAlpha, minAlpha;
    /**
     * Grown only while paintType is 8; finishPath draws it into the layer and then resets it.
     */
    private Path dyeingPath;                                                                          //用于染色时保存染色路径
    /**
     * When set, drawBackground and undoAction paint it onto layer 0 instead of the plain
     * background colour.
     */
    private Bitmap backgroundBitmap;                                                                                //用于存放当前背景图
    /**
     * canvasList, bitmapList, canvasPaintList, canvasVisible, canvasEnabled and the four stroke
     * lists are parallel, with element i of each describing layer i; addCanvases and removeCanvas
     * change all nine together.
     */
    public Vector<Canvas> canvasList;
    public Vector<Bitmap> bitmapList;
    /**
     * Paint used to composite each layer onto the surface in drawContent.
     */
    public Vector<Paint> canvasPaintList;
    public Vector<Boolean> canvasVisible;               //画布是否可见
    public Vector<Boolean> canvasEnabled;               //画布是否锁定
    /**
     * Set to null at the end of endUsbStroke, so a later moveUsbPath that sees null starts a new
     * stroke from its point.
     */
    private Path usbPath;                                                                                            //用于存放USB点画的路径
    private float usbLastX, usbLastY;                                                                               //上一个点的XY
    /**
     * Last pointer position in view coordinates, from touches or converted device data; drawCursor
     * draws at it, and a touch lift moves it to -1000,-1000, far to the left and above the board.
     */
    private float rawTouchX;     //原始坐标X
    private float rawTouchY;     //原始坐标y
    /**
     * Created lazily by getUndoNewThread; redoAction also changes its counters directly, and
     * undoClick reads cacheIndexNum.
     */
    private UndoThread undoThread;
    public float startX;
    public float startY;
    /**
     * checkShortPath reports these to the PointListener when a device stroke is very short.
     */
    public float usbScreenX, usbScreenY;           //用于存放数据点转换后的X和Y
    /**
     * Last pressure-derived width from moveUsbPath; drawPathPoints adds a twentieth of it to its
     * stamp size.
     */
    private float usbStrokeWidth;
    /**
     * Bounds applied by applyPaintWidth when a width is chosen.
     */
    private int maxWidth, minWidth;
    /**
     * Indexed by paintIndex, which is the pen type 1 to 10 used by setPaintColorAndType; the pen
     * setters assume an entry exists at that index.
     */
    public List<Paint> listPaint;                                                                                           //用于存放所有笔
    /**
     * Receives onPointChanged when checkShortPath finds a tap-length device stroke.
     */
    private PointListener pointListener;
    private Paint brushPaint;                                                                                                    //自定义笔刷
    private int lastPaintColor;
    /**
     * Points of the current device stroke in canvas coordinates, with the computed width stored in
     * place of raw pressure; it becomes the recorded stroke's points list.
     */
    private ArrayList<PointPressure> usbPoints;
    private ArrayList<PointPressure> penPoints;   //记录落下的点
    /**
     * Undo and redo set it to the current rotation before a replay, and dismissUndoDialog or
     * redoAction put it back to 0; replayed and cached touch paths are rotated by it.
     */
    private int oldDegrees;                                                                                         //上一次绘画的旋转角度
    /**
     * Null after surfaceDestroyed or resetAll; requestDraw does nothing while it is null or
     * stopped.
     */
    private DrawThread drawThread;
    private float penLastX = 0, penLastY = 0;  //上一个点的X和Y
    /**
     * Layer 0 is the background, and resetAll selects layer 1.
     */
    public int currentCanvasIndex = 0;                    //用于存放当前图层索引
    /**
     * Number of recent strokes kept replayable per layer; older ones are drawn into the UndoThread
     * cache bitmap.
     */
    public final int pathLimit = 10;                            //画布操作路径步数限定值
    private boolean needRedoClear = false;                                                                          //绘画后是否需要清除重做列表
    /**
     * If it is set when initCanvases runs, message 2 is posted and the flag is cleared.
     */
    public boolean pendingRefresh = false;                                                                                  //是否需要清屏重画
    public boolean hasStroke = false;
    /**
     * Margin that centres the fitted layer in the view, computed in setBG and added in every
     * coordinate conversion.
     */
    private float centreTranX = 0;               //处于放大倍数下，居中时的偏移
    private float centreTranY = 0;
    /**
     * Rebuilt by judgePosition whenever zoom or pan changes; drawContent installs it on the
     * surface canvas.
     */
    private Matrix matrix = new Matrix();                                                                            //用于画布缩放平移的matrix
    /**
     * Only rotateCanvas writes it, and always with a multiple of 90 between -270 and 270.
     */
    private int rotationDegree = 0;                                                  //画布旋转角度
    /**
     * Index into listPaint of the active pen; setPaintColorAndType(int) sets it together with
     * paintType.
     */
    private int paintIndex = 1;                                                                            //当前笔的类型
    /**
     * False while device input has forced the active pen into erase mode; onUsbXY sets it back on
     * the first point of a normal stroke.
     */
    private volatile boolean normalPen = true;
    private int paintColor = Color.BLACK;                                                                                          //用于设置画笔颜色
    /**
     * Counts background colour picks; from the third pick onward the background image is dropped,
     * so the colour shows.
     */
    private int backgroundChangeCount = 0;
    /**
     * drawSegments uses these three to keep its place along a growing path: lastLength is the
     * length already stamped, drawDistance is the next stamp position, and lastWidth is the width
     * at the end of the last segment.
     */
    private float lastWidth = 0.9f;                                                                                 //上一段绘制线段的宽度
    private float lastLength = 0;                                                                                   //上一段绘制线段的长度
    private float drawDistance = 0f;                                                                                //路径上已画过的距离
    /**
     * Stamps drawn for the current path; the stamping loops stop once it reaches the path length,
     * which caps the stamps per stroke.
     */
    private int counter = 0;
    /**
     * Gap between stamps; drawStrokePoint and drawPointByType reset it for each pen type, so the
     * next gap depends on the pen of the stamp just drawn.
     */
    private float stepLength = 2;                                                                                     //多少个像素点进行一次画图
    private int penSize = 12;
    public int smoothLevel = 2;
    public float deviceRatio = 1.5f;
    RectF ovalRect = new RectF(60, 100, 120, 200);
    private int lastUsbX = -100, lastUsbY = -100;
    private int lastState = 0;
    private double widthFactor = 0.7;
    private double pressureFactor = 0.7;
    private float defaultWidth = 1;                                                                                  //基本线宽，1
    /**
     * Latest touch pressure, which drawPathPoints reuses as the base stamp size.
     */
    private float pressure = 1;
    private boolean debug = false;              //是否是在调试阶段
    /**
     * shouldBlockTouch clears it whenever it refuses a touch, so later touches stop at the first
     * check in handleTouch until onConnectType sets it again.
     */
    public boolean touchEnabled = true;           //触摸区域是否会触发
    public boolean drawEnabled = true;        //是否允许绘画
    public boolean undoEnabled = true;                 //是否允许使用撤销功能
    private float transX = 0f, transY = 0f;  //在fragment中设置的偏移量
    private float scale = 1;                   //当前的放大倍数
    /**
     * finishPath commits a touch stroke only when this is set, so a tap without movement leaves no
     * undo entry.
     */
    private boolean hasMoved = false;                                                                                       //用于记录是否已经滑动过
    int backgroundColor = Color.WHITE;                                                                                     //用于设置画布底色
    private boolean usbResult = false;
    private int screenMaxX = 0;
    private int screenMaxY = 0;
    private int screenMaxPressure = 0;
    /**
     * Default device range, replaced by setMaxXY once the device reports its own range.
     */
    public float devMaxX = 50800;                 //设备最大X值
    public float devMaxY = 30480;               //设备最大Y值
    public float devMaxPressure = 8191;                                                                      //设备最大压感值
    /**
     * Zero until setMaxXY runs after layout; onUsbXY then falls back to dividing by devMaxX and
     * devMaxY on each point.
     */
    private float scaleX = 0;                                                                                     //视图与设备坐标的比值
    private float scaleY = 0;
    public boolean dotMode = false;                    //打点模式
    /**
     * Device points since the pen went down; 1 marks the first point of a stroke, and endUsbStroke
     * resets it to 0.
     */
    private int count = 0;
    /**
     * Zeroed on every device point; checkShortPath reports only while it is 0 and increments it
     * after reporting.
     */
    private int checkedCount = 5;
    private boolean usbPathFlag = false;                 //USB绘画开始标记
    private int usbFrameCount = 0; //只处理奇数帧的数据
    /**
     * Cleared when device input reaches the background, a hidden layer or a locked layer; only
     * onConnectType sets it back.
     */
    public boolean dataEnabled = true;        //是否允许数据流触发
    /**
     * False from the start of an undo or redo until message 2 or 3 reaches
     * dismissDialogAndRefresh; device packets and new undo or redo requests are ignored meanwhile.
     */
    private boolean undoReady = true;
    private boolean inputIdle = true;       //是否允许硬键盘事件触发
    /**
     * Lets the pressure bar's maximum be taken from devMaxPressure only once.
     */
    private boolean needMaxInit = true;
    private int lastPressureValue = 0;                                                                              //保存上一次绘画的压力值
    private int normalPaintIndex = 1;
    /**
     * Replays run with it false, so startUsbPath and endUsbStroke do not record the replayed
     * strokes again.
     */
    private boolean recordStrokes = true; //撤消重做入栈开关 true接受，false 拒绝
    /**
     * Read alongside recordStrokes in every recording check, where either one enables recording.
     */
    private boolean forceRecord = false;
    /**
     * Posted 1500 ms after each pen lift and removed on the next pen down.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            onRefreshTimeout();
        }
    };
    private boolean initialized = true;
    /**
     * drawBackground paints only after init has set this.
     */
    private boolean backgroundReady = false;
    private int paintAlpha = 50;                                                                               //用于设置笔的透明度
    private int paintWidth = 50;                                                                                  //用于设置笔的线宽
    private int canvasAlpha = 255;                                                                             //用于设置画布的透明度
    public boolean canvasColorMode = false;                                                                        //开始画布底色设置
    private String TAG = "shuju";
    private int surfacePathCount = 1;

    /**
     * Every constructor ends in init, which sizes the layers from the real screen.
     */
    public UsbDrawBoardLcqView(Context context) {
        super(context);
        init(context, null);
    }

    public UsbDrawBoardLcqView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public UsbDrawBoardLcqView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Returns a copy, so callers get the rectangle without sharing srcRect itself.
     */
    public Rect getSrcRect() {
        return new Rect(srcRect);
    }

    /**
     * Sets the transfer mode of the active pen; a missing listPaint or an index past its end is
     * printed rather than thrown to the caller.
     */
    public void  setPaintMode(PorterDuffXfermode porterDuffXfermode){

        try {
            if (listPaint == null||listPaint.size()<=paintIndex)
            {   throw new Exception("setPaintMode is error ! listPaint is null or size index!!");}
            listPaint.get(paintIndex).setXfermode(porterDuffXfermode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** A new canvas of TextSizeUtil.canvasWidth x canvasHeight: every canvas-sized bitmap is made from maxHeight x maxWidth. */
    public void resetCanvas() {
        TextSizeUtil.maxHeight = TextSizeUtil.canvasWidth;
        TextSizeUtil.maxWidth = TextSizeUtil.canvasHeight;
        // resetAll then discards every layer and rebuilds all of them at the new size.
        resetAll();
    }

    /**
     * Tears the board down and rebuilds it: it recycles the old layer bitmaps, replaces every
     * per-layer list with an empty one so initCanvases sees size 0 and creates canvasCount layers,
     * and first stops the undo and draw threads.
     */
    public void resetAll() {
        recycleBitmaps();
        canvasList = new Vector<>();
        bitmapList = new Vector<>();
        canvasPaintList = new Vector<>();
        canvasVisible = new Vector<>();
        canvasEnabled = new Vector<>();
        pathStacks = new Vector<>();
        undoPathStacks = new Vector<>();
        redoPathStacks = new Vector<>();
        savedPathStacks = new Vector<>();

        // Dropping the undo thread means the next getUndoNewThread builds a new one with four
        // blank models and zero counters.
        releaseUndoThread();

        // Only flags the old draw thread to leave its loop; initCanvases makes a new DrawThread,
        // and surfaceCreated below starts it.
        if ( drawThread != null) {
            drawThread.isRunning = false;
            drawThread = null;
        }
        initCanvases();

        // The blank layer is encoded once here, and every blank undo model reuses these bytes.
        blankBitmapBytes = BitmapUtil.toBytes(Bitmap.createBitmap(TextSizeUtil.maxHeight / UsbDrawBoardLcqView.bitmapScale, TextSizeUtil.maxWidth / UsbDrawBoardLcqView.bitmapScale, Bitmap.Config.ARGB_8888));

        // Called directly to start the new DrawThread, because surfaceCreated starts a thread only
        // when it is not running.
        surfaceCreated(getHolder());
        // setScale(1) rebuilds the matrix, and setBG refits the new layer size to the view.
        setScale(1);
        setBG();
        // Layer 1 becomes current, since touch and device input are refused on layer 0.
        currentCanvasIndex = 1;

    }

    /**
     * Recycles the bitmaps but leaves them in bitmapList; resetAll replaces the list right
     * afterwards.
     */
    private void recycleBitmaps() {
        if (bitmapList != null && bitmapList.size() > 0) {
            for (int j = 0; j < bitmapList.size(); j++) {
                if (bitmapList.get(j) != null) {
                    bitmapList.get(j).recycle();
                }
            }
        }
    }

    /**
     * Resets a pen to the shared base state: colour, fill or stroke style, round caps and joins,
     * alpha, and width divided by bitmapScale. A fresh 0.5 blur mask replaces any filter the pen
     * had, so callers that want a different filter set it afterwards.
     */
    private void setupPaint(
            Paint paintObj,
            int color,
            float width,
            boolean fillStyle,
            int alpha) {
        paintObj.setColor(color);
        if (!fillStyle) {
            paintObj.setStyle(Paint.Style.STROKE);
        } else {
            paintObj.setStyle(Paint.Style.FILL);
        }
        paintObj.setStrokeWidth(width / UsbDrawBoardLcqView.bitmapScale);
        paintObj.setStrokeCap(Paint.Cap.ROUND);
        paintObj.setStrokeJoin(Paint.Join.ROUND);
        // Alpha comes after setColor, because setColor also takes the alpha from the colour value.
        paintObj.setAlpha(alpha);
        mBlurMaskFilter = new BlurMaskFilter(0.5f, BlurMaskFilter.Blur.NORMAL);
        paintObj.setMaskFilter(mBlurMaskFilter);
    }

    /**
     * Shared by all constructors: sizes the layers from the real screen, creates empty per-layer
     * lists and builds the first layers.
     */
    public void init(Context context, AttributeSet attrs) {
        if(attrs!=null){
            Logger.getInstance().info("attrs.getClass() : " + String.valueOf(attrs.getClass()));
        }

        // The handler is static, so only the first view builds it and later views reuse it.
        if (messageHandler == null) messageHandler = new CanvasMessageHandler();
        mContext = context.getApplicationContext();
        // 获取真实的屏幕显示大小
        screenWidth = DisplayUtil.getRealWidth(mContext);
        screenHeight = DisplayUtil.getRealHeight(mContext);
        // Layers start at the screen size, with the width in maxHeight and the height in maxWidth,
        // matching the argument order used for createBitmap.
        TextSizeUtil.maxHeight = screenWidth;
        TextSizeUtil.maxWidth = screenHeight;

        Logger.getInstance().error("test -- screenWidth");

        backgroundReady = true;
        canvasList = new Vector<>();
        bitmapList = new Vector<>();
        canvasPaintList = new Vector<>();
        canvasVisible = new Vector<>();
        canvasEnabled = new Vector<>();
        pathStacks = new Vector<>();
        undoPathStacks = new Vector<>();
        redoPathStacks = new Vector<>();
        savedPathStacks = new Vector<>();

        initCanvases();


    }

    /**
     * Creates canvasCount layers only when bitmapList is empty. After that it always paints layer
     * 0 with the background colour, takes the pivot from layer 0, resets srcRect and the paths,
     * restarts the data thread, makes sure an undo thread exists and prepares a DrawThread. Each
     * new layer gets a bitmap, a canvas bound to it, visible and unlocked flags, an antialiased
     * dithered display paint and four empty stroke lists.
     */
    public void initCanvases()  {
        Logger.getInstance().info("bitmapList.size() : "+bitmapList.size());

        // When layers already exist, their pixels are kept and only the steps after this block run
        // again.
        if (bitmapList.size() < 1) {
            for (int i = 0; i < canvasCount; i++) {  //根据 canvasCount 画布个数参数，初始化画布
                Bitmap bitmap = Bitmap.createBitmap(TextSizeUtil.maxHeight / bitmapScale, TextSizeUtil.maxWidth / bitmapScale, Bitmap.Config.ARGB_8888);
                bitmapList.add(bitmap);
                Canvas canvas = new Canvas();
                canvas.setBitmap(bitmap);
                canvasList.add(canvas);
                canvasVisible.add(true);

                canvasEnabled.add(true);

                Paint paint = new Paint();
                paint.setAntiAlias(true); // 抗锯齿效果
                paint.setDither(true); // 设置防抖动
                canvasPaintList.add(paint);

                pathStacks.add(new ArrayList<BrushStroke>());
                undoPathStacks.add(new ArrayList<BrushStroke>());
                redoPathStacks.add(new ArrayList<BrushStroke>());
                savedPathStacks.add(new ArrayList<BrushStroke>());

                Log.i("shuju", "i : " + i);
            }
        }
        if (canvasList.size() > 0 && canvasList.get(0) != null) {
            canvasList.get(0).drawColor(backgroundColor); //画布初始化之后，指定底色，即背景色
        }

        // Requires at least one layer in bitmapList.
        centerX = bitmapList.get(0).getWidth() / 2f;
        centerY = bitmapList.get(0).getHeight() / 2f;

        srcRect = new Rect(0, 0, TextSizeUtil.maxHeight / bitmapScale, TextSizeUtil.maxWidth / bitmapScale);
        usbPath = new Path();
        dyeingPath = new Path();

        // Any previous data thread is told to quit, and a new one is started with an empty queue.
        restartDataThread();
        Logger.getInstance().info(Thread.currentThread().getName());
        if (pendingRefresh) {
            messageHandler.sendEmptyMessage(2);   // 需要重新恢复画布
            pendingRefresh = false;

        }else {
            Log.i("shuju","");
        }

        // invalidRect starts as the whole layer, so the first dirty-rectangle frame covers
        // everything.
        updateSrcRect();

        // Only ensures the undo thread exists; the returned thread is not needed here.
        getUndoNewThread();

        startX = 0;
        startY = 0;

        initSurface();

    }

    /**
     * Registers this view for surface callbacks and prepares a DrawThread without starting it;
     * surfaceCreated starts it.
     */
    private void initSurface() {
        this.getHolder().addCallback(this);
        drawThread = new DrawThread(this.getHolder());
        Logger.getInstance().info(Thread.currentThread().getName());
    }

    /**
     * Finishes an undo, redo or layer operation on the handler's thread: it re-enables the
     * fragment's controls, refreshes the current layer's thumbnail, closes the progress dialog,
     * and reopens stroke recording and further undo requests.
     */
    private void dismissDialogAndRefresh() {
        mainFragment.canOperate=true;//重置画布可操作键
        mainFragment.layerAdapter.notifyItemChanged(currentCanvasIndex);

        if (mainFragment.mergeProgressDialog != null) {//关闭图层刷新等待框
            mainFragment.mergeProgressDialog.dismiss();
            // A full redraw is requested only when a progress dialog was present.
            requestDraw();  //重画，通知系统刷新
        }
        mainFragment.iv_return.setEnabled(true);


        recordStrokes=true; //设置撤消重做入栈开关 true接受，false 拒绝
        undoReady=true;
    }

    public float getScale() {
        return scale;
    }

    /**
     * Takes a pan offset in view pixels; judgePosition may clamp it before the matrix is rebuilt.
     */
    public void setTrans(float transX, float transY) {
        this.transX = transX;
        this.transY = transY;
        judgePosition();
    }

    /**
     * Clamps transX and transY, then rebuilds the matrix. The zoomed layer, privateWidth*scale
     * wide and placed at centreTran+trans, stays inside the view when smaller and covers it when
     * larger. Example for width: with a 1000 view, fitted width 800, scale 1, centreTranX 100 and
     * transX -150, the left edge is at -50, so transX becomes -100 and the layer sits flush left.
     */
    private void judgePosition(){

        //1判断宽是否超出
        boolean widthAdjusted = false;
        if (privateWidth * scale < getWidth()){//宽未超出
            if(transX + centreTranX < 0){
                transX = -centreTranX;
                widthAdjusted = true;
            }else if(transX + centreTranX + privateWidth * scale > getWidth()){
                // Right-edge case: transX is chosen so that centreTranX+transX+privateWidth*scale
                // equals the view width; the privateHeight*0 term adds nothing.
                transX = -centreTranX - privateHeight * 0 + getWidth() -  privateWidth * scale;
                widthAdjusted = true;
            }
        }else{//宽超出
            // Larger than the view: the left edge may not move right of 0, and the right edge may
            // not move left of the view's right side.
            if(transX + centreTranX > 0){
                transX = -centreTranX;
                widthAdjusted = true;
            }else if (transX + centreTranX + privateWidth * scale < getWidth()){
                transX = -centreTranX - privateHeight * 0 + getWidth() -  privateWidth * scale;
                widthAdjusted = true;
            }
        }

        //2判断高是否超出，高被修正时一定通知，否则按宽的结果
        boolean needNotify = true;
        if (privateHeight * scale < getHeight()){//高未超出
            if(transY + centreTranY < 0){
                transY = -centreTranY;
            }else if(transY + centreTranY + privateHeight * scale > getHeight()){
                transY = -centreTranY - privateHeight * 0 + getHeight() -  privateHeight * scale;
            }else{
                needNotify = widthAdjusted;
            }
        }else{//高超出
            if(transY + centreTranY > 0){
                transY = -centreTranY;
            }else if (transY + centreTranY + privateHeight * scale < getHeight()){
                transY = -centreTranY - privateHeight * 0 + getHeight() -  privateHeight * scale;
            }else{
                needNotify = widthAdjusted;
            }
        }

        Log.e("scale","\u504f\u79fb\u8ba1\u7b97 judgePosition mTransX : " + transX
                + ",mTransY : "+ transY  + ",\u500d\u6570\u4e0b\u8089\u773c\u770b\u5230\u7684\u5927\u5c0f mPrivateScale : " + privateScale
                + ",mPrivateHeight : " + privateHeight + ",mPrivateWidth : " + privateWidth
                + ",\u500d\u6570\u4e0b\u5c45\u4e2d\u65f6\u7684\u504f\u79fb mCentreTranX : " + centreTranX + ",mCentreTranY : " + centreTranY);

        if (needNotify) {
            notifyScaleChanged();
        }

        // Scale is applied after the translation, so the pan is divided by the total factor to
        // become bitmap units; a bitmap x lands at x*privateScale*scale + transX + centreTranX,
        // the same mapping toScreenX uses.
        matrix = new Matrix();
        matrix.postScale((privateScale * scale), (privateScale * scale) );//缩放
        matrix.preTranslate(transX / (privateScale * scale)  + centreTranX / (privateScale * scale) ,
                transY / (privateScale * scale) + centreTranY / (privateScale * scale));

    }


    public float getTransX() {
        return transX;
    }

    public float getTransY() {
        return transY;
    }

    private void notifyScaleChanged() {
    }

    /**
     * Sets the zoom without keeping any point fixed; judgePosition clamps the pan for the new
     * size.
     */
    public void setScale(float scale) {
        this.scale = scale;
        judgePosition();
        notifyScaleChanged();
    }

    /**
     * Zooms about the layer point px,py so that it keeps its screen position: its screen x is
     * taken at the old scale, then toBitmapX solves for the transX that puts it there at the new
     * scale. Example with privateScale 1, centreTranX 0 and transX 0: px 100 is at screen 100, at
     * scale 2 transX becomes 100-200 = -100, and 100*2-100 is 100 again.
     */
    public void setScale(float scale, float px, float py) {

        float moveX = toScreenX(px);
        float moveY = toScreenY(py);
        this.scale = scale;

        px = toBitmapX(moveX, px);
        py = toBitmapY(moveY, py);
        transX = px;
        transY = py;
        judgePosition();
    }

    /**
     * Layer x to view x: multiply by the fit factor times the zoom, then add the centring margin
     * and the pan.
     */
    public final float toScreenX(float canvasX) {
        return canvasX * (privateScale * this.scale) + centreTranX + transX;
    }

    public final float toScreenY(float canvasY) {
        return canvasY * (privateScale * this.scale) + centreTranY + transY;
    }

    /**
     * Inverse of toScreenX; touch and device points go through it before they are drawn into a
     * layer.
     */
    public final float toCanvasX(float screenX) {
        return (screenX - centreTranX - transX) / (privateScale * scale);
    }

    public final float toCanvasY(float screenY) {
        return (screenY - centreTranY - transY) / (privateScale * scale);
    }

    // 由缩放前后的屏幕坐标求偏移量
    public final float toBitmapX(float screenX, float canvasX) {
        return (-canvasX * (privateScale * scale) + screenX - this.centreTranX);
    }

    public final float toBitmapY(float screenY, float canvasY) {
        return (-canvasY * (privateScale * scale) + screenY - this.centreTranY);
    }

    /**
     * Back to zoom 1 with no pan, followed by a full redraw; resetScaleOnly does the same without
     * the redraw.
     */
    public void resetScale() {
        scale = 1;
        transX = 0f;
        transY = 0f;
        judgePosition();

        requestDraw();
    }

    public void resetScaleOnly() {
        scale = 1;
        transX = 0f;
        transY = 0f;
        judgePosition();
    }

    /**
     * Fits the current layer into the view: each side's ratio is the bitmap size less
     * getVirtualBarHeight over the view size, and the larger ratio decides. Example: a usable
     * 1000x2000 layer in a 500x500 view gives ratios 2 and 4, so privateScale is 0.25, the fitted
     * size is 250x500 and centreTranX is 125. No layer at currentCanvasIndex leaves everything
     * unchanged.
     */
    public void setBG() {
        int i = currentCanvasIndex;
        if (bitmapList == null || bitmapList.size() <= i) {
            return;
        } else {
            // The same getVirtualBarHeight value is subtracted from both the width and the height.
            int usableWidth = bitmapList.get(i).getWidth() - getVirtualBarHeight();
            int usableHeight = bitmapList.get(i).getHeight() - getVirtualBarHeight();

            float widthRatio = (float) usableWidth * 1 / getWidth();
            float heightRatio = (float) usableHeight * 1 / getHeight();

            if (widthRatio > heightRatio) {
                privateScale = 1 / widthRatio;
                privateWidth = getWidth();
                privateHeight = (int) ((float) (usableHeight * privateScale));
            } else {
                privateScale = 1 / heightRatio;
                privateWidth = (int) ((float) (usableWidth * privateScale));
                privateHeight = getHeight();
            }

            centreTranX = (getWidth() - privateWidth) / 2.0f;
            centreTranY = (getHeight() - privateHeight) / 2.0f;
            // Message 0 refreshes the whole layer list in the fragment.
            messageHandler.sendEmptyMessage(0);
        }

    }

    public int getGraffitiRotateDegree() {
        Logger.getInstance().info("mGraffitiRotateDegree : " + rotationDegree);
        return rotationDegree;
    }

    /**
     * Turns every layer to an absolute angle. The request is taken mod 360 and snapped, then each
     * bitmap is rotated by its difference from rotationDegree and rebound to its canvas. Example:
     * 450 becomes 90, and from a current 0 every layer turns by 90 and rotationDegree becomes 90.
     */
    public void rotateCanvas(int degrees) {
        Log.i("scale", "degree \uff1a " + degrees);
        degrees = degrees % 360;
        Log.e("scale", "degree \uff1a " + degrees);
        //小于90度；
        int r1 = Math.abs(degrees);
        // Snapping rounds away from zero to the next quarter turn and keeps the sign, so 45
        // becomes 90 and -100 becomes -180; magnitudes above 270 become 0, and exact quarter turns
        // pass through unchanged.
        if (r1 > 0 && r1 < 90) {
            degrees = degrees / r1 * 90;
            //大于90度，小于180度；
        } else if (r1 > 90 && r1 < 180) {
            degrees = degrees / r1 * 180;
            //大于180度，小于270度；
        } else if (r1 > 180 && r1 < 270) {
            degrees = degrees / r1 * 270;
            //大于270度；
        } else if (r1 > 270) {
            degrees = 0;
        }

        if (degrees == rotationDegree) { //如果传进来的参数和已记录的参数值相等的话，跳过下面的过程
            return;
        }
        Log.i("scale", "mGraffitiRotateDegree \uff1a " + rotationDegree);
        // r is relative, so the pixels turn by the change in angle, not by the target angle.
        int r = degrees - rotationDegree;
        int originalDegree = rotationDegree;
        // The new angle is recorded only while strokes are recorded; otherwise rotationDegree
        // stays, and the next call measures its turn from the old angle.
        if (recordStrokes || forceRecord) {
            rotationDegree = degrees;
        }
        Bitmap bitmap;
        Canvas canvas;
        Log.i("scale", "originalDegree : " + originalDegree + ",r \uff1a " + r);

        for (int i = 0; i < bitmapList.size(); i++) {

            bitmap = bitmapList.get(i);
            canvas = canvasList.get(i);
            if (bitmap != null) {
                // BitmapRotateUtil.rotate returns the bitmap that replaces the old one in the
                // list, and the canvas is rebound to it so later drawing lands in the rotated
                // pixels.
                bitmapList.set(i, BitmapRotateUtil.rotate(bitmap, r, false)); //设置bitmap
                canvas.setBitmap(bitmapList.get(i));
                canvasList.set(i, canvas);
            } else {
                Log.i("scale", "bitmap : null  -- ");
            }
        }
        // A quarter turn swaps width and height, so the fit is recomputed.
        setBG();
        mainFragment.canOperate = true;
        messageHandler.sendEmptyMessage(0);
    }

    /**
     * Uses the same snapping and difference as rotateCanvas, but for one layer, and leaves
     * rotationDegree unchanged, so the turn is measured against the board angle; a negative
     * bitmapNum does nothing.
     */
    public void rotateBitmap(int degrees, int bitmapNum) {  //是针对单个层进行的旋转调整
        if (bitmapNum >= 0) {
            Log.i("scale", "degrees \uff1a " + degrees + ",bitmapNum : " + bitmapNum);
            degrees = degrees % 360;
            Log.e("scale", "degrees \uff1a " + degrees + ",bitmapNum : " + bitmapNum);
            //小于90度；
            int r1 = Math.abs(degrees);
            if (r1 > 0 && r1 < 90) {

                degrees = degrees / r1 * 90;

                //大于90度，小于180度；
            } else if (r1 > 90 && r1 < 180) {

                degrees = degrees / r1 * 180;

                //大于180度，小于270度；
            } else if (r1 > 180 && r1 < 270) {

                degrees = degrees / r1 * 270;

                //大于270度；
            } else if (r1 > 270) {

                degrees = 0;

            }

            if (degrees == rotationDegree) {
                return;
            }
            Log.i("scale", "degrees mGraffitiRotateDegree \uff1a " + rotationDegree);
            int r = degrees - rotationDegree;
            Log.i("scale", "degrees originalDegree : " + rotationDegree + ",r \uff1a " + r);
            Bitmap bitmap = bitmapList.get(bitmapNum);

            Canvas canvas = canvasList.get(bitmapNum);
            if (bitmap != null) {
                bitmapList.set(bitmapNum, BitmapRotateUtil.rotate(bitmap, r, false));
                canvas.setBitmap(bitmapList.get(bitmapNum));
                canvasList.set(bitmapNum, canvas);

            } else {
                Log.i("scale", "bitmap : null  -- zhi z");
            }
            setBG();
            if (recordStrokes || forceRecord) {

                messageHandler.sendEmptyMessage(0);
            }
        }
    }

    /**
     * Runs on a worker thread started by undoClick. onPathRemoved restores the layer from the
     * cache bitmap, or clears it when nothing is cached, and the background image is redrawn on
     * layer 0. redrawPathList then drops the last stroke and replays the strokes after the cached
     * ones, and message 2 later re-enables input.
     */
    private void undoAction() {

        undoReady = false;
        // Replays rotate each stored path by oldDegrees, which is now the current angle.
        oldDegrees = getGraffitiRotateDegree();
        needRedoClear = true;

        usbResult = false;

        getUndoNewThread().onPathRemoved();

        if (backgroundBitmap != null) {
            canvasList.get(0).drawBitmap(backgroundBitmap, 0, 0, null);
            mainFragment.rotateCanvasBackAt(0);
        }
        mainFragment.rotateCanvasBackAt(currentCanvasIndex);
        // Stops startUsbPath and endUsbStroke from recording the replayed strokes as new ones.
        recordStrokes = false;

        // The replay sets paintType to each stroke's type; the chosen pen is put back after it.
        int chosenPaintType = paintType;
        redrawPathList(pathStacks.get(currentCanvasIndex));
        paintType = chosenPaintType;


        dismissUndoDialog();

    }

    // 移除最后一笔，并把缓存之后的笔画重新画到当前画布上
    private void redrawPathList(List<BrushStroke> drawPath) {
        // With no strokes, the layer stays as onPathRemoved left it.
        if (drawPath.size() > 0) {

            // The removed stroke is added to the redo list and to savedPathStacks before it is
            // dropped.
            undoPathStacks.get(currentCanvasIndex).add(drawPath.get(drawPath.size() - 1));

            savedPathStacks.get(currentCanvasIndex).add(drawPath.get(drawPath.size() - 1));

            Log.i("scale", "UndoNewThread savePath.size() : " + drawPath.size() + ",pathUndo canvasBitmapCount : " + currentCanvasIndex);

            drawPath.remove(drawPath.size() - 1);

            Logger.getInstance().error("UndoNewThread .nowCachePenCount : " + getUndoNewThread().nowCachePenCount);

            // Strokes below nowCachePenCount are already in the cache bitmap that onPathRemoved
            // restored, so only the later ones are drawn again. Example: with 12 strokes and 2
            // cached, 11 remain after the removal and indices 2 to 10 are replayed.
            for(int j = getUndoNewThread().nowCachePenCount; j < drawPath.size(); j ++){
                BrushStroke stroke = drawPath.get(j);
                resetPathState();
                // pointCount holds the input kind: 0 is a touch stroke replayed from its path, and
                // 1 is a device stroke replayed point by point.
                int penType = stroke.pointCount;
                int degree = stroke.degree;
                setCustomBitmapBrush(stroke.paint.getColor());
                paintType = stroke.type;

                // The width field holds the layer index, and the replayed stroke is tagged with
                // the current layer.
                stroke.width=currentCanvasIndex;

                Logger.getInstance().error( "mDrawPathStacks.paints.getColor() : " + stroke.paint.getColor());
                int rotate = degree - oldDegrees;
                Logger.getInstance().info( "before degrees : " + degree + ",oldDegrees : " + oldDegrees + ",rotate : " + rotate);
                if (penType == 0) {
                    // Dye strokes of type 8 are drawn with a single drawPath call.
                    if(stroke.type == 8){
                        canvasList.get(currentCanvasIndex).drawPath(stroke.getRotatedPath(oldDegrees), stroke.paint);
                    }else {
                        Logger.getInstance().info( "penType == 0 mDrawPathStacks.paints.getStrokeWidth() : " + stroke.paint.getStrokeWidth() + ",mDrawPathStacks.canvasCount : " + stroke.width);

                        drawPathPoints(stroke.paint,
                                stroke.getRotatedPath(oldDegrees), stroke);

                    }

                } else if (penType == 1) {
                    // Each stored point is fed through startUsbPath, moveUsbPath and endUsbStroke
                    // as if it came from the device, with count and checkedCount set as a live
                    // point would set them.
                    for (int k = 0; k < stroke.points.size(); k++) {
                        count++;
                        checkedCount = 0;

                        RotationUtils.setScale(stroke.scale);
                        float[] xy = stroke.getRotatedPoint(k, getGraffitiRotateDegree());

                        Logger.getInstance()
                                .error("xy[0] : " + xy[0] + "," +
                                        "xy : " + xy[1]);

                        // The first point starts the path; unless it is also the last, it then
                        // goes to moveUsbPath, which ignores it because it has not moved more than
                        // 5 pixels.
                        if (k == 0) {
                            startUsbPath(xy[0], xy[1], stroke.points.get(k).getPressure(), stroke.dirty, stroke);
                        }
                        if (k == stroke.points.size() - 1) {

                            // The last point only ends the stroke and is not drawn itself.
                            endUsbStroke();
                            resetPathState();
                        } else {
                            moveUsbPath(xy[0], xy[1], stroke.points.get(k).getPressure(), stroke.dirty, stroke, stroke.paint);
                        }

                    }
                }
                Logger.getInstance().error("after degrees : " + degree + ",oldDegrees : " + oldDegrees + ",rotate : " + rotate);

            }
        }
    }

    /**
     * Puts a new empty bitmap in place of the current layer and rebinds its canvas; the old bitmap
     * is only dropped from the list.
     */
    private void clearCurrentBitmap() {
        bitmapList.set(currentCanvasIndex, Bitmap.createBitmap(TextSizeUtil.maxHeight / bitmapScale, TextSizeUtil.maxWidth / bitmapScale, Bitmap.Config.ARGB_8888));
        canvasList.get(currentCanvasIndex).setBitmap(getBitmapListCache());
    }

    /**
     * Same as clearCurrentBitmap, then copies the undo cache into the new bitmap at 0,0 without
     * scaling.
     */
    private void restoreBitmap(Bitmap undoBitmap) {
        bitmapList.set(currentCanvasIndex, Bitmap.createBitmap(TextSizeUtil.maxHeight / bitmapScale, TextSizeUtil.maxWidth / bitmapScale, Bitmap.Config.ARGB_8888));
        canvasList.get(currentCanvasIndex).setBitmap(getBitmapListCache());
        Matrix matrix = new Matrix();
        canvasList.get(currentCanvasIndex).drawBitmap(undoBitmap, matrix, new Paint());
    }

    /**
     * oldDegrees goes back to 0 so that later stroke caching uses no rotation, and message 2
     * re-enables input on the handler's thread.
     */
    private void dismissUndoDialog() {

        oldDegrees = 0;
        if (mainFragment.mergeProgressDialog != null) {
            mainFragment.mergeProgressDialog.dismiss();
        }
        Log.i("shuju", "dialog.dismiss();");
        messageHandler.sendEmptyMessage(2);
    }

    /**
     * Replays the last undone stroke on top of the layer without restoring anything, then moves it
     * back to pathStacks and redoPathStacks and posts message 3. The undo thread's counters are
     * moved by hand: one undo step fewer and one stroke more.
     */
    private void redoAction() {

        undoReady = false;
        recordStrokes = false;//设置撤消重做入栈开关 true接受，false 拒绝

        oldDegrees = getGraffitiRotateDegree();
        List<BrushStroke> pathsReDo = undoPathStacks.get(currentCanvasIndex);  //可重做的路径
        Log.i("shuju", "returnPath.size() : " + pathsReDo.size());
        if (pathsReDo.size() > 0) {
            BrushStroke redrawStroke = pathsReDo.get(pathsReDo.size() - 1);

            resetPathState();
            int penType = redrawStroke.pointCount;
            // The chosen pen type is kept here and put back after the replay.
            int chosenPaintType = paintType;
            paintType = redrawStroke.type;
            setCustomBitmapBrush(redrawStroke.paint.getColor());


            // Keeps the undo counters in step with the stroke that comes back.
            getUndoNewThread().cacheIndexNum--;
            getUndoNewThread().nowPenCount++;
            Log.i("shuju", "UndoNewThread pathRedo canvasBitmapCount : " + currentCanvasIndex);

            if (penType == 0) {
                if(paintType == 8){
                    canvasList.get(currentCanvasIndex).drawPath(redrawStroke.getRotatedPath(oldDegrees), redrawStroke.paint);
                }else {
                    drawPathPoints(redrawStroke.paint, redrawStroke.getRotatedPath(oldDegrees), redrawStroke);
                }

            } else if (penType == 1) {
                for (int k = 0; k < redrawStroke.points.size(); k++) {
                    count++;
                    checkedCount = 0;  //置零

                    float[] xy = redrawStroke.getRotatedPoint(k, getGraffitiRotateDegree());

                    Logger.getInstance().error("xy[0] : " + xy[0] + "," +
                            "xy : " + xy[1]);

                    if (k == 0) {
                        startUsbPath(xy[0], xy[1], redrawStroke.points.get(k).getPressure(),//开始绘制当前点
                                redrawStroke.dirty, redrawStroke);

                        Logger.getInstance()
                                .error("mDrawPathStacks.getX(j,oldDegrees)[0] : " + redrawStroke.getRotatedPoint(k, oldDegrees)[0] + "," +
                                        "mDrawPathStacks.getX(j,oldDegrees)[1] : " + redrawStroke.getRotatedPoint(k, oldDegrees)[1]);
                    }
                    if (k == redrawStroke.points.size() - 1) {
                        endUsbStroke();//结束绘制当前点
                        resetPathState();
                    } else {
                        moveUsbPath(xy[0], xy[1], redrawStroke.points.get(k).getPressure(), redrawStroke.dirty, redrawStroke, redrawStroke.paint);//绘制当前点
                    }

                }
            }

            oldDegrees = 0;
            paintType = chosenPaintType;

            pathStacks.get(currentCanvasIndex).add(pathsReDo.get(pathsReDo.size() - 1));
            redoPathStacks.get(currentCanvasIndex).add(pathsReDo.get(pathsReDo.size() - 1));
            pathsReDo.remove(pathsReDo.size() - 1);
            messageHandler.sendEmptyMessage(3);
        }
    }

    //设置笔的粗糙度
    public void setPaintRoughness(float roughness) {
        // Installs a blur of the given radius on both the active pen and the fragment's current
        // pen, four times stronger for pen 2; a value of 0 removes the mask filter from both.
        Log.i("shuju", "setPaintRouDu rouDu : " + roughness);
        if (roughness != 0) {
            if (paintIndex == 2) {

                mBlurMaskFilter = new BlurMaskFilter(roughness * 4, BlurMaskFilter.Blur.NORMAL);
                listPaint.get(paintIndex).setMaskFilter(mBlurMaskFilter);
                listPaint.get(mainFragment.currentPaintIndex).setMaskFilter(mBlurMaskFilter);
            } else {
                mBlurMaskFilter = new BlurMaskFilter(roughness, BlurMaskFilter.Blur.NORMAL);
                listPaint.get(paintIndex).setMaskFilter(mBlurMaskFilter);
                listPaint.get(mainFragment.currentPaintIndex).setMaskFilter(mBlurMaskFilter);
            }
        } else {
            mBlurMaskFilter = null;
            listPaint.get(paintIndex).setMaskFilter(null);
            listPaint.get(mainFragment.currentPaintIndex).setMaskFilter(null);
        }
    }

    //设置笔的透明值
    public void setPaintAlpha(int seekProgressAlpha, int maxAlpha, int minAlpha) {
        // Stores the alpha and its limits and applies the alpha to both the active pen and the
        // fragment's current pen; the alpha is not clamped to the limits. A missing paint list, a
        // missing fragment or a short list throws.
        Log.i("shuju", "setPaintAlpha seekProgressAlpha : " + seekProgressAlpha);
        paintAlpha = seekProgressAlpha;
        this.maxAlpha = maxAlpha;
        this.minAlpha = minAlpha;
        if (listPaint == null || mainFragment == null || listPaint.size() <= paintIndex) {
            throw new NullPointerException("listPaint is null or mainFragment is null or listPaint.size<=paintTypeAll at the 1254 line number!");
        }
        listPaint.get(paintIndex).setAlpha(paintAlpha);
        lastPaintColor = listPaint.get(paintIndex).getColor();
        listPaint.get(mainFragment.currentPaintIndex).setAlpha(paintAlpha);


    }

    //设置笔的粗细值
    public void setPaintWidth(int seekProgressWidth, int maxWidth, int minWidth) {
        // Stores the width and its bounds, then applies them through applyPaintWidth.
        Log.i("shuju", "setPaintWidth seekProgressWidth : " + seekProgressWidth);
        paintWidth = seekProgressWidth;

        this.maxWidth = maxWidth;
        this.minWidth = minWidth;
        applyPaintWidth();
    }

    /**
     * Clamps the requested width to the range minWidth to maxWidth and sets it on both the active
     * pen and the fragment's current pen; for example, 80 with a maximum of 60 gives 60.
     */
    private void applyPaintWidth() {
        if (paintWidth > maxWidth) {
            listPaint.get(paintIndex).setStrokeWidth(maxWidth);
            listPaint.get(mainFragment.currentPaintIndex).setStrokeWidth(maxWidth);

        } else if (paintWidth < minWidth) {
            listPaint.get(paintIndex).setStrokeWidth(minWidth);
            listPaint.get(mainFragment.currentPaintIndex).setStrokeWidth(minWidth);

        } else {
            listPaint.get(paintIndex).setStrokeWidth(paintWidth);
            listPaint.get(mainFragment.currentPaintIndex).setStrokeWidth(paintWidth);
        }
    }

    //根据传入的色彩值，初始化笔刷
    private void setCustomBitmapBrush(int color) {
        // brushPaint takes its alpha from the active pen, not from the colour passed in.
        brushPaint = new Paint();
        brushPaint.setColor(color);
        brushPaint.setAlpha(listPaint.get(paintIndex).getAlpha());
    }

    /**
     * Remembers the active pen as the normal pen unless device erase mode is on.
     */
    public synchronized void setPaintColorAndType() {
        if(normalPen)
            normalPaintIndex = paintIndex;
    }

    /**
     * Makes type the active pen and resets its Paint: most types go through setupPaint with the
     * current colour and alpha, and some then add a blur, an emboss or a transfer mode. Types
     * other than 1, 2 and 10 keep the pen's current stroke width.
     */
    public   synchronized void  setPaintColorAndType(int type) {

        paintType = type;
        paintIndex = type;
        if(normalPen)
            normalPaintIndex = paintIndex;

        setCustomBitmapBrush(paintColor);
        Logger.getInstance().info("setPaintColorAndType type : "+type);
        // listPaint must hold an entry at index type.
        switch (type) {
            case 1://默认笔
                setupPaint(listPaint.get(type), paintColor, paintWidth, true, paintAlpha);
                break;
            case 2://模糊笔
                setupPaint(listPaint.get(type), paintColor, paintWidth, true, paintAlpha);
                // Pen 2 replaces setupPaint's light blur with a radius of 4.
                mBlurMaskFilter = new BlurMaskFilter(4.0f, BlurMaskFilter.Blur.NORMAL);
                listPaint.get(type).setMaskFilter(mBlurMaskFilter);
                break;
            case 3:// 马克笔
                setupPaint(listPaint.get(type), paintColor, listPaint.get(type).getStrokeWidth(), true, paintAlpha);
                break;
            case 4://荧光笔
                // The highlighter uses twice the chosen alpha, the eraser (7) a fifth of it and
                // the embossed pen (10) half.
                setupPaint(listPaint.get(type), paintColor, listPaint.get(type).getStrokeWidth(), true, paintAlpha * 2);
                break;
            case 5: //毛刷
                // Pen 5 gets a new plain Paint instead of setupPaint, so no blur, style or caps
                // are set; its alpha comes from listPaint at paintIndex, which now equals type.
                Paint paint5 = new Paint();
                paint5.setColor(paintColor);
                paint5.setAlpha(listPaint.get(paintIndex).getAlpha());
                paint5.setStrokeWidth(listPaint.get(type).getStrokeWidth() / bitmapScale);
                listPaint.set(type, paint5);
                break;
            case 6: //锋笔
                setupPaint(listPaint.get(type), paintColor, listPaint.get(type).getStrokeWidth(), true, listPaint.get(type).getAlpha());
                break;
            case 7://橡皮擦
                // DST_OUT makes the pen's coverage remove destination pixels.
                listPaint.get(type).setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                setupPaint(listPaint.get(type), paintColor, listPaint.get(type).getStrokeWidth(), true, paintAlpha / 5);
                break;
            case 8://染色笔
                setupPaint(listPaint.get(type), paintColor, listPaint.get(type).getStrokeWidth(), true, paintAlpha);
                break;
            case 9://透明笔
                // DST_IN keeps the destination only where the pen covers it.
                listPaint.get(type).setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                // Pen 9 is the only numbered case drawn with the STROKE style.
                setupPaint(listPaint.get(type), paintColor, listPaint.get(type).getStrokeWidth(), false, paintAlpha);
                break;
            case 10://浮雕笔
                setupPaint(listPaint.get(type), paintColor, paintWidth, true, paintAlpha / 2);
                EmbossMaskFilter mEmbossMaskFilter = new EmbossMaskFilter(new float[]{1, 1, 1}, 0.4f, 6, 3.5f);
                listPaint.get(type).setMaskFilter(mEmbossMaskFilter);
                break;
            default:
                setupPaint(listPaint.get(type), paintColor, listPaint.get(type).getStrokeWidth(), false, paintAlpha * 2);
                break;
        }
    }

    //控制背景
    public void setBackgroundBitmap(Bitmap bgBitmap) {
        // Scales the image to the layer size and paints it over layer 0, keeping the scaled copy
        // so undo and drawBackground can repaint it; backgroundColor goes back to white.
        if (bgBitmap != null) {
            backgroundBitmap = Bitmap.createScaledBitmap(bgBitmap, TextSizeUtil.maxHeight / bitmapScale, TextSizeUtil.maxWidth / bitmapScale, true);
            canvasList.get(0).drawBitmap(backgroundBitmap, 0, 0, null);
            backgroundColor = Color.WHITE;
            requestDraw();
        }
    }

    /**
     * Uses the image as given, without scaling, and leaves backgroundColor unchanged.
     */
    public void setBackgroundBitmapUtil(Bitmap bgBitmap) {
        if (bgBitmap != null) {
            backgroundBitmap = bgBitmap;
            canvasList.get(0).drawBitmap(backgroundBitmap, 0, 0, null);
            requestDraw();
        }
    }

    /**
     * Wipes the current layer with a CLEAR paint, repaints the background when it is layer 0,
     * empties all four stroke lists and that layer's undo cache, and restarts the data thread.
     */
    public void clearCanvas() {

        if (path != null) {
            path.reset();
            path.moveTo(penLastX, penLastY);
        }

        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvasList.get(currentCanvasIndex).drawPaint(paint);

        if (currentCanvasIndex == 0) {
        	drawBackground();
        }

        if (pathStacks.get(currentCanvasIndex) != null) {

            pathStacks.get(currentCanvasIndex).clear();
            undoPathStacks.get(currentCanvasIndex).clear();
            redoPathStacks.get(currentCanvasIndex).clear();
            savedPathStacks.get(currentCanvasIndex).clear();

            getUndoNewThread().clearUndoCache(currentCanvasIndex);
        }

        mainFragment.layerAdapter.notifyItemChanged(currentCanvasIndex);
        restartDataThread();
        requestDraw();
    }

    /**
     * Stores the fragment used throughout the class and wires both colour pickers. The pen picker
     * previews on move and change and applies on change end, and the canvas picker sets
     * backgroundColor and repaints layer 0. It must run before any drawing or device input.
     */
    public void setActivityAndCheckedButtons(MainFragment mainFragment, PointListener pointListener) {
        this.mainFragment = mainFragment;

        this.pointListener = pointListener;


        this.mainFragment.mColorPickView.setOnColorChangedListener(new ColorPickView.ColorChangeListener() {
            @Override
            public void onColorMoving(int color, boolean isLuminanceChanged) {
                UsbDrawBoardLcqView.this.mainFragment.paintColorRoundImageViewOne.setCircleColor(color, paintAlpha);
                Log.i("shuju", "paintColorRoundImageViewOne color : " + color);
            }

            @Override
            public void onColorChanged(int color) {
                UsbDrawBoardLcqView.this.mainFragment.paintColorRoundImageViewTwo.setCircleColor(color, paintAlpha);
                Log.i("shuju", "paintColorRoundImageViewTwo color : " + color);
            }

            @Override
            public void onColorChangeEnd(int color) {
                settingPaintColorAll(color);
                Logger.getInstance().info("pen color : " + color);
            }
        });

        this.mainFragment.mColorPickViewCanvas.setOnColorChangedListener(new ColorPickView.ColorChangeListener() {
            @Override
            public void onColorMoving(int color, boolean isLuminanceChanged) {
                UsbDrawBoardLcqView.this.mainFragment.canvasColorRoundImageViewOne.setCircleColor(color, canvasAlpha);
                Log.i("shuju", "canvasColorRoundImageViewOne color : " + color);

            }

            @Override
            public void onColorChanged(int color) {
                UsbDrawBoardLcqView.this.mainFragment.canvasColorRoundImageViewTwo.setCircleColor(color, canvasAlpha);
                Log.i("shuju", "canvasColorRoundImageViewTwo color : " + color);
            }

            @Override
            public void onColorChangeEnd(int color) {
                backgroundColor = color;
                if (backgroundChangeCount > 1) {
                    backgroundBitmap = null;
                }
                drawBackground();
                backgroundChangeCount++;
                requestDraw();
            }
        });
    }

    /**
     * In canvas colour mode the colour goes to the background, otherwise to the pen and
     * brushPaint; either way the active pen is then set to paintColor, which in canvas mode is the
     * unchanged pen colour.
     */
    private void settingPaintColorAll(int color) {
        if (canvasColorMode) {
            backgroundColor = color;
            drawBackground();
        } else {
            paintColor = color;
            setCustomBitmapBrush(paintColor);
        }
        listPaint.get(paintIndex).setColor(paintColor);
        lastPaintColor = listPaint.get(paintIndex).getColor();
    }

    @Override
    public void onIndexChanged(int color) {
        settingPaintColorAll(color);
        // Setting the colour also reset the pen's alpha from the colour value, so the chosen alpha
        // is applied again.
        setPaintAlpha(paintAlpha, maxAlpha, minAlpha);
        mainFragment.mColorPickView.setHSVtoRGB(color);
        Log.i("shuju", "paintColorRoundImageViewTwo color : " + color);
    }

    /**
     * 开始画路
     */
    private void beginPath(float x, float y, float pressure, BrushStroke mDrawingStroke) {
        // Zeroes the stamping state, so the new path is stamped from its start.
        resetPathState();

        path = new Path();

        currentStroke = new BrushStroke();

        // With a template stroke, its metadata is copied and its Paint shared; without one, the
        // new stroke takes the current rotation, layer, pivot and a copy of the active pen.
        if (mDrawingStroke != null) {
            currentStroke.degree = mDrawingStroke.degree;
            currentStroke.width = mDrawingStroke.width;
            currentStroke.pointCount = 0;

            Logger.getInstance()
                    .error("touchDown dp.canvasCount : " + currentStroke.width);
            currentStroke.brushIndex = mDrawingStroke.brushIndex;
            currentStroke.size = mDrawingStroke.size;
            currentStroke.rotation = mDrawingStroke.rotation;
            currentStroke.mPivotX = mDrawingStroke.mPivotX;
            currentStroke.mPivotY = mDrawingStroke.mPivotY;
            currentStroke.paint = mDrawingStroke.paint;

            penPoints = new ArrayList<>();

            currentStroke.points = penPoints;
            currentStroke.path = path;
            currentStroke.type = mDrawingStroke.type;
            penPoints.add(new PointPressure(x, y, pressure));

        }else {

            currentStroke.degree = getGraffitiRotateDegree();
            currentStroke.brushIndex = mainFragment.getPaintMode(mainFragment.currentPaintIndex);
            currentStroke.size = mainFragment.getPaintSize(mainFragment.currentPaintIndex);
            currentStroke.rotation = rotationDegree;

            currentStroke.width=currentCanvasIndex;
            currentStroke.mPivotX = centerX;  //旋转中心x
            currentStroke.mPivotY = centerY;

            currentStroke.pointCount = 0;
            // Copied, so later pen changes do not alter the recorded stroke.
            currentStroke.paint = new Paint(listPaint.get(paintIndex));

            currentStroke.path = path;

            currentStroke.type = paintType;
            penPoints = new ArrayList<>();
            currentStroke.points = penPoints;

            penPoints.add(new PointPressure(x, y, pressure));  //记录当前正在书写点
        }

        Logger.getInstance()
                .error("dp.canvasCount : " + currentStroke.width);


        path.moveTo(x, y);
        // Dye strokes also build dyeingPath, which is drawn whole when the stroke ends.
        if (currentStroke.type == 8)  {
            if(dyeingPath==null)
            {  dyeingPath = new Path();
            }

            dyeingPath.moveTo(x, y);
        }
        penLastX = x;
        penLastY = y;
    }


    /**
     * 移动笔
     */
    private void movePath(float x, float y, BrushStroke mDrawingStroke) {
        // Extends the touch path with a quadratic curve from the last point to the midpoint
        // between the last and new points, then stamps the new part. Moves of at most 1 pixel on
        // both axes are ignored. Example: last 10,10 and new 20,14 add a curve ending at 15,12.
        // Any exception is printed and that move is dropped.
        try {

            // Without an active stroke, for example before any ACTION_DOWN, nothing is drawn.
            if (path == null) {
                return;
            }

            if (debug)
                Log.i("data", "touchMove pressure : " + pressure);


            // The first real move after an undo drops the redo history.
            if (needRedoClear) {
                undoPathStacks.get(currentCanvasIndex).clear();
                savedPathStacks.get(currentCanvasIndex).clear();
                needRedoClear = false;
            }


            if (debug)
                Log.i("data", "touchMove sssss : " + pressure);
            float dx = Math.abs(x - penLastX);

            float dy = Math.abs(y - penLastY);

            if (dx > 1 || dy > 1) { //上一个点和当前点距离远的话，才对相关数据进行设置

                path.quadTo(penLastX, penLastY,
                        (penLastX + x) / 2, (penLastY + y) / 2);// 点间采用二次曲线连接

                if(paintType == 8){
                    dyeingPath.quadTo(penLastX, penLastY,
                            (penLastX + x) / 2, (penLastY + y) / 2);
                }
                if (penPoints != null) {
                    penPoints.add(new PointPressure(x, y, pressure));
                }

                penLastX = x;
                penLastY = y;

                hasMoved = true;

                if (dotMode) {
                    canvasList.get(currentCanvasIndex).drawCircle(x, y, pressure * listPaint.get(currentCanvasIndex).getStrokeWidth(), listPaint.get(paintIndex));
                } else {

                    if (!debug) {
                        Log.i("data", "touchMove pathFlag" + listPaint.size() + ",paintTypeAll : " + paintIndex + ",canvasPaintList .size : " + canvasPaintList.size());
                    }
                    if(paintType!=8) { //染色笔会另外处理
                        // The stroke passed in is currentStroke, so its path is the one just
                        // extended, and drawDistance continues from the previous stamp.
                        drawPathPoints(mDrawingStroke.paint, mDrawingStroke.path, mDrawingStroke);
                    }

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends a touch stroke: it draws a pending dye path and appends the lift point with pressure 1.
     * If the pen moved, it pushes the stroke onto the stacks of the layer stored in its width
     * field and updates the undo counters.
     */
    private void finishPath(float x, float y) {

        setPaintDyeing(canvasList.get(currentCanvasIndex));

        if (penPoints != null) {
            penPoints.add(new PointPressure(x, y, 1.0f));
        }
        if (hasMoved) {
            if (debug)
                Log.e("shuju", "listPaint.get(paintTypeAll).getAlpha() : " + listPaint.get(paintIndex).getAlpha() + ",speed : " + stepLength);
            // The push is skipped if that layer no longer exists.
            if (currentStroke.width < pathStacks.size()) {

                pathStacks.get(currentStroke.width).add(currentStroke);

                redoPathStacks.get(currentStroke.width).add(currentStroke);

                addUndoStack();
            }
            hasMoved = false;

        }


        resetPathState();
        path = null;
        // dyeingPath is reset rather than nulled, so the next dye stroke reuses it.
        dyeingPath.reset();


    }

    /**
     * Restarts the stamping state and sets surfacePathCount back to 1.
     */
    private void resetPathState() {
        drawDistance = 0;
        counter = 0;
        surfacePathCount = 1;
        lastWidth = 0f;
        lastLength = 0f;
    }

    /**
     * Acts only for pen 8: it draws the whole dye path with the active pen into the given canvas
     * and asks for a full redraw. Without a device connection both the touch and the device paths
     * are drawn; with one, only the device path is drawn. drawContent calls it on every frame, so
     * an unfinished dye stroke shows on the surface.
     */
    private void setPaintDyeing(final Canvas canvas) {


        synchronized (this){
            if (paintType == 8) {

                this.requestDraw();

                if (!StaticTypeUtil.isConnected) {
                    if (dyeingPath != null) {
                        canvas.drawPath(dyeingPath, listPaint.get(paintIndex));
                    }
                    if (usbPath != null) {
                        canvas.drawPath(usbPath, listPaint.get(paintIndex));
                    }
                } else {
                    if (usbPath != null) {
                        canvas.drawPath(usbPath, listPaint.get(paintIndex));
                    }
                }
            }

        }

    }

    /**
     * 沿路径新增部分逐点绘画，线宽从上一段宽度渐变到当前宽度
     */
    public synchronized void drawSegments(
            Paint pText,
            Path strokePath,
            float strokeWidth,
            BrushStroke mDrawingStroke) {
        // Device-stroke stamping, used by moveUsbPath; pen type 8 draws nothing here, since dye
        // strokes are drawn whole elsewhere.
        if (paintType == 8) {
            Logger.getInstance().error("paintType==8");
        } else {

            PathMeasure pathMeasure = new PathMeasure(strokePath, false);

            float pathLength = pathMeasure.getLength();
            float[] floats = new float[2];

            // Only the part added since lastLength is new, and additions of 4 pixels or less wait
            // until more path arrives.
            float hypotenuse = pathLength - lastLength;

            float widthStep;

            if (hypotenuse > 4) {

                if (strokeWidth != lastWidth) {
                    // The width changes linearly over the new part, spread across about half its
                    // length in stamps, since stamps are 2 pixels apart. Example: lastWidth 2,
                    // strokeWidth 6 and 20 new pixels give a step of 0.4 per stamp, which reaches
                    // 6 after 10 stamps.
                    widthStep = (strokeWidth - lastWidth) / (hypotenuse / 2);

                } else {
                    widthStep = 0;
                }
                float tempStrokeWidth = lastWidth + widthStep;
                // counter < pathLength caps the stamps at one per pixel of total length.
                while (drawDistance < pathLength && counter < pathLength) {
                    pathMeasure.getPosTan(drawDistance, floats, null);
                    drawPointByType(floats[0], floats[1],
                            pText, canvasList.get(currentCanvasIndex), tempStrokeWidth, strokePath, mDrawingStroke.type);
                    tempStrokeWidth += widthStep;
                    counter++;
                    drawDistance += 2;
                }

                lastLength = pathLength;
                lastWidth = strokeWidth;
            }
        }

    }

    /**
     * 沿路径按笔的类型逐点绘画
     */
    public void drawPathPoints(Paint pText, Path strokePath, BrushStroke mDrawingStroke) {
        // Stamps the path from drawDistance onward with one fixed size: touch pressure, plus a
        // fifteenth of the pen width, plus a twentieth of the last device width. Example: pressure
        // 1, width 30 and no device width give 3, to which drawStrokePoint adds the pen width
        // again for most pens. Pen type 8 draws nothing here.
        if (paintType == 8) {
            Logger.getInstance().error("paintType==8");
        } else {

            PathMeasure pathMeasure = new PathMeasure(strokePath, false);

            float pathLength = pathMeasure.getLength();
            float[] floats = new float[2];

            float width = pressure + pText.getStrokeWidth() / 15f + usbStrokeWidth / 10f / 2;

            Logger.getInstance().error("getPoint length : " + pathLength + ",paintTypeAll : " + paintIndex);

            while (drawDistance < pathLength && counter < pathLength) {
                pathMeasure.getPosTan(drawDistance, floats, null);  //用pathMeasure来得到坐标间的分段线段
                // Stamps only if at least one layer is visible, and the loop stops at the first
                // visible one, so each position is stamped once into the current layer.
                for (int flag = 0; flag < canvasVisible.size(); flag++) {
                    if (canvasVisible.get(flag)) {
                        drawStrokePoint(floats[0], floats[1], pText, getCurrentCanvas(mDrawingStroke), width, strokePath, mDrawingStroke);
                        break;
                    }
                }

                counter++;
                // stepLength was set by the stamp just drawn, so the spacing follows the pen type.
                drawDistance += stepLength;
            }

        }

    }

    /**
     * Ignores the stroke and returns the current layer's canvas.
     */
    private Canvas getCurrentCanvas(BrushStroke mDrawingStroke) {
        return canvasList.get(currentCanvasIndex);
    }


    /**
     * 通过判断每一笔的type值绘画出不同的笔刷形状
     */
    private void drawStrokePoint(
            float floatX,
            float floatY,
            Paint pText,
            Canvas canvas,
            float strokeWidth,
            Path strokePath,
            BrushStroke mDrawingStroke) {
        // Default gap of 5 pixels, for types without their own spacing; touch and cached touch
        // strokes use these shapes. Wider pens are stamped farther apart, so a width of 20 gives
        // pen 1 a gap of 4.
        stepLength = 5;

        switch (mDrawingStroke.type) {
            case 1:
                stepLength = 2 + pText.getStrokeWidth() / 10f;
                canvas.drawCircle(floatX, floatY, pText.getStrokeWidth() + strokeWidth, pText);
                break;

            case 2://模糊笔

                stepLength = 2 + pText.getStrokeWidth() / 10f;
                if (strokeWidth > 0) {
                    canvas.drawCircle(floatX, floatY, pText.getStrokeWidth() + strokeWidth, pText);
                } else {
                    canvas.drawCircle(floatX, floatY, pText.getStrokeWidth(), pText);
                }
                break;
            case 3://马克笔
                stepLength = 1 + pText.getStrokeWidth() / 15f;
                // The clip is the oval's bounding box, saved and restored so that it affects only
                // this stamp.
                canvas.save();
                ovalRect.set(floatX, floatY, floatX + pText.getStrokeWidth() / 2f + strokeWidth,
                        floatY + pText.getStrokeWidth() + strokeWidth);
                canvas.clipRect(ovalRect); //截图剪裁
                canvas.drawOval(ovalRect, pText);
                canvas.restore();
                break;

            case 4://荧光笔
                stepLength = 2;
                // The radius is a fifteenth of the pen width, but at least 1 plus the extra width.
                if (pText.getStrokeWidth() / 15f < 1) {

                    canvas.drawCircle(floatX, floatY, 1 + strokeWidth, pText);
                } else {
                    canvas.drawCircle(floatX, floatY, pText.getStrokeWidth() / 15f + strokeWidth, pText);

                }
                break;

            case 5: //毛刷 ---- 画笔刷图片
                stepLength = 3 + 3;
                // With brush index 0 and style 0 a plain circle is drawn; otherwise a brush bitmap
                // of pen width plus 1 is drawn centred on the point.
                if (BrushBitmaps.brushIndex == 0 && BrushBitmaps.styleType == 0) {
                    canvas.drawCircle(floatX, floatY, strokeWidth, pText);
                } else {
                    Bitmap toBrushBitmap = BrushBitmaps.getBrushBitmap(pText.getColor(), UsbDrawBoardLcqView.this.getResources(), (int) pText.getStrokeWidth() + 1, (int) pText.getStrokeWidth() + 1);

                    canvas.drawBitmap(toBrushBitmap, floatX - toBrushBitmap.getWidth() / 2f, floatY - toBrushBitmap.getHeight() / 2f, pText);
                }
                break;
            case 6://锋笔
                stepLength = 2;
                canvas.drawPoint(floatX, floatY, pText);
                break;
            case 7://橡皮擦
                stepLength = 1 + pText.getStrokeWidth() / 10f;
                canvas.drawCircle(floatX, floatY, pText.getStrokeWidth() + strokeWidth, pText);
                break;
            case 8://染色笔
                // Type 8 draws the whole path at every stamp position.
                canvas.drawPath(strokePath, pText);
                break;

            case 9://透明笔
                stepLength = 1 + pText.getStrokeWidth() / 15f;
                canvas.drawCircle(floatX, floatY, pText.getStrokeWidth() + strokeWidth, pText);
                break;
            case 10://浮雕笔
                stepLength = 1 + pText.getStrokeWidth() / 10f;
                canvas.drawCircle(floatX, floatY, pText.getStrokeWidth() + strokeWidth, pText);
                break;
            default:
                break;
        }
    }

    // 以当前点为中心设置脏矩形
    private void setCanvasInRect(int x, int y) {
        // The half size is a ninth of the screen height with a device connected and a seventh
        // otherwise, scaled down by zoom below 1, and becomes 3 times the pen width if it would be
        // under 2.1 times it. Example: height 1800, no device, zoom 1 and width 50 give about 257,
        // which is above 105, so the box is 514 pixels square.
        if (invalidRect != null) {
            float screenHalfSize;
            if (StaticTypeUtil.isConnected) {

                if (getScale() <= 1) {
                    screenHalfSize = screenHeight / 9f * getScale();
                } else {
                    screenHalfSize = screenHeight / 9f;
                }

            } else {
                if (getScale() <= 1) {
                    screenHalfSize = screenHeight / 7f * getScale();
                } else {
                    screenHalfSize = screenHeight / 7f;
                }

            }

            int halfSize = (int) (screenHalfSize < paintWidth * 2.1 ? paintWidth * 3 : screenHalfSize);
            Logger.getInstance().info("x : " + x + ",pointSpeed : " + halfSize);
            invalidRect.set(x - halfSize, y - halfSize, x + halfSize, y + halfSize);//设置脏矩形
        } else {

            Logger.getInstance().error("setCanvasIn rectInvalidate : null");
        }
    }

    /**
     * Shrinks the dirty area to a 100-pixel square at the corner after a touch lift.
     */
    private void resetInvalidRect() {
        if (invalidRect != null) {
            invalidRect.set(0, 0, 100, 100);//设置脏矩形
        }
    }

    /**
     * Stamp shapes for device strokes and cached device strokes. Pens 1, 2, 5 and 7 use
     * strokeWidth directly as the radius or brush size, instead of adding the pen width as
     * drawStrokePoint does. stepLength is 2 unless the type sets its own.
     */
    private void drawPointByType(
            float floatX,
            float floatY,
            Paint pText,
            Canvas canvas,
            float strokeWidth,
            Path strokePath,
            int mDrawingStrokeType) {
        stepLength = 2;
        switch (mDrawingStrokeType) {
            case 1:
                canvas.drawCircle(floatX, floatY, strokeWidth, pText);

                break;

            case 2://模糊笔
                if (strokeWidth > 0) {

                    canvas.drawCircle(floatX, floatY, strokeWidth, pText);
                } else {
                    canvas.drawCircle(floatX, floatY, strokeWidth + 1, pText);
                }

                break;
            case 3://马克笔
                stepLength = 1 + pText.getStrokeWidth() / 15f;
                ovalRect.set(floatX, floatY, floatX + (pText.getStrokeWidth() + strokeWidth) / 2f,
                        floatY + pText.getStrokeWidth() + strokeWidth);
                canvas.drawOval(ovalRect, pText);

                break;

            case 4://荧光笔
                // The highlighter radius is a fifteenth of the width.
                canvas.drawCircle(floatX, floatY, strokeWidth / 15f, pText);
                break;

            case 5: //毛刷
                stepLength = 3 + 3;
                if (BrushBitmaps.brushIndex == 0 && BrushBitmaps.styleType == 0) {
                    canvas.drawCircle(floatX, floatY, strokeWidth, pText);

                } else {
                    int color = pText.getColor();
                    Resources resources = getResources();
                    int brushSize = (int) strokeWidth + 1;
                    Bitmap toBrushBitmap = BrushBitmaps.getBrushBitmap(color, resources, brushSize, brushSize);

                    canvas.drawBitmap(toBrushBitmap, floatX - toBrushBitmap.getWidth() / 2f, floatY - toBrushBitmap.getHeight() / 2f, pText);

                }


                break;
            case 6://锋笔

                // setStrokeWidth changes the passed Paint itself, so that Paint keeps the last
                // quarter width.
                pText.setStrokeWidth(strokeWidth / 4);
                canvas.drawPoint(floatX, floatY, pText);
                break;

            case 7://橡皮擦
                stepLength = 1 + pText.getStrokeWidth() / 10f;
                canvas.drawCircle(floatX, floatY, strokeWidth, pText);

                break;
            case 8://染色笔
                canvas.drawPath(strokePath, pText);
                break;

            case 9://透明笔
                stepLength = 1 + pText.getStrokeWidth() / 15f;
                canvas.drawCircle(floatX, floatY, pText.getStrokeWidth() + strokeWidth, pText);

                break;

            case 10://浮雕笔
                stepLength = 1 + pText.getStrokeWidth() / 10f;
                canvas.drawCircle(floatX, floatY, pText.getStrokeWidth() + strokeWidth, pText);

                break;

            default:
                break;


        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event also goes through performClick before handleTouch, which reports every event
        // as consumed.
        performClick();
        return handleTouch(event);
    }

    /**
     * Finger input: blocked touches and other actions return at once. DOWN starts a stroke and
     * cancels a pending refresh, and UP ends it and schedules the refresh 1500 ms later. DOWN and
     * MOVE then feed all batched samples to handleHistoryTouch.
     */
    private boolean handleTouch(MotionEvent event) {
        if (!touchEnabled) { //没有激活触摸区域，直接返回
            return true;
        }
        // Blocking also clears touchEnabled, so later touches stop at the first check until it is
        // set again.
        if (shouldBlockTouch()) {
            return true;
        }

        float x = event.getX(); //得到X值
        float y = event.getY(); //得到Y值

        rawTouchX = x;
        rawTouchY = y;
        if (debug) {

            Log.i("shuju", "onTouchEvent x : " + x + ",y : " + y + ",pressure : " + pressure +
                    ",event.getHistorySize() :  " + event.getHistorySize() + ",event.getSize() : " + event.getSize() + "," + event.getActionMasked());
        }
        // Masking with ACTION_MASK drops the pointer-index bits from the action.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                isRefreshing=false;
                if (messageHandler!=null){
                    messageHandler.removeCallbacks(refreshTask);
                }

                performClick();
                handleTouchDown(x, y);
                break;
            }
            case MotionEvent.ACTION_UP: {
                handleTouchUp(x, y);

                // Moves the cursor position far off the board.
                rawTouchX = -1000;
                rawTouchY = -1000;
                if (messageHandler!=null){

                    messageHandler.postDelayed(refreshTask,1500);
                }
                isRefreshing=true;
                lastUsbX = lastUsbY = -100;
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                break;
            }
            default:
                return true;
        }

        // 按下和移动时都处理历史点
        handleHistoryTouch(event);
        return true;
    }

    /**
     * Touch drawing is refused while a device is connected, on the background layer 0, on a hidden
     * layer and on a locked layer. Each refusal except the device case shows the matching fragment
     * dialog.
     */
    private boolean shouldBlockTouch() {
        if (StaticTypeUtil.isConnected) {
            touchEnabled = false;
            return true;
        }

        if (currentCanvasIndex == 0) {
            mainFragment.showCanvasBackgroundDialog(true);
            touchEnabled = false;
            return true;
        }

        if (!canvasVisible.get(currentCanvasIndex)) {
            mainFragment.showCanvasVisibilityDialog(true);
            touchEnabled = false;
            return true;
        }

        touchEnabled = true;
        if (!canvasEnabled.get(currentCanvasIndex)) {
            mainFragment.showCanvasLockDialog(true);
            touchEnabled = false;
            return true;
        }
        return false;
    }

    /**
     * The first point uses defaultWidth (1) as its pressure; mainFragment.handleViewEvent(0) sits
     * inside the log string, so it runs on every touch down.
     */
    private void handleTouchDown(float touchX, float touchY) {
        if (!StaticTypeUtil.isConnected) {
            beginPath(toCanvasX(touchX), toCanvasY(touchY), defaultWidth, null);
        }
        Log.i("shuju", "onTouchEventVisibleAll flag : " + mainFragment.handleViewEvent(0));

    }

    /**
     * Runs for both DOWN and MOVE, so the down point is also passed to movePath, where it is
     * ignored for not moving.
     */
    private void handleHistoryTouch(MotionEvent event) {
        if (debug)
            Log.i("shuju", "rectFSurface surfacePathLengthNum : " + surfacePathCount);


        float historicalX, historicalY;
        // The event's own sample comes after its history (index h), so it is drawn as well.
        for (int i = 0, h = event.getHistorySize(); i <= h; i++) {
            // Index h is past the history, so it takes the event's current sample.
            historicalX = i < h ? event.getHistoricalX(i) : event.getX();
            historicalY = i < h ? event.getHistoricalY(i) : event.getY();
            mainFragment.handleTouchRegion(historicalX, historicalY, true);
            // Stored in the field, where drawPathPoints reads it as the base stamp size.
            pressure = i < h ? event.getHistoricalPressure(i) : event.getPressure();

            if (debug)
                Log.i("shuju", "toX(historicalX) : " + toCanvasX(historicalX));

            // The dirty box follows the raw view position, not the layer position.
            setCanvasInRect((int) historicalX, (int) historicalY);

            if (!StaticTypeUtil.isConnected) {
                movePath(toCanvasX(historicalX), toCanvasY(historicalY), currentStroke);
            }
        }

    }

    /**
     * With a device connected, a touch lift only updates the fragment's bounds.
     */
    private void handleTouchUp(float px, float py) {

        mainFragment.updateViewBounds();

        if (!StaticTypeUtil.isConnected) {
            finishPath(toCanvasX(px), toCanvasY(py));
            mainFragment.handleTouchRegion(px, py, false);
            resetInvalidRect();

        }
    }

    /**
     * Counts the new stroke in the undo thread, which may mark the oldest replayable stroke for
     * caching.
     */
    private void addUndoStack() {

        getUndoNewThread().onPathAdded();
        Logger.getInstance().info("UndoNewThread undoStacksAdd");
    }

    /**
     * Lazily creates and starts the undo thread, which undo, redo, stroke commits and the cache
     * methods below all share.
     */
    public UndoThread getUndoNewThread() {
        if (undoThread == null) {
            initUndoThread();
        }
        return undoThread;

    }

    /**
     * Stops any old thread first; the new one starts with four blank models and clears stored
     * BitmapUndoModel rows.
     */
    private void initUndoThread() {
        releaseUndoThread();
        undoThread = new UndoThread();
        undoThread.start();
    }

    /**
     * Only asks the thread to leave its loop; the reference is dropped immediately.
     */
    public void releaseUndoThread() {
        if (undoThread != null) {
            undoThread.stopThread();
            undoThread = null;

        }
    }

    /**
     * Stores the current cache bitmap and counters as the model for layer canvasCount.
     */
    public void insertUndoCache(int canvasCount) {
        Logger.getInstance().info("insertDataBaseCache");
        getUndoNewThread().insertUndoCache(canvasCount);
    }

    /**
     * Loads layer canvasCount's saved model into the undo thread's live state; failures are
     * printed.
     */
    public void setUndoCacheBitmap(int canvasCount) {
        try {
            Logger.getInstance().info("setUndoCacheBitmap");
            getUndoNewThread().loadUndoCache(canvasCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the live undo state and replaces layer canvasCount's model with a blank one.
     */
    public void setCrashUndoCacheBitmap(int canvasCount)  {
        try {
            Logger.getInstance().info("setCrashUndoCacheBitmap");
            getUndoNewThread().resetUndoCache(canvasCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops a layer's model and appends a blank one, so the list keeps its length.
     */
    public void removeUndoCache(int canvasIndex) {
        try {
            getUndoNewThread().removeUndoCache(canvasIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public List<BitmapUndoModel> getListCacheBitmap() {
        return getUndoNewThread().getListCacheBitmap();
    }


    /**
     * Swaps two layers' cache models in the list.
     */
    public void swapUndoModels(int layerIndex1, int layerIndex2){
    	 getUndoNewThread().swapUndoModels(layerIndex1, layerIndex2);
    }

    /**
     * Saves the live undo state as the current layer's model; if no cache bitmap exists, the
     * exception is printed and nothing changes.
     */
    public void getBitmapModelNowData(){
        try {
            getListCacheBitmap().set(currentCanvasIndex,
                    getUndoNewThread().snapshotModel(null));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Merges layer canvasCount+1's cache state into layer canvasCount; failures are printed.
     */
    public void mergeUndoCache(int canvasCount) {

        try {
            getUndoNewThread().mergeUndoCache(canvasCount);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Current layer's bitmap, used to rebind its canvas after the bitmap is replaced; null when
     * there are no layers.
     */
    private Bitmap getBitmapListCache(){

        if (bitmapList != null && bitmapList.size() > 0) {
            return  bitmapList.get(currentCanvasIndex);
        }
        return  null;

    }

    // 按当前缩放矩阵把所有可见图层画到传入的画布上
    public void drawContent(Canvas canvas) {
        // Used by DrawThread for each frame and by exportCanvas; a null canvas is only logged.
        if (canvas != null) {
            boolean antiAlias = TextSizeUtil.antiAliasEnabled;
            if (antiAlias) {
                // Antialiasing and bitmap filtering are applied only when
                // TextSizeUtil.antiAliasEnabled is set.
                canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            }
            canvas.save();
            // setMatrix replaces the canvas matrix, so the layers are placed by the zoom/pan
            // matrix alone.
            canvas.setMatrix(matrix);
            for (int i = 0; i < bitmapList.size(); i++) {
                // With drawEnabled false no layer is drawn, while the frame itself is still
                // cleared.
                if (canvasVisible.get(i) && bitmapList.get(i) != null && drawEnabled) {
                    canvas.drawBitmap(bitmapList.get(i), 0, 0, canvasPaintList.get(i));
                }
                if (i == bitmapList.size()) {
                    break;
                }
            }
            // A pending dye stroke is drawn straight onto this canvas, and the cursor on top of
            // it.
            setPaintDyeing(canvas);
            drawCursor(canvas);
            canvas.restore();
            return;
        }
        Logger.getInstance().error("canvas : null");
    }

    // 数位笔悬停时画出指针位置
    public void drawCursor(@NonNull Canvas canvas) {
        // The radius of 4 is in layer units, so the dot grows with zoom; it appears while
        // isDrawing is set, which drawFrame clears on full redraws.
        if (StaticTypeUtil.isDrawing) {
            canvas.drawCircle(toCanvasX(rawTouchX), toCanvasY(rawTouchY), 4, new Paint());
        }
    }

    /**
     * Difference between the real display height, read through getRealMetrics by reflection, and
     * the usable display height; 0 when anything fails.
     */
    public int getVirtualBarHeight() {
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            try {
                Display defaultDisplay = windowManager.getDefaultDisplay();
                if (defaultDisplay != null) {
                    DisplayMetrics metrics = new DisplayMetrics();
                    Class.forName("android.view.Display").getMethod("getRealMetrics", DisplayMetrics.class)
                            .invoke(defaultDisplay, metrics);
                    return metrics.heightPixels - windowManager.getDefaultDisplay().getHeight();
                }
                return 0;
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }
        return 0;
    }

    /**
     * Handles codes posted by the view and its worker threads on the looper of the thread that
     * created it; codes 1, 4, 7, 8 and 11 are accepted and ignored.
     */
    public class CanvasMessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case -5:
                    if (mainFragment != null && mainFragment.layerAdapter != null)
                        mainFragment.layerAdapter.refreshLayer(currentCanvasIndex);
                    else
                        Logger.getInstance().error("crashData pathUndo is error!");
                    break;
                case 212://一键导出png文件
                    // Exports the composite of all visible layers as PNG.
                    exportCanvas("png");
                    break;
                case 0:
                    mainFragment.layerAdapter.notifyDataSetChanged();
                    Logger.getInstance().error("mainFragment.mMyAdapterRecyclerView.notifyDataSetChanged()");
                    break;
                case 1:
                case 4:
                case 7:
                case 8:
                case 11:
                    break;
                case 2:
                    // After an undo (2), input is re-enabled and a hidden point drawn; after a
                    // redo (3), input is only re-enabled.
                    dismissDialogAndRefresh();
                    drawHiddenPoint();
                    break;
                case 3:
                    dismissDialogAndRefresh();
                    break;
                case 5:
                    Toast.makeText(mContext, R.string.save_bitmap, Toast.LENGTH_LONG)
                            .show();
                    Logger.getInstance().error("mainFragment.mMyAdapterRecyclerView.notifyItemChanged(canvasBitmapCount)");
                    break;
                case 6:
                    // Acts only if no new stroke began since the lift.
                    if (isRefreshing) {
                        mainFragment.updateViewBounds();
                        mainFragment.layerAdapter.notifyItemChanged(currentCanvasIndex);
                        Logger.getInstance().error("mainFragment.mMyAdapterRecyclerView.notifyItemChanged(canvasBitmapCount)");
                    }

                    break;
                case 9:
                    if (mContext == null) return;
                    Toast.makeText(mContext, mContext.getString(R.string.keyHarding),
                            Toast.LENGTH_SHORT).show();
                    break;
                case 10:
                    if (mContext == null) return;
                    Toast.makeText(mContext, "\u8fde\u63a5\u6210\u529f", Toast.LENGTH_SHORT).show();
                    break;
                case 22://当前是背景层
                    mainFragment.showCanvasBackgroundDialog(false);
                    break;
                case 23://当前层不可见
                    mainFragment.showCanvasVisibilityDialog(false);
                    break;
                case 24://当前层已锁定
                    mainFragment.showCanvasLockDialog(false);
                    break;
                default:
                    break;
            }
        }
    }

    class UndoThread extends Thread {   //按路径把超出回退步数的笔画缓存到位图中
        /**
         * Holds the strokes that have left the replay window for the current layer; undo copies it
         * back into the layer.
         */
        private Bitmap undoBitmap;
        private int nowCachePenCount;//已缓存到位图的笔数
        private int nowPenCount; //当前有多少可以撤消重做的路径
        private Path undoPath;
        private float undoLastX, undoLastY;
        private float undoStrokeWidth;
        private Canvas undoCanvas;
        private boolean isRunning;
        private int nowCachePenRun;//已画到缓存位图上的笔数
        /**
         * Undo steps that reached into the cached region; undoClick refuses once it reaches
         * pathLimit, and onPathAdded walks it back down.
         */
        private int cacheIndexNum;
        private float undoDrawDistance;
        private int counter;
        private boolean undoPathFlag;
        /**
         * Type of the stroke being cached, so the shared stamping code can tell dye strokes apart
         * without changing paintType.
         */
        private int undoPaintType;
        private float undoLastWidth;                   //上一段绘制线段的宽度
        private float undoLastLength;
        /**
         * One saved cache state per layer, starting with four blank ones; the index follows the
         * layer index.
         */
        private List<BitmapUndoModel> undoModels;

        /**
         * Starts with zero counters, four blank models and an empty cache bitmap.
         */
        private UndoThread() {
            isRunning = false;
            nowCachePenRun = 0;
            cacheIndexNum = 0;
            undoDrawDistance = 0f;
            counter = 0;
            undoPathFlag = false;
            undoPaintType = 1;
            undoLastWidth = 0.9f;
            undoLastLength = 0f;
            Logger.getInstance().error("test -- UndoNewThread");
            undoModels = new ArrayList<>();
            for (int i = 0; i < 4; i++) {
                undoModels.add(createBlankModel());
            }
            initUndoState();
            // Removes every stored BitmapUndoModel row, so each new undo thread starts without
            // stored rows.
            LiteOrmDBUtil.deleteAll(BitmapUndoModel.class);
        }

        private List<BitmapUndoModel> getListCacheBitmap() {
            return undoModels;
        }

        private void swapUndoModels(int layerIndex1, int layerIndex2 ){
        	 Collections.swap(undoModels, layerIndex1, layerIndex2);
        }

        // 把上一层合并到当前层后重建当前层的缓存
        private void mergeUndoCache(int canvasCount) throws Exception {
            // The layer above, canvasCount+1, is merged into canvasCount.
            int addIndex = canvasCount + 1;
            BitmapUndoModel undoModel = undoModels.get(addIndex);
            int addPathStacksSize = pathStacks.get(addIndex).size();
            int mergerPathStacksSize = pathStacks.get(canvasCount).size();
            // Three cases. If the upper layer had a cache, the new cache starts from layer
            // canvasCount's current pixels with the upper cache drawn over them. If only the lower
            // layer exceeded the window, its own cache is reloaded. Otherwise the cache starts
            // empty.
            if (addPathStacksSize >= pathLimit) {
                setUndoBitmap(bitmapList.get(canvasCount));
                byte[] byteBitmapCache = undoModel.getBitmapBytes();
                if (byteBitmapCache == null)
                    throw new Exception("AndroidRuntime mergeCacheBitmap --> byteBitmapCache : null and position : " + canvasCount);
                Bitmap bitmapCache = bytesToBitmap(byteBitmapCache);
                if (bitmapCache == null)
                    throw new Exception("AndroidRuntime mergeCacheBitmap --> BitmapUtil.Bytes2Bitmap bitmapCache : null and position : " + canvasCount);
                Logger.getInstance().info("mergeCacheBitmap bitmapCache!=null");
                undoCanvas.drawBitmap(bitmapCache, 0, 0, new Paint());
            } else if (mergerPathStacksSize > pathLimit) {
                if (this.undoModels.get(canvasCount).getBitmapBytes() != null) {
                    setUndoBitmap(bytesToBitmap(this.undoModels.get(canvasCount).getBitmapBytes()));
                }

            } else {
                setUndoBitmap(null);

            }

            // The counters follow the same three cases, as worked in setNowThreadParameter.
            setNowThreadParameter(undoModel, mergerPathStacksSize, addPathStacksSize);
            removeUndoCache(addIndex); //移除被合并层的缓存信息
            // Any strokes now due for caching are drawn straight away.
            drawPendingPaths();
        }

        /**
         * Decodes cached bytes either in place into a new layer-sized bitmap through the native
         * helper, when MemoryUtil.isHighMemory is set, or through BitmapUtil.toBitmap.
         */
        private Bitmap bytesToBitmap(byte[] byteBitmapCache) {
            Logger.getInstance().info("mergeCacheBitmap byteBitmapCache!=null");
            Bitmap bitmapCache = Bitmap.createBitmap(TextSizeUtil.maxHeight / UsbDrawBoardLcqView.bitmapScale, TextSizeUtil.maxWidth / UsbDrawBoardLcqView.bitmapScale, Bitmap.Config.ARGB_8888);
            if (MemoryUtil.isHighMemory) {
                OpenJniUtil.getInstance().getByteBitmap(byteBitmapCache, bitmapCache, byteBitmapCache.length);
            } else {
                bitmapCache = BitmapUtil.toBitmap(byteBitmapCache);
            }

            return bitmapCache;
        }

        /**
         * Counters after a merge, with pathLimit 10. Upper 4 and lower 3 strokes give no cache and
         * 7 strokes. Upper 5 and lower 8 give 3 cached and 13 strokes. Lower 12 and upper 2 give 4
         * cached, 2 of them already drawn. An upper layer with 10 or more takes its saved counters
         * plus the lower layer's size.
         */
        private void setNowThreadParameter(BitmapUndoModel undoModel, int mergerPathStacksSize, int addPathStacksSize) {
            if (addPathStacksSize >= pathLimit) {
                cacheIndexNum = undoModel.getWidth();
                nowCachePenCount = undoModel.getPositionY() + mergerPathStacksSize;
                nowPenCount = undoModel.getHeight() + mergerPathStacksSize;
                nowCachePenRun = undoModel.getPositionX() + mergerPathStacksSize;

            } else if ((addPathStacksSize + mergerPathStacksSize) <= pathLimit) {
                cacheIndexNum = 0;
                nowCachePenCount = 0;
                nowPenCount = (addPathStacksSize + mergerPathStacksSize);
                nowCachePenRun = 0;

            } else if ((addPathStacksSize + mergerPathStacksSize) > pathLimit) {

                if (mergerPathStacksSize > pathLimit) {

                    cacheIndexNum = 0;
                    nowCachePenCount = (addPathStacksSize + mergerPathStacksSize) - pathLimit;
                    nowPenCount = (addPathStacksSize + mergerPathStacksSize);
                    nowCachePenRun = mergerPathStacksSize - pathLimit;
                } else {

                    cacheIndexNum = 0;
                    nowCachePenCount = (addPathStacksSize + mergerPathStacksSize) - pathLimit;
                    nowPenCount = (addPathStacksSize + mergerPathStacksSize);
                    nowCachePenRun = 0;
                }

            }
            Logger.getInstance().error("UndoNewThread setNowThreadParameter cacheIndexNum : " + cacheIndexNum + ",nowCachePenCount : " + nowCachePenCount + ",nowPenCount : " + nowPenCount + ",nowCachePenRun : " + nowCachePenRun);
        }

        /**
         * All counters are 0, and the bytes are the shared blank array.
         */
        private BitmapUndoModel createBlankModel() {
            BitmapUndoModel model = new BitmapUndoModel();
            model.setWidth(0);
            model.setPositionY(0);
            model.setPositionX(0);
            model.setHeight(0);
            model.setBitmapBytes(UsbDrawBoardLcqView.blankBitmapBytes);
            return model;
        }

        /**
         * A new model is built from the live counters; width holds cacheIndexNum, positionY
         * nowCachePenCount, positionX nowCachePenRun and height nowPenCount, plus the encoded
         * cache bitmap.
         */
        private BitmapUndoModel snapshotModel(BitmapUndoModel model) throws Exception {
            model = new BitmapUndoModel();
            model.setWidth(cacheIndexNum);
            model.setPositionY(nowCachePenCount);
            model.setPositionX(nowCachePenRun);
            model.setHeight(nowPenCount);
            if (undoBitmap == null)
                throw new Exception("UndoNewThread input bitmap : null ? you are SB ?");
            model.setBitmapBytes(BitmapUtil.toBytes(undoBitmap));
            return model;
        }

        /**
         * Empty cache bitmap, all counters 0, and the thread marked as running.
         */
        private void initUndoState() {

            Logger.getInstance().info("initUndoNewThread");
            setUndoBitmap(null);
            isRunning = true;
            nowCachePenRun = 0;
            nowCachePenCount = 0;
            cacheIndexNum = 0;
            nowPenCount = 0;

        }

        /**
         * Allocates a fresh layer-sized cache and canvas on each call, copying the given bitmap in
         * at 0,0 when there is one.
         */
        private void setUndoBitmap(Bitmap bitmap) {
            undoBitmap = Bitmap.createBitmap(TextSizeUtil.maxHeight / UsbDrawBoardLcqView.bitmapScale, TextSizeUtil.maxWidth / UsbDrawBoardLcqView.bitmapScale, Bitmap.Config.ARGB_8888);
            undoCanvas = new Canvas();
            undoCanvas.setBitmap(undoBitmap);
            if (bitmap != null)
                undoCanvas.drawBitmap(bitmap, 0, 0, new Paint());

        }

        /**
         * Unless the current layer is the one being removed, its live state is saved into its slot
         * first; later models then shift down and a blank one is appended.
         */
        private void removeUndoCache(int canvasCount) {

            try {
                if (currentCanvasIndex != canvasCount)
                    undoModels.set(currentCanvasIndex, snapshotModel(undoModels.get(currentCanvasIndex)));
                undoModels.remove(canvasCount);
                undoModels.add(createBlankModel());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Resets the live state and blanks the model of layer canvasCount.
         */
        private void clearUndoCache(int canvasCount) {
            initUndoState();
            undoModels.set(canvasCount, createBlankModel());
        }

        /**
         * Current layer's strokes, or null when the lists are missing or too short.
         */
        private synchronized List<BrushStroke> getCurrentPathList() {
            if (UsbDrawBoardLcqView.this.pathStacks == null)
                return null;
            if (UsbDrawBoardLcqView.this.pathStacks.size() > UsbDrawBoardLcqView.this.currentCanvasIndex) {
                return UsbDrawBoardLcqView.this.pathStacks.get(UsbDrawBoardLcqView.this.currentCanvasIndex);
            }
            return null;
        }

        /**
         * Once more than pathLimit strokes exist, each new stroke adds one to the cached count;
         * otherwise it gives back one undo step. Example: the 11th stroke with nothing cached
         * makes nowCachePenCount 1, and run then draws stroke 0 into the cache bitmap.
         */
        private void onPathAdded() {
            nowPenCount++;
            if (nowPenCount - pathLimit > nowCachePenCount) {
                nowCachePenCount++;
            } else if (cacheIndexNum > 0) {
                cacheIndexNum--;
            }

        }

        /**
         * With cached strokes, the layer is reset to the cache bitmap and one more undo step is
         * counted; with none, the layer is cleared. In both cases the caller replays the rest.
         */
        private void onPathRemoved() {

            nowPenCount--;
            if (nowCachePenCount > 0) {
                cacheIndexNum++;
                restoreBitmap(undoBitmap);
            } else {
                clearCurrentBitmap();
            }

            Logger.getInstance().info("UndoNewThread AndroidRuntime nowPenCount : " + nowPenCount + ",cacheIndexNum : " + cacheIndexNum+",nowCachePenCount : "+nowCachePenCount);
        }

        private byte[] encodeCanvasBytes()  {

            return
                    BitmapUtil.toBytes(undoBitmap);

        }

        /**
         * copyBitmapUndo receives a model built from the live counters; the result replaces slot
         * canvasCount or is appended when the list is shorter.
         */
        private void insertUndoCache(int canvasCount){
            Logger.getInstance().info("UndoNewThread insertDataBaseCache bitmapCount : " + canvasCount);

            byte[] byteBitmap = encodeCanvasBytes();
            BitmapUndoModel model;
            if (byteBitmap != null) {

                model = BitmapUndoUtil.copyBitmapUndo(canvasCount, byteBitmap, getOrCreateModel(null));

                Logger.getInstance().info("UndoNewThread insertDataBaseCache listCacheBitmap.size() : " + undoModels.size());
                if (undoModels.size() > canvasCount) {
                    undoModels.set(canvasCount, model);
                } else {
                    undoModels.add(model);
                }
                Logger.getInstance().info("UndoNewThread insertDataBaseCache bitmapCount : " + canvasCount + "--ok");
            } else {
                Logger.getInstance().error("UndoNewThread insertDataBaseCache bitmapCount : " + canvasCount + "--no error byteBitmap is null!");
            }
        }

        private BitmapUndoModel getOrCreateModel(BitmapUndoModel model) {
            if (model == null) {
                model = new BitmapUndoModel();
                model.setWidth(cacheIndexNum);
                model.setPositionY(nowCachePenCount);
                model.setPositionX(nowCachePenRun);
                model.setHeight(nowPenCount);
            }
            return model;
        }

        /**
         * An index past the end resets the live state and appends one blank model, which lands at
         * canvasCount only if the list was exactly that long.
         */
        private void loadUndoCache(final int canvasCount)  {
            Logger.getInstance().info("UndoNewThread insertDataBaseCache listCacheBitmap.size() : " + undoModels.size() + ",canvasCount : " + canvasCount);
            if (undoModels.size() > canvasCount) {
                restoreFromModel(undoModels.get(canvasCount));

            } else {
                initUndoState();
                undoModels.add(createBlankModel());
            }

        }

        /**
         * Same as clearUndoCache: zero state and a blank model for that layer.
         */
        private void resetUndoCache(int canvasCount) {
            initUndoState();
            undoModels.set(canvasCount, createBlankModel());

        }

        /**
         * In high-memory mode the bytes are written into the existing cache bitmap, and the method
         * returns without touching the counters if there is none; otherwise a new cache is
         * decoded. A model without bytes resets the state.
         */
        private void restoreFromModel(BitmapUndoModel undoModel) {
            if (undoModel != null && undoModel.getBitmapBytes() != null) {

                if (MemoryUtil.isHighMemory) {
                    if (undoBitmap == null) return;
                    OpenJniUtil.getInstance().getByteBitmap(undoModel.getBitmapBytes(), undoBitmap, undoModel.getBitmapBytes().length);
                } else {
                    setUndoBitmap(BitmapUtil.toBitmap(undoModel.getBitmapBytes()));
                }
                applyModelState(undoModel);
            } else {
                initUndoState();
            }
            Logger.getInstance()
                    .error("UndoNewThread cacheIndexNum : " + cacheIndexNum + ",nowCachePenCount : " +
                            nowCachePenCount + ",nowPenCount : " + nowPenCount + ",nowCachePenRun : " + nowCachePenRun);
        }

        /**
         * Reads the counters back from the same model fields that snapshotModel fills.
         */
        private void applyModelState(BitmapUndoModel undoModel) {
            cacheIndexNum = undoModel.getWidth();
            nowCachePenCount = undoModel.getPositionY();
            nowPenCount = undoModel.getHeight();
            nowCachePenRun = undoModel.getPositionX();
        }


        @Override
        public void run() {
            super.run();
            try {
                Logger.getInstance().error("UndoNewThread : one run start");
                // Loops while running and caches due strokes whenever drawing is enabled, without
                // sleeping or waiting between passes.
                while (isRunning) {
                    if (UsbDrawBoardLcqView.this.drawEnabled) {
                        drawPendingPaths();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // 把需要缓存的笔画画到缓存位图上
        private void drawPendingPaths() {

            // Draws strokes from nowCachePenRun up to nowCachePenCount-1 of the current layer into
            // the cache, moving nowCachePenRun past any index the list no longer has.
            if (getCurrentPathList() != null && getCurrentPathList().size() > this.nowCachePenRun) {
                while (this.nowCachePenRun < nowCachePenCount) {
                    if (getCurrentPathList().size() > this.nowCachePenRun) {
                        drawStroke(undoCanvas, getCurrentPathList().get(this.nowCachePenRun));
                    }
                    this.nowCachePenRun++;
                }
            }
        }

        /**
         * Replays one stored stroke into the given canvas the same way redrawPathList does, but
         * with the undo thread's own path and stamping state.
         */
        private void drawStroke(Canvas canvas, BrushStroke mDrawingStrokes) {

            if (mDrawingStrokes != null && canvas != null) {
                resetPathState();
                int penType = mDrawingStrokes.pointCount;
                undoPaintType = mDrawingStrokes.type;
                Logger.getInstance().error("UndoNewThread paintType : " + undoPaintType + ",penType \uff1a" + penType);

                Logger.getInstance().info("UndoNewThread nowCachePenCount : " + nowCachePenCount + ",nowPenCount : " + nowPenCount + ",cacheIndexNum : " + cacheIndexNum);

                if (penType == 0) {
                    if (mDrawingStrokes.type == 8) {
                        canvas.drawPath(mDrawingStrokes.getRotatedPath(UsbDrawBoardLcqView.this.oldDegrees), mDrawingStrokes.paint);
                    } else {

                        Logger.getInstance().info("penType == 0 mDrawPathStacks.paints.getStrokeWidth() : " + mDrawingStrokes.paint.getStrokeWidth() + ",mDrawPathStacks.canvasCount : " + mDrawingStrokes.width);
                        drawPathPoints(mDrawingStrokes.paint, mDrawingStrokes.getRotatedPath(UsbDrawBoardLcqView.this.oldDegrees), mDrawingStrokes, canvas);
                    }

                } else if (penType == 1) {
                    for (int i = 0; i < mDrawingStrokes.points.size(); i++) {
                        UsbDrawBoardLcqView.this.count++;
                        UsbDrawBoardLcqView.this.checkedCount = 0;
                        RotationUtils.setScale(mDrawingStrokes.scale);
                        // Pen strokes go into the cache in the same frame as touch strokes (oldDegrees);
                        // undo turns the restored cache to the current rotation.
                        float[] xy = mDrawingStrokes.getRotatedPoint(i, UsbDrawBoardLcqView.this.oldDegrees);

                        if (i == 0) {
                            startUndoPath(xy[0], xy[1], mDrawingStrokes.points.get(i).getPressure(), mDrawingStrokes.dirty, mDrawingStrokes);
                        }
                        if (i == mDrawingStrokes.points.size() - 1) {

                            finishUndoPath(canvas);//结束绘制当前点
                            resetPathState();
                        } else {

                            moveUndoPath(xy[0], xy[1], mDrawingStrokes.points.get(i).getPressure(), mDrawingStrokes.dirty, mDrawingStrokes, mDrawingStrokes.paint, canvas);//绘制当前点

                        }
                    }
                }
            }
        }

        private void resetPathState() {
            undoDrawDistance = 0;
            counter = 0;
            undoLastWidth = 0;
            undoLastLength = 0;
        }

        /**
         * Same stamping as the view's drawPathPoints, but with undoPaintType and its own distance;
         * it still reads the view's pressure and the stepLength that drawStrokePoint sets.
         */
        private synchronized void drawPathPoints(Paint pText, Path strokePath, BrushStroke mDrawingStrokes, Canvas canvas) {
            if (undoPaintType == 8) {
                Logger.getInstance().error("UndoNewThread paintType==8");
            } else {

                PathMeasure pathMeasure = new PathMeasure(strokePath, false);

                float pathLength = pathMeasure.getLength();
                float[] floats = new float[2];

                float width = UsbDrawBoardLcqView.this.pressure + pText.getStrokeWidth() / 15f + undoStrokeWidth / 10f / 2;
                Logger.getInstance().error("getPoint length : " + pathLength);

                while (undoDrawDistance < pathLength && counter < pathLength) {
                    pathMeasure.getPosTan(undoDrawDistance, floats, null);
                    for (int flag = 0; flag < UsbDrawBoardLcqView.this.canvasVisible.size(); flag++) {
                        if (UsbDrawBoardLcqView.this.canvasVisible.get(flag)) {
                            UsbDrawBoardLcqView.this.drawStrokePoint(floats[0], floats[1],
                                    pText, canvas, width, strokePath, mDrawingStrokes);
                            break;
                        }
                    }

                    counter++;
                    undoDrawDistance += UsbDrawBoardLcqView.this.stepLength;
                }
            }

        }

        private void stopThread() {
            isRunning = false;
        }

        /**
         * Starts a cached device stroke, and the first point's pressure becomes the starting
         * width.
         */
        private void startUndoPath(float x, float y, float pressure, boolean dirty, BrushStroke mDrawingStrokes) {

            UsbDrawBoardLcqView.this.penSize = 8;
            resetPathState();
            undoPath = new Path();
            undoPath.moveTo(x, y);
            undoLastX = x;
            undoLastY = y;
            undoPathFlag = true;  //开始画的标记
            undoLastWidth = pressure;


        }

        /**
         * Mirrors moveUsbPath: moves of at most 5 pixels on both axes are skipped, and jumps over
         * half the view width or height are dropped.
         */
        private void moveUndoPath(float x, float y, float pressure, boolean dirty, BrushStroke mDrawingStrokes, Paint paints, Canvas canvas) {

            if (Math.abs(x - undoLastX) > 5 || Math.abs(y - undoLastY) > 5) {
                if (!(Math.abs(x - undoLastX) > UsbDrawBoardLcqView.this.getWidth() / 2)
                        && !(Math.abs(y - undoLastY) > UsbDrawBoardLcqView.this.getHeight() / 2)) {//跳变过大的点不画

                    // Clears the redo lists if an undo left needRedoClear set.
                    if (UsbDrawBoardLcqView.this.needRedoClear) {
                        UsbDrawBoardLcqView.this.undoPathStacks.get(UsbDrawBoardLcqView.this.currentCanvasIndex).clear();
                        UsbDrawBoardLcqView.this.savedPathStacks.get(UsbDrawBoardLcqView.this.currentCanvasIndex).clear();
                        UsbDrawBoardLcqView.this.needRedoClear = false;
                    }
                    if (undoPath != null) {
                        undoPath.quadTo(undoLastX, undoLastY, (undoLastX + x) / 2, (undoLastY + y) / 2);
                        undoStrokeWidth = pressure;
                        undoLastX = x;
                        undoLastY = y;
                        if (undoPaintType != 8) {
                            drawUndoSegments(paints, undoPath, pressure, mDrawingStrokes, canvas);
                        }

                    } else {
                        startUndoPath(x, y, pressure, dirty, mDrawingStrokes);

                    }
                } else {

                    Logger.getInstance().info("Flight Line Judgment!");
                }
            }
        }

        /**
         * Draws a pending dye path and drops the path, then draws a point at -1,-1 with a default
         * Paint.
         */
        private void finishUndoPath(Canvas canvas) {

            if (undoPathFlag) {

                UsbDrawBoardLcqView.this.count = 0;
                if (undoPaintType == 8) {
                    setPaintDyeing(canvas);
                }

                undoPathFlag = false;
                if (undoPath != null) {
                    undoPath.reset();
                }

                undoPath = null;
            }
            canvas.drawPoint(-1, -1, new Paint());

        }

        /**
         * Same width ramp as drawSegments, kept in the undo thread's own fields, so cached replays
         * do not move the live stroke's position.
         */
        private synchronized void drawUndoSegments(
                Paint pText,
                Path strokePath,
                float strokeWidth,
                BrushStroke mDrawingStroke,
                Canvas canvas) {
            if (undoPaintType == 8) {
                Logger.getInstance().error("paintType==8");
            } else {
                float widthStep;
                PathMeasure pathMeasure = new PathMeasure(strokePath, false);
                float pathLength = pathMeasure.getLength();

                float[] floats = new float[2];

                float hypotenuse = pathLength - undoLastLength;
                if (hypotenuse > 4) {

                    if (strokeWidth != undoLastWidth) {
                        widthStep = (strokeWidth - undoLastWidth) / (hypotenuse / 2);

                    } else {
                        widthStep = 0;
                    }

                    float tempStrokeWidth = undoLastWidth + widthStep;
                    while (undoDrawDistance < pathLength && counter < pathLength) { //循环画点，看起来像是成线
                        pathMeasure.getPosTan(undoDrawDistance, floats, null);
                        UsbDrawBoardLcqView.this.drawPointByType(floats[0], floats[1],
                                pText, canvas, tempStrokeWidth, strokePath, mDrawingStroke.type);
                        tempStrokeWidth += widthStep;
                        counter++;
                        undoDrawDistance += 2;
                    }

                    undoLastLength = pathLength;
                    undoLastWidth = strokeWidth;
                }
            }
        }


        /**
         * Draws a cached dye stroke with the view's active pen, not the stroke's own paint.
         */
        private void setPaintDyeing(final Canvas canvas) {

            synchronized (this) {

                if (undoPaintType == 8) {
                    if (!StaticTypeUtil.isConnected) {
                        if (UsbDrawBoardLcqView.this.dyeingPath != null) {
                            canvas.drawPath(UsbDrawBoardLcqView.this.dyeingPath, UsbDrawBoardLcqView.this.listPaint.get(UsbDrawBoardLcqView.this.paintIndex));
                        }
                        if (undoPath != null) {
                            canvas.drawPath(undoPath, UsbDrawBoardLcqView.this.listPaint.get(UsbDrawBoardLcqView.this.paintIndex));
                        }
                    } else {
                        if (undoPath != null) {
                            canvas.drawPath(undoPath, UsbDrawBoardLcqView.this.listPaint.get(UsbDrawBoardLcqView.this.paintIndex));
                        }
                    }

                }

            }


        }
    }

    /**
     * Asks the current data thread to quit and starts a new one with an empty queue.
     */
    private void restartDataThread() {
        stopDataThread();
        startDataThread();
    }

    /**
     * Starts a new data thread and allows layers to be drawn again.
     */
    public void enableDrawing() {
        resumeDataThread();
        drawEnabled = true;

    }

    /**
     * Stops the data thread, and drawContent skips all layers until enableDrawing.
     */
    public void disableDrawing() {
        stopDataThread();
        drawEnabled = false;
    }

    private void resumeDataThread() {
        stopDataThread();
        startDataThread();
    }

    private void startDataThread() {
        usbDataThread = new UsbDataThread();
        usbDataThread.start();
    }

    private void stopDataThread() {
        if (usbDataThread != null) {
            usbDataThread.quit();
        }
    }

    /**
     * Runs on the data thread for each queued packet: x travels in the colour field, y in the size
     * field, the button state in mode and the pressure in speed, and after optional mirroring they
     * go to onUsbXY.
     */
    private void setBleUsbDataReturn(BrushParams brushParams) {

        Logger.getInstance().info("setBleUsbDataReturn");
        if (brushParams != null) {
            Logger.getInstance()
                    .info("setBleUsbDataReturn pointPressure.getUsbX() : " +
                            brushParams.getColor());

            int usbX = brushParams.getColor();
            int usbY = brushParams.getSize();

            byte mode = brushParams.getMode();

            float usbPressures = brushParams.getSpeed();

            if (TextSizeUtil.leftHandMode){
                // In left-hand mode both axes are mirrored against the device maximum.
                usbX = (int) (devMaxX - usbX);
                // Example: with the default range, x 800 becomes 50000 and y 480 becomes 30000.
                usbY = (int) (devMaxY - usbY);
            }

            Log.i("shuju", "usbButtons : " + (int) mode + ",usbX : " + usbX +
                    ",usbY : " + usbY +
                    ",usbPressures : " + usbPressures);

            usbResult = onUsbXY(mode, usbX, usbY, usbPressures, true);

        }
    }


    /**
     * Entry point for device packets. Packets are dropped while an undo or redo runs, or once
     * dataEnabled is cleared. A packet with pressure on the background, a hidden or a locked layer
     * clears dataEnabled and posts the matching dialog message. Only every second remaining packet
     * is queued.
     */
    private void handleBleData(byte mode, int color, int size, short speed) {
        if (undoReady) {
            // inputIdle is false while a packet is screened, and hard-key events that arrive then
            // are ignored.
            inputIdle = false;
            if (dataEnabled) {
                if (speed > 0) {
                    if (currentCanvasIndex == 0) {
                        dataEnabled = false;
                        messageHandler.sendEmptyMessage(22);

                    }
                    if (!canvasVisible.get(currentCanvasIndex)) {
                        dataEnabled = false;
                        messageHandler.sendEmptyMessage(23);
                    }
                    if (!canvasEnabled.get(currentCanvasIndex)) {
                        dataEnabled = false;

                        messageHandler.sendEmptyMessage(24);
                    }

                }
                if (dataEnabled) {
                    usbFrameCount++;
                    if (usbFrameCount % 2 != 0) {
                        BrushParams brushParams = new BrushParams();
                        brushParams.setMode(mode);
                        brushParams.setColor(color);
                        brushParams.setSize(size);
                        brushParams.setSpeed(speed);
                        if (usbDataThread != null) {
                            usbDataThread.enqueueData(brushParams);
                        }
                    }
                }
            }
            inputIdle = true;
        }
    }

    public void onBleData(byte mode, int color, int size, short speed){
        handleBleData(mode, color, size, speed);
    }

    /**
     * Hard keys are handled on the UI thread, and only when no packet is being screened.
     */
    public void onHardKeyData(byte hardKey, int x, int y) {
        Log.e("shuju", "onGetBleUsbHardKeyBroad \u70b9\u51fb\u4e86\u786c\u952e\u76d8 \uff1a" + x + ",usbHardButton : " + (int) hardKey);
        if (inputIdle) {
            mainFragment.getActivity().runOnUiThread(() -> handleHardKey(x));
        }

    }

    /**
     * Key codes 1 to 128 are single bits, each mapped in order to one of the first eight
     * configured key functions; 45 and 46 nudge the fragment's brushScale by 0.01 and rescale.
     * Nothing runs unless more than seven functions are configured, and brushScale and
     * paintEnabled are reset afterwards in every case.
     */
    private void handleHardKey(int x) {
        if (KeyBroadEnum.keyBroadFunctions.size() > 7) {
            switch (x) {
                case 1:
                    mainFragment.executeKeyFunction(KeyBroadEnum.keyBroadFunctions.get(0));
                    break;
                case 2:
                    mainFragment.executeKeyFunction(KeyBroadEnum.keyBroadFunctions.get(1));
                    break;
                case 4:
                    mainFragment.executeKeyFunction(KeyBroadEnum.keyBroadFunctions.get(2));
                    break;
                case 8:
                    mainFragment.executeKeyFunction(KeyBroadEnum.keyBroadFunctions.get(3));
                    break;

                case 16:
                    mainFragment.executeKeyFunction(KeyBroadEnum.keyBroadFunctions.get(4));
                    break;
                case 32:
                    mainFragment.executeKeyFunction(KeyBroadEnum.keyBroadFunctions.get(5));
                    break;


                case 45: //放大
                    mainFragment.brushScale = mainFragment.brushScale + 0.01f;
                    ToastUtil.showToast(mainFragment.getActivity(), mContext.getString(R.string.scaleCanvas)+ (int) (getScale() * 100) + "%");
                    mainFragment.scaleBy(mainFragment.brushScale);
                    requestDraw();
                    break;

                case 46: //缩小
                    mainFragment.brushScale = mainFragment.brushScale - 0.01f;
                    ToastUtil.showToast(mainFragment.getActivity(),mContext.getString(R.string.scaleCanvas) + (int) (getScale() * 100) + "%");

                    mainFragment.scaleBy(mainFragment.brushScale);
                    requestDraw();

                    break;

                case 64:
                    mainFragment.executeKeyFunction(KeyBroadEnum.keyBroadFunctions.get(6));
                    break;

                case 128:
                    mainFragment.executeKeyFunction(KeyBroadEnum.keyBroadFunctions.get(7));

                    break;


                default:
                    break;


            }
        }
        mainFragment.brushScale = 0;
        mainFragment.paintEnabled = false;
    }

    /**
     * A non-zero X and Y range from the device is applied through setMaxXY; otherwise an error
     * toast is shown. Message 10 follows either way, except when the fragment is missing in the
     * error case.
     */
    public void onScreenMax(int eventCode, int maxX, int maxY, int spare, int maxPressure) {
        screenMaxX = maxX;
        screenMaxY = maxY;
        screenMaxPressure = maxPressure;
        if (screenMaxX != 0 && screenMaxY != 0) {
            setMaxXY(screenMaxX, screenMaxY, screenMaxPressure);
        } else {
            if (mainFragment == null) {
                return;
            }
            mainFragment.getActivity().runOnUiThread(() ->
                    showMaxXyError());
        }
        Logger.getInstance().error("onGetBleUsbScreenMax dMaxX \uff1a" + screenMaxX + ",dMaxY : " +
                screenMaxY + ",dMaxPressure : " + screenMaxPressure);
        messageHandler.sendEmptyMessage(10);

    }

    private void showMaxXyError() {
        Toast.makeText(mainFragment.getActivity(), "ble maxXY not found -- maxXY = null", Toast.LENGTH_SHORT).show();
    }

    /**
     * Status 0 marks a connection, restarts the data thread and uses deviceRatio 2. Status -4
     * marks a disconnect and -3 clears the selected device; both re-enable touch and data input,
     * stop the data thread and restore ratio 1.5. The UI is then updated on the UI thread, and any
     * loading dialog is closed.
     */
    public void onConnectType(int connectionStatus) {
        Logger.getInstance().error("onGetBleUsbConnectType type : " + connectionStatus);
        if (connectionStatus == 0) {
            StaticTypeUtil.isConnected = true;
            StaticTypeUtil.selectedIndex++;
            // A disconnect stops the data thread; a new connection starts it again.
            restartDataThread();
            deviceRatio = 2f;
            requestDraw();
        }
        if (connectionStatus == -4) {
            StaticTypeUtil.isConnected = false;
            touchEnabled=true;
            dataEnabled=true;
            stopDataThread();
            deviceRatio = 1.5f;
        }
        if (connectionStatus == -3) {
            StaticTypeUtil.selectedIndex = -1;
            touchEnabled=true;
            dataEnabled=true;
            stopDataThread();
            deviceRatio = 1.5f;
        }
        if (mainFragment == null) {
            return;
        }
        mainFragment.getActivity().runOnUiThread(() ->
                updateConnectUi(connectionStatus));

        if (mainFragment.loadingDialog != null) {
            mainFragment.loadingDialog.dismiss();
            mainFragment.loadingDialog = null;
        }
    }

    /**
     * On status 0 the label and device icon follow the fragment's connectType 0, 1 or 2; statuses
     * 3 and -4 show the failed state.
     */
    private void updateConnectUi(int connectionStatus) {
        if (connectionStatus == 0) {
            mainFragment.tv_connect_Type.setText(mainFragment.getString(R.string.connectSuccess));
            if (!mainFragment.canvasTouchEnabled) {
                mainFragment.toggleCanvasReta();
            }
            if (mainFragment.connectType == 0) {
                StaticTypeUtil.setCurrentDevice(0);
                mainFragment.iv_ble_usb_type.setBackgroundResource(R.mipmap.single_dialog_img2_min);
            } else if (mainFragment.connectType == 1) {
                StaticTypeUtil.setCurrentDevice(1);
                mainFragment.iv_ble_usb_type.setBackgroundResource(R.mipmap.single_dialog_img4_min);
            } else if (mainFragment.connectType == 2) {
                StaticTypeUtil.setCurrentDevice(2);
                mainFragment.iv_ble_usb_type.setBackgroundResource(R.mipmap.single_dialog_img6_min);
            }
        } else if (connectionStatus == 3 || connectionStatus == -4) {
            deviceRatio = 1.5f;
            StaticTypeUtil.setCurrentDevice(3);

            mainFragment.tv_connect_Type.setText(mainFragment.getString(R.string.connectFail));
            mainFragment.iv_ble_usb_type.setBackgroundResource(R.mipmap.img_disconnect);

        }
    }

    /**
     * 设置数位板的最大值设定
     *
     * @param maxX ：x
     * @param maxY ：y
     * @param maxPressure ：最大压感值
     */
    public void setMaxXY(int maxX, int maxY, int maxPressure) {
        // Stores the device range and derives view pixels per device unit; if the view is not laid
        // out yet, getWidth is 0, scaleX stays 0 and onUsbXY uses its fallback.
        devMaxX = maxX;
        devMaxY = maxY;
        devMaxPressure = maxPressure;

        // Example: a 1016-pixel-wide view on the default 50800 range gives 0.02.
        scaleX = getWidth() / devMaxX;
        scaleY = getHeight() / devMaxY;
        if (needMaxInit) {
            mainFragment.sb.setMax((int) devMaxPressure);
            needMaxInit = false;
        }
    }

    /**
     * 处理一个设备数据点：换算到视图坐标并按按键状态切换橡皮擦
     */
    public boolean onUsbXY(byte mode, long usbX, long usbY, float currentPressures, boolean anyArg) {
        // Converts one device packet into a template stroke and hands it to handleUsbPoint,
        // together with view coordinates and a pressure-derived width.
        Log.i("data", "onUsbXYEvent before getPointss pressures : " + currentPressures);

        // The width is the pressure as a fraction of devMaxPressure times half the fragment's
        // current pen width, so pressure 4095 of 8191 with width 40 gives about 10.
        float strokeWidth = currentPressures / devMaxPressure * listPaint.get(mainFragment.currentPaintIndex).getStrokeWidth() / 2;

        Log.i("data", "onUsbXYEvent after getPointss strokeWidth : " + strokeWidth);

        int pressureValue = (int) currentPressures;
        updateVisualProgress(pressureValue);
        lastPressureValue = pressureValue;

        float rawX;
        float rawY;
        // Device units to view pixels; for example, x 25400 on a 1016-pixel view gives 508.
        if (scaleX != 0 && scaleY != 0) {
            rawX = usbX * scaleX;
            rawY = usbY * scaleY;
        } else {
            rawX = usbX * getWidth() / devMaxX;
            rawY = usbY * getHeight() / devMaxY;
        }

        rawTouchX = rawX;
        rawTouchY = rawY;

        // Mode -64 clears the cursor flag, and any other mode sets it.
        if (mode == -64) {
            StaticTypeUtil.isDrawing = false;
            Logger.getInstance().error("StaticTypeUtil.isMouseShow : "+StaticTypeUtil.isDrawing);
        } else {
            if (!StaticTypeUtil.isDrawing) {
                StaticTypeUtil.isDrawing = true;
                Logger.getInstance().error("StaticTypeUtil.isMouseShow : "+StaticTypeUtil.isDrawing);
            }
        }

        usbScreenX = rawX;
        usbScreenY = rawY;

        Log.i("data", "onUsbXYEvent before strokeWidth : " + strokeWidth);

        // On the first point of a stroke the mode decides the pen: modes -87, -94, -93 and -92
        // force DST_OUT erasing on the active pen, and any other mode restores normal drawing
        // unless the active pen is the eraser (7).
        if (count == 1) {
            if (mode != -87 && mode != -94 && mode != -93 && mode != -92) {
                if (!normalPen) {
                    normalPen = true;
                    if (paintIndex != 7)
                        listPaint.get(paintIndex).setXfermode(null);//取消橡皮擦模式
                }
            } else { //橡皮擦
                listPaint.get(paintIndex).setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));//强制转为橡皮擦
                normalPen = false;
            }
        }
        // Template stroke carrying a copy of the current pen, the layer, rotation, pivot and zoom;
        // startUsbPath copies its fields.
        BrushStroke mDrawingStroke = new BrushStroke();
        mDrawingStroke.paint = new Paint(listPaint.get(paintIndex));
        mDrawingStroke.type = paintType;

        mDrawingStroke.degree = getGraffitiRotateDegree();
        mDrawingStroke.width=currentCanvasIndex;

        mDrawingStroke.pointCount = 1;

        mDrawingStroke.brushIndex = mainFragment.getPaintMode(mainFragment.currentPaintIndex);
        mDrawingStroke.size = mainFragment.getPaintSize(mainFragment.currentPaintIndex);
        mDrawingStroke.rotation = rotationDegree;

        mDrawingStroke.mPivotX = centerX;  //旋转中心x
        mDrawingStroke.mPivotY = centerY;

        mDrawingStroke.dirty = hasMoved;

        mDrawingStroke.scale = scale;

        return handleUsbPoint(mode, rawX, rawY, currentPressures, strokeWidth, mDrawingStroke);

    }

    /**
     * A packet counts as a pen lift unless its mode is -91, -95, -63, 1 or -127 or its pressure is
     * above 0; a lift records the last point, ends the stroke and returns. Other packets increment
     * count: the first starts a path, later ones extend it, and each is recorded in usbPoints
     * while recording is on.
     */
    public boolean handleUsbPoint(byte mode, float rawUsbX, float rawUsbY, float currentPressures, float strokeWidth, BrushStroke mDrawingStrokes) {

        // The dirty box is centred on the point in view coordinates.
        setCanvasInRect((int) rawUsbX, (int) rawUsbY);
        if (mode != -91 && mode != -95 && mode != -63 && mode != 1 && !(currentPressures > 0) && mode != -127) { //提笔
            if (usbPathFlag) {
                if ((recordStrokes || forceRecord) && usbPoints != null) {
                    usbPoints.add(new PointPressure(toCanvasX(rawUsbX), toCanvasY(rawUsbY), strokeWidth));
                }
                mainFragment.handleTouchRegion(rawUsbX, rawUsbY, false);
            }

            usbResult = false;

            endUsbStroke();//结束绘制当前点
            return true;
        }

        count++;
        checkedCount = 0;  //置零，用于检测最短路径
        Logger.getInstance().info("strokeWidth : " + strokeWidth);

        if (dotMode) {

            // Dot mode overwrites the active pen's width with the pressure scaled to 0 to 10 and
            // draws at view coordinates, without toCanvasX.
            listPaint.get(paintIndex).setStrokeWidth(currentPressures / devMaxPressure * 10);
            canvasList.get(currentCanvasIndex).drawPoint(rawUsbX, rawUsbY, listPaint.get(paintIndex));
        } else {
            mainFragment.handleTouchRegion(rawUsbX, rawUsbY, true);
            if (count == 1) {

                mainFragment.handleViewEvent(0);
                // usbPathFlag is passed as the dirty flag, so a fresh stroke records false.
                startUsbPath(toCanvasX(rawUsbX), toCanvasY(rawUsbY), strokeWidth, usbPathFlag, mDrawingStrokes);

                if ((recordStrokes || forceRecord) && usbPoints != null) { //从第一个点记起
                    usbPoints.add(new PointPressure(toCanvasX(rawUsbX), toCanvasY(rawUsbY), strokeWidth));
                }

                usbScreenX = rawUsbX;
                usbScreenY = rawUsbY;
            } else {
                moveUsbPath(toCanvasX(rawUsbX), toCanvasY(rawUsbY), strokeWidth, usbPathFlag, mDrawingStrokes, mDrawingStrokes.paint);//绘制当前点
                if ((recordStrokes || forceRecord) && usbPoints != null) {
                    usbPoints.add(new PointPressure(toCanvasX(rawUsbX), toCanvasY(rawUsbY), strokeWidth));
                }
            }
        }
        return true;
    }

    /**
     * Starts a device path and cancels a pending refresh; while recording, it builds currentStroke
     * as beginPath does, copying a template stroke when one is given. The starting pressure
     * becomes lastWidth, the first value of the drawSegments width ramp.
     */
    private void startUsbPath(float x, float y, float pressure, boolean dirty, BrushStroke mDrawingStrokes) {

        penSize = 8;
        resetPathState();
        usbPath = new Path();
        isRefreshing =false;
        if (messageHandler!=null){
            messageHandler.removeCallbacks(refreshTask);
        }


        // During replays recording is off, and currentStroke is left as it was.
        if (recordStrokes || forceRecord) {

            currentStroke = new BrushStroke();

            if(mDrawingStrokes!=null){

                currentStroke.degree = mDrawingStrokes.degree;
                currentStroke.width=mDrawingStrokes.width;

                currentStroke.pointCount = 1;

                currentStroke.brushIndex = mDrawingStrokes.brushIndex;
                currentStroke.size = mDrawingStrokes.size;
                currentStroke.rotation = mDrawingStrokes.rotation;

                currentStroke.mPivotX = mDrawingStrokes.mPivotX;  //旋转中心x
                currentStroke.mPivotY = mDrawingStrokes.mPivotY;
                currentStroke.dirty = dirty;
                currentStroke.paint = mDrawingStrokes.paint;
                currentStroke.scale = mDrawingStrokes.scale;

                Logger.getInstance().error("mDrawPathStacks.paints.getColor() : " + mDrawingStrokes.paint.getColor());

                usbPoints = new ArrayList<>();

                currentStroke.points = usbPoints;
                currentStroke.path = usbPath;

                currentStroke.type = mDrawingStrokes.type;

            }else {


                currentStroke.degree = getGraffitiRotateDegree();
                currentStroke.pointCount = 1;
                currentStroke.width = currentCanvasIndex;
                currentStroke.brushIndex = mainFragment.getPaintMode(mainFragment.currentPaintIndex);
                currentStroke.size = mainFragment.getPaintSize(mainFragment.currentPaintIndex);
                currentStroke.rotation = rotationDegree;

                currentStroke.mPivotX = centerX;  //旋转中心x
                currentStroke.mPivotY = centerY;
                currentStroke.scale = scale;
                currentStroke.dirty = dirty;
                currentStroke.paint = new Paint(listPaint.get(paintIndex));

                usbPoints = new ArrayList<>();
                currentStroke.points = usbPoints;
                currentStroke.path = usbPath;

                currentStroke.type = paintType;

            }

        }

        usbPath.moveTo(x, y);
        usbLastX = x;
        usbLastY = y;
        usbPathFlag = true;
        lastWidth = pressure;


    }

    /**
     * Extends the path with the same midpoint curve as movePath, but needs a move of more than 5
     * pixels and drops jumps over half the view size. Example: from 100,100 a point at 103,104 is
     * ignored, while 108,100 adds a curve to 104,100.
     */
    private void moveUsbPath(float x, float y, float pressure, boolean dirty, BrushStroke brushStroke, Paint paint) {
        if ((Math.abs(x - usbLastX) > 5 || Math.abs(y - usbLastY) > 5)
                && !(Math.abs(x - usbLastX) > getWidth() / 2) && !(Math.abs(y - usbLastY) > getHeight() / 2)) {//跳变过大的点不画

            Log.i("data", "moveUsbCanvas before strokeWidth : " + pressure);
            // As in movePath, a new pen stroke after an undo clears the redo lists; replayed
            // strokes (recordStrokes false) leave them.
            if (needRedoClear && (recordStrokes || forceRecord)) {
                undoPathStacks.get(currentCanvasIndex).clear();
                savedPathStacks.get(currentCanvasIndex).clear();
                needRedoClear = false;
            }
            if (usbPath != null) {
                usbPath.quadTo(usbLastX, usbLastY, (usbLastX + x) / 2, (usbLastY + y) / 2);
                Log.i("shuju", "moveUsbCanvas before usbX : " + x + ",usbY : " + y);
                // Stored for drawPathPoints, which adds part of it to its stamp size.
                usbStrokeWidth = pressure;
                usbLastX = x;
                usbLastY = y;
                if(paintType!=8) {

                    Log.e("data", "moveUsbCanvas strokeWidth : " + pressure+",mDrawingStroke.canvasCount : "+brushStroke.width);

                    drawSegments(paint, usbPath, pressure, brushStroke);
                }

            } else {
                // After endUsbStroke has nulled the path, the next move starts a fresh one from
                // this point.
                startUsbPath(x, y, pressure, dirty, brushStroke );
            }
        }
    }

    /**
     * Ends an open device stroke: it draws a pending dye path, records the stroke, checks for a
     * tap-length stroke, resets the path and schedules the 1500 ms refresh. A hidden point is
     * drawn even when no stroke was open.
     */
    private void endUsbStroke() {

        if (usbPathFlag) {
            count=0;
            if (debug)
                Log.e("shuju", "endUsbCanvas usbPathFlag : " + usbPathFlag);
            if (paintType == 8) {
                setPaintDyeing(canvasList.get(currentCanvasIndex));
            }

            if (debug)
                Log.e("shuju", "endUsbCanvas usbPathFlag :----------------------- ");
            if (recordStrokes || forceRecord) {

                // The recorded paint is a copy of the active pen at lift time.
                currentStroke.paint = new Paint(listPaint.get(paintIndex));

                if (pathStacks.get(currentCanvasIndex).size() > 10) {
                    pathStacks.get(currentStroke.width).add(currentStroke);

                } else {
                    pathStacks.get(currentStroke.width).add(currentStroke);

                }

                redoPathStacks.get(currentStroke.width).add(currentStroke);
                addUndoStack();
            }
            usbPathFlag = false;

            // Runs before the reset below, because it measures usbPath.
            checkShortPath();

            if (usbPath != null)
                usbPath.reset();
            if (messageHandler!=null){
                isRefreshing = true;
                messageHandler.postDelayed(refreshTask,1500);

            }
            usbPath = null;
        }
        drawHiddenPoint();


    }

    /**
     * Runs on the handler's thread 1500 ms after a lift, and only if no new stroke began since: it
     * restarts the data thread, posts message 6 for the layer thumbnail and asks for a full
     * redraw.
     */
    private void onRefreshTimeout() {
        if (isRefreshing) {
            restartDataThread();
            if (messageHandler != null) {
                messageHandler.sendEmptyMessage(6);
            }
            requestDraw();
            Logger.getInstance().error("mHandler.isRefresh");
        }
    }

    /**
     * Draws a default-Paint point at -1,-1 on the current layer, skipping an index past the list.
     */
    private void drawHiddenPoint() {
        if (canvasList.size() > currentCanvasIndex) {
            canvasList.get(currentCanvasIndex).drawPoint(-1, -1, new Paint()); //画在画布外的点
        }
    }

    // 一笔很短时当作点击通知监听者
    private void checkShortPath() {
        // Example: a stroke whose path measures 6 pixels reports usbScreenX and usbScreenY once;
        // checkedCount then blocks a second report until the next point zeroes it.
        if ((checkedCount) == 0 && usbPath != null) {
            PathMeasure pathMeasure = new PathMeasure(usbPath, false);
            float pathLength = pathMeasure.getLength();

            if (pathLength < 10) {
                Log.i("shuju", "devicePathLength : " + pathLength + ",checkedCount : " + checkedCount);
                pointListener.onPointChanged(usbScreenX, usbScreenY);
                checkedCount++;
            }

        }
    }

    /**
     * Acts only while the fragment's pressure bar is visible: it sets the bar's maximum once from
     * devMaxPressure, raises it if a reading exceeds it, shows the value and posts message 8,
     * which the handler ignores.
     */
    private void updateVisualProgress(final int pressureValue) {
        if (mainFragment.sb.getVisibility() == View.VISIBLE) {
            if (needMaxInit) {
                mainFragment.sb.setMax((int) devMaxPressure);
                needMaxInit = false;
            }
            if (mainFragment.sb.getMax() < pressureValue) {
                mainFragment.sb.setMax(pressureValue);
            }
            mainFragment.sb.setProgress(pressureValue);
            if (messageHandler != null) {
                messageHandler.sendEmptyMessage(8);
            }
        }
    }

    /**
     * Recycles the layers, drops the context and the static handler, and stops the undo and data
     * threads; the draw thread is left to surfaceDestroyed.
     */
    public void onDestroy() {
        if (bitmapList != null && bitmapList.size() > 0) {
            for (int j = 0; j < bitmapList.size(); j++) {
                if (bitmapList.get(j) != null) {
                    bitmapList.get(j).recycle();
                }
            }
        }
        mContext = null;
        messageHandler = null;
        lastPaintColor = 0;
        lastState = 0;
        releaseUndoThread();
        disableDrawing();
    }

    /**
     * 撤销
     */
    public void undoClick() {
        // Refused when the layer has no strokes, when undo is disabled, or when pathLimit undo
        // steps have already reached into the cache; the fragment's progress dialog is then closed
        // here, so it must exist.
        if (pathStacks.get(currentCanvasIndex) == null || pathStacks.get(currentCanvasIndex).size() <= 0 || getUndoNewThread().cacheIndexNum >= pathLimit || !undoEnabled) {
            drawHiddenPoint();
            mainFragment.canOperate = true;//重置画布可操作键
            mainFragment.mergeProgressDialog.dismiss();
            return;
        }
        // While another undo or redo is running, the request is dropped.
        if (undoReady) {
            new Thread(new Runnable() { //开一个新线程，防止主线程阻塞
                @Override
                public void run() {
                    undoAction();
                }
            }).start();
        }

    }

    /**
     * 重做
     */
    public void redoClick() {
        // With nothing undone on this layer, or with undo disabled, it only resets the fragment
        // controls and closes the dialog.
        if (undoPathStacks.get(currentCanvasIndex) == null || undoPathStacks.get(currentCanvasIndex).size() <= 0 || !undoEnabled) {
            Logger.getInstance().error("redo isReturnStacksFlag : " + false + " you are SB ?");
            mainFragment.canOperate = true;//重置画布可操作键
            mainFragment.mergeProgressDialog.dismiss();
            drawHiddenPoint();
            return;
        }

        if (undoReady) {
            new Thread(new Runnable() {
                @Override
                public void run() {

                    redoAction();
                }
            }).start();

        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // A new view size changes the fit, so the margins and the pan clamp are recomputed.
        super.onSizeChanged(w, h, oldw, oldh);
        setBG();
        judgePosition();
    }

    /**
     * Paints layer 0 with the background image if one is set, else with backgroundColor; both draw
     * over the existing pixels.
     */
    private void drawBackground() {
        if (backgroundReady) {
            if (backgroundBitmap != null) {
                canvasList.get(0).drawBitmap(backgroundBitmap, 0, 0, null);
            } else {
                canvasList.get(0).drawColor(backgroundColor);
            }
        }
    }

    /**
     * Resets zoom and pan, turns the layers upright, draws them through drawContent into a new
     * bitmap of maxHeight by maxWidth, saves it with DrawingFileUtil and turns the layers back;
     * the zoom and pan stay reset afterwards.
     */
    public void exportCanvas(String type) {
        if (bitmapList.size() > 0) {
            Bitmap newBitmap = Bitmap.createBitmap(TextSizeUtil.maxHeight, TextSizeUtil.maxWidth, Bitmap.Config.ARGB_8888);
            resetScaleOnly();
            Canvas canvas = new Canvas(newBitmap);
            // The layers are turned back to 0 degrees (rotateCanvas takes the target angle) before
            // they are drawn, so the exported image is upright.
            int degrees = getGraffitiRotateDegree();
            if (getGraffitiRotateDegree() != 0) {
                this.rotateCanvas(0);//将画布旋转归于水平
            }
            setBG();

            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));//抗锯齿导出图片。
            drawContent(canvas);

            DrawingFileUtil.saveBitmap(newBitmap, mainFragment.getActivity(), type);//保存图片到本地
            if (degrees != 0) {
                this.rotateCanvas(degrees);//恢复原来的旋转角度
            }
        } else {
            // With no layers, only a toast is shown.
            Toast.makeText(mContext, mContext.getString(R.string.canvasIsNull), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onColorSelected(int color) {
        // Only stores the colour; unlike onIndexChanged, it does not change the pens or repaint.
        Logger.getInstance().info("onColorSelected color : " + color);

        if (canvasColorMode) {
            backgroundColor = color;
        } else {
            paintColor = color;
        }
    }

    /**
     * Grows the layer lists up to canvasCount with new empty layers, leaving existing layers,
     * pixels and strokes as they are.
     */
    public void addCanvases() {

        if (canvasCount > canvasList.size()) {
            // The missing count is taken once, before canvasList grows: from 2 up to 5, 3 are added.
            for (int i = 0, missing = canvasCount - canvasList.size(); i < missing; i++) {
                Bitmap bitmap = Bitmap.createBitmap(TextSizeUtil.maxHeight / bitmapScale, TextSizeUtil.maxWidth / bitmapScale, Bitmap.Config.ARGB_8888);
                bitmapList.add(bitmap);
                Canvas canvas = new Canvas();
                canvas.setBitmap(bitmap);
                canvasList.add(canvas);
                canvasVisible.add(true);

                canvasEnabled.add(true);

                Paint paint = new Paint();

                canvasPaintList.add(paint);

                pathStacks.add(new ArrayList<BrushStroke>());
                undoPathStacks.add(new ArrayList<BrushStroke>());
                redoPathStacks.add(new ArrayList<BrushStroke>());
                savedPathStacks.add(new ArrayList<BrushStroke>());

                // 刷新
                requestDraw();

            }
        }
    }

    /**
     * Removes layer index from all nine parallel lists; canvasCount itself is not lowered, and
     * removing layer 0 also drops the background image.
     */
    public void removeCanvas(int index){


            if (canvasCount > 0) {
                // 删除

                bitmapList.remove(index);
                canvasList.remove(index);
                canvasVisible.remove(index);

                canvasEnabled.remove(index);
                canvasPaintList.remove(index);

                pathStacks.remove(index);
                undoPathStacks.remove(index);
                redoPathStacks.remove(index);
                savedPathStacks.remove(index);
                if(index==0){
                    backgroundBitmap=null;
                }
                // 刷新
                requestDraw();
            } else {
                Toast.makeText(mContext, mContext.getString(R.string.canvasDeleteFail), Toast.LENGTH_SHORT).show();
            }

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Starts the draw thread if it is not running, creating one first if surfaceDestroyed or
        // resetAll dropped it.
        if (drawThread == null) {
            drawThread = new DrawThread(getHolder());
        }
        Logger.getInstance().info("rectFSurface surfaceCreated myThread.isRun : " + drawThread.isRunning);

        if (!drawThread.isRunning) {
            Logger.getInstance().info("before rectFSurface Thread.start()");
            drawThread.isRunning = true;
            drawThread.start();
            Logger.getInstance().info("rectFSurface Thread.start()");
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Logger.getInstance().info("rectFSurface surfaceChanged");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

        // Stops the draw loop and forgets the thread; a later surfaceCreated makes a new one.
        Logger.getInstance().info("rectFSurface surfaceDestroy");
        if (drawThread != null) {
            drawThread.isRunning = false;
        }
        drawThread = null;
    }

    /**
     * Resets the dirty rectangle to the whole layer.
     */
    private void updateSrcRect() {
        if (invalidRect == null) {
           invalidRect = new Rect();
        }
        invalidRect.set(getSrcRect());
    }

    /**
     * Asks the running draw thread for a full-surface redraw on its next frame, and does nothing
     * without one.
     */
    public void requestDraw(){

        if (drawThread != null && drawThread.isRunning) {
            drawThread.requestFullRedraw();
        }
    }

    /**
     * Redraws the surface in a loop while isRunning is set, with each pass lasting more than 5 ms.
     */
    class DrawThread extends Thread {

        private volatile boolean isRunning = false;
        /**
         * Set by requestDraw; the next frame locks the whole surface instead of invalidRect.
         */
        private boolean needFullRedraw = false;
        private SurfaceHolder surfaceHolder;//用于控制Surface缓存区的大小和进行内部的写入。


        /**
         * Construction also resets invalidRect to the whole layer.
         */
        DrawThread(SurfaceHolder surfaceHolder) {
            this.surfaceHolder = surfaceHolder;
            UsbDrawBoardLcqView.this.updateSrcRect();
        }

        @Override
        public void run() {
            try {
                 Logger.getInstance().error("rectFSurface ViewThread Run!");

                // Any exception ends the loop after being printed.
                while (isRunning) {
                    loopDraw();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * A null holder is fetched again and the frame is skipped. Full redraws lock the whole
         * surface, others lock a copy of invalidRect, and each frame fills the locked area with
         * grey, draws all layers and posts it.
         */
        private void drawFrame() {
            if (surfaceHolder == null) {
                this.surfaceHolder = UsbDrawBoardLcqView.this.getHolder();
                return;
            }
            Canvas canvas;
            if (needFullRedraw) {
                canvas = surfaceHolder.lockCanvas();//锁定全屏画布
                // A full redraw also clears the cursor flag, so the cursor shows again only after
                // a device point sets it.
                if (StaticTypeUtil.isDrawing) {
                    StaticTypeUtil.isDrawing = false;
                }

                needFullRedraw = false;
            } else {
                canvas = surfaceHolder.lockCanvas(getDirtyRect());//锁定脏矩形画布
            }
            if (canvas != null) {

                clearBackground(canvas);
                UsbDrawBoardLcqView.this.drawContent(canvas);
                surfaceHolder.unlockCanvasAndPost(canvas);
            }

        }

        private void requestFullRedraw() {
            needFullRedraw = true;
        }

        private Rect getDirtyRect() {
            Rect dirtyRect = new Rect();
            dirtyRect.set(UsbDrawBoardLcqView.this.invalidRect);

            return dirtyRect;
        }

        private void clearBackground(Canvas canvas) {
            canvas.drawColor(Color.parseColor("#C1C0C2"));
        }

        // 每帧至少间隔5毫秒
        private void loopDraw() {
            // Spins with yield until more than 5 ms have passed since the frame began.
            long frameStart = System.currentTimeMillis();
            drawFrame();

            int elapsed = (int) (System.currentTimeMillis() - frameStart);
            while (elapsed <= 5) {
                elapsed = (int) (System.currentTimeMillis() - frameStart);
                Thread.yield();
            }
        }
    }

    /**
     * 异步接收设备数据并逐条处理
     */
    private class UsbDataThread extends Thread {

        /**
         * Created inside run, so packets enqueued before the thread runs are dropped.
         */
        private Vector<BrushParams> pendingData;

        private volatile boolean isRunning;

        /**
         * isRunning is set at construction, so quit before start ends the loop at once.
         */
        UsbDataThread() {

            if (!isRunning) {
                isRunning = true;
            }

        }

        void enqueueData(BrushParams newData) {
            if (pendingData != null)
                pendingData.add(newData);
        }

        /**
         * Clears the queue, and the loop ends after its current pass.
         */
        void quit() {
            isRunning = false;
            if (pendingData != null)
                pendingData.clear();
        }

        @Override
        public void run() {
            super.run();

            if (pendingData == null)
                pendingData = new Vector<>();
            try {
                int i = 0;
                while (isRunning) {
                    // i is never reset, so each packet is processed once, in arrival order;
                    // handled packets stay in the Vector until quit clears it.
                    for (; i < pendingData.size(); i++) {

                        setBleUsbDataReturn(pendingData.get(i));
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
