/*
 * An entity with only a nullable Long id, stored by Entity1Dao.
 */
package com.welvivik.motorcade.dao.beans;

public class Entity1 {
    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
