/*
 * Holds two push-message show types, 1 MOTORCADE and 2 PERSONAL, as constants of a class that
 * cannot be instantiated.
 */
package com.welvivik.motorcade.modules.message.entity;

/**
 * 推送消息  显示的类型
 */
public class PushShowType {
    private PushShowType() {
    }

    public static final int PUSH_SHOW_TYPE_MOTORCADE = 1;
    public static final int PUSH_SHOW_TYPE_PERSONAL = 2;

}
