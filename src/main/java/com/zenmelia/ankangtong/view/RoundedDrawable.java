/*
 * Exposes the image loader's rounded-corner drawable in this package, passing the bitmap, corner
 * radius and margin straight to its constructor.
 */
package com.zenmelia.ankangtong.view;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 圆角图片：the image loader's rounded-corner drawable.
 */
public class RoundedDrawable extends RoundedBitmapDisplayer.RoundedDrawable {

    public RoundedDrawable(Bitmap bitmap, int cornerRadius, int margin) {
        super(bitmap, cornerRadius, margin);
    }
}
