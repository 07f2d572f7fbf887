/*
 * Connects StyleBottomSheet's annotated fields to the views under a given root and routes fabDone
 * and fabBack clicks to the sheet's onClick. unbind undoes this. The constructor looks up every
 * view by id, and the findRequired lookups fail on a view that is missing or of the wrong type. It
 * keeps the two clickable views so their listeners can be removed later. unbind may run once, and
 * afterwards the sheet's view fields are null.
 */
package com.ZalreTec.PhotextTextOnPhotos.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ZalreTec.PhotextTextOnPhotos.R;
import com.ZalreTec.PhotextTextOnPhotos.component.CustomTextView;

public class StyleBottomSheet_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as already released.
   */
  private StyleBottomSheet target;

  /**
   * Kept only so unbind can detach the click listener.
   */
  private View fabDoneView;
  private View fabBackView;

  @UiThread
  public StyleBottomSheet_ViewBinding(final StyleBottomSheet target, View source) {
    this.target = target;

    View view;
    target.textSelected = Utils.findRequiredViewAsType(source, R.id.textSelected, "field 'textSelected'", CustomTextView.class);
    target.rvColors = Utils.findRequiredViewAsType(source, R.id.rvColor, "field 'rvColors'", RecyclerView.class);
    target.ivMain = Utils.findRequiredViewAsType(source, R.id.ivMain, "field 'ivMain'", ImageView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.titleText, "field 'titleText'", TextView.class);
    // fabDone is both a field and a click target, so it is looked up once, then cast to TextView
    // and given a listener.
    view = Utils.findRequiredView(source, R.id.fabDone, "field 'fabDone' and method 'onClick'");
    target.fabDone = Utils.castView(view, R.id.fabDone, "field 'fabDone'", TextView.class);
    fabDoneView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a fast double tap on Done does not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.sbRed = Utils.findRequiredViewAsType(source, R.id.sbRed, "field 'sbRed'", SeekBar.class);
    target.sbGreen = Utils.findRequiredViewAsType(source, R.id.sbGreen, "field 'sbGreen'", SeekBar.class);
    target.sbBlue = Utils.findRequiredViewAsType(source, R.id.sbBlue, "field 'sbBlue'", SeekBar.class);
    target.sbAlpha = Utils.findRequiredViewAsType(source, R.id.sbAlpha, "field 'sbAlpha'", SeekBar.class);
    target.sbStrokeWidth = Utils.findRequiredViewAsType(source, R.id.sbStrokeWidth, "field 'sbStrokeWidth'", SeekBar.class);
    target.sbShadowBlur = Utils.findRequiredViewAsType(source, R.id.sbShadowBlur, "field 'sbShadowBlur'", SeekBar.class);
    target.sbShadowX = Utils.findRequiredViewAsType(source, R.id.sbShadowX, "field 'sbShadowX'", SeekBar.class);
    target.sbShadowY = Utils.findRequiredViewAsType(source, R.id.sbShadowY, "field 'sbShadowY'", SeekBar.class);
    target.tvRed = Utils.findRequiredViewAsType(source, R.id.tvRed, "field 'tvRed'", TextView.class);
    target.tvGreen = Utils.findRequiredViewAsType(source, R.id.tvGreen, "field 'tvGreen'", TextView.class);
    target.tvBlue = Utils.findRequiredViewAsType(source, R.id.tvBlue, "field 'tvBlue'", TextView.class);
    target.tvAlpha = Utils.findRequiredViewAsType(source, R.id.tvAlpha, "field 'tvAlpha'", TextView.class);
    target.tvStrokeWidth = Utils.findRequiredViewAsType(source, R.id.tvStrokeWidth, "field 'tvStrokeWidth'", TextView.class);
    target.tvShadowBlur = Utils.findRequiredViewAsType(source, R.id.tvShadowBlur, "field 'tvShadowBlur'", TextView.class);
    target.tvShadowX = Utils.findRequiredViewAsType(source, R.id.tvShadowX, "field 'tvShadowX'", TextView.class);
    target.tvShadowY = Utils.findRequiredViewAsType(source, R.id.tvShadowY, "field 'tvShadowY'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.contStrokeWidth = Utils.findRequiredView(source, R.id.contStrokeWidth, "field 'contStrokeWidth'");
    target.contR = Utils.findRequiredView(source, R.id.contR, "field 'contR'");
    target.contG = Utils.findRequiredView(source, R.id.contG, "field 'contG'");
    target.contB = Utils.findRequiredView(source, R.id.contB, "field 'contB'");
    target.contA = Utils.findRequiredView(source, R.id.contA, "field 'contA'");
    target.contShadowBlur = Utils.findRequiredView(source, R.id.contShadowBlur, "field 'contShadowBlur'");
    target.contShadowX = Utils.findRequiredView(source, R.id.contShadowX, "field 'contShadowX'");
    target.contShadowY = Utils.findRequiredView(source, R.id.contShadowY, "field 'contShadowY'");
    // fabBack has no field on the sheet, only the click handler, so the view is kept here just for
    // unbinding.
    view = Utils.findRequiredView(source, R.id.fabBack, "method 'onClick'");
    fabBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  /**
   * A second call throws IllegalStateException because target is already null. It clears every
   * view field so the sheet holds no views, and removes both click listeners so the views stop
   * referencing the sheet.
   */
  @Override
  @CallSuper
  public void unbind() {
    StyleBottomSheet target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textSelected = null;
    target.rvColors = null;
    target.ivMain = null;
    target.titleText = null;
    target.fabDone = null;
    target.sbRed = null;
    target.sbGreen = null;
    target.sbBlue = null;
    target.sbAlpha = null;
    target.sbStrokeWidth = null;
    target.sbShadowBlur = null;
    target.sbShadowX = null;
    target.sbShadowY = null;
    target.tvRed = null;
    target.tvGreen = null;
    target.tvBlue = null;
    target.tvAlpha = null;
    target.tvStrokeWidth = null;
    target.tvShadowBlur = null;
    target.tvShadowX = null;
    target.tvShadowY = null;
    target.tabLayout = null;
    target.contStrokeWidth = null;
    target.contR = null;
    target.contG = null;
    target.contB = null;
    target.contA = null;
    target.contShadowBlur = null;
    target.contShadowX = null;
    target.contShadowY = null;

    fabDoneView.setOnClickListener(null);
    fabDoneView = null;
    fabBackView.setOnClickListener(null);
    fabBackView = null;
  }
}
