/*
 * An event-bus event that carries a list of MaintainBean items, stored and returned as given,
 * possibly null.
 */
package com.welvivik.motorcade.modules.butler.bean;

import com.welvivik.foundation.eventbus.EventBusEvent;

import java.util.ArrayList;

public class GetMaintainListEvent extends EventBusEvent{
    private ArrayList<MaintainBean> list;

    public ArrayList<MaintainBean> getList() {
        return list;
    }

    public void setList(ArrayList<MaintainBean> list) {
        this.list = list;
    }
}
