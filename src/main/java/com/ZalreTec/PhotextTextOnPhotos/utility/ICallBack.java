package com.ZalreTec.PhotextTextOnPhotos.utility;

/**
 * Hands a picked item (a colour, a font path, an image resource, an effect) back to its screen.
 */
public interface ICallBack {
    void onComplete(Object object);
}
