/*
 * Connects a FontListAdapter.ViewHolder to its row. The constructor finds the TextView and the
 * container in the row, checks the text view's type and assigns both to the holder. It also routes
 * container clicks through a debouncing listener to the holder's onClick. unbind clears those
 * fields and the listener once, after which the row no longer delivers clicks to the holder.
 */
package com.ZalreTec.PhotextTextOnPhotos.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ZalreTec.PhotextTextOnPhotos.R;

public class FontListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FontListAdapter.ViewHolder target;

  private View contView;

  @UiThread
  public FontListAdapter$ViewHolder_ViewBinding(final FontListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the 'txt' field, if the row lacks this id or the view
    // is not a TextView, so a layout mismatch fails when the holder is bound.
    target.txt = Utils.findRequiredViewAsType(source, R.id.txt, "field 'txt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cont, "field 'cont' and method 'onClick'");
    target.cont = view;
    contView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // target is the final constructor parameter, so only unbind removing the listener stops
        // clicks from reaching this holder.
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FontListAdapter.ViewHolder target = this.target;
    // A second call finds target null and throws, so unbind may run at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt = null;
    target.cont = null;

    contView.setOnClickListener(null);
    contView = null;
  }
}
