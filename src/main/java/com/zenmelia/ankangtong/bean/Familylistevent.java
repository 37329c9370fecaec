package com.zenmelia.ankangtong.bean;

import java.io.Serializable;
import java.util.List;

/* 老人列表的数据事件 */
public class Familylistevent implements Serializable {

    /**
     * The field is package-private and has no getter, so only code in this package can read the
     * list.
     */
    List<Family> families;

    public Familylistevent(List<Family> families) {
        this.families = families;
    }
}
