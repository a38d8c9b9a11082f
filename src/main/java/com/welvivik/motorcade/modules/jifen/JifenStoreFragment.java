/*
 * Shows a web store page in a web view built in code, with the current user's encoded token in its
 * URL. When the page fails to load, it lays a close-only error view over the web view. The root
 * view is built once and returned again on later onCreateView calls. The back key steps back
 * through web history until there is none, the error view is showing, the page is blank or the web
 * view is gone, and then finishes the activity.
 */
package com.welvivik.motorcade.modules.jifen;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.welvivik.hybrid.IXWebViewListener;
import com.welvivik.hybrid.XWebView;
import com.welvivik.hybrid.XWebViewListener;
import com.welvivik.motorcade.framework.base.MyAppliation;
import com.welvivik.motorcade.framework.base.TitlebarFragment;
import com.welvivik.motorcade.framework.base.URLs;
import com.welvivik.motorcade.utils.UrlHelper;
import com.welvivik.motorcade.widget.ErrorView;

public class JifenStoreFragment extends TitlebarFragment {
	private ViewGroup rootView;
	private XWebView mWebView;
	private ErrorView errorView;

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		
		// rootView outlives view recreation, so the web view is created and the URL loaded only on
		// the first call.
		if (rootView == null) {
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			mWebView = new XWebView(getActivity(), null, true);
			mWebView.setLayoutParams(layoutParams);
			rootView = new FrameLayout(getContext());
			rootView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			rootView.addView(mWebView, layoutParams);

			String token = MyAppliation.getApplication().getUserInfo()
					.getToken();
			token = UrlHelper.UrlEncode(token);

			String url = String.format("%s?token=%s", URLs.JIFEN_SHOPPING,
					token);
			mWebView.loadUrl(url);
			mWebView.setWebViewListerner(mXWebViewListener);
			getTitlebar().alterLeftImageToClose();
		}
		return rootView;
	}

	protected boolean isShowingErrorView() {
        return errorView != null && errorView.getVisibility() == View.VISIBLE;
    }

	/**
	 * A load error reported by the web view switches to the error view first, then passes the
	 * error on to the base listener.
	 */
	private IXWebViewListener mXWebViewListener = new XWebViewListener() {
		@Override
		public void onReceiveError(int errorCode, String description,
				String failingUrl) {
			showErrorView();
			super.onReceiveError(errorCode, description, failingUrl);
		}
	};

	private void showErrorView() {
		// The error view is created and added to the root only on first use. Later errors reuse
		// it, reapply its style and hide the web view again.
		if (errorView == null) {
			errorView = new ErrorView(getContext());
			errorView.setOnConfirmButtonClick(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The error view's button closes the hosting activity instead of retrying the
					// load.
					getActivity().finish();
				}
			});
			FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			rootView.addView(errorView, param);
		}
		setErrorViewStyle();
        mWebView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
	}
	
	/**
     * 设置错误界面的样式：无网络状态，按钮文字为“关闭”
     */
    private void setErrorViewStyle() {
        if (errorView != null) {
             errorView.setNoNetworkState();
             errorView.setButtontext("\u5173\u95ed");
        }
    }

    @Override
    public void onDestroy() {
        // The web view is destroyed and cleared. onKeyDown treats a null web view as nothing to go
        // back to.
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
	
    /**
     * Every back press returns true, whether it finishes the activity or goes back. Other keys
     * return false, and the hosting activity returns that unchanged.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isShowingErrorView() || mWebView == null || "about:blank".equals(mWebView.getUrl()) || !mWebView.canGoBack()) {
                this.getActivity().finish();
            } else {
                mWebView.goBack();
            }
            return true;
        }
        return false;
    }
}
