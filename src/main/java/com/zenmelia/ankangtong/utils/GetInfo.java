/*
 * Reads the app's own version name and offers a non-cancelable update prompt whose confirm button
 * starts a DownApkTask download.
 */
package com.zenmelia.ankangtong.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.util.Log;

public class GetInfo {

    /**
     * Looks up this package's PackageInfo, stores its versionName through SPUtil under the key
     * "version" as a side effect, and returns it; a failed package lookup surfaces as the declared
     * Exception.
     */
    public static  String getVersionName(Context context) throws Exception{
        PackageManager mPackageManager = context.getPackageManager();
        PackageInfo packInfo = mPackageManager.getPackageInfo(context.getPackageName(), 0);
        String version = packInfo.versionName;
        SPUtil.saveString("version", version);
        return version;
    }

    public static void showDialog(final Context context, final String apkUrl) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // The dialog is created from an empty builder and configured afterwards through the
        // AlertDialog setters.
        final AlertDialog alerDialog = builder.create();
        alerDialog.setCancelable(false);
        alerDialog.setTitle("版本更新 ");
        alerDialog.setMessage("有新版本更新！");
        alerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                alerDialog.dismiss();
            }
        });
        alerDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Log.i("style","apkUrl="+apkUrl);
                // The task's constructor shows its own progress dialog, and execute() then starts
                // the download on a background thread.
                final DownApkTask downapk= new DownApkTask(context,apkUrl);
                downapk.execute();
                alerDialog.dismiss();
            }
        });
        alerDialog.show();
        // getButton returns a button only after show(), so focusing the confirm button must come
        // after show.
        alerDialog.getButton(DialogInterface.BUTTON_POSITIVE).setFocusable(true);
        alerDialog.getButton(DialogInterface.BUTTON_POSITIVE).setFocusableInTouchMode(true);
        alerDialog.getButton(DialogInterface.BUTTON_POSITIVE).requestFocus();
    }
}
