package com.priravia.xppenbroadlcq.view.fragment;
import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixreno.support.BleFactory;
import com.lxj.xpopup.b.f;
import com.galvirio.ConfigHolder;
import com.selnolin.util.Logger;
import com.selnolin.pentabletinterfacelibrary.videos.DisplayUtils;
import com.priravia.xp_penbroadlcq.R;
import com.priravia.xppenbroadlcq.listener.KeyActionListener;
import com.priravia.xppenbroadlcq.listener.PointListener;
import com.priravia.xppenbroadlcq.listener.SelectionListener;
import com.priravia.xppenbroadlcq.model.KeyBroadModel;
import com.priravia.xppenbroadlcq.model.SettingPaintDataModel;
import com.priravia.xppenbroadlcq.pen.BleScanner;
import com.priravia.xppenbroadlcq.util3.LiteOrmDBUtil;
import com.priravia.xppenbroadlcq.util3.StaticTypeUtil;
import com.priravia.xppenbroadlcq.util3.TextSizeUtil;
import com.priravia.xppenbroadlcq.util3.ToastUtil;
import com.priravia.xppenbroadlcq.view.UiCallback;
import com.priravia.xppenbroadlcq.view.adapter.PaintColorAdapter;
import com.priravia.xppenbroadlcq.view.adapter.listrecycle.CanvasLinearLayoutManager;
import com.priravia.xppenbroadlcq.view.adapter.listrecycle.MyAdapterRecyclerView;
import com.priravia.xppenbroadlcq.view.adapter.listrecycle.MyItemTouchHelperCallback;
import com.priravia.xppenbroadlcq.view.component.painting.stack.PaintStackManager;
import com.priravia.xppenbroadlcq.view.component.painting.view.UsbDrawBoardLcqView;
import com.priravia.xppenbroadlcq.view.component.popup.ExitHintCallback;
import com.priravia.xppenbroadlcq.view.component.popup.MoreSettingPopupWindow;
import com.priravia.xppenbroadlcq.view.component.popup.PopupItemClickListener;
import com.priravia.xppenbroadlcq.view.component.popup.SettingLanguagePopupWindow;
import com.priravia.xppenbroadlcq.view.other_custom_view.PaintColorRoundImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;

public class MainFragment extends BaseFragment implements View.OnClickListener, f, KeyActionListener, PointListener, MyAdapterRecyclerView.ItemClickListener, UiCallback, ExitHintCallback, PopupItemClickListener {
    @Bind(R.id.hueColor)
    public PaintColorRoundImageView paintColorRoundImageViewOne;
    @Bind(R.id.svColor)
    public PaintColorRoundImageView paintColorRoundImageViewTwo;
    @Bind(R.id.grid_color)
    GridView mGridViewPenColor;
    @Bind(R.id.lv_canvasLayer)
    RecyclerView mRecyclerView;
    @Bind(R.id.rela_lefts_bar)
    RelativeLayout re_lefts_bar;
    @Bind(R.id.iv_waterCanvas)
    ImageView iv_waterCanvas;
    @Bind(R.id.iv_watercolorPen)
    ImageView iv_watercolorPen;
    @Bind(R.id.iv_crayon)
    ImageView iv_crayon;
    @Bind(R.id.pingToubi)
    ImageView flatPen;
    @Bind(R.id.iv_qianZiPen)
    ImageView iv_qZiPen;
    @Bind(R.id.shuaZi)
    ImageView brush;
    @Bind(R.id.iv_needlePen)
    ImageView iv_needlePen;
    @Bind(R.id.iv_pencil)
    ImageView iv_pencil;
    @Bind(R.id.iv_watercolorDyeing)
    ImageView iv_watercolorDyeing;
    @Bind(R.id.iv_signaturePen)
    ImageView iv_signaturePen;
    @Bind(R.id.iv_lunKouPen)
    ImageView iv_lunKouPen;
    @Bind(R.id.iv_photoBackground)
    ImageView iv_photoBackground;
    @Bind(R.id.linear_top_bar)
    LinearLayout linear_top_bar;
    @Bind(R.id.linear_right_menu)
    LinearLayout linear_right_menu;
    @Bind(R.id.canvas_view)
    public UsbDrawBoardLcqView mNormalDrawBoardView;
    List<ImageView> iconViews;
    List<RectF> hitRectList;
    @Inject
    BleScanner mainDecoPresenter;
    public int currentPaintIndex = 2;
    private MoreSettingPopupWindow moreSettingPopup;
    private SettingLanguagePopupWindow languagePopup;
    private RectF rectWatercolorPen;
    RectF rectCrayon;
    RectF rectNeedlePen;
    RectF rectBrush;
    RectF rectFlatPen;
    RectF rectPencil;
    RectF rectQianZiPen;
    RectF rectWatercolorDyeing;
    RectF rectSignaturePen;
    RectF rectLunKouPen;
    private RectF leftBarBounds;
    private RectF leftCanvasBounds;
    private RectF pendingRectThree;
    public MyAdapterRecyclerView layerAdapter;
    public boolean paintEnabled;
    String currentCanvasName;
    public boolean canOperate;
    @Inject
    public PaintStackManager drawBoardHelper;
    private List<SettingPaintDataModel> paintSettingDataList;
    public boolean canvasTouchEnabled;
    public int activeCanvasId;
    private Handler handler;
    private Runnable refreshTask;

    /**
     * Zooms around the current view centre by adding delta to the current scale. paintEnabled
     * works as a busy flag: while it is set, further calls return at once, and the refreshTask
     * posted one second later is what can clear it.
     */
    public void scaleBy(float delta) {

        if (handler == null) {
            handler = new Handler();
        }
        // 先清除之前可能存在的回调
        handler.removeCallbacks(refreshTask);
        if (paintEnabled) {
            return;
        }
        paintEnabled = true;
        // Drawing is turned off while a zoom is in progress; setScaleFlagOn is the counterpart
        // that turns it back on.
        TextSizeUtil.drawingEnabled = false;

        // 得到当前中心的点
        float px = mNormalDrawBoardView.toCanvasX(mNormalDrawBoardView.getWidth() >> 1);
        float py = mNormalDrawBoardView.toCanvasY(mNormalDrawBoardView.getHeight() >> 1);
        if (!paintEnabled) {
            return;
        }
        // The result is clamped to 0.25–4.5. Hitting either limit clears the busy flag right away,
        // so the next call is not blocked.
        float scale = mNormalDrawBoardView.getScale() + delta;
        // 控制范围
        if (scale > 4.5F) {
            paintEnabled = false;
            scale = 4.5F;
        } else if (scale < 0.25F) {
            paintEnabled = false;
            scale = 0.25F;
        }
        mNormalDrawBoardView.setScale(scale, px, py);
        // A second call within this one-second delay cancels and re-posts the task.
        handler.postDelayed(refreshTask, 1000);
    }

    private static void setScaleFlagOn() {
        TextSizeUtil.drawingEnabled = true;
    }

    /**
     * Synchronized so that two quick toggles cannot both read the same old value. canOperate is
     * set whichever way the toggle goes.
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
        Log.i("shuju", "mNormalDrawBoardView.scaleFlag : " + mNormalDrawBoardView.scaleFlag);
    }

    /**
     * currentPaintIndex starts at 2, so paintSettingDataList must hold at least three entries
     * before this is called.
     */
    public int getCurrentPaintType() {
        return paintSettingDataList.get(currentPaintIndex).getPaintMode();
    }

    private void selectQianZiPen() {
        mNormalDrawBoardView.setPaintColorAndType(6);
        resetLeftBarIcons(iv_qZiPen);
        iv_qZiPen.setImageResource(R.mipmap.paint_selector_bg);
    }


    /**
     * Puts every left-bar pen button back to its unselected background with no overlay image. It
     * returns without doing anything if the views are not bound, for example after
     * ButterKnife.unbind in onDestroyView. The view argument is only logged.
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
    }

    /**
     * Caches the screen size in TextSizeUtil and sets debugMode from the first stored
     * KeyBroadModel row only. keyIndex 0 means false and any other value means true. With no rows,
     * debugMode keeps its previous value.
     */
    private void loadScreenAndKeyConfig() {
        TextSizeUtil.screenHeight = DisplayUtils.getScreenHeight(getHostActivity());
        TextSizeUtil.screenWidth = DisplayUtils.getScreenWidth(getHostActivity());
        Logger.getInstance().info("DrawAttribute.screenHeightTwo : " + TextSizeUtil.screenHeight + ",DrawAttribute.screenWidthTwo : " + TextSizeUtil.screenWidth);
        List data = LiteOrmDBUtil.getQueryAll(KeyBroadModel.class);
        if (data != null && data.size() > 0) {
            if (((KeyBroadModel) data.get(0)).getKeyIndex() == 0) {
                TextSizeUtil.debugMode = false;
                Logger.getInstance().info("DrawAttribute.UGEE_HAND : " + TextSizeUtil.debugMode);
            } else {
                TextSizeUtil.debugMode = true;
            }
        }
    }


    /**
     * hitRectList and iconViews are filled in the same order, so index i in one always matches
     * index i in the other. Keep the two lists in step when adding or removing a pen.
     */
    private void initPaintViews() {
        hitRectList = new ArrayList<>();
        iconViews = new ArrayList<>();
        // set up brushes
        rectWatercolorPen = new RectF();
        hitRectList.add(rectWatercolorPen);
        iconViews.add(iv_watercolorPen);

        rectCrayon = new RectF();
        hitRectList.add(rectCrayon);
        iconViews.add(iv_crayon);

        rectFlatPen = new RectF();
        hitRectList.add(rectFlatPen);
        iconViews.add(flatPen);

        rectQianZiPen = new RectF();
        hitRectList.add(rectQianZiPen);
        iconViews.add(iv_qZiPen);

        rectBrush = new RectF();
        hitRectList.add(rectBrush);
        iconViews.add(brush);

        rectNeedlePen = new RectF();
        hitRectList.add(rectNeedlePen);
        iconViews.add(iv_needlePen);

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

        pendingRectThree = new RectF();
        leftCanvasBounds = new RectF();
        leftBarBounds = new RectF();
        initRecyclerView();
        re_lefts_bar.setVisibility(View.VISIBLE);
        linear_top_bar.setVisibility(View.VISIBLE);
        linear_right_menu.setVisibility(View.VISIBLE);
        // Each grid cell's position is an index into this same colors array, so the adapter and
        // the click handler must share it.
        final int[] colors = getResources().getIntArray(R.array.paintSettingitemPen);
        final PaintColorAdapter adapter = new PaintColorAdapter(getHostActivity(), colors);
        final SelectionListener listener = mNormalDrawBoardView;
        mGridViewPenColor.setAdapter(adapter);
        mGridViewPenColor.setOnItemClickListener((parent, view, position, id) -> setPaintColorFromItem(listener, colors, parent, view, position, id));
        paintColorRoundImageViewOne.setCircleColor(Color.BLACK, activeCanvasId);
        paintColorRoundImageViewTwo.setCircleColor(0xFFFFCC00, activeCanvasId);

    }

    /**
     * The colour is passed negated, so the listener receives an ARGB value as a negative index.
     * Only the position is used; parent, view and id are ignored.
     */
    private static void setPaintColorFromItem(final SelectionListener listener, final int[] colors, final AdapterView parent, final View view, final int position, final long id) {
        listener.onIndexChanged(-colors[position]);
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new CanvasLinearLayoutManager(getHostActivity()));
        // The adapter is backed by the draw board's own bitmapList, so layer changes made through
        // the adapter and the view act on one list.
        layerAdapter = new MyAdapterRecyclerView(getHostActivity(), mNormalDrawBoardView.bitmapList, this);
        mRecyclerView.setAdapter(layerAdapter);
        final MyItemTouchHelperCallback callback = new MyItemTouchHelperCallback(this);
        final ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(mRecyclerView);
        // Layer 0's visibility row is seeded from the view's canvasVisible flag.
        layerAdapter.setLayerVisibility(0, mNormalDrawBoardView.canvasVisible);
    }

    /* take a photo with camera*/
    private void capturePhoto() {
        // Any failure here, including one from FileProvider, is logged and swallowed. Nothing is
        // reported to the user.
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
                    // The authority string must match the FileProvider declared for this app, or
                    // getUriForFile throws.
                    Uri photoURI = FileProvider.getUriForFile(getHostActivity(),
                            "com.priravia.photos",
                            photoFile);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    // Request code 5 is handled in onActivityResult, which reads the file path
                    // from currentCanvasName.
                    startActivityForResult(takePictureIntent, 5);
                }
            }
            // This runs as soon as the camera is launched, not when the photo arrives, and even if
            // no camera app resolved. It scans whatever path currentCanvasName holds at that
            // moment.
            notifyMediaScanner();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the path in currentCanvasName as a side effect. Both the request-code-5 result and
     * notifyMediaScanner depend on that. createTempFile adds a random suffix, so two shots in the
     * same second still get different names.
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
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        if (currentCanvasName != null) {
            File f = new File(currentCanvasName);
            Uri contentUri = Uri.fromFile(f);
            mediaScanIntent.setData(contentUri);
            getHostActivity().sendBroadcast(mediaScanIntent);
        }
        // canOperate is set even when no path exists and nothing is broadcast.
        canOperate = true;
    }

    /* get a gallery picture to be the canvas's background*/
    private void pickGalleryBackground() {
        Toast.makeText(getHostActivity(), getString(R.string.gallerySetBackground), Toast.LENGTH_SHORT).show();
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Request code 2 is the gallery branch in onActivityResult.
        startActivityForResult(galleryIntent, 2);
    }

    /**
     * Permissions are chained: a grant of WRITE asks for READ next, and only a READ grant opens
     * the save dialog. A location grant starts a BLE scan and shows the device list. A denial only
     * logs.
     */
    private void requestPermission(String permission) {
        HiPermission.create(getHostActivity()).checkSinglePermission(permission, new PermissionCallback() {

            @Override
            public void onClose() {
            }

            @Override
            public void onDeny(String s, int i) {
                Log.d("shuju", "onDeny");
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
                        canOperate = true;
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Same WRITE-then-READ chain as requestPermission, but a READ grant saves every canvas as PNG
     * and exits.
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

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean Permissions = true;
        // Stops at the first denied permission. The settings dialog appears only when the system
        // will no longer show a rationale, which means the user chose not to be asked again.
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
        }
    }

    private void openAppSettings(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getHostActivity().getApplicationContext().getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }


    /**
     * Popups are dismissed before the view references are unbound, so they do not outlive the
     * window they are attached to.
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
        mNormalDrawBoardView.onDestroy();
        drawBoardHelper.clearAll();
        drawBoardHelper.onDestroy();
        ButterKnife.unbind(this);
    }

    public interface LanguageCallback {
        void onDeviceEvent();

        void setLanguage(String language);
    }

    /**
     * Saves pen settings, releases the canvas and device connections, and then ends the whole
     * process. Nothing after System.exit runs.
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
     * With an empty list the stored rows are left alone rather than wiped. Otherwise all rows are
     * replaced by the current list.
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
            // The first canvas sets the target size that the photo is reduced toward.
            final int maxWidth = mNormalDrawBoardView.canvasList.get(0).getWidth();
            final int maxHeight = mNormalDrawBoardView.canvasList.get(0).getHeight();

            /** 获取这个图片的宽和高，注意此处的bitmap为null */
            final BitmapFactory.Options options1 = new BitmapFactory.Options();
            options1.inJustDecodeBounds = true; // 设为true的情况下并不会为图片分配内存
            BitmapFactory.decodeFile(currentCanvasName, options1);
            // Integer ratios, with the smaller one used. For example, a 4000x3000 photo on a
            // 1000x800 canvas gives min(4, 3) = 3. A photo smaller than the canvas gives 0, which
            // BitmapFactory treats as 1.
            final int scale = Math.min(options1.outWidth / maxWidth, options1.outHeight / maxHeight);
            options1.inJustDecodeBounds = false;
            options1.inSampleSize = scale;
            options1.inPurgeable = true;
            // This can return null if the file is missing or cannot be decoded, and that null is
            // passed straight to the view.
            picture = BitmapFactory.decodeFile(currentCanvasName, options1);

            mNormalDrawBoardView.setBackgroundBitmap(picture);
            canOperate = true;
        } else if (requestCode == 2) {
            // A cancelled pick returns with no data, and the current background is kept.
            if (data == null) {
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
                // This is reached with picture still null when the uri is null or the descriptor
                // cannot be opened.
                mNormalDrawBoardView.setBackgroundBitmap(picture);
                canOperate = true;
            }
        }
    }
}
