/*
 * Runs the launch screen: it requests phone-state and storage permissions, stores screen metrics,
 * and then sends the user to the main screen or to the login/register screen. When the stored
 * isFirst flag is true it shows a five-page swipe guide whose callback moves on, and it loads a
 * bundled config asset in the background. Otherwise it shows a single splash page chosen by the
 * build channel and moves on after three seconds. Config lists, whether from the asset or from an
 * AppConfigEventList event, are handled alike: each item's icons are saved to files, the item's
 * paths are replaced with those files, and the list and its version go into shared preferences.
 * isUpdateAppConfig and progressDialog gate navigation between goToMainOrLongin and updateState,
 * and EventBus registration lasts from onCreate to onDestroy.
 */
package com.zenmelia.ankangtong.login;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.zenmelia.ankangtong.AppSession;
import com.zenmelia.ankangtong.ApplicationConstant;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.activity.MainActivity;
import com.zenmelia.ankangtong.adaper.BasePagerAdapter;
import com.zenmelia.ankangtong.adaper.VPagerFirstInAdapter;
import com.zenmelia.ankangtong.apiClient.ApiClient;
import com.zenmelia.ankangtong.appconfig.BtnTool;
import com.zenmelia.ankangtong.bean.AppConfigEventList;
import com.zenmelia.ankangtong.bean.AppConfigModel;
import com.zenmelia.ankangtong.bean.MyError;
import com.zenmelia.ankangtong.finals.OtherFinals;
import com.zenmelia.ankangtong.util.PreferencesUtil;
import com.zenmelia.ankangtong.utils.SPUtil;
import com.zenmelia.ankangtong.view.BitmapUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LoadingActivity extends AppCompatActivity {

    /**
     * Channel name from manifest metadata, filled by channel(); if the lookup fails it keeps its
     * initial value, and the splash branch falls through to its last case.
     */
    private String resultData = "";
    /**
     * Navigation gate read by goToMainOrLongin; updateState sets it to true.
     */
    private boolean isUpdateAppConfig = true;
    private ViewPager vp_loading;
    private ProgressDialog progressDialog;
    private VPagerFirstInAdapter vpAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        String[] perms = {
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // On API 23 and later the permission is checked at runtime, and both permissions are
        // requested together under request code 1, which onRequestPermissionsResult handles; below
        // API 23 nothing is requested here.
        if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_DENIED) {//没有读取权限
            Log.d("permission", "permission denied to READ_PHONE_STATE - requesting it");
            ActivityCompat.requestPermissions(this, perms, 1);
        }
        // Keeps this activity in a static session field that other classes can read.
        AppSession.base = this;
        EventBus.getDefault().register(this);
        findView();
        initView();
        setCur();
        // If the saved login flag is set, the application object starts its service at once,
        // before any navigation happens.
        boolean isLogMap = SPUtil.getBoolean("islog");
        if (isLogMap) {
            ApplicationConstant applicationConstant = (ApplicationConstant) getApplication();
            applicationConstant.startService();
        }
    }

    private void initView() {
        channel();//不同渠道跳转不同的开启页面
        // isFirst returns the stored isFirst flag, so this guide branch runs when that flag is
        // true.
        if (isFirst()) {
            getCache();
            int[] loads = new int[]{R.mipmap.p1, R.mipmap.p2, R.mipmap.p3, R.mipmap.p4, R.mipmap.p5};
            ArrayList<Integer> list = new ArrayList<Integer>();
            for (Integer id : loads) {
                list.add(id);
            }

            vp_loading = (ViewPager) findViewById(R.id.vp_loading);
            vp_loading.setOffscreenPageLimit(1);
            vp_loading.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    if (vpAdapter != null) {

                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            vpAdapter = new VPagerFirstInAdapter(this, list);
            vp_loading.setAdapter(vpAdapter);
            // Each guide page calls back through this listener, and the callback moves on without
            // forcing the main screen.
            vpAdapter.setOnCustomListener(new BasePagerAdapter.OnCustomListener() {
                @Override
                public void onCustomerListener(View v, int position) {
                    goToMainOrLongin(false);
                }
            });
        } else {
            ArrayList<Integer> list = new ArrayList<Integer>();
            // All five entries are the same drawable, so whichever channel branch matches, the
            // pager gets one identical splash page.
            int[] lists = new int[]{R.mipmap.splash01, R.mipmap.splash01, R.mipmap.splash01, R.mipmap.splash01, R.mipmap.splash01};
            if (resultData.equals("huawei")) {
                list.add(lists[0]);
            } else if (resultData.equals("360channel")) {
                list.add(lists[1]);
            } else if (resultData.equals("alichannel")) {
                list.add(lists[2]);
            } else if (resultData.equals("xiaomi")) {
                list.add(lists[3]);
            } else {
                list.add(lists[4]);
            }
            ViewPager vp_loading = (ViewPager) findViewById(R.id.vp_loading);
            VPagerFirstInAdapter vpAdapter = new VPagerFirstInAdapter(this, list);
            vp_loading.setAdapter(vpAdapter);
            // The posted runnable runs on the main thread after 3000 ms and then chooses the next
            // screen.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    goToMainOrLongin(false);
                }
            }, 3000);
        }
    }

    /**
     * Saves screen width, height and density through PreferencesUtil, then calls getTotalScreen
     * with the same activity.
     */
    private void setCur() {
        DisplayMetrics dm;
        dm = getResources().getDisplayMetrics();
        float density = dm.density;
        PreferencesUtil.setTotalScreen(
                LoadingActivity.this, dm.widthPixels, dm.heightPixels, density);
        PreferencesUtil.getTotalScreen(LoadingActivity.this);
    }

    /**
     * Parses the bundled JSON asset into AppConfigModel items and processes them on a new thread
     * the same way as onEvent(AppConfigEventList), except that the icon files end in .png; the
     * version saved is the first item's configureVersion.
     */
    private void getCache() {
        String myData = getMyData();
        List<AppConfigModel> list = null;
        list = JSON.parseArray(myData, AppConfigModel.class);
        final AppConfigEventList modelListevent = new AppConfigEventList(list);
        new Thread(new Runnable() {
            @Override
            public void run() {
                SPUtil.saveString("APPVERSION", modelListevent.getList().get(0)
                        .getConfigureVersion());
                for (int i = 0; i < modelListevent.getList().size(); i++) {
                    AppConfigModel modelText = modelListevent.getList().get(
                            i);
                    // The path returned by saveBitmap2file replaces the icon value in the model,
                    // so the list stored afterwards points at the saved files.
                    String path = BitmapUtil.saveBitmap2file(
                            modelText.getShowIcon(),
                            modelText.getId() + modelText.getSort() + "de.png");
                    modelText.setShowIcon(path);
                    path = BitmapUtil.saveBitmap2file(
                            modelText.getSelectedIcon(),
                            modelText.getId() + modelText.getSort() + "show.png");
                    modelText.setSelectedIcon(path);
                }
                SPUtil.saveObjectToShare("APPCONFIG", modelListevent);
            }
        }).start();

    }

    /**
     * Reads myConfig.txt from assets line by line and joins the lines with no separator. If a read
     * fails, the text gathered so far is returned; if the asset cannot be opened, the initial
     * value of result is returned.
     */
    private String getMyData() {
        String result = "";
        try {
            InputStream is = getAssets().open("myConfig.txt");
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder sb = new StringBuilder();
            String line;
            try {
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            result = sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * A non-empty list is processed on a new thread and then message 1000 leads to updateState; a
     * null or empty list goes straight to updateState.
     */
    @Subscribe
    public void onEvent(final AppConfigEventList modelListevent) {
        if (modelListevent != null && modelListevent.getList() != null
                && modelListevent.getList().size() > 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    SPUtil.saveString("APPVERSION", modelListevent.getList().get(0)
                            .getConfigureVersion());
                    for (int i = 0; i < modelListevent.getList().size(); i++) {
                        AppConfigModel modelText = modelListevent.getList().get(
                                i);
                        String path = BitmapUtil.saveBitmap2file(
                                modelText.getShowIcon(),
                                modelText.getId() + modelText.getSort() + "de.jpg");
                        modelText.setShowIcon(path);
                        path = BitmapUtil.saveBitmap2file(
                                modelText.getSelectedIcon(),
                                modelText.getId() + modelText.getSort() + "show.jpg");
                        modelText.setSelectedIcon(path);
                    }
                    SPUtil.saveObjectToShare("APPCONFIG", modelListevent);
                    Message message = new Message();
                    message.what = 1000;
                    // handleMessage is called directly rather than sent, so updateState runs on
                    // this worker thread instead of being queued to the main thread.
                    handler.handleMessage(message);
                }
            }).start();

        } else {
            updateState();
        }
    }

    /**
     * Only what 1000 is handled, and it hands over to updateState.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1000:
                    updateState();
                    break;
            }
        }
    };

    /**
     * Initialises BtnTool and marks the config as updated. It navigates only when the waiting
     * dialog is showing; otherwise navigation waits for the next call to goToMainOrLongin.
     */
    private void updateState() {
        BtnTool btnTool = new BtnTool();
        btnTool.init();
        isUpdateAppConfig = true;
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            goToMainOrLongin(false);
        }
    }

    /**
     * A failed request ends the config wait the same way success does, so the app still moves on.
     */
    @Subscribe
    public void onEvent(MyError payResult) {
        updateState();
    }


    /**
     * Sends the stored APPVERSION, or "0" when none is saved, together with the fixed first
     * argument to ApiClient.getAppConfig.
     */
    private void getUpdate() {
        String appversion = SPUtil.getString("APPVERSION");
        if (TextUtils.isEmpty(appversion))
            appversion = "0";
        ApiClient.getAppConfig("110", appversion);
    }

    /**
     * While the flag is false, one reused progress dialog is shown and nothing else happens.
     * Otherwise the saved islog flag (default false) or isTomain selects MainActivity, else
     * LoginOrRegisterActivity, and finish() removes this screen so Back does not return to it.
     */
    private void goToMainOrLongin(boolean isTomain) {
        if (!isUpdateAppConfig) {
            if (progressDialog == null) {
                progressDialog = ApiClient.getProgressDialog(LoadingActivity.this,
                        "正在加载配置信息，请稍等片刻", true);
            }
            progressDialog.show();
        } else {
            boolean isRemPass = SPUtil.getBoolean("islog", false);
            if (isRemPass || isTomain) {
                Intent intent = new Intent(LoadingActivity.this,
                        MainActivity.class);
                startActivity(intent);
            } else {
                startActivity(new Intent(LoadingActivity.this, LoginOrRegisterActivity.class));
            }
            finish();
        }

    }

    private boolean isFirst() {
        boolean ischeck = SPUtil.getBoolean("isFirst");
        return ischeck;
    }

    private void findView() {
        vp_loading = (ViewPager) findViewById(R.id.vp_loading);

    }

    /**
     * Forwards resume and pause to JPushInterface, keeping the push library in step with this
     * activity's lifecycle.
     */
    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    /**
     * Reads the channel string from the application's metadata into resultData; a
     * NameNotFoundException is only printed.
     */
    public void channel() {
        PackageManager pm = getPackageManager();
        ApplicationInfo appInfo;
        try {
            appInfo = pm.getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null) {
                resultData = appInfo.metaData.getString("UMENG_CHANNEL");
                Log.i("style", "qudao=" + resultData);
            }

        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Runs for request code 1 whether or not permission was granted; it creates the image
            // directory when external storage is mounted, and the result of mkdirs is only logged.
            case 1: {
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    File file = new File(OtherFinals.DIR_IMG);
                    if (!file.exists()) {
                        boolean isSuccess = file.mkdirs();
                        Log.d("create File", "create File:" + isSuccess);
                    }
                }
            }
        }
    }
}
