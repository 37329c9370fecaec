package com.fenvetix.platform.watch.bean;

/**
 * The band's files a profile is written to: the card script and the power-on logo.
 */
public enum LKLFileType {
    SCRIPT,
    TURNON
}
