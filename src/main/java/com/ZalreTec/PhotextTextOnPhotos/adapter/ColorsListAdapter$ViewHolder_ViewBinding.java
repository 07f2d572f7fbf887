/*
 * Connects a ColorsListAdapter.ViewHolder to its row views. The constructor finds the swatch view
 * and the container view in the row and stores them in the holder's fields. It also sends
 * container clicks through a debouncing listener to the holder's onClick. unbind undoes this once,
 * clearing the fields and the listener so the row stops calling into the holder.
 */
package com.ZalreTec.PhotextTextOnPhotos.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ZalreTec.PhotextTextOnPhotos.R;

public class ColorsListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ColorsListAdapter.ViewHolder target;

  private View contView;

  @UiThread
  public ColorsListAdapter$ViewHolder_ViewBinding(final ColorsListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.viewColor = Utils.findRequiredView(source, R.id.viewColor, "field 'viewColor'");
    view = Utils.findRequiredView(source, R.id.cont, "field 'cont' and method 'onClick'");
    target.cont = view;
    contView = view;
    // The anonymous listener holds the final target parameter, so clicks would still reach this
    // holder after unbind if unbind did not remove the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ColorsListAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding may be unbound at most
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewColor = null;
    target.cont = null;

    contView.setOnClickListener(null);
    contView = null;
  }
}
