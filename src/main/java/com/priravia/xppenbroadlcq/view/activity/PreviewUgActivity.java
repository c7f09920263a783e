/*
 * Full-screen activity that hosts PreviewUgFragment, added on first creation, and builds a DI
 * component in initComponent that the fragment obtains through getComponent. It inflates main_menu
 * as its options menu. Leaving by the back key goes through returnToMain.
 */
package com.priravia.xppenbroadlcq.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.Window;
import android.view.WindowManager;

import com.galvirio.ConfigHolder;
import com.priravia.xp_penbroadlcq.R;
import com.priravia.xppenbroadlcq.di.ComponentProvider;
import com.priravia.xppenbroadlcq.di.component.PreviewUgComponent;
import com.priravia.xppenbroadlcq.di.component.PreviewUgComponentImpl;
import com.priravia.xppenbroadlcq.util3.StaticTypeUtil;
import com.priravia.xppenbroadlcq.view.fragment.PreviewUgFragment;

public class PreviewUgActivity extends BaseActivity implements ComponentProvider<PreviewUgComponent>, PreviewUgFragment.PreviewListener {

    private PreviewUgComponent component;

    @Override
    public PreviewUgComponent getComponent() {
        return getPreviewComponent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored instance gets its fragment back from saved state, so the fragment is added
        // only on a fresh start.
        if (savedInstanceState == null) {
            addFragment(R.id.fragmentContainer, new PreviewUgFragment());
        }
    }

    @Override
    public void initComponent() {
        component = PreviewUgComponentImpl.builder()
                .setAppComponent(getAppComponent())
                .setActivityModule(getActivityModule())
                .build();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.main_menu, menu);
        // Activity's default returns true, which lets the inflated menu be shown.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    void configureWindow() {
        getWindow().setBackgroundDrawable(null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

    }

    public PreviewUgComponent getPreviewComponent() {
        return component;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back disconnects the device, opens MainActivity and finishes this activity.
            returnToMain();
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

   private void returnToMain(){
       ConfigHolder.getInstance().disconnect();
       // Cleared after disconnect, the same as in KeyBroadSettingActivity.onFinish, so screens
       // checking StaticTypeUtil.isConnected treat the device as gone.
       StaticTypeUtil.isConnected = false;
       Intent intent = new Intent();
       intent.setClass(this, MainActivity.class);
       // The Intent carries no extras, so MainActivity.handleIntent posts no bitmap if the Intent
       // reaches it through onNewIntent.
       startActivity(intent);
       finish();
   }
}
