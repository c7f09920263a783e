/*
 * Binds the three menu rows of MoreSettingPopupWindow. Each row is looked up as a required view,
 * cast to LinearLayout, stored in the target's field, and given a debounced click listener that
 * calls target.onViewClicked. unbind clears the three fields.
 */
package com.priravia.xppenbroadlcq.view.component.popup;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.priravia.xp_penbroadlcq.R;

public class MoreSettingPopupWindow$$ViewBinder<T extends MoreSettingPopupWindow>
  implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source)
  {
    // findRequiredView fails with the quoted description when the id is missing, so all three rows
    // must exist in the view hierarchy by the time bind runs.
    View view = (View)finder.findRequiredView(source, R.id.linear_create_canvas, "field 'linearCreateCanvas' and method 'onViewClicked'");
    target.linearCreateCanvas = ((LinearLayout)finder.castView(view, R.id.linear_create_canvas, "field 'linearCreateCanvas'"));
      // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap produces one
      // onViewClicked call.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onViewClicked(clickedView);
        }
      });
    
    view = (View)finder.findRequiredView(source, R.id.linear_setting_language, "field 'linearSettingLanguage' and method 'onViewClicked'");
    target.linearSettingLanguage = ((LinearLayout)finder.castView(view, R.id.linear_setting_language, "field 'linearSettingLanguage'"));
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onViewClicked(clickedView);
        }
      });
    
    view = (View)finder.findRequiredView(source, R.id.linear_setting_canvas, "field 'linearSettingCanvas' and method 'onViewClicked'");
    target.linearSettingCanvas = ((LinearLayout)finder.castView(view, R.id.linear_setting_canvas, "field 'linearSettingCanvas'"));
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onViewClicked(clickedView);
        }
      });
    
  }
  
  /**
   * Only the fields are cleared; the click listeners stay attached to the views.
   */
  @Override
  public void unbind(T target)
  {
    target.linearCreateCanvas = null;
    target.linearSettingLanguage = null;
    target.linearSettingCanvas = null;
  }
}
