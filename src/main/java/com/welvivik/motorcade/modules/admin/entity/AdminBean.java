/*
 * Serializable holder for one administrator record: manager id, name, phone and a numeric
 * registration status, each with a plain getter and setter.
 */
package com.welvivik.motorcade.modules.admin.entity;

import java.io.Serializable;

public class AdminBean implements Serializable {
    private String managerId;
    private String name;
    private String phone;
    /**
     * Primitive int, so it reads 0 until it is set; the values are not interpreted here.
     */
    private int registerStatus;

    public String getManagerId() {
        return managerId;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public int getRegisterStatus() {
        return registerStatus;
    }

    public void setManagerId(String managerId) {
        this.managerId = managerId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRegisterStatus(int registerStatus) {
        this.registerStatus = registerStatus;
    }
}
