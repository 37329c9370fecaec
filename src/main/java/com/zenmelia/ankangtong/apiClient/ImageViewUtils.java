/*
 * Two entry points into the universal-image-loader singleton, both caching in memory and on disk.
 * One sets placeholder images for loading, an empty URL and failure. The other sets no
 * placeholders and can round the corners. ImageLoader must be initialised before either is called.
 */
package com.zenmelia.ankangtong.apiClient;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 网络图片显示（universal-image-loader）。
 */
public class ImageViewUtils {

    /**
     * 加载 url 的图片到 imageView；加载中显示 loadingRes，失败或 url 为空显示 failRes。
     */
    public static void display(String url, ImageView imageView, int loadingRes, int failRes, Context context) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(loadingRes)
                .showImageForEmptyUri(failRes)
                .showImageOnFail(failRes)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // Loading is asynchronous, and the image is set on the view when it arrives.
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    /**
     * 加载 url 的图片到 imageView，圆角半径 cornerRadius 像素（0 为不切圆角）。
     */
    public static void display(String url, ImageView imageView, int cornerRadius) {
        DisplayImageOptions.Builder options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true);
        // A radius of zero or less keeps the default displayer, so the image is not rounded.
        if (cornerRadius > 0) {
            options.displayer(new RoundedBitmapDisplayer(cornerRadius));
        }
        ImageLoader.getInstance().displayImage(url, imageView, options.build());
    }
}
