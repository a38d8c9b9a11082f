/*
 * Serializable record of one resumable download: its URL, target file path, expected MD5, the
 * position to resume from, a completion flag and a percentage done. It only holds and prints
 * values, and none of the setters checks its input.
 */
package com.welvivik.oknet2.breakpoint;

import java.io.Serializable;

/**
 * Implementing Serializable lets a whole task be written and read back with Java object streams.
 */
public class DownloadTask implements Serializable {
    //当前下载位置
    private long breakpoint;
    //下载url
    private String url;
    /**
     * Path of the local file the download writes to.
     */
    private String filePath;
    /**
     * Expected digest of the finished file, kept as a string.
     */
    private String MD5;
    private boolean isCompelete;
    private int progress;//已下载百分比

    public long getBreakpoint() {
        return breakpoint;
    }

    /**
     * Any long is accepted here, including negative values or values past the file's size.
     */
    public void setBreakpoint(long breakpoint) {
        this.breakpoint = breakpoint;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public boolean isCompelete() {
        return isCompelete;
    }

    public void setCompelete(boolean compelete) {
        isCompelete = compelete;
    }

    public String getMD5() {
        return MD5;
    }

    public void setMD5(String MD5) {
        this.MD5 = MD5;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Any int is accepted here, with no clamp to the range 0 to 100.
     */
    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Prints every field, with null strings shown as 'null' inside the quotes.
        return "DownloadTask{" +
                "breakpoint=" + breakpoint +
                ", url='" + url + '\'' +
                ", filePath='" + filePath + '\'' +
                ", MD5='" + MD5 + '\'' +
                ", isCompelete=" + isCompelete +
                ", progress=" + progress +
                '}';
    }
}
