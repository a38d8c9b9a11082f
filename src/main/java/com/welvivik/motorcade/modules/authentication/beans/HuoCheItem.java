/*
 * Mutable model for one row of the owner authentication list, holding four string fields that are
 * filled through setters.
 */
package com.welvivik.motorcade.modules.authentication.beans;

/**
 * 车主认证列表的一行：标题、显示内容、图片地址、审核状态
 */
public class HuoCheItem {
    private String title;
    private String desc;
    private String url;
    /**
     * Review state is kept as a string here, unlike the int state in LuJingAuthEditItem, so it is
     * compared as text.
     */
    private String state;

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
