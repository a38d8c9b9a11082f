/*
 * Mutable model for one row of the route authentication list. It holds title, displayed text,
 * failure reason and image address as strings, plus a numeric state.
 */
package com.welvivik.motorcade.modules.authentication.beans;

/**
 * 路径认证列表的一行：标题、显示内容、失败原因、图片地址、认证状态
 */
public class LuJingAuthEditItem {
    private String title;
    private String desc;
    /**
     * Failure reason shown for the row; it stays null until it is set.
     */
    private String error;
    private String imgUrl;
    /**
     * Primitive int, so it reads 0 until set.
     */
    private int state;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
