/*
 * The plugin's update package: version, MD5, download URL, source JSON and file path. Its init,
 * analyze and saveJson methods work with JSON text or SharedPreferences.
 */
package cn.jalvovio.lib.model;

import android.content.SharedPreferences;
import android.os.Parcelable;

/**
 * Description：插件更新包的model
 */
public interface UploadPackageBean extends Parcelable {

    int getVersionCode();

    String getVersionName();

    String getMd5();

    String getDownloadUrl();

    String getUploadJson();

    void init(String uploadJson);

    void init(int versionCode, SharedPreferences sp);

    void saveJson(SharedPreferences sp);

    String getFilePath();

    void setFilePath(String filePath);

    void analyze(String json);
}
