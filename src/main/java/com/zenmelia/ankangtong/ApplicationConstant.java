/*
 * The process-wide Application. onCreate stores the instance for the static getters and sets up
 * the image loader. The push, configuration and device-platform start-up methods wait for callers
 * to invoke them; the push binding and the platform registration read the stored user id "newtid",
 * so they belong after login. The request queue is created and started on first use, then shared;
 * getAppContext depends on onCreate having run.
 */
package com.zenmelia.ankangtong;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zenmelia.ankangtong.apiClient.ApiClient;
import com.zenmelia.ankangtong.utils.SPUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.jalvovio.lib.MiaoApplication;
import cn.jalvovio.lib.listeners.MiaoInitListener;
import cn.jalvovio.lib.listeners.MiaoRegisterListener;
import cn.jpush.android.api.JPushInterface;

/**
 * 应用：网络请求队列、推送和健康设备平台的初始化。
 */
public class ApplicationConstant extends Application {
    private static final String TAG = "ApplicationConstant";
    private static final String MIAO_APP_ID = "YOUR_APP_ID";
    private static final String MIAO_OPEN_SECRET = "YOUR_OPEN_SECRET";

    /** Screens of the purchase flow, finished together when it ends. */
    public static List<Activity> payAct = new ArrayList<Activity>();
    public static List<Activity> homeAct = new ArrayList<Activity>();
    public static List<Activity> creationActs = new ArrayList<Activity>();

    private static ApplicationConstant applicationConstant;
    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else, so getApplicationConstant and getAppContext work as soon as
        // the process has started.
        applicationConstant = this;
        // The image loader must be initialised before any display call through ImageLoader; the
        // default configuration is used here.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public static ApplicationConstant getApplicationConstant() {
        return applicationConstant;
    }

    public static Context getAppContext() {
        return applicationConstant.getApplicationContext();
    }

    public RequestQueue getRequestQueue() {
        // Built once on the first call and reused after that; the unsynchronised check assumes all
        // calls come from one thread, such as the main thread.
        if (requestQueue == null) {
            // What Volley.newRequestQueue builds, without its pre-Gingerbread HttpClient branch.
            requestQueue = new RequestQueue(new DiskBasedCache(new File(getCacheDir(), "volley")),
                    new BasicNetwork(new HurlStack()));
            // start launches the cache and network dispatcher threads; without it, added requests
            // would stay queued.
            requestQueue.start();
        }
        return requestQueue;
    }

    /**
     * Starts the push client for the logged-in user.
     */
    public void startService() {
        JPushInterface.init(this);
    }

    /**
     * Binds the logged-in user to the push client.
     */
    public void startBindService() {
        // Uses the stored "newtid" as the alias, so the binding only means something after login
        // has stored it.
        JPushInterface.setAlias(this, SPUtil.getString("newtid"), null);
    }

    /**
     * Asks the server for a newer tab configuration than the stored APPVERSION.
     */
    public void startConfigService() {
        String appversion = SPUtil.getString("APPVERSION");
        // An absent or empty APPVERSION is sent as "0"; a stored "3", for example, is sent as "3".
        ApiClient.getAppConfig("110", TextUtils.isEmpty(appversion) ? "0" : appversion);
    }

    /**
     * Initialises the health-device platform and registers the logged-in user with it.
     */
    public void loginMiao() {
        MiaoApplication.init(this, MIAO_APP_ID, MIAO_OPEN_SECRET, new MiaoInitListener() {
            @Override
            public void onSuccess() {
                // Registration runs only after init reports success, because the health manager
                // comes from the initialised platform; both failures are only logged and never
                // retried.
                MiaoApplication.getMiaoHealthManager().registerUserIdentity(SPUtil.getString("newtid"), new MiaoRegisterListener() {
                    @Override
                    public void onRegisterSuccess() {
                        Log.i(TAG, "registerUserIdentity: ok");
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        Log.e(TAG, "registerUserIdentity: " + errorCode + " " + errorMsg);
                    }
                });
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                Log.e(TAG, "MiaoApplication.init: " + errorCode + " " + errorMsg);
            }
        });
    }
}
