// Stand-in for the BoomMenu library (not served): a menu row with its image and text on its normal
// colour, and its highlighted colour while pressed.
package com.nightonke.boommenu.BoomButtons;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.nightonke.boommenu.Util;

public class HamButton extends BoomButton {

    /**
     * The row is built at once from the builder, with fixed sizes and white text. Unlike the
     * library, where the menu button animates each button out from its piece, nothing here is
     * animated.
     */
    HamButton(Context context, Builder builder) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed},
                new ColorDrawable(ContextCompat.getColor(context, builder.highlightedColorRes)));
        background.addState(new int[]{}, new ColorDrawable(ContextCompat.getColor(context, builder.normalColorRes)));
        setBackground(background);
        ViewCompat.setElevation(this, Util.dp2px(builder.shadowRadius));
        ImageView image = new ImageView(context);
        image.setImageResource(builder.normalImageRes);
        image.setPadding(builder.imagePadding.left, builder.imagePadding.top, builder.imagePadding.right, builder.imagePadding.bottom);
        addView(image, new LayoutParams(Util.dp2px(72), Util.dp2px(72)));
        TextView text = new TextView(context);
        text.setText(builder.normalTextRes);
        text.setTextColor(Color.WHITE);
        text.setTextSize(18);
        addView(text);
    }

    public static class Builder {
        int normalImageRes, normalTextRes, normalColorRes, highlightedColorRes, shadowRadius;
        int pieceColorRes = android.R.color.white;
        Rect imagePadding = new Rect();
        OnBMClickListener listener;

        public Builder normalImageRes(int normalImageRes) {
            this.normalImageRes = normalImageRes;
            return this;
        }

        public Builder normalTextRes(int normalTextRes) {
            this.normalTextRes = normalTextRes;
            return this;
        }

        public Builder normalColorRes(int normalColorRes) {
            this.normalColorRes = normalColorRes;
            return this;
        }

        public Builder highlightedColorRes(int highlightedColorRes) {
            this.highlightedColorRes = highlightedColorRes;
            return this;
        }

        public Builder pieceColorRes(int pieceColorRes) {
            this.pieceColorRes = pieceColorRes;
            return this;
        }

        public Builder shadowRadius(int shadowRadius) {
            this.shadowRadius = shadowRadius;
            return this;
        }

        public Builder imagePadding(Rect imagePadding) {
            this.imagePadding = imagePadding;
            return this;
        }

        public Builder listener(OnBMClickListener listener) {
            this.listener = listener;
            return this;
        }

        public int pieceColor(Context context) {
            return ContextCompat.getColor(context, pieceColorRes);
        }

        public HamButton build(Context context) {
            return new HamButton(context, this);
        }

        public void click(int index) {
            if (listener != null)
                listener.onBoomButtonClick(index);
        }
    }
}
