/*
 * A plain holder for a recording's path and its file name, both strings that stay null until set.
 */
package com.wt.base_library.bean;

/**
 * A call recording found on the device: its full path and its file name, which serves as the
 * record number (record_sn) when the recording is uploaded.
 */
public class CalledBean {

    private String recordPath;
    /**
     * Holds the file name and is used as the record number in uploads; the underscored name is
     * kept for its getter and setter.
     */
    private String record_sn;

    public String getRecordPath() {
        return recordPath;
    }

    public void setRecordPath(String recordPath) {
        this.recordPath = recordPath;
    }

    public String getRecord_sn() {
        return record_sn;
    }

    public void setRecord_sn(String record_sn) {
        this.record_sn = record_sn;
    }

    @Override
    public String toString() {
        return "CalledBean{" +
                "recordPath='" + recordPath + '\'' +
                ", record_sn='" + record_sn + '\'' +
                '}';
    }
}
