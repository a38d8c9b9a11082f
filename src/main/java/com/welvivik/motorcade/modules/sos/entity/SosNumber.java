/*
 * Emergency contact with name, number and icon path; with no setters or constructor, only
 * reflection such as a JSON parser fills it.
 */
package com.welvivik.motorcade.modules.sos.entity;

/**
 * 紧急电话：名称、号码、图标地址
 */
public class SosNumber {
    private String name;
    private String tel;
    private String imgPath;

    public String getName() {
        return name;
    }

    public String getTel() {
        return tel;
    }

    public String getImgPath() {
        return imgPath;
    }
}
