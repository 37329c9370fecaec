package com.fenvetix.platform.watch.bean;

import java.util.List;

/**
 * A band file as read: its type, its main content and its entries.
 */
public class LKLFileResult {
    private LKLFileOperateType operateType;
    private LKLFileType fileType;
    private String content;
    private List<LKLFileDataEntry> fileDataEntryList;

    public LKLFileResult(LKLFileOperateType operateType, LKLFileType fileType, String content) {
        this.operateType = operateType;
        this.fileType = fileType;
        this.content = content;
    }

    public void setFileDataEntryList(List<LKLFileDataEntry> fileDataEntryList) {
        this.fileDataEntryList = fileDataEntryList;
    }
}
