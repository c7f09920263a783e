/*
 * Centered dialog listing selectable languages. onCreate reads the title and names once, so
 * setStringData must run before the popup is created or the placeholder values are shown. The
 * adapter gets display names together with the codes from the language_list_code array, and it
 * receives this popup as its LanguageCallback. setLanguageCallback forwards a selected language to
 * the item-click listener.
 */
package com.priravia.xppenbroadlcq.view.component.popup;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selnolin.util.Logger;
import com.priravia.xp_penbroadlcq.R;
import com.priravia.xppenbroadlcq.view.adapter.LanguageCallback;
import com.priravia.xppenbroadlcq.view.component.popup.adapter.SwitchLanguageLayoutManager;
import com.priravia.xppenbroadlcq.view.component.popup.adapter.SwitchLanguageListAdapter;

import java.util.Arrays;

public class SettingLanguagePopupWindow extends BaseXPopupWindow implements LanguageCallback {

    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Placeholders that setStringData replaces.
     */
    String title = "CenterPopupView";
    String[] languageNames = {"CenterPopupView"};
    int[] languageIcons = {R.mipmap.alert_dialog_body};
    private SwitchLanguageListAdapter languageAdapter;
    @Bind(R.id.tv_title)
    TextView tv_title;

    public SettingLanguagePopupWindow(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ButterKnife.bind(this);
        // A null or empty title hides the header entirely.
        if (TextUtils.isEmpty(title)) tv_title.setVisibility(GONE);
        else tv_title.setText(title);
        languageAdapter = new SwitchLanguageListAdapter(getContext());

        // Names and codes are passed as two separate lists.
        languageAdapter.setData(Arrays.asList(languageNames), Arrays.asList(getResources().getStringArray(R.array.language_list_code)));

        recyclerView.setLayoutManager(new SwitchLanguageLayoutManager(getContext()));
        recyclerView.setAdapter(languageAdapter);
        languageAdapter.setCallback(this);
    }


    @Override
    protected int getImplLayoutId() {
        return R.layout.setting_language_popup;
    }

    /**
     * 动态设置内容
     */
    public void setStringData(String title, String[] languageNames, int[] languageIcons) {
        this.title = title;
        this.languageNames = languageNames;
        this.languageIcons = languageIcons;
    }

    /**
     * Works only after onCreate has built the adapter; calling it earlier throws a
     * NullPointerException.
     */
    public void setLanguagePosition(String code) {
        if (languageAdapter == null) {
            throw new NullPointerException("switchLanguageListAdapter is null!");

        }
        languageAdapter.setLanguage(code);
    }

    /**
     * Same width rule as the exit popup: 80% of the default maximum unless popupInfo.maxWidth is
     * set.
     */
    @Override
    protected int getMaxWidth() {
        return popupInfo.maxWidth == 0 ? (int) (super.getMaxWidth() * .80f) : popupInfo.maxWidth;
    }

    @Override
    public void setLanguageCallback(String language) {
        if (itemClickListener != null) {
            Logger.getInstance().error("language : " + language);
            itemClickListener.onLanguageSelected(language);
        }
    }
}
