/*
 * Splash screen that loads stored key settings and screen measurements into shared static fields
 * each time its view is created, then hands off to its host after two seconds. onCreateView binds
 * the views and runs initData, which fills TextSizeUtil and KeyBroadEnum statics from the database
 * and display. It then calls loadKeyFunctions, which measures the window, schedules NavigateTask
 * and builds a blank bitmap for UsbDrawBoardLcqView. NavigateTask reports through the
 * WelcomeListener captured in onAttach, and onDestroyView cancels any task still pending.
 */
package com.priravia.xppenbroadlcq.view.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selnolin.pentabletinterfacelibrary.videos.DisplayUtils;
import com.selnolin.util.Logger;
import com.priravia.xp_penbroadlcq.R;
import com.priravia.xppenbroadlcq.di.component.WelcomeComponent;
import com.priravia.xppenbroadlcq.keybroad.KeyBroadEnum;
import com.priravia.xppenbroadlcq.model.KeyBroadModel;
import com.priravia.xppenbroadlcq.util3.BitmapUtil;
import com.priravia.xppenbroadlcq.util3.LiteOrmDBUtil;
import com.priravia.xppenbroadlcq.util3.ScreenLayoutUtil;
import com.priravia.xppenbroadlcq.util3.TextSizeUtil;
import com.priravia.xppenbroadlcq.view.activity.WelcomeDecoDrawActivity;
import com.priravia.xppenbroadlcq.view.component.painting.view.UsbDrawBoardLcqView;

import java.util.ArrayList;
import java.util.List;

public class WelcomeFragment extends BaseFragment {

    /**
     * Filled by ButterKnife.bind in onCreateView; initData checks it for null before setting the
     * logo.
     */
    @Bind(R.id.iv_welcome) ImageView iv_welcome;

    /**
     * Set only when the host is a WelcomeDecoDrawActivity; otherwise it stays null and
     * NavigateTask throws when it fires.
     */
    private WelcomeListener welcomeListener;

    /**
     * Created with the fragment, so it posts to the looper of the constructing thread; keeping one
     * handler for the whole lifetime lets onDestroyView cancel everything posted.
     */
    private final Handler handler = new Handler();

    public WelcomeFragment() {
        // A retained instance survives configuration changes, so onCreate runs once while
        // onCreateView, and with it initData and the delayed navigation, runs again for each new
        // view.
        setRetainInstance(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only a WelcomeDecoDrawActivity host is taken as the listener; any other host leaves
        // welcomeListener null.
        if (activity instanceof WelcomeDecoDrawActivity) {
            welcomeListener = (WelcomeListener) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection is skipped when no WelcomeComponent is available.
        if (getComponent(WelcomeComponent.class) != null) {
            getComponent(WelcomeComponent.class).inject(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the container adds the returned view itself.
        final View view = inflater.inflate(R.layout.activity_splash, container, false);
        ButterKnife.bind(this, view);

        initData();
        return view;
    }

    private void initData() {
        if (iv_welcome != null) {
            iv_welcome.setImageResource(R.mipmap.welcome_logo);
        }

        List<KeyBroadEnum.KeyBroadFunction> keyBroadFunctionList = new ArrayList<>();

        // The same list drives both the hand-mode choice below and loadKeyFunctions.
        List<KeyBroadModel> storedKeyModels = LiteOrmDBUtil.getQueryAll(KeyBroadModel.class);//拿到之前存储的按键功能

        TextSizeUtil.screenHeight = DisplayUtils.getScreenHeight(getActivity());
        TextSizeUtil.screenWidth = DisplayUtils.getScreenWidth(getActivity());

        Logger.getInstance().info("DrawAttribute.screenHeightTwo : " + TextSizeUtil.screenHeight +
                ",DrawAttribute.screenWidthTwo : " + TextSizeUtil.screenWidth);
        // An empty or null query result leaves leftHandMode at whatever value it already held.
        if (storedKeyModels != null && storedKeyModels.size() > 0) {
            // Only the first stored row decides the mode: key index 0 clears leftHandMode, any other
            // index sets it.
            if (storedKeyModels.get(0).getKeyIndex() == 0) {
                TextSizeUtil.leftHandMode = false;
                Logger.getInstance().info("DrawAttribute.UGEE_HAND : " + TextSizeUtil.leftHandMode);
            } else {
                TextSizeUtil.leftHandMode = true;
            }
        }

        checkDeviceType();//设备的判断平板还是手机

        TextSizeUtil.adjustTextSize();//调整编辑文字大小

        // Runs after hand mode and text size are set; besides mapping keys it measures the window
        // and schedules navigation.
        loadKeyFunctions(storedKeyModels, keyBroadFunctionList);
    }

    /**初始化屏幕对角的宽高*/
    private void initScreenMetrics() {
        // For example, a 1080x1920 window gives maxHeight 1080 and maxWidth 1920, and the blank
        // bitmap in loadKeyFunctions takes maxHeight as its width.
        DisplayMetrics dm = new DisplayMetrics();
        //取得窗口属性
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        //窗口的宽度  dm.widthPixels => maxHeight  dm.heightPixels => maxWidth
        TextSizeUtil.maxHeight = dm.widthPixels;
        //窗口的高度
        TextSizeUtil.maxWidth = dm.heightPixels;

        Logger.getInstance().info("DrawAttribute.screenWidth : " + TextSizeUtil.maxHeight
                + ",DrawAttribute.screenHeight : " + TextSizeUtil.maxWidth);

        // Any code drawing with TextSizeUtil.paint picks up this light gray, 3-pixel stroke.
        TextSizeUtil.paint.setColor(Color.LTGRAY);
        TextSizeUtil.paint.setStrokeWidth(3.0f);
    }

    private void loadKeyFunctions(List<KeyBroadModel> storedKeyModels, List<KeyBroadEnum.KeyBroadFunction> keyBroadFunctionList) {
        // Each stored row maps through its key type to one function, kept in row order.
        if (storedKeyModels != null && storedKeyModels.size() > 0) {
            for (int i = 0; i < storedKeyModels.size(); i++) {
                //将数据库的数据存储到全局的列表中
                keyBroadFunctionList.add(KeyBroadEnum.getKeyBroadFunction(storedKeyModels.get(i).getKeyType()));
            }
        }
        // An empty result keeps the previous KeyBroadEnum.keyBroadFunctions rather than replacing
        // it with an empty list.
        if (keyBroadFunctionList.size() > 0) {
            KeyBroadEnum.keyBroadFunctions = keyBroadFunctionList;
            Logger.getInstance().info("KeyBroadEnum.keyBroadFunctionList.size() : " + KeyBroadEnum.keyBroadFunctions.size());
        }

        // Must come before the bitmap below, whose size reads the maxHeight and maxWidth set here.
        initScreenMetrics();

        // Navigation fires 2000 ms later on the thread that runs this code; the buffer below is
        // filled before that. A view made again (the retained fragment after a rotation) posts it
        // anew, onDestroyView having dropped the one before.
        handler.postDelayed(new NavigateTask(), 2000);
        // The buffer bitmap is the screen size divided by bitmapScale in each direction, e.g.
        // 1920x1080 with scale 2 gives 960x540.
        UsbDrawBoardLcqView.blankBitmapBytes = BitmapUtil.toBytes(Bitmap.createBitmap(TextSizeUtil.maxHeight / UsbDrawBoardLcqView.bitmapScale,
                TextSizeUtil.maxWidth / UsbDrawBoardLcqView.bitmapScale, Bitmap.Config.ARGB_8888));
    }

    @Override
    public void onDestroyView() {
        // Passing null removes every pending callback and message on this handler, so no
        // NavigateTask fires after the view is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    private void checkDeviceType() {
        // Screens that are not large turn automatic text sizing off; large screens turn it on.
        if (!ScreenLayoutUtil.isLargeScreen(getActivity())) {
            Log.e("shuju", "这是手机");
            TextSizeUtil.autoTextSize = false;
        } else {
            TextSizeUtil.autoTextSize = true;
        }
    }

    /**
     * Inner class, so it reads welcomeListener at the moment it runs, not when it was posted.
     */
    class NavigateTask implements Runnable {
        @Override
        public void run() {
            // A host that is not a WelcomeDecoDrawActivity ends here with a NullPointerException
            // once the delay passes.
            if (welcomeListener == null) {
                throw new NullPointerException("welcomeListener is null!");
            }
            // onWelcomeDone is always called before onNavigateNext.
            welcomeListener.onWelcomeDone();
            welcomeListener.onNavigateNext();
        }
    }

    /**
     * Implemented by the host activity; each NavigateTask that runs calls both methods once, in
     * declared order.
     */
    public interface WelcomeListener {
        void onWelcomeDone();
        void onNavigateNext();
    }
}
