/*
 * Draws a list whose rows are each a pair of buttons, the left text from leftLabels and the right
 * from rightLabels at the same index, with the row count taken from leftLabels. setSelection marks
 * one row and which side is active, then redraws all rows; the marked row gives one button its
 * alternate background while other rows get the plain pair.
 */
package com.priravia.xppenbroadlcq.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.priravia.xp_penbroadlcq.R;

import java.util.List;

public class KeyBroadAdapter extends BaseAdapter {
    private List<String> leftLabels;
    private LayoutInflater inflater;
    private List<String> rightLabels;
    /**
     * While this stays at -1, getView sets no backgrounds at all, leaving the ones from the
     * layout.
     */
    private int selectedIndex=-1;
    private boolean rightHighlighted;



    public KeyBroadAdapter(Context context, List<String> leftLabels, List<String> rightLabels){
        this.leftLabels = leftLabels;
        this.rightLabels = rightLabels;
        inflater = LayoutInflater.from(context);
    }

    public class KeyBroadHolder {
        Button leftButton;
        Button rightButton;
    }

    public void setSelection(int position,boolean isRight){
        selectedIndex = position;
        rightHighlighted=isRight;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return leftLabels.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        KeyBroadHolder vh;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_key_broad_item, null);
            vh = new KeyBroadHolder();
            vh.leftButton = convertView.findViewById(R.id.btn_k1);
            vh.rightButton = convertView.findViewById(R.id.btn_k2);
            convertView.setTag(vh);
        } else {
            vh = (KeyBroadHolder) convertView.getTag();
        }
        // Texts are set only when both lists have entries, and rightLabels must then be at least
        // as long as leftLabels, since both are read at the same position.
        if (rightLabels.size()>0&&leftLabels.size()>0){
            vh.leftButton.setText(leftLabels.get(position));
            vh.rightButton.setText(rightLabels.get(position));
        }
        if (selectedIndex>-1)
            if (selectedIndex == position) {
                // Example: setSelection(2, true) gives row 2 the left2 and right1 backgrounds,
                // setSelection(2, false) gives it left1 and right2, and every other row gets left1
                // and right1.
                if (rightHighlighted) {
                    vh.leftButton.setBackgroundResource(R.mipmap.key_broad_left2);
                    vh.rightButton.setBackgroundResource(R.mipmap.key_broad_right1);
                }else {
                    vh.leftButton.setBackgroundResource(R.mipmap.key_broad_left1);
                    vh.rightButton.setBackgroundResource(R.mipmap.key_broad_right2);
                }
            }else {
                vh.leftButton.setBackgroundResource(R.mipmap.key_broad_left1);
                vh.rightButton.setBackgroundResource(R.mipmap.key_broad_right1);
            }
        return convertView;
    }


}
