// Stand-in for ShareSDK's QQ platform (sign-in and share service, not served by any registry).
package cn.sharesdk.tencent.qq;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {
    public static final String NAME = QQ.class.getSimpleName();

    public QQ(Context context) {
        super(context, NAME, false);
    }
}
