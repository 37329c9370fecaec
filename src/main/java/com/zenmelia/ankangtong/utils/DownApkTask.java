/*
 * Downloads an APK from a URL to external storage while a horizontal progress dialog shows the
 * percentage, then hands the file to the system package installer. The constructor builds and
 * shows the dialog at once. doInBackground streams the response into a timestamp-named file and
 * publishes percentages, and onProgressUpdate moves the dialog bar. onPostExecute dismisses the
 * dialog and starts an ACTION_VIEW intent. A null result stands for any failure and ends the task
 * with no install.
 */
package com.zenmelia.ankangtong.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

//任务类的参数有三个，分别为任务执行参数、任务执行进度、任务执行结果
//1.execute:传入的参数，将会传入到方法doInBackground的参数中
//2.执行顺序:onPreExecute() → doInBackground() → publishProgress() → onProgressUpdate()更新进度条,如果执行过程中动态更新UI界面就需要用到这个方法
//3.执行结果:doInBackground()返回的结果(最后由onPostExecute()接收)

public class DownApkTask extends AsyncTask<Void, Integer, File> {
    private ProgressDialog progerssdialog;
    private String version;
    private Context context;
    private String downUrl;

    public DownApkTask(Context context, String downUrl) {
        this.context = context;

        // The dialog appears as soon as the task is constructed, before execute() is called.
        progerssdialog = new ProgressDialog(context);
        // Max 100 matches the percentages published from doInBackground.
        progerssdialog.setMax(100);
        progerssdialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progerssdialog.setTitle("安康通新版本安装包下载");
        progerssdialog.setMessage("正在快速下载请稍后...");
        progerssdialog.setButton(DialogInterface.BUTTON2, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                progerssdialog.dismiss();
                // cancel(true) interrupts the background thread and, per AsyncTask, keeps
                // onPostExecute from running, so no installer is launched.
                DownApkTask.this.cancel(true);
                onCancelled();
            }
        });
        // Back presses do not close the dialog; only the Cancel button or completion of the task
        // does.
        progerssdialog.setCancelable(false);
        progerssdialog.show();
        this.downUrl = downUrl;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    //当这个方法执行完后，返回的文件将会传入到onPostExecute方法
    @Override
    protected File doInBackground(Void... params) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        long time = System.currentTimeMillis();
        Date d1 = new Date(time);
        String t1 = simpleDateFormat.format(d1);
        // A 14-digit timestamp to the second, followed by "sn.apk", gives each download its own
        // file name.
        String fileName = t1 + "sn.apk";
        File tmpFile = new File(Environment.getExternalStorageDirectory() + "/newapk");
        if (!tmpFile.exists()) {
            tmpFile.mkdir();
        }
        final File file = new File(Environment.getExternalStorageDirectory() + "/newapk/" + fileName);

        URL url = null;
        try {
            url = new URL(downUrl);
            HttpURLConnection conn = null;
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                // For HTTP error statuses getInputStream throws an IOException, which reaches the
                // catch below and deletes the file.
                conn = (HttpURLConnection) url.openConnection();
                is = conn.getInputStream();
                fos = new FileOutputStream(file);
                byte[] buf = new byte[1024];
                conn.connect();
                double count = 0;
                // getContentLength gives -1 when the server does not send a length.
                int size = conn.getContentLength();
                if (conn.getResponseCode() >= 400) {
                    Toast.makeText(context, "连接超时", Toast.LENGTH_SHORT).show();
                } else {
                    int total = 0;
                    // count stays 0, so the loop ends only through a break at end of stream.
                    while (count <= 100) {
                        if (is != null) {
                            int numRead = is.read(buf);
                            if (numRead <= 0) {
                                break;
                            } else {
                                total = total + numRead;
                                // Percentage of bytes received so far: e.g. 262144 of 1048576
                                // bytes gives (int) 25.0 = 25.
                                publishProgress((int) (((float) total * 100 / (float) size)));
                                fos.write(buf, 0, numRead);
                            }
                        } else {
                            break;
                        }
                    }
                }
                conn.disconnect();
                fos.close();
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
                // fos is closed and nulled here so the finally block does not close it again; then
                // the partial file is removed.
                closeQuietly(fos);
                fos = null;
                file.delete();
                return null;
            } finally {
                // Runs on every exit, including the returns in the catch blocks.
                if (conn != null) {
                    conn.disconnect();
                }
                closeQuietly(fos);
                closeQuietly(is);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            // A malformed URL returns before any output file is opened.
            return null;
        }
        Log.i("style5", Uri.fromFile(file).toString());
        return file;
    }

    /**
     * Accepts null and swallows close errors, so cleanup in the finally block cannot replace an
     * earlier return value with an exception.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //这个方法是doInBackgroud方法的中间状态,如果执行过程中动态更新UI界面就需要用到这个方法
    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);

        // values[0] is the percentage published in doInBackground.
        progerssdialog.setProgress(values[0]);
    }

    //doInBackground()执行完后自动调用这个方法,跟后台任务的结果通信(切换到UI线程)
    //将doInBackground方法返回的文件通过参数传到这个方法，执行完这个方法后，任务就执行完成了
    @Override
    protected void onPostExecute(File result) {
        super.onPostExecute(result);
        // Dismissed on both success and failure.
        progerssdialog.dismiss();
        if (result == null) {
            return;
        }

        //调用安装
        Intent intent = new Intent();
        // Required because the given context need not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //执行的动作，打开文件
        intent.setAction(Intent.ACTION_VIEW);
        //执行的数据类型
        intent.setDataAndType(Uri.fromFile(result), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
