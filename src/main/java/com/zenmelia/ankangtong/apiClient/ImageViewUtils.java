package com.zenmelia.ankangtong.apiClient;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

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
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }
}
