/*
 * Lets a root view switch between its content view and an error page. create adds a hidden
 * ErrorView to the root. showErrorView hides the content and shows the page, and dismissErrorView
 * does the reverse. After relase removes the page, both methods do nothing, and the content keeps
 * whatever visibility it last had.
 */
package com.welvivik.motorcade.widget;

import android.view.View;
import android.view.ViewGroup;

/**
 * 在 rootView 中用错误页面替换内容视图 contentView，或换回
 */
public class ErrorViewHandle {
    private ViewGroup rootView;
    private View contentView;
    private ErrorView errorView;

    public static ErrorViewHandle create(ViewGroup rootView, View contentView) {
        ErrorViewHandle handle = new ErrorViewHandle();
        handle.rootView = rootView;
        handle.contentView = contentView;
        handle.errorView = new ErrorView(rootView.getContext());
        // The page is hidden before it is attached, so adding it does not cover the content until
        // showErrorView is called.
        handle.errorView.setVisibility(View.GONE);
        handle.errorView.attachToParent(rootView);
        return handle;
    }

    public ErrorView getErrorView() {
        return errorView;
    }

    public void showErrorView() {
        if (errorView != null) {
            contentView.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
        }
    }

    public void dismissErrorView() {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
        }
    }

    public void relase() {
        if (errorView != null) {
            rootView.removeView(errorView);
            // Nulling the page is what turns showErrorView and dismissErrorView into no-ops, and
            // it makes a second relase call harmless.
            errorView = null;
        }
    }
}
