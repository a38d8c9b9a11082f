/*
 * Serializable option that pairs a code with its display value; both constructors leave the
 * selected flag false until a caller sets it.
 */
package com.welvivik.motorcade.modules.source.entity;

import java.io.Serializable;

public class CarLengthBundle implements Serializable {
    public String code;
    public String codeValue;
    public boolean selected;

    public CarLengthBundle() {
    }

    public CarLengthBundle(String code, String codeValue) {
        this.code = code;
        this.codeValue = codeValue;
    }
}
