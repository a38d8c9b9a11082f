/*
 * An IXWebViewListener that does nothing, whose callbacks can be overridden one at a time and
 * passed to XWebView.setWebViewListerner.
 */
package com.welvivik.hybrid;

/**
 * IXWebViewListener的空实现，按需重写其中的方法
 */
public class XWebViewListener implements IXWebViewListener {

	@Override
	public void onReceiveError(int errorCode, String error, String failingUrl) {

	}

	@Override
	public void onReceiveTitle(String pageTitle) {
	}

	@Override
	public void onPageStarted(String url) {
	}

	@Override
	public void onPageFinished(String url) {
	}
}
