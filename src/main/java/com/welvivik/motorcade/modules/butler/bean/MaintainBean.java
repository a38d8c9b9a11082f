/*
 * A serializable maintenance item with an id, a name and a checked flag that callers can read and
 * toggle through isChecked and setChecked.
 */
package com.welvivik.motorcade.modules.butler.bean;

import java.io.Serializable;

public class MaintainBean implements Serializable {
    private String maintainItemId;
    private String maintainItemName;
    private boolean isChecked;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public MaintainBean(String maintainItemId, String maintainItemName,boolean isChecked) {
        this.maintainItemId = maintainItemId;
        this.maintainItemName = maintainItemName;
        this.isChecked = isChecked;
    }

    public String getMaintainItemId() {
        return maintainItemId;
    }

    public void setMaintainItemId(String maintainItemId) {
        this.maintainItemId = maintainItemId;
    }

    public String getMaintainItemName() {
        return maintainItemName;
    }

    public void setMaintainItemName(String maintainItemName) {
        this.maintainItemName = maintainItemName;
    }

    /**
     * This constructor and the two-argument one leave isChecked at false, the default for a
     * boolean field. Only the three-argument constructor sets it.
     */
    public MaintainBean() {

    }
    public MaintainBean(String maintainItemId, String maintainItemName) {

        this.maintainItemId = maintainItemId;
        this.maintainItemName = maintainItemName;
    }
}
