/*
 * A serializable bean holding a single maintenance item name, set through the constructor or the
 * setter, with no other state.
 */
package com.welvivik.motorcade.modules.butler.bean;

import java.io.Serializable;

public class MaintainItemList  implements Serializable {
    private String maintainItemName;

    public String getMaintainItemName() {
        return maintainItemName;
    }

    public void setMaintainItemName(String maintainItemName) {
        this.maintainItemName = maintainItemName;
    }

    public MaintainItemList() {
    }
    public MaintainItemList(String maintainItemName) {

        this.maintainItemName = maintainItemName;
    }
}
