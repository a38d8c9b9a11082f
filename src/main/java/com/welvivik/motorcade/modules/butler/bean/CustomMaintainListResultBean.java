/*
 * One page of custom maintenance reminder rows plus the page_total value from the server, exposed
 * through getters only.
 */
package com.welvivik.motorcade.modules.butler.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CustomMaintainListResultBean implements Serializable {
    private int page_total;
    private ArrayList<CustomMaintainListBean> list;

    public int getPage_total() {
        return page_total;
    }

    public ArrayList<CustomMaintainListBean> getList() {
        return list;
    }
}
