/*
 * Sets EditFrag's view fields to the views found by id under a root view, and sends clicks on
 * ivMain and ivSave to EditFrag.onClick. unbind undoes all of this, once.
 */
package com.ZalreTec.PhotextTextOnPhotos.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ZalreTec.PhotextTextOnPhotos.R;
import com.nightonke.boommenu.BoomMenuButton;

public class EditFrag_ViewBinding implements Unbinder {
  private EditFrag target;

  private View ivMainView;
  private View ivSaveView;

  @UiThread
  public EditFrag_ViewBinding(final EditFrag target, View source) {
    this.target = target;

    View view;
    // The findRequired calls throw when an id is missing or has another type, naming the field in
    // the message.
    target.bmb = Utils.findRequiredViewAsType(source, R.id.bmb, "field 'bmb'", BoomMenuButton.class);
    target.bmbTools = Utils.findRequiredViewAsType(source, R.id.bmbTools, "field 'bmbTools'", BoomMenuButton.class);
    target.flMain = Utils.findRequiredViewAsType(source, R.id.flMain, "field 'flMain'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.ivMain, "field 'ivMain' and method 'onClick'");
    target.ivMain = Utils.castView(view, R.id.ivMain, "field 'ivMain'", ImageView.class);
    // The clicked views are kept so that unbind can remove their listeners.
    ivMainView = view;
    // The debouncing listener ignores clicks that follow one another too closely, so a double tap
    // does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSave, "field 'ivSave' and method 'onClick'");
    target.ivSave = Utils.castView(view, R.id.ivSave, "field 'ivSave'", ImageView.class);
    ivSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.textsCont = Utils.findRequiredViewAsType(source, R.id.textsCont, "field 'textsCont'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditFrag target = this.target;
    // A second unbind throws, so it must be called exactly once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bmb = null;
    target.bmbTools = null;
    target.flMain = null;
    target.ivMain = null;
    target.ivSave = null;
    target.textsCont = null;

    // Removing the listeners stops the views from holding on to the fragment after unbinding.
    ivMainView.setOnClickListener(null);
    ivMainView = null;
    ivSaveView.setOnClickListener(null);
    ivSaveView = null;
  }
}
