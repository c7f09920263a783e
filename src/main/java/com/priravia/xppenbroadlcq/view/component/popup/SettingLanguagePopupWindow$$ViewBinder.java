/*
 * Binds the language popup's recycler view and title text as required views, and clears both
 * fields on unbind; no click listeners are attached.
 */
package com.priravia.xppenbroadlcq.view.component.popup;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.priravia.xp_penbroadlcq.R;

public class SettingLanguagePopupWindow$$ViewBinder<T extends SettingLanguagePopupWindow>
  implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source)
  {
    target.recyclerView = ((RecyclerView)finder.castView((View)finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'"), R.id.recyclerView, "field 'recyclerView'"));
    target.tv_title = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'"));
  }
  
  @Override
  public void unbind(T target)
  {
    target.recyclerView = null;
    target.tv_title = null;
  }
}
