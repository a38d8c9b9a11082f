/*
 * One page of maintenance-plan records together with the page_total value the server sends; it has
 * getters only.
 */
package com.welvivik.motorcade.modules.butler.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class BulterListBean implements Serializable {
    private int page_total;
    private ArrayList<BulterBean> list;

    public int getPage_total() {
        return page_total;
    }

    public ArrayList<BulterBean> getList() {
        return list;
    }
}
