/*
 * Replaces the contents of a container with an ErrorView after a failed request. A code of 0
 * selects the no-network state and any other code selects the normal error state, and the caller's
 * listener is wired to the view's confirm button. Nothing is done if the fragment is detached, its
 * activity is finishing, or the container is null.
 */
package com.welvivik.motorcade.utils;

import android.view.View;
import android.view.ViewGroup;

import com.welvivik.foundation.base.BaseFragment;
import com.welvivik.motorcade.widget.ErrorView;

/**
 *描述：错误视图管理类
 */

public class ErrorViewHelper {

    /**
     * 服务器请求错误后展示自己
     *
     * @param httpCode            错误码
     * @param fragment            目标fragment，视图将会显示在该fragment
     * @param errorShowTargetView 错误页面展示的目标父容器视图
     * @param onClickListener     按钮点击回调监听
     */
    public static void showErrorView(int httpCode, BaseFragment fragment, final ViewGroup errorShowTargetView, final View.OnClickListener onClickListener) {
        if (fragment == null || fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }
        if (errorShowTargetView == null) {
            return;
        }
        // post defers the work to the container's message queue, so the views are built on the UI
        // thread after the current pass finishes.
        errorShowTargetView.post(new Runnable() {
            @Override
            public void run() {
                if (errorShowTargetView == null) {
                    return;
                }
                // Clearing the container first means repeated calls show one error view instead of
                // stacking several.
                errorShowTargetView.removeAllViews();
                //创建一个自定义错误视图
                ErrorView errorView = new ErrorView(errorShowTargetView.getContext());
                if (httpCode == 0) {
                    errorView.setNoNetworkState();
                } else {
                    errorView.setNomalState();
                }
                errorView.setOnConfirmButtonClick(onClickListener);
                errorView.attachToParent(errorShowTargetView);
            }
        });
    }
}
