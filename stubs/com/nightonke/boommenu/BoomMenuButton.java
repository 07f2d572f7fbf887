// Stand-in for the BoomMenu library (not served): a round button showing one bar a piece. A tap, or
// boom(), lays the menu over the window, one row a builder; a tap on a row hides it and calls that
// builder's listener with the row's index, a tap outside the rows hides it.
package com.nightonke.boommenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.nightonke.boommenu.BoomButtons.ButtonPlaceEnum;
import com.nightonke.boommenu.BoomButtons.HamButton;
import com.nightonke.boommenu.Piece.PiecePlaceEnum;

import java.util.ArrayList;

public class BoomMenuButton extends View {
    private final ArrayList<HamButton.Builder> builders = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ButtonEnum buttonEnum = ButtonEnum.Ham;
    private PiecePlaceEnum piecePlaceEnum = PiecePlaceEnum.HAM_3;
    private ButtonPlaceEnum buttonPlaceEnum = ButtonPlaceEnum.HAM_3;
    private OnBoomListener onBoomListener;
    private FrameLayout shownMenu;

    public BoomMenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                boom();
            }
        });
    }

    public void setButtonEnum(ButtonEnum buttonEnum) {
        this.buttonEnum = buttonEnum;
    }

    public PiecePlaceEnum getPiecePlaceEnum() {
        return piecePlaceEnum;
    }

    public void setPiecePlaceEnum(PiecePlaceEnum piecePlaceEnum) {
        this.piecePlaceEnum = piecePlaceEnum;
        invalidate();
    }

    public void setButtonPlaceEnum(ButtonPlaceEnum buttonPlaceEnum) {
        this.buttonPlaceEnum = buttonPlaceEnum;
    }

    public void setOnBoomListener(OnBoomListener onBoomListener) {
        this.onBoomListener = onBoomListener;
    }

    public void addBuilder(HamButton.Builder builder) {
        builders.add(builder);
        invalidate();
    }

    /**
     * The rows go into the window's content view at once, with no boom animation, unlike the
     * library. A second call while a menu is shown does nothing.
     */
    public void boom() {
        if (shownMenu != null)
            return;
        if (onBoomListener != null)
            onBoomListener.onBoomWillShow();
        shownMenu = new FrameLayout(getContext());
        shownMenu.setBackgroundColor(0x99000000);
        shownMenu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                hide();
                if (onBoomListener != null)
                    onBoomListener.onBackgroundClick();
            }
        });
        LinearLayout rows = new LinearLayout(getContext());
        rows.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < builders.size(); i++) {
            final int index = i;
            final HamButton button = builders.get(i).build(getContext());
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    hide();
                    if (onBoomListener != null)
                        onBoomListener.onClicked(index, button);
                    builders.get(index).click(index);
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(Util.dp2px(24), Util.dp2px(6), Util.dp2px(24), Util.dp2px(6));
            rows.addView(button, lp);
        }
        shownMenu.addView(rows, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        ((ViewGroup) getRootView().findViewById(android.R.id.content)).addView(shownMenu);
        if (onBoomListener != null)
            onBoomListener.onBoomDidShow();
    }

    /**
     * Hiding removes the overlay at once, with no animation, unlike the library. The will-hide and
     * did-hide callbacks still run around it, in that order.
     */
    private void hide() {
        if (onBoomListener != null)
            onBoomListener.onBoomWillHide();
        ((ViewGroup) shownMenu.getParent()).removeView(shownMenu);
        shownMenu = null;
        if (onBoomListener != null)
            onBoomListener.onBoomDidHide();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        paint.setColor(0xFF00897B);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, size / 2f, paint);
        int pieces = piecePlaceEnum.pieceNumber();
        float gap = size / 8f, left = getWidth() / 2f - size / 4f, top = getHeight() / 2f - gap * pieces / 2f;
        for (int i = 0; i < pieces; i++) {
            paint.setColor(i < builders.size() ? builders.get(i).pieceColor(getContext()) : 0xFFFFFFFF);
            canvas.drawRect(left, top + gap * i + gap / 4f, left + size / 2f, top + gap * i + gap * 3 / 4f, paint);
        }
    }
}
