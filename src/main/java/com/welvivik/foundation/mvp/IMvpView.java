/*
 * Base view contract that gives presenters a Context and lets them show an error as text or as an
 * int id.
 */
package com.welvivik.foundation.mvp;

import android.content.Context;

/**
 * 定义一个基本的View，所有的View都要继承这个
 */

public interface IMvpView {

    Context getContext();

    /**
     * 展示某些错误的信息
     */
    void alert(String msg);

    void alert(int msgId);
}
