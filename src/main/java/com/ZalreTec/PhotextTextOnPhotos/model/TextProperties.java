package com.ZalreTec.PhotextTextOnPhotos.model;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The look of one text on the picture: fill, stroke, shadow and background colours, stroke width,
 * shadow blur and offsets, and the font's asset path. It travels to the style sheet as a Parcelable.
 */
public class TextProperties implements Parcelable {
    public int color = Color.BLACK, strokeColor = Color.WHITE, shadowColor = Color.WHITE, colorBg = Color.TRANSPARENT;
    public int strokeWidth, shadowBlur, shadowX, shadowY;
    public String font;

    public TextProperties() {
    }

    protected TextProperties(Parcel in) {
        color = in.readInt();
        strokeColor = in.readInt();
        shadowColor = in.readInt();
        colorBg = in.readInt();
        strokeWidth = in.readInt();
        shadowBlur = in.readInt();
        shadowX = in.readInt();
        shadowY = in.readInt();
        font = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(color);
        dest.writeInt(strokeColor);
        dest.writeInt(shadowColor);
        dest.writeInt(colorBg);
        dest.writeInt(strokeWidth);
        dest.writeInt(shadowBlur);
        dest.writeInt(shadowX);
        dest.writeInt(shadowY);
        dest.writeString(font);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TextProperties> CREATOR = new Creator<TextProperties>() {
        @Override
        public TextProperties createFromParcel(Parcel in) {
            return new TextProperties(in);
        }

        @Override
        public TextProperties[] newArray(int size) {
            return new TextProperties[size];
        }
    };
}
