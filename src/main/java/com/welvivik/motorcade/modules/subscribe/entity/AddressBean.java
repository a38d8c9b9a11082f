/*
 * Address item with id and name; the one-argument constructor sets only the name and leaves id
 * null.
 */
package com.welvivik.motorcade.modules.subscribe.entity;

import java.io.Serializable;

public class AddressBean implements Serializable {
    private String id;
    private String name;

    public AddressBean() {
    }

    public AddressBean(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
