// Stand-in for ShareSDK's Sina Weibo platform (sign-in and share service, not served by any registry).
package cn.sharesdk.sina.weibo;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {
    public static final String NAME = SinaWeibo.class.getSimpleName();

    public SinaWeibo(Context context) {
        super(context, NAME, false);
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
