/*
 * Serializable description of an installed app, holding display name, package name, version name
 * and version code, all as strings. It can be built from a PackageInfo, from four strings, or
 * empty. Setters return this so calls can be chained.
 */
package com.zenmelia.ankangtong.bean;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.io.Serializable;

/**
 * Description: APK介绍
 */
public class AppModel implements Serializable {

    public AppModel() {
    }

    /**
     * The label is loaded through the PackageManager, and info.applicationInfo is dereferenced, so
     * it must be non-null; the int versionCode becomes text by concatenation, e.g. 42 becomes
     * "42".
     */
    public AppModel(PackageInfo info, Context mContext) {
        this.name = info.applicationInfo.loadLabel(
                mContext.getPackageManager()).toString();
        this.packageName = info.packageName;
        this.versionName = info.versionName;
        this.versionCode = info.versionCode + "";
    }

    /**
     * Stores the four strings as given, with no checks, so any of them may be null.
     */
    public AppModel(String name, String packageName, String versionName,
                    String versionCode) {
        this.name = name;
        this.packageName = packageName;
        this.versionName = versionName;
        this.versionCode = versionCode;
    }

    /**
     * 名称
     */
    private String name;
    /**
     * 包名
     */
    private String packageName;
    /**
     * 版本号
     */
    private String versionName;
    /**
     * Code
     */
    private String versionCode;

    public String getName() {
        return name;
    }

    /**
     * Returns this so setters chain, e.g. new AppModel().setName(a).setPackageName(b).
     */
    public AppModel setName(String name) {
        this.name = name;
        return this;
    }

    public String getPackageName() {
        return packageName;
    }

    public AppModel setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    public String getVersionName() {
        return versionName;
    }

    public AppModel setVersionName(String versionName) {
        this.versionName = versionName;
        return this;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public AppModel setVersionCode(String versionCode) {
        this.versionCode = versionCode;
        return this;
    }


}
