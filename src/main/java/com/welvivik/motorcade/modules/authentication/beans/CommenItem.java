package com.welvivik.motorcade.modules.authentication.beans;

/**
 * 通用认证列表的一行，与车主认证的行相同
 */
public class CommenItem extends HuoCheItem {
}
