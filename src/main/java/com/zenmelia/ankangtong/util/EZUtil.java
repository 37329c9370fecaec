/*
 * Wraps EZOpenSDK account actions. The login helpers open the SDK's login page, and session errors
 * route to the same page. Logout runs in an AsyncTask that, in loading mode, shows a blocking
 * dialog and finishes the activity when done.
 */
package com.zenmelia.ankangtong.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.videogo.openapi.EZOpenSDK;
import com.zenmelia.ankangtong.utils.DialogUtil;

/**
 * 萤石云（EZVIZ）账号：打开登录页、退出登录。
 */
public class EZUtil {

    /**
     * 打开萤石登录页重新登录。
     */
    public static void goToEZLoginAgain(Activity activity) {
        // The activity argument is not passed on; the SDK opens its own login page.
        EZOpenSDK.getInstance().openLoginPage();
    }

    /**
     * 会话失效（如掉线）时重新登录。
     */
    public static void handleSessionException(Activity activity) {
        // A session failure is handled exactly like an explicit request to log in again.
        goToEZLoginAgain(activity);
    }

    /**
     * 后台退出萤石账号。
     */
    public static void EZLogoutTask(Activity activity) {
        new LogoutTask(activity, false).execute();
    }

    /**
     * 显示加载框退出萤石账号，完成后关闭当前页面。
     */
    public static void EZLogoutTaskLoad(Activity activity) {
        new LogoutTask(activity, true).execute();
    }

    /**
     * When load is true, the task shows a progress dialog before the work and, afterwards,
     * dismisses it and finishes the activity. When load is false, it only logs out.
     */
    private static class LogoutTask extends AsyncTask<Void, Void, Void> {
        private final Activity activity;
        private final boolean load;
        private ProgressDialog progressDialog;

        LogoutTask(Activity activity, boolean load) {
            this.activity = activity;
            this.load = load;
        }

        @Override
        protected void onPreExecute() {
            if (load) {
                // A non-cancelable dialog keeps the user on the page until logout completes.
                progressDialog = DialogUtil.getProgressDialog(activity, "正在退出", false);
                progressDialog.show();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs on the AsyncTask worker thread, off the main thread.
            EZOpenSDK.getInstance().logout();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (load) {
                // progressDialog is created only when load is true, so the same flag guards this
                // dismiss.
                progressDialog.dismiss();
                activity.finish();
            }
        }
    }
}
