/*
 * Single-method contract through which implementers expose their initial string.
 */
package com.welvivik.motorcade.widget.slidingContact.common;

// 对象排序的时候 默认根据首字母进行排序
public interface Abbreviated {

	public String getInitial();

}
