/*
 * Followed routes; each ListBean holds public fields for id, origin, destination, truck type and
 * length text, plus the number of goods sources on that route.
 */
package com.welvivik.motorcade.modules.source.logic;

import java.io.Serializable;
import java.util.List;

/**
 * 关注路线列表
 */
public class FollowLine implements Serializable {

    public List<ListBean> list;

    public static class ListBean implements Serializable {
        public String id;
        //始发地
        public String fromAddress;
        //目的地
        public String toAddress;
        //车型
        public String carStructRequire;
        //车长
        public String carLength;
        //路线上的货源数
        public int goodsSourceCount;
    }
}
