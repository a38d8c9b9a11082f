/*
 * A serializable holder for a car's mileage figures and an array of maintenance item strings.
 * Everything is kept as raw strings with plain getters and setters and no parsing.
 */
package com.welvivik.motorcade.modules.butler.bean;

import java.io.Serializable;

public class CarInfoBean implements Serializable {
    private String totalmileage;
    private String nextMileage;
    private String reMileage;
    /**
     * This may be null. The getter returns this same array, so changes made through it change this
     * bean.
     */
    private String[] maintainItems;

    public String getReMileage() {
        return reMileage;
    }

    public void setReMileage(String reMileage) {
        this.reMileage = reMileage;
    }

    public String getNextMileage() {
        return nextMileage;
    }

    public void setNextMileage(String nextMileage) {
        this.nextMileage = nextMileage;
    }

    public String getTotalmileage() {
        return totalmileage;
    }

    public void setTotalmileage(String totalmileage) {
        this.totalmileage = totalmileage;
    }

    public String[] getMaintainItems() {
        return maintainItems;
    }

    public void setMaintainItems(String[] maintainItems) {
        this.maintainItems = maintainItems;
    }
}
