/*
 * Serializable holder of six private String fields, with no constructor or accessors declared.
 */
package com.zenmelia.ankangtong.bean;

import java.io.Serializable;

public class Deleteaddress implements Serializable {
    private String name;
    private String provinceId;
    private String provinceName;
    private String cityName;
    private String cityId;
    private String tel;
}
