// Stand-in for ShareSDK's Platform (sign-in and share service, not served by any registry).
// There is no client or web page to sign in with here: the account a platform's client would hand
// back comes from the system properties sharesdk.<NAME>.userId, .userName and .userIcon (NAME as in
// QQ.NAME). With no userId set, the user never signs in and the action is cancelled. WeChat
// platforms first need the WeChat client (system property wechat.installed=true), else they report
// WechatClientNotExistException as the real one does. Callbacks come on the main looper.
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.sharesdk.wechat.utils.WechatClientNotExistException;

import java.util.HashMap;

public abstract class Platform {
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final Context context;
    private final String name;
    private final boolean wechatClient;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    protected Platform(Context context, String name, boolean wechatClient) {
        this.context = context;
        this.name = name;
        this.wechatClient = wechatClient;
    }

    public String getName() {
        return name;
    }

    public Context getContext() {
        return context;
    }

    public PlatformDb getDb() {
        return db;
    }

    public boolean isValid() {
        return db.userId != null;
    }

    public void removeAccount() {
        db.userId = null;
        db.userName = null;
        db.userIcon = null;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void SSOSetting(boolean disable) {
        // Client or web sign-in: both end in the same settings here.
    }

    public void showUser(String account) {
        act(ACTION_USER_INFOR, new HashMap<String, Object>());
    }

    public void share(ShareParams params) {
        Log.i("ShareSDK", name + " share " + params.values);
        act(ACTION_SHARE, params.values);
    }

    private void act(final int action, final HashMap<String, Object> res) {
        final PlatformActionListener l = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (wechatClient && !Boolean.getBoolean("wechat.installed")) {
                    if (l != null) l.onError(Platform.this, action, new WechatClientNotExistException());
                    return;
                }
                String userId = System.getProperty("sharesdk." + name + ".userId");
                if (userId == null) {
                    if (l != null) l.onCancel(Platform.this, action);
                    return;
                }
                db.userId = userId;
                db.userName = System.getProperty("sharesdk." + name + ".userName");
                db.userIcon = System.getProperty("sharesdk." + name + ".userIcon");
                if (action == ACTION_USER_INFOR) {
                    res.put("id", db.userId);
                    res.put("nickname", db.userName);
                    res.put("icon", db.userIcon);
                }
                if (l != null) l.onComplete(Platform.this, action, res);
            }
        });
    }

    public static class ShareParams {
        final HashMap<String, Object> values = new HashMap<String, Object>();

        public void setShareType(int shareType) {
            values.put("shareType", shareType);
        }

        public void setText(String text) {
            values.put("text", text);
        }

        public void setTitle(String title) {
            values.put("title", title);
        }

        public void setUrl(String url) {
            values.put("url", url);
        }

        public void setImagePath(String imagePath) {
            values.put("imagePath", imagePath);
        }
    }
}
