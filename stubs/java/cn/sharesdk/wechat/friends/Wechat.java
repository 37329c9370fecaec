// Stand-in for ShareSDK's WeChat friends platform (sign-in and share service, not served by any registry).
package cn.sharesdk.wechat.friends;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
    public static final String NAME = Wechat.class.getSimpleName();

    public Wechat(Context context) {
        super(context, NAME, true);
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
