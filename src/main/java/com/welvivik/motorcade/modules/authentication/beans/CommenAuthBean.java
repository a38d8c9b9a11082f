/*
 * Read-only authentication data that adds an initial flag and the front and back ID-card photo
 * addresses to the fields inherited from HuoCheAuthBean.
 */
package com.welvivik.motorcade.modules.authentication.beans;

/**
 * 通用认证信息：车主认证的各项，加上身份证正反面照片和是否认证过（initial 为 1）
 */
public class CommenAuthBean extends HuoCheAuthBean {
    private int initial;
    private String idFrontPhoto;
    private String idBackPhoto;

    public int getInitial() {
        return initial;
    }

    public String getIdFrontPhoto() {
        return idFrontPhoto;
    }

    public String getIdBackPhoto() {
        return idBackPhoto;
    }
}
