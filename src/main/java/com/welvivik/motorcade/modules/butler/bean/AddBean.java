/*
 * Serializable wrapper around the maintenance item list. It has no setter, so the list stays null
 * unless deserialization fills it.
 */
package com.welvivik.motorcade.modules.butler.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 全部保养项目
 */
public class AddBean implements Serializable {
    private ArrayList<MaintainBean> list;

    public ArrayList<MaintainBean> getList() {
        return list;
    }
}
