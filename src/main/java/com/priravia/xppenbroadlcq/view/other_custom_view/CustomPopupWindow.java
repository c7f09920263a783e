/*
 * A popup list of text choices shown over an activity. A click on an item goes straight to the
 * listener passed in, and setItems swaps the choices while the same list and listener stay in
 * place.
 */
package com.priravia.xppenbroadlcq.view.other_custom_view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * 下拉选择框：一个列出文字选项的 PopupWindow，点击选项交给传入的监听。
 */
public class CustomPopupWindow extends PopupWindow {
    private ArrayAdapter<String> adapter;

    public CustomPopupWindow(Activity activity, String[] items, AdapterView.OnItemClickListener itemClickListener) {
        super(activity);
        ListView listView = new ListView(activity);
        // The adapter is kept in a field so setItems can refill it; it starts empty and addAll
        // fills it.
        adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1);
        adapter.addAll(items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Focusable and outside-touchable together let a touch outside the list dismiss the popup.
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void setItems(String[] items) {
        // Clearing first makes the new items replace the old ones rather than follow them.
        adapter.clear();
        adapter.addAll(items);
    }
}
