/*
 * Holds one picture path, which has no setter and is set only reflectively.
 */
package com.zenmelia.ankangtong.bean;

import java.io.Serializable;

public class PicUpdata implements Serializable {

    private String picturePath;

    public String getPicturePath() {
        return picturePath;
    }
}
