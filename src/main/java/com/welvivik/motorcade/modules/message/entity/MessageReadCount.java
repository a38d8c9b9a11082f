/*
 * Holds a single integer message count in a public field.
 */
package com.welvivik.motorcade.modules.message.entity;

public class MessageReadCount {
    /**
     * 数量
     */
    public int count;
}
