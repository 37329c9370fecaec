/*
 * Static facade over a core library loaded at run time from a plugin jar. loadMiaoCoreClass
 * chooses between the first .miao asset, extracted into the plugin directory, and a previously
 * uploaded package whose stored version is higher. It loads that file through PluginManager and
 * caches the class cn.jalvovio.core.lib.MiaoCoreApplication, whose static methods init, the
 * manager getters and the WebView helpers call by reflection. init must run first because it sets
 * miaoContext on a background thread, and class loading fails on the null context until then.
 * Failures are swallowed and become null results, the UninitMiaoHealth fallback, or listener error
 * codes.
 */
package cn.jalvovio.lib;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.jalvovio.lib.storage.PluginFileUtils;
import cn.jalvovio.lib.listeners.MiaoInitListener;
import cn.jalvovio.lib.plugin.UploadPackageBeanImpl;
import cn.jalvovio.lib.plugin.PluginManager;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class MiaoApplication {
    public static final String sharedPreferencesName = "MIAO_HEAL_SP";
    private static String logTag = "MiaoApplication";
    private static Context miaoContext;
    private static Class miaoCoreClass;
    private static boolean initialized = false;
    private static int usingVersion = -1;
    /**
     * Version code read from the extracted asset jar by extractPlugin; it stays 0 when no .miao
     * asset exists.
     */
    private static int archiveVersion;
    private static SharedPreferences prefs;
    private static UploadPackageBeanImpl uploadPackageBean;
    /**
     * One shared fallback instance: each failed getMiaoHealthManager call overwrites its error
     * code, and every earlier holder sees the change.
     */
    private static UninitMiaoHealth fallbackHealth = new UninitMiaoHealth();
    /**
     * Stays false unless a successful init copies the core class's static isReal field into it.
     */
    public static Boolean isReal = false;
    private static final Object lock = new Object();

    protected static MiaoWebViewClient getMiaoWebViewClient(WebViewClient webViewClient) {
        MiaoWebViewClient miaoWebViewClient = null;
        try {
            Class aClass = loadMiaoCoreClass();
            Method getMiaoWebViewClient = aClass.getMethod("getMiaoWebViewClient", WebViewClient.class);
            miaoWebViewClient = (MiaoWebViewClient) getMiaoWebViewClient.invoke(null, webViewClient);
        } catch (Throwable tm) {
            tm.printStackTrace();
        }
        return miaoWebViewClient;
    }

    private static String extractPlugin(String assetPluginName) {
        String classDxPath = "";
        try {
            // For example, asset core.miao becomes <pluginDir>/base/core.jar. An existing file is
            // kept and not overwritten, and nothing is copied when the parent directory is
            // unreadable.
            String basePath = PluginFileUtils.getPluginDir(miaoContext) + "/base/" + assetPluginName.replace(".miao", ".jar");

            File dirLevel = new File(basePath);

            InputStream writeIn = miaoContext.getAssets().open(assetPluginName);
            if (dirLevel.getParentFile().canRead()) {
                if (!dirLevel.exists()) {
                    PluginFileUtils.copyFile(writeIn, basePath);
                }
            }
            writeIn.close();

            // Sets archiveVersion to the jar's versionCode as a side effect. A file the package
            // manager cannot parse returns null, and an exception before this point returns the
            // empty string.
            PackageInfo info = miaoContext.getPackageManager().getPackageArchiveInfo(basePath, PackageManager.GET_ACTIVITIES);
            if (info != null) {
                classDxPath = basePath;
                archiveVersion = info.versionCode;
            } else {
                classDxPath = null;
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
        return classDxPath;
    }

    protected static void setDeviceSn(WebView webView, String deviceSn, String defaultSn) {
        try {
            Class aClass = loadMiaoCoreClass();
            Method setDeviceSn = aClass.getMethod("setDeviceSn", WebView.class, String.class, String.class);
            setDeviceSn.invoke(null, webView, deviceSn, defaultSn);
        } catch (Throwable tm) {
            tm.printStackTrace();
        }
    }

    private static synchronized Class loadMiaoCoreClass() throws Throwable {
        synchronized (lock) {
            // The class is cached once found. A null from findClass is not cached, so the next
            // call repeats the whole extraction and load.
            if (miaoCoreClass == null) {
                String classDxPath = "";
                int version = 0;
                String[] files = miaoContext.getAssets().list("");

                // Only the first asset ending in .miao is used, in the order AssetManager.list
                // returns them.
                for (String file : files) {
                    if (file.endsWith(".miao")) {
                        classDxPath = extractPlugin(file);
                        version = archiveVersion;
                        break;
                    }
                }
                // getUsingVersion runs first and creates uploadPackageBean, so the bean exists
                // before getFilePath is read here. For example, asset version 5 and uploaded
                // version 7 load the uploaded file as version 7; an uploaded 4 or 5 keeps the
                // asset.
                if (getUsingVersion() != 0 && usingVersion > archiveVersion) {
                    classDxPath = uploadPackageBean.getFilePath();
                    version = usingVersion;
                }

                Log.e(logTag, "getMiaoClass: classDxPath " + classDxPath);
                Log.e(logTag, "getMiaoClass: version " + version);

                PluginManager.getInstance(miaoContext).loadDex(version, classDxPath);
                miaoCoreClass = PluginManager.getInstance(miaoContext).findClass("cn.jalvovio.core.lib.MiaoCoreApplication");
            }
            return miaoCoreClass;
        }
    }

    /**
     * -1 means not read yet and 0 means no uploaded package. While miaoContext is null this returns 0
     * without caching. A stored version whose file path is empty or missing is reset to 0, so the
     * asset is used.
     */
    private static int getUsingVersion() {
        if (usingVersion == -1) {
            if (miaoContext == null) {
                return 0;
            }
            prefs = miaoContext.getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE);
            usingVersion = prefs.getInt("using", 0);
        }
        // The bean is built once. If its file is missing, usingVersion drops to 0, and later calls
        // skip this block because the first check fails.
        if (usingVersion != 0 && uploadPackageBean == null) {
            uploadPackageBean = new UploadPackageBeanImpl();
            uploadPackageBean.init(usingVersion, prefs);
            if (TextUtils.isEmpty(uploadPackageBean.getFilePath()) || !new File(uploadPackageBean.getFilePath()).exists()) {
                // 文件不存在
                usingVersion = 0;
            }
        }
        return usingVersion;
    }

    public static Context getMiaoContext() {
        return miaoContext;
    }

    /**
     * 获取用户管理接口(老人)
     */
    public static MiaoHealthElder getMiaoHealthElderManager() {
        try {
            // Unlike getMiaoHealthManager, this returns null on any failure instead of a fallback
            // object.
            miaoCoreClass = loadMiaoCoreClass();
            if (miaoCoreClass != null) {
                Class aClass = loadMiaoCoreClass();
                Method getMethodElder = aClass.getMethod("getMiaoHealthElderManager");
                return (MiaoHealthElder) getMethodElder.invoke(null);
            } else {
                return null;
            }
        } catch (Throwable tm) {
            tm.printStackTrace();
        }
        return null;
    }

    /**
     * 获取用户管理接口
     */
    public static MiaoHealth getMiaoHealthManager() {
        // -1 is the general failure code. -4 marks a NullPointerException, which loadMiaoCoreClass
        // raises when init has not yet set miaoContext.
        int currentErrorCode = -1;
        try {
            miaoCoreClass = loadMiaoCoreClass();
            if (miaoCoreClass != null) {
                Method getMethod = miaoCoreClass.getMethod("getMiaoHealthManager");
                return (MiaoHealth) getMethod.invoke(null);
            }
        } catch (Throwable th) {
            Log.e(logTag, "e: " + th.toString());
            if (th != null && th.toString().contains("NullPointerException")) {
                currentErrorCode = -4;
            }
        }
        // Never returns null: any failure yields the shared fallback, whose methods report the
        // chosen code.
        if (fallbackHealth == null) fallbackHealth = new UninitMiaoHealth();
        fallbackHealth.setErrorCode(currentErrorCode);
        return fallbackHealth;
    }

    /**
     * 初始化
     */
    public synchronized static void init(final Application application, final String openAppId, final String openSecret, final MiaoInitListener miaoInitListener) {
        try {
            SharedPreferences prefs = application.getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE);
            String open_app_id = prefs.getString("miao_open_app_id", "");
            String open_secret = prefs.getString("miao_open_secret", "");

            Log.e(logTag, "miaoContext ===" + miaoContext + "  miaoCoreApplicationClass ===" + miaoCoreClass + "  iSinit ===" + initialized + "  open_app_id ===" + open_app_id + "  open_secret ===" + (TextUtils.isEmpty(open_secret) ? "" : "***"));

            // Fast path when already initialized and a stored app id and secret exist: the
            // listener is called synchronously on the caller's thread and nothing is reloaded.
            if (miaoContext != null && miaoCoreClass != null && initialized && !TextUtils.isEmpty(open_app_id) && !TextUtils.isEmpty(open_secret)) {
                miaoInitListener.onSuccess();
            } else {
                // The slow path runs on a new thread, so every listener callback from it arrives
                // off the calling thread. miaoContext is set first because getUsingVersion and
                // class loading need it.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        miaoContext = application.getApplicationContext();
                        Log.e(logTag, "init: 版本号 " + getUsingVersion());
                        try {
                            miaoCoreClass = loadMiaoCoreClass();
                            if (miaoCoreClass != null) {
                                Method initMethod = miaoCoreClass.getMethod("init", Application.class, String.class, String.class);
                                initMethod.invoke(null, application, openAppId, openSecret);
                                // Field.get ignores its argument for a static field, so this reads
                                // the core class's static isReal.
                                Field isRealFiled = loadMiaoCoreClass().getDeclaredField("isReal");
                                isReal = (Boolean) isRealFiled.get(Boolean.class);
                                Log.e(logTag, "init:  " + isReal);
                                initialized = true;
                                miaoInitListener.onSuccess();
                            } else {
                                isReal = false;
                                // Error codes here: -1 means no core class was found, -2 an
                                // exception inside the thread, and -3 an exception before the
                                // thread started.
                                miaoInitListener.onError(-1, "初始化失败");
                            }
                        } catch (Throwable tm) {
                            tm.printStackTrace();
                            initialized = false;
                            miaoInitListener.onError(-2, "初始化失败");
                        }
                    }
                }).start();
            }

        } catch (Throwable tm) {
            tm.printStackTrace();
            initialized = false;
            miaoInitListener.onError(-3, "初始化失败");
        }
    }

}
