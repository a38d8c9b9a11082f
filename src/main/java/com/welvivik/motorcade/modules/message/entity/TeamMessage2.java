/*
 * Models one page of message entries with page and item totals; MessageDetailAdapter renders the
 * TeamMessageInfo2 entries. The entry fields mirror TeamMessage1 entries minus the unread count.
 */
package com.welvivik.motorcade.modules.message.entity;

import java.io.Serializable;
import java.util.List;

public class TeamMessage2 implements Serializable {
    /**
     * 当前页的消息列表
     */
    public List<TeamMessageInfo2>list;
    /**
     * 分页的页数
     */
    public int page_total;
    /**
     * 消息的总条数
     */
    public int total;
    /**
     * Each instance is one row of the message detail list.
     */
    public static class TeamMessageInfo2 implements Serializable {
        public String carId;
        public String carNum;
        /**
         * 是否已读
         */
        public String readFlag;
        /**
         * 消息内容
         */
        public String content;
        /**
         * 消息类型
         */
        public String type;
        /**
         * 消息类型名称
         */
        public String stype;
        /**
         * 消息标题
         */
        public String title;
        /**
         * 消息发送时间
         */
        public long sendTime;
        /**
         * json 格式的字符串，附属数据 消息扩展
         */
        public String messageExtra;
        /**
         * MessageDetailAdapter shows these driver names when they are non-empty; when one is empty
         * it uses the name from messageExtra instead.
         */
        public String mainDriverName;
        public String subDriverName;
        public String mainDriverPhone;
        public String subDriverPhone;
    }
}
