/*
 * Sorts modules into upgrade order by looking up the second and third underscore-separated fields
 * of the URL's file name in ORDER.
 */
package com.cysavia.band.util;

import com.cysavia.band.model.FiremareModBean;

import java.util.Comparator;

/**
 * 固件模块的升级顺序。文件名为 设备_模块_类型_版本，如 Redhare_MB_APP_1.2.bin；
 * 每个芯片先升级底层(BOOT、SD)再升级APP，MA在MB之前。
 */
public class MultFiremareModComparator implements Comparator<FiremareModBean> {

    /**
     * Ranks are character offsets into this string, not list positions; only their relative order
     * matters.
     */
    private static final String ORDER = "MA_BOOT,MA_APP,MB_SD,MB_BOOT,MB_APP";

    @Override
    public int compare(FiremareModBean lhs, FiremareModBean rhs) {
        return Integer.compare(rank(lhs), rank(rhs));
    }

    private static int rank(FiremareModBean bean) {
        String url = bean.getDownURL();
        // Example: ".../Redhare_MB_APP_1.2.bin" becomes REDHARE, MB, APP, 1.2.BIN, and "MB_APP" is
        // then looked up in ORDER. Names with fewer than three parts, or a pair not found, rank -1
        // and sort first. A null URL throws.
        String[] parts = url.substring(url.lastIndexOf("/") + 1).toUpperCase().split("_");
        return parts.length > 2 ? ORDER.indexOf(parts[1] + "_" + parts[2]) : -1;
    }
}
