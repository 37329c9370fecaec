package com.zenmelia.ankangtong;

import android.app.Activity;

/**
 * 运行期共享的状态：当前界面、主界面、登录界面和屏幕尺寸。
 */
public class AppSession {
    /** The screen in front, used for dialogs and the top-activity check. */
    public static Activity base;
    /** MainActivity while it lives. */
    public static Activity main;
    /** LoginOrRegisterActivity while it lives. */
    public static Activity lr;
    /** Screen width and height in pixels and density, loaded by PreferencesUtil.getTotalScreen. */
    public static int Wid;
    public static int Hei;
    public static float Den;
}
