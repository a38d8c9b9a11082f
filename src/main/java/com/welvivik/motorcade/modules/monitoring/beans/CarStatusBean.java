/*
 * One car condition record made of title, content, position and time, all strings with getters
 * only; Serializable, so it fits in an Intent or Bundle extra.
 */
package com.welvivik.motorcade.modules.monitoring.beans;

import java.io.Serializable;

/** One car condition (alarm) record of queryCarCondition. */
public class CarStatusBean implements Serializable {
    private String msgTitle;
    private String msgContent;
    private String position;
    private String happenTime;

    public String getMsgTitle() {
        return msgTitle;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public String getPosition() {
        return position;
    }

    public String getHappenTime() {
        return happenTime;
    }
}
