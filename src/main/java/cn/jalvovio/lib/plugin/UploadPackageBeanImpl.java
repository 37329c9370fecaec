/*
 * Holds an update package description parsed from JSON with versionCode, versionName, md5 and
 * downloadUrl, together with the raw JSON and a local file path. It can be built from JSON,
 * restored from SharedPreferences keys suffixed with a version code, saved back under those keys,
 * or sent through a Parcel.
 */
package cn.jalvovio.lib.plugin;

import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import cn.jalvovio.lib.model.UploadPackageBean;

import org.json.JSONObject;

/**
 * Description：UploadPackageBeanImpl
 */
public class UploadPackageBeanImpl implements UploadPackageBean {

    private int versionCode;
    private String versionName;
    private String md5;
    private String downloadUrl;
    private String uploadJson;
    private String filePath;

    private final String tag = this.getClass().getSimpleName();


    @Override
    public int getVersionCode() {
        return versionCode;
    }

    @Override
    public String getVersionName() {
        return versionName;
    }

    @Override
    public String getMd5() {
        // Never returns null: a null or empty checksum becomes an empty string, and any other
        // value is lower-cased.
        return !TextUtils.isEmpty(md5) ? md5.toLowerCase() : "";
    }

    @Override
    public String getDownloadUrl() {
        return downloadUrl;
    }

    @Override
    public String getUploadJson() {
        return uploadJson;
    }

    @Override
    public void init(String uploadJson) {
        this.uploadJson = uploadJson;
        analyze(uploadJson);
    }

    @Override
    public void init(int versionCode, SharedPreferences sp) {
        // Missing keys load as empty strings. analyze then fails to parse the empty string inside
        // its try and leaves the parsed fields as they were. The versionCode argument itself is
        // never stored in the field.
        this.uploadJson = sp.getString("uploadJson_" + versionCode, "");
        this.filePath = sp.getString("uploadFile_" + versionCode, "");
        Log.e(tag, "UploadPackageBeanImpl: uploadJson " + uploadJson);
        Log.e(tag, "UploadPackageBeanImpl: filePath " + filePath);
        analyze(uploadJson);
    }

    @Override
    public void saveJson(SharedPreferences sp) {
        // Keys use the versionCode parsed from the JSON, so with no successful parse the key ends
        // in 0. commit writes synchronously.
        if (null != sp) {
            sp.edit().putString("uploadJson_" + versionCode, uploadJson).commit();
            Log.e(tag, "saveJson: 保存成功");
        }

        // The file path is written only when non-empty, so a path stored earlier for the same
        // version is kept.
        if (null != sp && !TextUtils.isEmpty(filePath)) {
            sp.edit().putString("uploadFile_" + versionCode, filePath).commit();
        }
    }

    @Override
    public String getFilePath() {
        return filePath;
    }

    @Override
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public void analyze(String json) {
        // Any parse or missing-key error is printed and swallowed. Fields assigned before the
        // failing key keep their new values; for example, JSON lacking md5 updates only
        // versionCode and versionName.
        try {
            JSONObject jsonObject = new JSONObject(json);

            this.versionCode = jsonObject.getInt("versionCode");
            this.versionName = jsonObject.getString("versionName");
            this.md5 = jsonObject.getString("md5");
            this.downloadUrl = jsonObject.getString("downloadUrl");
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    public UploadPackageBeanImpl() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so the two must change
     * together.
     */
    protected UploadPackageBeanImpl(Parcel in) {
        uploadJson = in.readString();
        versionCode = in.readInt();
        versionName = in.readString();
        md5 = in.readString();
        downloadUrl = in.readString();
        filePath = in.readString();
    }

    public static final Parcelable.Creator<UploadPackageBeanImpl> CREATOR = new Parcelable.Creator<UploadPackageBeanImpl>() {
        @Override
        public UploadPackageBeanImpl createFromParcel(Parcel in) {
            return new UploadPackageBeanImpl(in);
        }

        @Override
        public UploadPackageBeanImpl[] newArray(int size) {
            return new UploadPackageBeanImpl[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uploadJson);
        dest.writeInt(versionCode);
        dest.writeString(versionName);
        dest.writeString(md5);
        dest.writeString(downloadUrl);
        dest.writeString(filePath);
    }
}
