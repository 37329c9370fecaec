package com.fenvetix.platform.watch.bean;

/**
 * What was done with a band file.
 */
public enum LKLFileOperateType {
    READ
}
