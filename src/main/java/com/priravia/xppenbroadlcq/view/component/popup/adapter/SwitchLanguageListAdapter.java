/*
 * Shows a list of language labels with a check mark on the one whose code matches the current
 * language, and reports the code of a tapped row. setData supplies two lists matched by index:
 * labels in dataList and codes in valueList. The constructor takes the starting language from the
 * stored "languages" preference and falls back to "en" when that value is null or empty. A tap
 * hands the row's code from valueList to the LanguageCallback. setLanguage moves the check mark by
 * changing the code and rebinding every row.
 */
package com.priravia.xppenbroadlcq.view.component.popup.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selnolin.util.Logger;
import com.priravia.xp_penbroadlcq.R;
import com.priravia.xppenbroadlcq.util.language.PreferenceUtil;
import com.priravia.xppenbroadlcq.view.adapter.LanguageCallback;

import java.util.List;

public class SwitchLanguageListAdapter extends RecyclerView.Adapter {

    private final LayoutInflater layoutInflater;
    private LanguageCallback callback;
    private List<String> dataList;
    private List<String> valueList;
    private String language = "en";

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((SdkDataHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);

    }

    public <IAdapter> void setCallback(IAdapter callback) {
        if (callback instanceof LanguageCallback) {
            this.callback = (LanguageCallback) callback;
        }
    }




    public SwitchLanguageListAdapter(Context context) {
        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        String curLanguage = PreferenceUtil.getInstance(context).getString("languages");
        Logger.getInstance().info("setting language is language : "+curLanguage);
        if(curLanguage!=null && !curLanguage.equals("")){
            this.language = curLanguage;
        }

    }

    public void setLanguage(String language) {
        this.language = language;
        // Without this refresh, rows already on screen would keep their old check marks.
        notifyDataSetChanged();
    }

    /**
     * Does not notify the RecyclerView, so rows already shown keep their old content until a later
     * refresh such as setLanguage.
     */
    public void setData(List<String> dataList, List<String> valueList){
        this.dataList = dataList;
        this.valueList = valueList;
    }



    @Override
    public int getItemCount() {
        // The row count comes from dataList alone. valueList must hold at least as many codes as
        // dataList has labels, because bindHolder reads valueList.get(position) without a size
        // check.
        return this.dataList != null ? this.dataList.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @NonNull
    public SdkDataHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View contentView = this.layoutInflater.inflate(R.layout.setting_language_adapter, parent, false);
        return new SdkDataHolder(contentView);
    }

    public void bindHolder(@NonNull SdkDataHolder holder, int position) {

        holder.tv_sdk_data.setText(this.dataList.size() > position ? this.dataList.get(position) : "error");

        if(this.dataList != null && this.dataList.size()>0){

            // The background follows the row's place in the list. With three labels, row 0 gets
            // the top shape, row 2 the bottom one and row 1 the center one. A single row counts as
            // the top because position 0 is checked first.
            if(position == 0){
                holder.relative_switch_language.setBackgroundResource(R.drawable.language_setting_top_two_bg_selector);
            }else if(position == this.dataList.size()-1){
                holder.relative_switch_language.setBackgroundResource(R.drawable.language_setting_bottom_bg_selector);
            }else{
               holder.relative_switch_language.setBackgroundResource(R.drawable.language_setting_center_bg_selector);
            }

        }

        // Example: with codes ["en", "fr"] and language "fr", only row 1 shows the checked image.
        if(valueList.get(position).equals(this.language)){
            //选择
            holder.iv_image_language.setBackgroundResource(R.mipmap.language_check);

        }else{
            //未选择
            holder.iv_image_language.setBackgroundResource(R.mipmap.language_uncheck);
        }


        // The lambda captures the position at bind time, and a rebind installs a listener for the
        // new position.
        holder.relative_switch_language.setOnClickListener(view -> this.onItemClick(position, view));


    }

    private void onItemClick(int position, View view) {

        // Reports only when a callback of the right type was set and valueList reaches this
        // position. Otherwise the tap does nothing.
        if (callback != null && valueList != null && valueList.size() > position) {
            this.callback.setLanguageCallback(valueList.get(position));
        }

    }

    static class SdkDataHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.tv_text_language)
        TextView tv_sdk_data;

        @Bind(R.id.iv_image_language)
        ImageView iv_image_language;
        @Bind(R.id.relative_switch_language)
        RelativeLayout relative_switch_language;

        SdkDataHolder(View contentView) {
            super(contentView);
            ButterKnife.bind(this, contentView);
        }
    }
}
