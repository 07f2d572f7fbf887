/*
 * Lets the user load a base photo (camera, gallery, a plain image or a crop), place movable text
 * views and extra images over it, and save the combined frame as a JPEG. Two boom menus choose the
 * image source and the tools. Tapping the photo opens an add-text popup at the tap point, and
 * tapping a text opens a tools popup. The tools popup's content-view tag holds the selected text
 * view, which getCurrentTextView, changeFont and changeStyle all read. The isAddImage and isCrop
 * flags are set before leaving for a picker or cropper, and setImage reads them when the path
 * comes back.
 */
package com.ZalreTec.PhotextTextOnPhotos.ui;

import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ZalreTec.PhotextTextOnPhotos.R;
import com.ZalreTec.PhotextTextOnPhotos.baseclass.BaseActivity;
import com.ZalreTec.PhotextTextOnPhotos.component.CustomTextView;
import com.ZalreTec.PhotextTextOnPhotos.component.FontsHelper;
import com.ZalreTec.PhotextTextOnPhotos.component.MultiTouchListener;
import com.ZalreTec.PhotextTextOnPhotos.model.TextProperties;
import com.ZalreTec.PhotextTextOnPhotos.utility.AppUtilityMethods;
import com.ZalreTec.PhotextTextOnPhotos.utility.ImageUtility;
import com.bumptech.glide.Glide;
import com.nightonke.boommenu.BoomButtons.BoomButton;
import com.nightonke.boommenu.BoomButtons.ButtonPlaceEnum;
import com.nightonke.boommenu.BoomButtons.HamButton;
import com.nightonke.boommenu.BoomButtons.OnBMClickListener;
import com.nightonke.boommenu.BoomMenuButton;
import com.nightonke.boommenu.ButtonEnum;
import com.nightonke.boommenu.OnBoomListener;
import com.nightonke.boommenu.Piece.PiecePlaceEnum;
import com.nightonke.boommenu.Util;

import java.io.File;
import java.io.IOException;

public class EditFrag extends Fragment {
    private final int COLOR_DISABLE = R.color.white;
    @BindView(R.id.bmb)
    BoomMenuButton bmb;
    @BindView(R.id.bmbTools)
    BoomMenuButton bmbTools;
    @BindView(R.id.flMain)
    FrameLayout flMain;
    @BindView(R.id.ivMain)
    ImageView ivMain;
    @BindView(R.id.ivSave)
    ImageView ivSave;
    @BindView(R.id.textsCont)
    FrameLayout textsCont;
    /**
     * Created in onCreate on the main thread, so the delayed tools popup and the back-press reset
     * run on the UI thread.
     */
    private Handler handler;
    private ImageUtility imageUtility;
    /**
     * Both are created by initPopup in onViewCreated; hidePopupAddText and hidePopupTools
     * dereference them, so neither may run before the view exists.
     */
    private PopupWindow popupAddText, popupTools;
    private AppUtilityMethods appUtilityMethods;
    /**
     * Size of flMain captured once, after its first layout; while it is null, updateLayoutParams
     * does nothing.
     */
    private Point pointView;
    private FontsBottomSheet fontsBottomSheet;
    /**
     * Default font for a new text, the first entry of FontsHelper.fonts; nothing in this class
     * reassigns it.
     */
    private String font;
    private StyleBottomSheet styleBottomSheet;
    /**
     * The open edit dialog and its field, kept so changeFont and fontSheetClosed can show the
     * dialog again after the font sheet; the Done button clears both.
     */
    private AlertDialog alertDialog;
    private EditText dialogEditText;
    /**
     * True when the font sheet was opened from the dialog's Font button, false when opened from
     * the tools popup; it decides whether a chosen font goes to the dialog or to the selected
     * text.
     */
    private boolean showDialogAgainAfterFontSheet;
    private Toast exitToast;
    /**
     * First-press flag for the press-back-twice-to-exit check; runnable clears it 2000 ms after a
     * press.
     */
    private boolean exit;
    /**
     * Indexed by button position in both menus, so each array needs at least four entries to cover
     * the HAM_4 menu.
     */
    private int[] bgRes = {R.color.grad_bg1, R.color.grad_bg2, R.color.grad_bg3, R.color.grad_bg4},
            bgPressRes = {R.color.grad_bg_press1, R.color.grad_bg_press2, R.color.grad_bg_press3, R.color.grad_bg_press4};
    private PlainImagesBottomSheet plainImagesBottomSheet;
    /**
     * Parallel arrays indexed by the HAM_4 piece index, in the same order as the cases in
     * addBuilder: camera, albums, plain image, reset.
     */
    private int[] imageResources = {R.mipmap.take_photo, R.mipmap.gallery, R.mipmap.plain_image, R.mipmap.reset},
            textRes = {R.string.takePhoto, R.string.albums, R.string.plainImage, R.string.reset};
    /**
     * Three entries, matching HAM_3 and the cases in addBuilderBmbTools: add image, crop, privacy
     * policy.
     */
    private int[] imageResourcesTools = {R.mipmap.gallery, R.mipmap.crop, R.mipmap.privacy_policy},
            textResTools = {R.string.addImage, R.string.crop, R.string.privacyPolicy};
    /**
     * Path of the current base image, used by the crop tool and passed to the style sheet.
     */
    private String path;
    private boolean isAddImage;
    public boolean isCrop;
    /**
     * Decoded base image; null means no photo is loaded, which blocks the add-text popup, saving,
     * cropping and overlay images.
     */
    private Bitmap originalBitmap;
    /**
     * Shared by both menus; only onBoomWillShow acts, closing both popups so they don't stay over
     * the opening menu.
     */
    private OnBoomListener onBoomListener = new OnBoomListener() {
        @Override
        public void onBoomDidHide() {

        }

        @Override
        public void onBoomDidShow() {

        }

        @Override
        public void onBoomWillHide() {

        }

        @Override
        public void onBoomWillShow() {
            hidePopupAddText();
            hidePopupTools();
        }

        @Override
        public void onBackgroundClick() {

        }

        @Override
        public void onClicked(int index, BoomButton boomButton) {

        }
    };


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
        imageUtility = ImageUtility.getInstance();
        appUtilityMethods = AppUtilityMethods.getInstance();
        font = FontsHelper.fonts.get(0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_edit, container, false);
        // Views must be bound before onViewCreated, which uses flMain, ivSave and both menus.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered before any image exists; the size is read after layout, and the resize waits
        // until a bitmap is also present.
        setWidthHeight(flMain);
        ivSave.setVisibility(View.GONE);
        // Must come before the menu listeners and touch listener are set, since they call the hide
        // methods on these popups.
        initPopup();
        bmb.setButtonEnum(ButtonEnum.Ham);
        bmb.setPiecePlaceEnum(PiecePlaceEnum.HAM_4);
        bmb.setButtonPlaceEnum(ButtonPlaceEnum.HAM_4);
        // pieceNumber is 4 for HAM_4, so i runs 0 to 3 and matches the four-entry resource arrays.
        for (int i = 0; i < bmb.getPiecePlaceEnum().pieceNumber(); i++)
            addBuilder(i);
        bmb.setOnBoomListener(onBoomListener);

        bmbTools.setButtonEnum(ButtonEnum.Ham);
        bmbTools.setPiecePlaceEnum(PiecePlaceEnum.HAM_3);
        bmbTools.setButtonPlaceEnum(ButtonPlaceEnum.HAM_3);
        // pieceNumber is 3 for HAM_3, matching the three tool arrays.
        for (int i = 0; i < bmbTools.getPiecePlaceEnum().pieceNumber(); i++)
            addBuilderBmbTools(i);
        bmbTools.setOnBoomListener(onBoomListener);

        // Handles only ACTION_UP. Returning true consumes the up event, so the click handler runs
        // only when no bitmap is loaded and false is returned.
        ivMain.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (originalBitmap == null)
                        return false;
                    int x = (int) event.getX(), y = (int) event.getY();
                    // Moves the tap from ivMain-local coordinates toward window coordinates,
                    // adding flMain's offset and the activity's top offset, so showAtLocation
                    // places the popup near the finger.
                    x += flMain.getLeft();
                    y += flMain.getTop() + (((MainActivity) getActivity()).getParentViewTopPosition());
                    hidePopupAddText();
                    // A tap while the tools popup is open only closes it; otherwise the add-text
                    // popup appears at the tap.
                    if (popupTools.isShowing())
                        hidePopupTools();
                    else
                        popupAddText.showAtLocation(ivMain, Gravity.TOP | Gravity.LEFT, x, y);
                    return true;
                }
                return false;
            }
        });
    }

    @OnClick({R.id.ivMain, R.id.ivSave})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivMain:
                // Reached only with no photo, because the touch listener consumes taps once a
                // bitmap exists; it opens the source menu.
                if (originalBitmap == null)
                    bmb.boom();
                break;
            case R.id.ivSave:
                if (originalBitmap == null || originalBitmap.isRecycled())
                    return;
                onDoneClick();
                break;
        }
    }

    /**
     * Closes the popups, renders flMain (base image plus overlays) into a bitmap and writes it to
     * a new .jpg file. If rendering or saving returns null it stops without feedback; on success
     * it registers the file with the gallery, opens DoneFrag with the path and shows an
     * interstitial ad.
     */
    private void onDoneClick() {
        hidePopupAddText();
        hidePopupTools();
        Bitmap resultBitmap = imageUtility.loadBitmapFromView(flMain);
        if (resultBitmap == null)
            return;
        File file = imageUtility.getOutputMediaFile(getActivity(),
                ".jpg");
        // This local path shadows the field; the base image path stays unchanged.
        String path = imageUtility.saveBitmapToPath(resultBitmap, file.getPath());
        if (path == null)
            return;
        imageUtility.updateGallery(getActivity(), path);
        ((BaseActivity) getActivity()).launchSubActivity(DoneFrag.class.getName(), DoneFrag.getBundle(path));
        ((BaseActivity) getActivity()).showInterstitialAd();
    }


    /**
     * Adds button i of the source menu. Cases 0 to 2 clear both flags so the image that comes back
     * through setImage replaces the base. The strings passed to checkPermission select which flow
     * the activity starts.
     */
    private void addBuilder(int i) {
        bmb.addBuilder(new HamButton.Builder()
                .normalImageRes(imageResources[i])
                .normalTextRes(textRes[i]).normalColorRes(bgRes[i])
                .shadowRadius(5)
                .imagePadding(new Rect(Util.dp2px(15), Util.dp2px(15), Util.dp2px(15), Util.dp2px(15)))
                .highlightedColorRes(bgPressRes[i]).listener(new OnBMClickListener() {
            @Override
            public void onBoomButtonClick(int index) {
                switch (index) {
                    case 0:
                        isAddImage = false;
                        isCrop = false;
                        ((MainActivity) getActivity()).checkPermission("CAMERA");
                        break;
                    case 1:
                        isAddImage = false;
                        isCrop = false;
                        ((MainActivity) getActivity()).checkPermission("EDIT");
                        break;
                    case 2:
                        isAddImage = false;
                        isCrop = false;
                        // The sheet is reused, and the isAdded check keeps a repeated tap from
                        // showing it a second time.
                        if (plainImagesBottomSheet == null)
                            plainImagesBottomSheet = new PlainImagesBottomSheet();
                        if (plainImagesBottomSheet.isAdded())
                            return;
                        plainImagesBottomSheet.show(getChildFragmentManager(), PlainImagesBottomSheet.class.getName());
                        break;
                    case 3:
                        // Reset needs no flags because it loads nothing.
                        reset();
                        break;
                }
            }
        }));
    }

    /**
     * Adds button i of the tools menu. Add image sets isAddImage so the picked path is overlaid by
     * setImage. Crop sets isCrop before checking for a photo, then crops the current path. Privacy
     * policy opens WebviewFrag and leaves the flags as they are.
     */
    private void addBuilderBmbTools(int i) {
        bmbTools.addBuilder(new HamButton.Builder()
                .normalImageRes(imageResourcesTools[i])
                .normalTextRes(textResTools[i]).normalColorRes(bgRes[i])
                .shadowRadius(5)
                .imagePadding(new Rect(Util.dp2px(15), Util.dp2px(15), Util.dp2px(15), Util.dp2px(15)))
                .highlightedColorRes(bgPressRes[i]).pieceColorRes(R.color.black)
                .listener(new OnBMClickListener() {
                    @Override
                    public void onBoomButtonClick(int index) {
                        switch (index) {
                            case 0:
                                isAddImage = true;
                                isCrop = false;
                                ((MainActivity) getActivity()).checkPermission("EDIT");
                                break;
                            case 1:
                                isAddImage = false;
                                isCrop = true;
                                if (originalBitmap == null || originalBitmap.isRecycled())
                                    return;
                                ((BaseActivity) getActivity()).cropImage(getActivity(), path);
                                break;
                            case 2:
                                ((BaseActivity) getActivity()).launchSubActivity(WebviewFrag.class.getName(), WebviewFrag.getBundle(getString(R.string.privacyPolicyUrl)));
                                break;
                        }
                    }
                }));
    }

    /**
     * Removes every overlay, closes the popups, recycles the base bitmap and hides save when one
     * was loaded, then clears ivMain with resource 0.
     */
    private void reset() {
        textsCont.removeAllViews();
        hidePopupAddText();
        hidePopupTools();
        if (originalBitmap != null && !originalBitmap.isRecycled()) {
            originalBitmap.recycle();
            originalBitmap = null;
            ivSave.setVisibility(View.GONE);
        }
        ivMain.setImageResource(0);
    }

    /**
     * One-shot layout listener: it removes itself on the first callback (the method name differs
     * below API 16), so pointView keeps flMain's original available area. Later resizes of flMain
     * then don't shrink the bound for the next image.
     */
    private void setWidthHeight(@Nullable final View view) {
        if (view == null)
            return;
        ViewTreeObserver vto = view.getViewTreeObserver();
        if (vto.isAlive())
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
                        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    else
                        view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    pointView = new Point(view.getWidth(), view.getHeight());
                    updateLayoutParams();
                }
            });
    }

    /**
     * Fits the bitmap's aspect ratio inside the parent. A 4000x3000 bitmap in 1080x1500 gives
     * ratio 1.333, width 1080 and height 810, which fits. A 3000x4000 bitmap in 1080x1200 gives
     * height 1440, which exceeds 1200, so the result is 900x1200.
     */
    public Point getWidthHeight(Point bitmapPoint, Point parentPoint) {
        float aspRatio = bitmapPoint.x / (float) bitmapPoint.y;
        float width = parentPoint.x;
        float height = parentPoint.x / aspRatio;
        if (height > parentPoint.y) {
            height = parentPoint.y;
            width = parentPoint.y * aspRatio;
        }
        return new Point((int) width, (int) height);
    }

    /**
     * Runs from both setWidthHeight and setImage, so flMain is resized whichever of size and
     * bitmap becomes available last.
     */
    private void updateLayoutParams() {
        if (originalBitmap == null || originalBitmap.isRecycled() || pointView == null)
            return;
        Point point = getWidthHeight(new Point(originalBitmap.getWidth(), originalBitmap.getHeight()), pointView);
        ViewGroup.LayoutParams lp = flMain.getLayoutParams();
        lp.width = point.x;
        lp.height = point.y;
        flMain.setLayoutParams(lp);
    }

    /**
     * Builds both popups once. Tapping the add-text content opens an empty dialog with the default
     * font and left alignment. The tools content has six buttons sharing one listener and one seek
     * bar panel, which Size and Tilt share; the seek bar's tag records which of them opened it.
     */
    private void initPopup() {
        View addView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_add_text, null);
        addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hidePopupAddText();
                showEditDialog("", font, CustomTextView.AlignmentText.ALIGN_LEFT);
            }
        });
        popupAddText = new PopupWindow(addView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        View toolsView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_tools, null);
        final View tvText = toolsView.findViewById(R.id.tvText),
                tvFont = toolsView.findViewById(R.id.tvFont),
                tvStyle = toolsView.findViewById(R.id.tvStyle),
                tvSize = toolsView.findViewById(R.id.tvSize),
                tvTilt = toolsView.findViewById(R.id.tvTilt),
                tvRemove = toolsView.findViewById(R.id.tvRemove);
        final View contSeekbar = toolsView.findViewById(R.id.contSeekBar);
        final SeekBar seekBar = toolsView.findViewById(R.id.sbSeek);
        final TextView tvSeek = toolsView.findViewById(R.id.tvSeekValue);
        setSeekbar(seekBar, Color.WHITE);
        contSeekbar.setVisibility(View.GONE);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Programmatic setProgress calls in the Size and Tilt handlers are ignored here,
                // so opening the panel doesn't change the text.
                if (!fromUser)
                    return;
                CustomTextView customTextView = getCurrentTextView();
                // Tag identity chooses the mapping. For size, progress 0 to 100 maps to 10 to 110;
                // progress 20 gives 30, the size a new text starts with.
                if (seekBar.getTag() == tvSize) {
                    progress += 10;
                    tvSeek.setText(String.valueOf(progress));
                    customTextView.setTextSize(progress);
                } else if (seekBar.getTag() == tvTilt) {
                    // For tilt, progress 0 to 360 maps to -180 to 180 degrees; progress 180 gives
                    // 0.
                    progress -= 180;
                    tvSeek.setText(String.valueOf(progress) + "°");
                    customTextView.setRotation(progress);
                }
            }
        });

        View.OnClickListener toolsListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every tool tap hides the seek bar first, so only Size and Tilt show it again.
                contSeekbar.setVisibility(View.GONE);
                switch (view.getId()) {
                    case R.id.tvText:
                        hidePopupTools();
                        CustomTextView customTextView = getCurrentTextView();
                        // Opens the dialog prefilled with the selected text's content, font and
                        // alignment; because that text is non-empty, Done edits the same view
                        // instead of adding one.
                        showEditDialog(customTextView.getText(), customTextView.textProperties.font, customTextView.alignmentText);
                        break;
                    case R.id.tvFont:
                        showFontsBottomSheet(false);
                        break;
                    case R.id.tvStyle:
                        customTextView = getCurrentTextView();
                        if (styleBottomSheet == null)
                            styleBottomSheet = new StyleBottomSheet();
                        if (styleBottomSheet.isAdded())
                            return;
                        // Arguments are replaced each time, so the reused sheet always shows the
                        // currently selected text.
                        styleBottomSheet.setArguments(StyleBottomSheet.getBundle(path, customTextView.getText(), customTextView.textProperties));
                        styleBottomSheet.show(getChildFragmentManager(), StyleBottomSheet.class.getName());
                        break;
                    case R.id.tvSize:
                        seekBar.setTag(tvSize);
                        seekBar.setMax(100);
                        contSeekbar.setVisibility(View.VISIBLE);
                        customTextView = getCurrentTextView();
                        // Converts the current pixel text size to dp and sets progress to size
                        // minus 10; SeekBar clamps any value outside 0 to max.
                        int size = appUtilityMethods.pixelsToDip(getActivity(), customTextView.getTextSize());
                        tvSeek.setText(String.valueOf(size));
                        seekBar.setProgress(size - 10);
                        break;
                    case R.id.tvTilt:
                        seekBar.setTag(tvTilt);
                        seekBar.setMax(360);
                        contSeekbar.setVisibility(View.VISIBLE);
                        customTextView = getCurrentTextView();
                        int tilt = (int) customTextView.getRotation();
                        tvSeek.setText(String.valueOf(tilt) + "°");
                        // Offsets the rotation by 180 so -180 to 180 fits the 0 to 360 range; 30
                        // degrees becomes progress 210.
                        seekBar.setProgress(tilt + 180);
                        break;
                    case R.id.tvRemove:
                        hidePopupTools();
                        customTextView = getCurrentTextView();
                        textsCont.removeView(customTextView);
                        break;
                }
            }
        };
        tvText.setOnClickListener(toolsListener);
        tvFont.setOnClickListener(toolsListener);
        tvStyle.setOnClickListener(toolsListener);
        tvSize.setOnClickListener(toolsListener);
        tvTilt.setOnClickListener(toolsListener);
        tvRemove.setOnClickListener(toolsListener);
        DisplayMetrics metrics = appUtilityMethods.getDisplayMatrics(getActivity());
        // The tools popup is the screen width divided by 1.3; 1080 px gives 831.
        popupTools = new PopupWindow(toolsView, Math.round((metrics.widthPixels / 1.3f)), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * The flag is set before the isAdded check, so it changes even when the sheet is already
     * showing.
     */
    private void showFontsBottomSheet(boolean show) {
        showDialogAgainAfterFontSheet = show;
        if (fontsBottomSheet == null)
            fontsBottomSheet = new FontsBottomSheet();
        if (fontsBottomSheet.isAdded())
            return;
        fontsBottomSheet.show(getChildFragmentManager(), FontsBottomSheet.class.getName());
    }

    /**
     * On API 21 and later, tint lists give a black track and the given colour for progress and
     * thumb in every listed state; the empty state set is the fallback. Older versions apply an
     * SRC_IN colour filter to the drawables.
     */
    private void setSeekbar(SeekBar seekBar, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int[] colorsBg = {color, color, color, color},
                    colors = {Color.BLACK, Color.BLACK, Color.BLACK, Color.BLACK};
            int[][] states = {{android.R.attr.state_enabled},
                    {android.R.attr.state_pressed},
                    {-android.R.attr.state_enabled},
                    {}
            };
            seekBar.setProgressBackgroundTintList(new ColorStateList(states, colors));
            seekBar.setProgressTintList(new ColorStateList(states, colorsBg));
            seekBar.setThumbTintList(new ColorStateList(states, colorsBg));
        } else {
            seekBar.getProgressDrawable().setColorFilter(
                    color, PorterDuff.Mode.SRC_IN);
            seekBar.getThumb().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    protected void hidePopupAddText() {
        if (popupAddText.isShowing())
            popupAddText.dismiss();
    }

    protected void hidePopupTools() {
        if (popupTools.isShowing())
            popupTools.dismiss();
    }

    /**
     * Hides the seek bar panel, drops the popup below the text shifted left by half its width, and
     * stores the text in the content-view tag. That tag is the only record of which text is
     * selected.
     */
    private void showPopupTools(CustomTextView customTextView) {
        popupTools.getContentView().findViewById(R.id.contSeekBar).setVisibility(View.GONE);
        popupTools.showAsDropDown(customTextView, -(customTextView.getWidth() / 2), 0);
        popupTools.getContentView().setTag(customTextView);
    }

    /**
     * Hands the given path to the activity's crop flow.
     */
    public void goToCrop(String path) {
        try {
            File.createTempFile(
                    "temp", ".jpg").getPath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        ((BaseActivity) getActivity()).cropImage(getActivity(), path);
    }

    /**
     * Creates an empty temporary .jpg and passes its path, with the source, to FilterFrag for
     * result REQUEST_FILTER; if creating the file fails, tempPath is passed as null.
     */
    public void goToFilter(String path) {
        String tempPath = null;
        try {
            tempPath = File.createTempFile(
                    "temp", ".jpg").getPath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        ((BaseActivity) getActivity()).launchSubActivityForResult(FilterFrag.class.getName(), FilterFrag.getBundle(path, tempPath), MainActivity.REQUEST_FILTER);
    }

    /**
     * An overlay is added only when isAddImage is set and a base exists; otherwise the path
     * becomes the base even with isAddImage set. A crop result keeps the overlays and only frees
     * the old bitmap, while any other source resets everything.
     */
    public void setImage(String path) {
        if (isAddImage && (originalBitmap != null && !originalBitmap.isRecycled()))
            addImage(path);
        else {
            if (!isCrop)
                reset();
            else if (originalBitmap != null && !originalBitmap.isRecycled()) {
                originalBitmap.recycle();
                originalBitmap = null;
            }
            this.path = path;
            // Decoded with bounds of 2000 and 2000; this bitmap sets flMain's size and gates the
            // features, while Glide displays the image from the path.
            originalBitmap = imageUtility.checkExifAndManageRotation(path, 2000, 2000);
            ivSave.setVisibility(View.VISIBLE);
            updateLayoutParams();
            Glide.with(getActivity()).load(path).into(ivMain);
        }
    }

    /**
     * The first press shows the toast and sets exit; a second press before the runnable runs
     * finishes the activity. Each press posts another reset 2000 ms later.
     */
    public void onBackPressed() {
        if (exitToast == null)
            exitToast = Toast.makeText(getActivity(), R.string.pressBackAgainToExit, Toast.LENGTH_SHORT);
        exitToast.show();
        if (exit)
            getActivity().supportFinishAfterTransition();
        else
            exit = true;
        handler.postDelayed(runnable, 2000);
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            exit = false;
        }
    };

    /**
     * Builds a new dialog on each call. The font lives in the EditText tag so the font sheet can
     * replace it, and alignment sits in a one-element array that the click listener can change.
     * alertDialog and dialogEditText are kept so the dialog can be shown again after the font
     * sheet closes.
     */
    private void showEditDialog(String textPrevious, String fontName, CustomTextView.AlignmentText alignmentText) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(), R.style.MyAppCompatDialogTheme);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_edit_text, null, false);
        final EditText editText = view.findViewById(R.id.editText);
        final Button btnAlign = view.findViewById(R.id.btnAlign);
        editText.setText(textPrevious);
        editText.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), fontName));
        editText.setTag(fontName);
        setAlignText(btnAlign, alignmentText, editText);
        final CustomTextView.AlignmentText[] alignment = {alignmentText};
        btnAlign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap cycles left, then center, then right, then back to left, updating the
                // button label and the field's gravity.
                if (alignment[0] == CustomTextView.AlignmentText.ALIGN_LEFT)
                    alignment[0] = CustomTextView.AlignmentText.ALIGN_CENTER;
                else if (alignment[0] == CustomTextView.AlignmentText.ALIGN_CENTER)
                    alignment[0] = CustomTextView.AlignmentText.ALIGN_RIGHT;
                else if (alignment[0] == CustomTextView.AlignmentText.ALIGN_RIGHT)
                    alignment[0] = CustomTextView.AlignmentText.ALIGN_LEFT;
                setAlignText(btnAlign, alignment[0], editText);
            }
        });
        alertDialogBuilder.setView(view);
        alertDialogBuilder.setPositiveButton(R.string.done, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cleared before the empty check, so even an ignored Done ends the link to this
                // dialog.
                dialogEditText = null;
                alertDialog = null;
                String text = editText.getText().toString().trim();
                if (TextUtils.isEmpty(text))
                    return;
                String font = (String) editText.getTag();
                // An empty previous text means the dialog came from the add-text popup and creates
                // a new view; otherwise it edits the selected one.
                if (TextUtils.isEmpty(textPrevious))
                    addText(text, alignment[0], font, false);
                else
                    addText(text, alignment[0], font, true);
            }
        });
        alertDialogBuilder.setNeutralButton(R.string.font, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showFontsBottomSheet(true);
            }
        });
        alertDialog = alertDialogBuilder.create();
        dialogEditText = editText;

        // Must be requested before show, which is why it follows create and not the builder.
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
        alertDialog.show();
    }

    private void setAlignText(Button btnAlign, CustomTextView.AlignmentText alignmentText, EditText editText) {
        if (alignmentText == CustomTextView.AlignmentText.ALIGN_LEFT) {
            btnAlign.setText(R.string.alignLeft);
            editText.setGravity(Gravity.TOP | Gravity.LEFT);
        } else if (alignmentText == CustomTextView.AlignmentText.ALIGN_CENTER) {
            btnAlign.setText(R.string.alignCenter);
            editText.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        } else if (alignmentText == CustomTextView.AlignmentText.ALIGN_RIGHT) {
            btnAlign.setText(R.string.alignRight);
            editText.setGravity(Gravity.TOP | Gravity.RIGHT);
        }
    }

    /**
     * Adds a full-size overlay at half scale, inserted right after the existing images. With
     * children [image, text, text] the count is 1, so the new image goes to index 1, below both
     * texts.
     */
    public void addImage(String path) {
        ImageView imageView = new ImageView(getActivity());
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setScaleX(0.5f);
        imageView.setScaleY(0.5f);
        // insert after the existing images so that texts stay on top
        int count = 0;
        for (int i = 0; i < textsCont.getChildCount(); i++)
            if (textsCont.getChildAt(i) instanceof ImageView)
                count++;
        textsCont.addView(imageView, count, lp);
        setImageView(path, imageView);
    }

    private void setImageView(String path, ImageView imageView) {
        // Decoded with the same 2000 by 2000 bounds as the base image.
        final Bitmap bitmap = imageUtility.checkExifAndManageRotation(path, 2000, 2000);
        imageView.setImageBitmap(bitmap);
        MultiTouchListener multiTouchListener = new MultiTouchListener();
        // Images can rotate and scale between 0.2 and 1.2; a double tap recycles the bitmap and
        // removes the view, and a single tap closes both popups.
        multiTouchListener.isRotateEnabled = true;
        multiTouchListener.isScaleEnabled = true;
        multiTouchListener.minimumScale = 0.2f;
        multiTouchListener.maximumScale = 1.2f;
        multiTouchListener.setOperationListener(new MultiTouchListener.OperationListener() {
            @Override
            public void onMove() {
            }

            @Override
            public void onDoubleClick() {
                bitmap.recycle();
                textsCont.removeView(imageView);
            }

            @Override
            public void onClick() {
                hidePopupAddText();
                hidePopupTools();
            }
        });
        imageView.setOnTouchListener(multiTouchListener);
    }

    /**
     * Edit mode reuses the selected text; otherwise a new text is centered at size 30 with 10 dp
     * padding and appended last, so it sits above every overlay image. Colour and shadow are set
     * to black and white in both cases.
     */
    private void addText(String text, CustomTextView.AlignmentText alignmentText, String fontName, boolean edit) {
        CustomTextView customTextView;
        if (edit)
            customTextView = getCurrentTextView();
        else {
            customTextView = new CustomTextView(getActivity());
            customTextView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            customTextView.setTextSize(30);
            int padding = appUtilityMethods.dipToPixels(getActivity(), 10);
            customTextView.setPadding(padding, padding, padding, padding);
            textsCont.addView(customTextView);
        }
        customTextView.setGravity(alignmentText);
        customTextView.setTextColor(Color.BLACK);
        customTextView.setShadowColor(Color.WHITE);
        customTextView.setTypeface(fontName);
        customTextView.setText(text);
        // Only new views get a touch listener, since an edited view already has one.
        if (!edit)
            setMultitouch(customTextView);
        final CustomTextView finalCustomTextView = customTextView;
        // Delayed 500 ms so the view has been laid out and has a width for the popup's half-width
        // offset.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showPopupTools(finalCustomTextView);
            }
        }, 500);
    }

    /**
     * Dragging closes both popups; a tap toggles the tools popup for this text, which also makes
     * it the selected one.
     */
    private void setMultitouch(CustomTextView textView) {
        MultiTouchListener multiTouchListener = new MultiTouchListener();
        multiTouchListener.setOperationListener(new MultiTouchListener.OperationListener() {
            @Override
            public void onMove() {
                hidePopupAddText();
                hidePopupTools();
            }

            @Override
            public void onDoubleClick() {

            }

            @Override
            public void onClick() {
                hidePopupAddText();
                if (popupTools.isShowing())
                    hidePopupTools();
                else
                    showPopupTools(textView);
            }
        });
        textView.setOnTouchListener(multiTouchListener);
    }

    /**
     * Reads the tag set by showPopupTools; it is null until the tools popup has been shown once.
     */
    private CustomTextView getCurrentTextView() {
        return (CustomTextView) popupTools.getContentView().getTag();
    }

    /**
     * From the dialog path, the Font button had dismissed the dialog, so it is shown again with
     * the new typeface, and the tag is updated so Done uses that font. Otherwise the font goes to
     * the selected text.
     */
    public void changeFont(String newFont) {
        if (alertDialog != null && dialogEditText != null && showDialogAgainAfterFontSheet) {
            Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), newFont);
            alertDialog.show();
            dialogEditText.setTypeface(typeface);
            dialogEditText.setTag(newFont);
        } else {
            CustomTextView textView = getCurrentTextView();
            if (textView == null)
                return;
            textView.setTypeface(newFont);
        }
    }

    /**
     * Re-initialises the selected text with its current content and the new properties.
     */
    public void changeStyle(TextProperties textProperties) {
        CustomTextView textView = getCurrentTextView();
        if (textView == null)
            return;
        textView.init(textView.getText(), textProperties);
    }

    /**
     * Shows the edit dialog again when the font sheet was opened from it, with the font unchanged.
     */
    public void fontSheetClosed() {
        if (alertDialog != null && dialogEditText != null && showDialogAgainAfterFontSheet)
            alertDialog.show();
    }
}
