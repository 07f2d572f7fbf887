/*
 * Connects an ImagesAdapter.ViewHolder to its row. The constructor finds the ImageView and the
 * container, assigns them to the holder and routes container clicks through a debouncing listener
 * to the holder's onClick. The holder's own constructor depends on cont being assigned here before
 * it resizes the cell. unbind clears both fields and the listener, and may run only once.
 */
package com.ZalreTec.PhotextTextOnPhotos.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ZalreTec.PhotextTextOnPhotos.R;

public class ImagesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ImagesAdapter.ViewHolder target;

  private View contView;

  @UiThread
  public ImagesAdapter$ViewHolder_ViewBinding(final ImagesAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    // Throws, naming the 'ivMain' field, if the row layout lacks this id or the view is not an
    // ImageView.
    target.ivMain = Utils.findRequiredViewAsType(source, R.id.ivMain, "field 'ivMain'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.cont, "field 'cont' and method 'onClick'");
    target.cont = view;
    contView = view;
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
    ImagesAdapter.ViewHolder target = this.target;
    // Repeating unbind throws here because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivMain = null;
    target.cont = null;

    contView.setOnClickListener(null);
    contView = null;
  }
}
