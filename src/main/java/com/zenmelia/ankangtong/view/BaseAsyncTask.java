/*
 * Runs a file upload off the main thread and returns the parsed reply to the activity that started
 * it. onPreExecute can show a blocking progress dialog. doInBackground chooses the endpoint from
 * InfCode, and upload builds a multipart body and posts it through HttpUtil. The reply is turned
 * into a BaseModel with Gson using mType. onPostExecute closes the dialog and calls onSuccess when
 * the code is 1, otherwise onFail. The context must be a BaseActivity, because the result is
 * delivered through a cast.
 */
package com.zenmelia.ankangtong.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.google.gson.Gson;
import com.zenmelia.ankangtong.BaseActivity;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.bean.BaseModel;
import com.zenmelia.ankangtong.net.HttpUtil;
import com.zenmelia.ankangtong.utils.MultipartRequest;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 文件上传的异步请求，结果回调给发起的 BaseActivity（onSuccess / onFail / onCancel）。
 * InfCode 68：头像上传，参数 photoFile 为本地图片路径，其余参数作为表单字段。
 */
public class BaseAsyncTask<T> extends AsyncTask<HashMap<String, String>, Integer, BaseModel<T>> {
    private static final String TAG = "BaseAsyncTask";
    private Context mContext;
    private Type mType;
    /**
     * Selects the endpoint in doInBackground and is copied into the result so the activity can
     * tell which request answered.
     */
    private int InfCode;
    private boolean mIsShow;
    private ProgressDialog proDialog;

    public BaseAsyncTask(Context ctx, Type t, int inf, boolean isShow) {
        this.mContext = ctx;
        this.mType = t;
        this.InfCode = inf;
        this.mIsShow = isShow;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (mIsShow) {
            proDialog = new ProgressDialog(mContext);
            proDialog.setMessage(mContext.getResources().getString(R.string.net_request));
            proDialog.setCanceledOnTouchOutside(false);
            proDialog.show();
        }
    }

    @Override
    protected BaseModel<T> doInBackground(HashMap<String, String>... params) {
        // Any InfCode other than 68 leaves this empty, so the result carries only the err_net
        // message.
        String res = "";
        switch (InfCode) {
            case 68:
                res = upload("http://203.0.113.10:8888/ankangtong-manage/m/consumer/photoUpload", "photoFile", params[0]);
                break;
            default:
                break;
        }
        BaseModel<T> resModel = new BaseModel<T>();
        try {
            // A reply without a brace is treated as a network failure rather than handed to Gson.
            if (res.contains("{")) {
                // mType must describe the full generic model, such as BaseModel of a bean type,
                // because Gson builds the whole object from it and replaces the default model.
                resModel = new Gson().fromJson(res, mType);
            } else {
                resModel.setMessage(mContext.getResources().getString(R.string.err_net));
            }
        } catch (Exception e) {
            e.printStackTrace();
            resModel.setMessage(mContext.getResources().getString(R.string.err_parse));
        }
        // Set after parsing so it overrides any value read from the JSON.
        resModel.setInfCode(InfCode);
        return resModel;
    }

    /**
     * 以 multipart/form-data 提交：fileKey 对应的本地文件作为文件字段，其余为普通字段。
     */
    private String upload(String url, String fileKey, HashMap<String, String> data) {
        // Works on a copy so the caller's map keeps its entries.
        HashMap<String, String> fields = new HashMap<String, String>(data);
        // The path is removed from the fields so it is sent only as the file part, not also as a
        // text field.
        File file = new File(fields.remove(fileKey));
        MultipartRequest request = new MultipartRequest(url, null, null, fileKey, file, fields);
        try {
            // The request object serves only to build the content type and body bytes; HttpUtil
            // does the actual POST.
            return HttpUtil.httpPost(url, request.getBodyContentType(), request.getBody());
        } catch (AuthFailureError e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    protected void onPostExecute(BaseModel<T> result) {
        // The dialog is null when mIsShow was false; clearing it keeps a second call from
        // dismissing it again.
        if (proDialog != null) {
            proDialog.dismiss();
            proDialog = null;
        }
        // Throws ClassCastException if the task was created with any other kind of Context.
        BaseActivity activity = (BaseActivity) mContext;
        if (result.getCode() == 1) {
            activity.onSuccess(result);
        } else {
            activity.onFail(result);
        }
        super.onPostExecute(result);
    }
}
