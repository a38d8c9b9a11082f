/*
 * Serializable car type option that pairs a code with its display value; both constructors leave
 * selected false.
 */
package com.welvivik.motorcade.modules.source.entity;

import java.io.Serializable;

public class CarTypeBundle implements Serializable {
    public String code;
    public String codeValue;
    public boolean selected;

    public CarTypeBundle() {
    }

    public CarTypeBundle(String code, String codeValue) {
        this.code = code;
        this.codeValue = codeValue;
    }
}
