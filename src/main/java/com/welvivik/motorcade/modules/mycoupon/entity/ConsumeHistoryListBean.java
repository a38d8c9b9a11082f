/*
 * One page of consumption records with the total page count; the records can be replaced through
 * setList, while page_total has no setter.
 */
package com.welvivik.motorcade.modules.mycoupon.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 消费记录的一页
 */
public class ConsumeHistoryListBean implements Serializable {
    private int page_total;
    private ArrayList<ConsumeHistoryBean> list;

    public int getPage_total() {
        return page_total;
    }

    public ArrayList<ConsumeHistoryBean> getList() {
        return list;
    }

    public void setList(ArrayList<ConsumeHistoryBean> list) {
        this.list = list;
    }
}
