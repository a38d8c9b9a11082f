/*
 * Holds one recording. The file path is fixed when the bean is made, and the duration starts at
 * zero until its setter fills it in.
 */
package com.welvivik.motorcade.modules.subscribe.entity;

public class RecordBean {
    private String filePath;
    private long duration;

    public RecordBean(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
