/*
 * Holds shared storage paths and app-wide string constants.
 */
package com.zenmelia.ankangtong.finals;

import android.os.Environment;

public class OtherFinals {

    /**
     * Built once, when the class loads, from the external storage path; its trailing slash lets
     * the directory constants below be formed by plain concatenation.
     */
    public static final String PATH_SD = Environment.getExternalStorageDirectory().getPath() + "/LianXinTong/";
    public static final String DIR_CACHE = PATH_SD + "cache/";
    public static final String DIR_IMG = PATH_SD + "image/";

    public static final String PAGE_SIZE = "20";
    public static final String BROAD_ACTION = "com.zenmelia.ankangtong.finshAllActivity";
    public static final String PREFERENCE_FONT_SIZE = "font_size";

    public static final String SHARE_URL = "http://www.share.example/wap/app/";

}
