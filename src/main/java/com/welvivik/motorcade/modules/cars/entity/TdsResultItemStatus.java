/*
 * Int constants for TdsResultItem.status; the private constructor keeps the class from being
 * instantiated.
 */
package com.welvivik.motorcade.modules.cars.entity;

import java.io.Serializable;

public class TdsResultItemStatus implements Serializable {
    public final static int STATUS_NO_USE = 0; // 未被使用
    public final static int STATUS_USED_BY_MYSELF = 1; // 被用户自己使用了
    public final static int STATUS_USED_BY_OTHER = 2; // 被别人使用了

    private TdsResultItemStatus() {
    }
}
