/*
 * Generic presenter base that holds its view reference. getContext delegates to that view.
 */
package com.welvivik.foundation.mvp;

import android.content.Context;
import android.os.Bundle;

/**
 * Presenter 基类，持有对应的 View
 */
public class BasePresenter<V extends IMvpView> {
    private V view;

    public BasePresenter(V view) {
        this.view = view;
    }

    /**
     * savedInstanceState is accepted but ignored.
     */
    public BasePresenter(V view, Bundle savedInstanceState) {
        this(view);
    }

    public V getView() {
        return view;
    }

    public Context getContext() {
        return view.getContext();
    }

    /**
     * 页面销毁时释放资源
     */
    public void clear() {
    }
}
