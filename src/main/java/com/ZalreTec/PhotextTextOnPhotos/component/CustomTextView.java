/*
 * Holds one piece of styled text and copies every style change into textProperties, so the current
 * look can be read back or handed on. init resets that object and then replays a whole
 * TextProperties through the setters. The four shadow setters all rebuild the shadow layer from
 * the stored values through applyShadow. Stroke changes only invalidate, and onDraw paints them in
 * a pass before the normal drawing.
 */
package com.ZalreTec.PhotextTextOnPhotos.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.ZalreTec.PhotextTextOnPhotos.model.TextProperties;

/**
 * A text on the picture. Every setter keeps its value in textProperties and redraws; the stroke is
 * an outline of its own width and colour drawn behind the fill.
 */
public class CustomTextView extends TextView {
    /**
     * init replaces this with a fresh object, and the setters below write straight into it.
     */
    public TextProperties textProperties = new TextProperties();
    /**
     * Only setGravity(AlignmentText) updates this; calling the int overload directly leaves it as
     * it was.
     */
    public AlignmentText alignmentText = AlignmentText.ALIGN_LEFT;

    public enum AlignmentText {
        ALIGN_LEFT,
        ALIGN_CENTER,
        ALIGN_RIGHT
    }

    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Takes the text and applies every property of the given ones to a copy of its own, so later
     * changes here never reach the given object.
     */
    public void init(String text, TextProperties properties) {
        // Starting from a new object stops an earlier text's values, such as its font, from
        // surviving when the given properties lack them.
        textProperties = new TextProperties();
        setText(text);
        setTextColor(properties.color);
        setStrokeColor(properties.strokeColor);
        setStrokeWidth(properties.strokeWidth);
        setShadowColor(properties.shadowColor);
        setShadowBlur(properties.shadowBlur);
        setShadowX(properties.shadowX);
        setShadowY(properties.shadowY);
        setBackgroundColor(properties.colorBg);
        // With no font, the current typeface stays and textProperties.font stays null.
        if (properties.font != null)
            setTypeface(properties.font);
    }

    public void setGravity(AlignmentText alignmentText) {
        this.alignmentText = alignmentText;
        // The calls inside pass ints and so reach TextView's own setGravity. Any value other than
        // left and center means right.
        if (alignmentText == AlignmentText.ALIGN_LEFT)
            setGravity(Gravity.LEFT);
        else if (alignmentText == AlignmentText.ALIGN_CENTER)
            setGravity(Gravity.CENTER_HORIZONTAL);
        else
            setGravity(Gravity.RIGHT);
    }

    public void setTypeface(String font) {
        textProperties.font = font;
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), font));
    }

    @Override
    public String getText() {
        return super.getText().toString();
    }

    @Override
    public void setTextColor(int color) {
        textProperties.color = color;
        super.setTextColor(color);
    }

    @Override
    public void setBackgroundColor(int color) {
        textProperties.colorBg = color;
        super.setBackgroundColor(color);
    }

    public void setStrokeColor(int color) {
        textProperties.strokeColor = color;
        // Nothing is remeasured, because the stroke is read only in onDraw, so a redraw is enough.
        invalidate();
    }

    public void setStrokeWidth(int width) {
        textProperties.strokeWidth = width;
        invalidate();
    }

    public void setShadowColor(int color) {
        textProperties.shadowColor = color;
        applyShadow();
    }

    public void setShadowBlur(int blur) {
        textProperties.shadowBlur = blur;
        applyShadow();
    }

    public void setShadowX(int x) {
        textProperties.shadowX = x;
        applyShadow();
    }

    public void setShadowY(int y) {
        textProperties.shadowY = y;
        applyShadow();
    }

    // A blur of 0 takes the shadow off, so an offset alone draws a sharp copy with the smallest blur.
    private void applyShadow() {
        // For example, blur 0 with offsets 3 and 2 gives 0.01, blur 5 stays 5, and blur 0 with no
        // offset stays 0.
        float blur = Math.max(textProperties.shadowBlur, textProperties.shadowX != 0 || textProperties.shadowY != 0 ? 0.01f : 0);
        setShadowLayer(blur, textProperties.shadowX, textProperties.shadowY, textProperties.shadowColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        if (textProperties.strokeWidth > 0 && layout != null) {
            Paint paint = getPaint();
            canvas.save();
            // The layout draws at its own origin, so moving by the padding puts the outline where
            // super.onDraw will put the text.
            canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(textProperties.strokeWidth);
            paint.setColor(textProperties.strokeColor);
            // The stroke straddles each glyph's edge, and the fill drawn afterwards covers its
            // inner half.
            layout.draw(canvas);
            // This is the paint that TextView draws with; if it were left as STROKE, super.onDraw
            // would draw outlines only.
            paint.setStyle(Paint.Style.FILL);
            canvas.restore();
        }
        super.onDraw(canvas);
    }
}
