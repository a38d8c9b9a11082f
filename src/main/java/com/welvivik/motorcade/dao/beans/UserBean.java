/*
 * A plain user record persisted by UserBeanDao; each field is one column and may be null.
 */
package com.welvivik.motorcade.dao.beans;

/**
 * 用户详细信息
 */
public class UserBean {
    /**
     * The table key: it stays null until an insert, after which UserBeanDao writes the new row id
     * back here.
     */
    private Long id;
    private String userId;
    private String name;
    private String phone;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
