/*
 * Shows a full-height bottom sheet for restyling text drawn over a photo. It reads the image path,
 * text and TextProperties from its arguments, loads the photo, and fills a CustomTextView preview.
 * Four tabs switch between text, stroke, shadow and background color, and the tab's ordinal
 * selects which property is edited. Each tab reloads the seek bars from the matching property and
 * shows only the rows that apply to it. Moving a bar or tapping a palette color writes the value
 * to the preview. Done hands the preview's TextProperties to a parent EditFrag before dismissing,
 * while Back only dismisses.
 */
package com.ZalreTec.PhotextTextOnPhotos.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ZalreTec.PhotextTextOnPhotos.R;
import com.ZalreTec.PhotextTextOnPhotos.adapter.ColorsListAdapter;
import com.ZalreTec.PhotextTextOnPhotos.component.CustomTextView;
import com.ZalreTec.PhotextTextOnPhotos.model.TextProperties;
import com.ZalreTec.PhotextTextOnPhotos.utility.ICallBack;
import com.bumptech.glide.Glide;

public class StyleBottomSheet extends BottomSheetDialogFragment {

    @BindView(R.id.textSelected)
    CustomTextView textSelected;
    @BindView(R.id.rvColor)
    RecyclerView rvColors;
    @BindView(R.id.ivMain)
    ImageView ivMain;
    @BindView(R.id.titleText)
    TextView titleText;
    @BindView(R.id.fabDone)
    TextView fabDone;
    @BindView(R.id.sbRed)
    SeekBar sbRed;
    @BindView(R.id.sbGreen)
    SeekBar sbGreen;
    @BindView(R.id.sbBlue)
    SeekBar sbBlue;
    @BindView(R.id.sbAlpha)
    SeekBar sbAlpha;
    @BindView(R.id.sbStrokeWidth)
    SeekBar sbStrokeWidth;
    @BindView(R.id.sbShadowBlur)
    SeekBar sbShadowBlur;
    @BindView(R.id.sbShadowX)
    SeekBar sbShadowX;
    @BindView(R.id.sbShadowY)
    SeekBar sbShadowY;
    @BindView(R.id.tvRed)
    TextView tvRed;
    @BindView(R.id.tvGreen)
    TextView tvGreen;
    @BindView(R.id.tvBlue)
    TextView tvBlue;
    @BindView(R.id.tvAlpha)
    TextView tvAlpha;
    @BindView(R.id.tvStrokeWidth)
    TextView tvStrokeWidth;
    @BindView(R.id.tvShadowBlur)
    TextView tvShadowBlur;
    @BindView(R.id.tvShadowX)
    TextView tvShadowX;
    @BindView(R.id.tvShadowY)
    TextView tvShadowY;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;

    @BindView(R.id.contStrokeWidth)
    View contStrokeWidth;
    @BindView(R.id.contR)
    View contR;
    @BindView(R.id.contG)
    View contG;
    @BindView(R.id.contB)
    View contB;
    @BindView(R.id.contA)
    View contA;
    @BindView(R.id.contShadowBlur)
    View contShadowBlur;
    @BindView(R.id.contShadowX)
    View contShadowX;
    @BindView(R.id.contShadowY)
    View contShadowY;

    /**
     * Path of the background photo, read from the arguments by setValues and loaded into ivMain.
     */
    private String imgPath;

    /**
     * Packs the three arguments setValues reads back; the keys must match the ones used there, or
     * the sheet reads null.
     */
    public static Bundle getBundle(String imgPath, String text, TextProperties textProperties) {
        Bundle bundle = new Bundle();
        bundle.putString("imgPath", imgPath);
        bundle.putString("text", text);
        bundle.putParcelable("textProperties", textProperties);
        return bundle;
    }

    /**
     * Reacts to bottom sheet state changes; every state is only logged, and hiding is handled
     * through onSlide instead.
     */
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            switch (newState) {
                case BottomSheetBehavior.STATE_DRAGGING: {
                    Log.d("BSB", "dragging");
                    break;
                }
                case BottomSheetBehavior.STATE_SETTLING: {
                    Log.d("BSB", "settling");
                    break;
                }
                case BottomSheetBehavior.STATE_EXPANDED: {
                    Log.d("BSB", "expanded");
                    break;
                }
                case BottomSheetBehavior.STATE_COLLAPSED: {
                    Log.d("BSB", "collapsed");
                    break;
                }
                case BottomSheetBehavior.STATE_HIDDEN:
                    Log.d("BSB", "hidden");
                    break;
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            Log.d("BSB", "sliding " + slideOffset);
            // A slide offset of -1 is the fully hidden end of the slide range, so the fragment
            // dismisses itself once the sheet is dragged all the way down.
            if (slideOffset == -1) dismiss();
        }
    };

    /**
     * Must run after ButterKnife.bind, because it writes into the bound textSelected and ivMain.
     * getArguments must be non-null, so the fragment needs a bundle like the one from getBundle.
     */
    private void setValues() {
        Bundle bundle = getArguments();
        imgPath = bundle.getString("imgPath");
        String text = bundle.getString("text");
        TextProperties textProperties = bundle.getParcelable("textProperties");
        // The tab handlers, setSeekbar and Done all read textSelected.textProperties, so they
        // depend on this init having run.
        textSelected.init(text, textProperties);
        Glide.with(getActivity()).load(imgPath).into(ivMain);
    }

    /**
     * Builds the content in setupDialog rather than onCreateView. The order is: inflate and bind,
     * stretch the sheet to screen height, fill the preview, then wire tabs, seek bars and the
     * palette.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View contentView = View.inflate(getContext(), R.layout.bottomsheet_style, null);
        dialog.setContentView(contentView);
        ButterKnife.bind(this, contentView);

        // The inflated view's parent is the sheet container inside the dialog's CoordinatorLayout,
        // so its layout params carry the BottomSheetBehavior.
        CoordinatorLayout.LayoutParams layoutParamsRoot = (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behaviorRoot = layoutParamsRoot.getBehavior();
        if (behaviorRoot != null && behaviorRoot instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behaviorRoot).setBottomSheetCallback(mBottomSheetBehaviorCallback);
        }
        View parent = (View) contentView.getParent();
        parent.setFitsSystemWindows(true);
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(parent);
        contentView.measure(0, 0);
        DisplayMetrics display = new DisplayMetrics();
        // Using the full display height as the peek height makes the sheet open at screen height
        // rather than partly collapsed.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(display);
        int displayHeight = display.heightPixels;
        bottomSheetBehavior.setPeekHeight(displayHeight);

        if (layoutParamsRoot.getBehavior() instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) layoutParamsRoot.getBehavior())
                    .setBottomSheetCallback(mBottomSheetBehaviorCallback);
        }
        // The container height is also forced to the display height and reapplied through
        // setLayoutParams so the new height takes effect.
        layoutParamsRoot.height = displayHeight;
        parent.setLayoutParams(layoutParamsRoot);

        // Must come before the tab and seek bar setup below, which read the preview's properties
        // filled in here.
        setValues();
        titleText.setText(R.string.style);
        fabDone.setVisibility(View.VISIBLE);

        // Tab positions map to TabLayoutPos by ordinal, so the layout's tab order must match TEXT,
        // STROKE, SHADOW, BACKGROUND. A position past the enum's four values would throw
        // ArrayIndexOutOfBoundsException.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (TabLayoutPos.values()[tab.getPosition()]) {
                    case TEXT:
                        setFirstTab();
                        break;
                    case STROKE:
                        // Stroke shows the width row plus the RGB rows and hides the shadow rows.
                        setSeekbar(textSelected.textProperties.strokeColor);
                        contStrokeWidth.setVisibility(View.VISIBLE);
                        contR.setVisibility(View.VISIBLE);
                        contG.setVisibility(View.VISIBLE);
                        contB.setVisibility(View.VISIBLE);

                        contShadowBlur.setVisibility(View.GONE);
                        contShadowX.setVisibility(View.GONE);
                        contShadowY.setVisibility(View.GONE);
                        break;
                    case SHADOW:
                        // Shadow hides the RGB and width rows and shows the blur and X/Y offset
                        // rows, but the color bars are still loaded from shadowColor.
                        setSeekbar(textSelected.textProperties.shadowColor);
                        contStrokeWidth.setVisibility(View.GONE);
                        contR.setVisibility(View.GONE);
                        contG.setVisibility(View.GONE);
                        contB.setVisibility(View.GONE);

                        contShadowBlur.setVisibility(View.VISIBLE);
                        contShadowX.setVisibility(View.VISIBLE);
                        contShadowY.setVisibility(View.VISIBLE);
                        break;
                    case BACKGROUND:
                        // Background uses the same rows as the text tab: RGB visible, no stroke
                        // width or shadow rows.
                        setSeekbar(textSelected.textProperties.colorBg);
                        contStrokeWidth.setVisibility(View.GONE);
                        contR.setVisibility(View.VISIBLE);
                        contG.setVisibility(View.VISIBLE);
                        contB.setVisibility(View.VISIBLE);

                        contShadowBlur.setVisibility(View.GONE);
                        contShadowX.setVisibility(View.GONE);
                        contShadowY.setVisibility(View.GONE);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Each bar gets the shared listener and a tint: the RGB bars in their own channel color
        // and the rest in white.
        setSeekbar(sbRed, Color.RED);
        setSeekbar(sbGreen, Color.GREEN);
        setSeekbar(sbBlue, Color.BLUE);
        setSeekbar(sbAlpha, Color.WHITE);
        setSeekbar(sbStrokeWidth, Color.WHITE);
        setSeekbar(sbShadowBlur, Color.WHITE);
        setSeekbar(sbShadowX, Color.WHITE);
        setSeekbar(sbShadowY, Color.WHITE);

        // Adding the listener does not fire it for the tab already selected, so the first tab's
        // rows and values are set up by hand.
        setFirstTab();

        // A one-row horizontal grid, so the palette scrolls sideways.
        rvColors.setLayoutManager(new GridLayoutManager(getActivity(), 1, GridLayoutManager.HORIZONTAL, false));
        // The palette callback delivers an Integer color. It is copied into the bars and applied
        // to the property of the selected tab.
        ColorsListAdapter colorsListAdapter = new ColorsListAdapter(getActivity(), new ICallBack() {
            @Override
            public void onComplete(Object object) {
                int color = (Integer) object;
                switch (TabLayoutPos.values()[tabLayout.getSelectedTabPosition()]) {
                    case TEXT:
                        // setSeekbar fires onProgressChanged with fromUser false, so setColor does
                        // nothing there; the color is applied once, by the next line.
                        setSeekbar(color);
                        textSelected.setTextColor(color);
                        break;
                    case STROKE:
                        setSeekbar(color);
                        textSelected.setStrokeColor(color);
                        break;
                    case SHADOW:
                        setSeekbar(color);
                        textSelected.setShadowColor(color);
                        break;
                    case BACKGROUND:
                        setSeekbar(color);
                        textSelected.setBackgroundColor(color);
                        break;
                }
            }
        });
        rvColors.setAdapter(colorsListAdapter);

    }

    /**
     * Text tab layout: bars loaded from the text color, RGB rows visible, stroke and shadow rows
     * hidden.
     */
    private void setFirstTab() {
        setSeekbar(textSelected.textProperties.color);
        contStrokeWidth.setVisibility(View.GONE);
        contR.setVisibility(View.VISIBLE);
        contG.setVisibility(View.VISIBLE);
        contB.setVisibility(View.VISIBLE);
        contShadowBlur.setVisibility(View.GONE);
        contShadowX.setVisibility(View.GONE);
        contShadowY.setVisibility(View.GONE);
    }

    /**
     * Splits the ARGB int into four channels from 0 to 255, so 0x80FF4000 gives alpha 128, red
     * 255, green 64 and blue 0. It also refreshes the width, blur and offset bars from the current
     * properties, whatever the active tab. These progress changes are not from the user, so the
     * listener updates the labels but setColor ignores them.
     */
    private void setSeekbar(int color) {
        int alpha = Color.alpha(color);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        sbRed.setProgress(red);
        sbGreen.setProgress(green);
        sbBlue.setProgress(blue);
        sbAlpha.setProgress(alpha);
        sbStrokeWidth.setProgress(textSelected.textProperties.strokeWidth);
        sbShadowBlur.setProgress(textSelected.textProperties.shadowBlur);
        // shadow offsets are shifted by 25 so negative values fit the seek bar range
        sbShadowX.setProgress(textSelected.textProperties.shadowX + 25);
        sbShadowY.setProgress(textSelected.textProperties.shadowY + 25);
    }

    /**
     * Attaches the shared listener and tints the bar. Lollipop and newer use ColorStateLists with
     * a black track and the given color for progress and thumb. Older versions have no tint lists,
     * so they get an SRC_IN color filter on the progress and thumb drawables instead.
     */
    private void setSeekbar(SeekBar seekBar, int color) {
        seekBar.setOnSeekBarChangeListener(seekBarChangeListener);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int[] thumbColor = new int[]{color, color, color, color};
            int[] trackColor = new int[]{Color.BLACK, Color.BLACK, Color.BLACK, Color.BLACK};
            // The empty state set, placed last, matches any state and acts as the fallback. Every
            // entry holds the same color, so the tint never changes with state.
            int[][] states = new int[][]{
                    new int[]{android.R.attr.state_enabled},
                    new int[]{android.R.attr.state_pressed},
                    new int[]{-android.R.attr.state_enabled},
                    new int[]{}
            };
            seekBar.setProgressBackgroundTintList(new ColorStateList(states, trackColor));
            seekBar.setProgressTintList(new ColorStateList(states, thumbColor));
            seekBar.setThumbTintList(new ColorStateList(states, thumbColor));
        } else {
            seekBar.getProgressDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
            seekBar.getThumb().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * One listener serves all eight bars and tells them apart by identity. Every change updates
     * that bar's label. The color bars rebuild the color, and the other bars write straight to the
     * preview.
     */
    private SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            String text = String.valueOf(progress);
            if (seekBar == sbRed) {
                tvRed.setText(text);
                setColor(fromUser);
            } else if (seekBar == sbGreen) {
                tvGreen.setText(text);
                setColor(fromUser);
            } else if (seekBar == sbBlue) {
                tvBlue.setText(text);
                setColor(fromUser);
            } else if (seekBar == sbAlpha) {
                tvAlpha.setText(text);
                setColor(fromUser);
            } else if (seekBar == sbStrokeWidth) {
                tvStrokeWidth.setText(text);
                // Width and blur are applied even when the change is not from the user, unlike the
                // color bars, so setSeekbar writes them back to the preview unchanged.
                textSelected.setStrokeWidth(progress);
            } else if (seekBar == sbShadowBlur) {
                tvShadowBlur.setText(text);
                textSelected.setShadowBlur(progress);
            } else if (seekBar == sbShadowX) {
                // Undoes the +25 shift from setSeekbar: progress 0 gives -25, 25 gives 0 and 30
                // gives 5, and the label shows the shifted value.
                int moveBy = progress - 25;
                text = String.valueOf(moveBy);
                tvShadowX.setText(text);
                textSelected.setShadowX(moveBy);
            } else if (seekBar == sbShadowY) {
                int moveBy = progress - 25;
                text = String.valueOf(moveBy);
                tvShadowY.setText(text);
                textSelected.setShadowY(moveBy);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    /**
     * Only user drags rebuild the color, so loading the bars one by one in setSeekbar never writes
     * partly updated values back. It reads all four bars, so a=255, r=0, g=128, b=255 gives
     * 0xFF0080FF. The result goes to the property of the selected tab.
     */
    private void setColor(boolean effect) {
        if (effect) {
            int a = sbAlpha.getProgress();
            int r = sbRed.getProgress();
            int g = sbGreen.getProgress();
            int b = sbBlue.getProgress();
            int colorset = Color.argb(a, r, g, b);
            switch (TabLayoutPos.values()[tabLayout.getSelectedTabPosition()]) {
                case TEXT:
                    textSelected.setTextColor(colorset);
                    break;
                case STROKE:
                    textSelected.setStrokeColor(colorset);
                    break;
                case SHADOW:
                    textSelected.setShadowColor(colorset);
                    break;
                case BACKGROUND:
                    textSelected.setBackgroundColor(colorset);
                    break;
            }
        }
    }

    /**
     * Back dismisses without saving. Done passes the preview's properties to the parent only when
     * the parent is an EditFrag, and dismisses either way.
     */
    @OnClick({R.id.fabBack, R.id.fabDone})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.fabBack:
                dismiss();
                break;
            case R.id.fabDone:
                if (getParentFragment() instanceof EditFrag) {
                    ((EditFrag) getParentFragment()).changeStyle(textSelected.textProperties);
                }
                dismiss();
                break;
        }
    }

    /**
     * The declaration order must mirror the tab order in the layout, because every lookup goes
     * through values()[position].
     */
    private enum TabLayoutPos {
        TEXT,
        STROKE,
        SHADOW,
        BACKGROUND
    }
}
