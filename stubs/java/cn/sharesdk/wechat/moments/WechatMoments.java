// Stand-in for ShareSDK's WeChat moments platform (sign-in and share service, not served by any registry).
package cn.sharesdk.wechat.moments;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {
    public static final String NAME = WechatMoments.class.getSimpleName();

    public WechatMoments(Context context) {
        super(context, NAME, true);
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
