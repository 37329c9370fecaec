/*
 * Groups string key constants: three for screen height, width and density, one for a user entry,
 * and five whose values start with "is".
 */
package com.zenmelia.ankangtong.finals;

public class PreferenceFinals {

    public static final String KEY_HEIGHT = "height";
    public static final String KEY_WIDTH = "width";
    public static final String KEY_DEN = "density";

    public static final String KEY_IS_FIRST = "isFirst";
    public static final String KEY_USER = "user";
    public static final String KEY_IS_TOOLS = "isFirstActionTools";
    public static final String  KEY_IS_EDIT = "isFirstEdit";
    public static final String KEY_IS_PUBLISH = "isPublish";
    public static final String KEY_IS_CREATION = "isCreation";

}
