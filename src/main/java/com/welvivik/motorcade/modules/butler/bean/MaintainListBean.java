/*
 * A serializable bean wrapping a list of MaintainBean items. The list is stored by reference from
 * the constructor or setter, and the no-argument constructor leaves it null.
 */
package com.welvivik.motorcade.modules.butler.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class MaintainListBean implements Serializable {
    private ArrayList<MaintainBean> maintainItemList;

    public ArrayList<MaintainBean> getMaintainItemList() {
        return maintainItemList;
    }

    public void setMaintainItemList(ArrayList<MaintainBean> maintainItemList) {
        this.maintainItemList = maintainItemList;
    }

    public MaintainListBean() {

    }
    public MaintainListBean(ArrayList<MaintainBean> maintainItemList) {

        this.maintainItemList = maintainItemList;
    }
}
