package com.landicorp.utils;

/** Helpers of the download log. */
public class Util {
    /** The caller's method and line, "method(File.java:12) ", to begin a log line with. */
    public static String getMethodLine() {
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        return caller.getMethodName() + "(" + caller.getFileName() + ":" + caller.getLineNumber() + ") ";
    }
}
