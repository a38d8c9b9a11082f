/*
 * Shows the forum web page inside an XWebView and bridges it to native features. onCreateView
 * builds the web view once, registers a MyBBSMobileAgent as "mobileAgent" and loads the forum URL
 * with the user's token, phone, nickname and app version. After each page load it injects a script
 * from assets. Page load errors swap the web view for an error view whose button closes the
 * activity. Image requests from the page flow through showSelectImageDialog, SelectImageDialog,
 * uploadFile and onUploadFileSuccess to the SelectImageListener the agent supplied. The share
 * helper is kept here so configuration changes can reach it.
 */
package com.welvivik.motorcade.modules.forum;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.welvivik.foundation.base.BaseFragment;
import com.welvivik.foundation.log.LogUtil;
import com.welvivik.foundation.umeng.ShareHelper;
import com.welvivik.foundation.umeng.UmengAgent;
import com.welvivik.hybrid.IXWebViewListener;
import com.welvivik.hybrid.XWebView;
import com.welvivik.hybrid.XWebViewListener;
import com.welvivik.motorcade.framework.base.MyAppliation;
import com.welvivik.motorcade.modules.common.PhotoDialogActivity;
import com.welvivik.motorcade.modules.common.event.UploadFileBean;
import com.welvivik.motorcade.modules.common.logic.UserInfoManager;
import com.welvivik.motorcade.modules.subscribe.logic.SubscribeWebRequest;
import com.welvivik.motorcade.utils.AppUtil;
import com.welvivik.motorcade.utils.AssetsUtil;
import com.welvivik.motorcade.utils.UrlHelper;
import com.welvivik.motorcade.widget.ErrorView;
import com.welvivik.motorcade.widget.SelectImageDialog;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;

import java.io.File;

public class DriverBBSFragment extends BaseFragment {

    private static final String TAG = DriverBBSFragment.class.getSimpleName();

    private ViewGroup rootView;
    private XWebView mWebView;
    private ShareHelper mShareHelper;
    private ErrorView errorView;
    private SelectImageDialog selectImageDialog;
    private SelectImageListener selectImageListener;
    private MyBBSMobileAgent myBBSMobileAgent;

    /**
     * Camera and album choices both upload the picked file; cancelling leaves the stored listener
     * uncalled.
     */
    private SelectImageDialog.OnSelectCallback mOnSelectCallback = new SelectImageDialog.OnSelectCallback() {
        @Override
        public void onTakePicture(File imageFile) {
            uploadFile(imageFile);
        }

        @Override
        public void onTakeAlbum(File imageFile) {
            uploadFile(imageFile);
        }

        @Override
        public void onCancel() {

        }
    };

    private IXWebViewListener mXWebViewListener = new XWebViewListener() {

        @Override
        public void onPageFinished(String url) {
            // The script is read from assets on every finished page and run in that page, so each
            // navigation gets it again.
            String jsScript = AssetsUtil.readAllFile(getContext(), "forum/forum_inject_js.js");
            mWebView.invokeJsScript(jsScript);
        }

        @Override
        public void onReceiveError(int errorCode, String description, String failingUrl) {
            // The error view is shown before the base listener handles the error.
            showErrorView();
            super.onReceiveError(errorCode, description, failingUrl);
        }

    };


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is kept across view re-creation, so the web view and its loaded page survive
        // and later calls return the same tree.
        if (rootView == null) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            mWebView = new XWebView(getActivity(), null, true);
            mWebView.setLayoutParams(lp);

            rootView = new FrameLayout(getContext());
            rootView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            rootView.addView(mWebView, lp);

            // Without a logged-in user, the blank web view is returned and no agent, listener or
            // image dialog is set up, so showSelectImageDialog then does nothing.
            if (UserInfoManager.getCurrentUserBaseInfo() == null) {
                alert("用户未登录");
                return rootView;
            }
            // The agent holds this fragment weakly. Its zoom handler opens PhotoDialogActivity
            // with the image URLs and the selected index.
            myBBSMobileAgent = new MyBBSMobileAgent(this);
            myBBSMobileAgent.setImageZoomPlayerHandler(new ImageZoomPlayerHandler() {
                @Override
                public void onImageZoomPlay(String[] imageArray, int selectedIndex) {
                    startActivity(new Intent(getContext(), PhotoDialogActivity.class)
                            .putExtra("flag", 103)
                            .putExtra("imageUrls", imageArray)
                            .putExtra("currentPosition", selectedIndex));
                }
            });
            mWebView.addMobileAgentObject(myBBSMobileAgent, "mobileAgent");
            String token = UrlHelper.UrlEncode(MyAppliation.getApplication().getUserInfo().getToken());
            if ("uat".equals("release")) {
                mWebView.loadUrl("https://www.forum-host.example/forum/yqlt.php");
            } else {
                // Token and nickname are URL-encoded, an empty nickname gives an empty userName,
                // and appType is fixed to owner_mobile.
                mWebView.loadUrl(String.format("%s?token=%s&phone=%s&userName=%s&appVersion=%s&appType=%s",
                        "https://www.forum-host.example/forum/yqlt.php", token, UserInfoManager.getCurrentUserPhone(),
                        TextUtils.isEmpty(UserInfoManager.getCurrentUserBaseInfo().getNickname()) ? "" : UrlHelper.UrlEncode(UserInfoManager.getCurrentUserBaseInfo().getNickname()),
                        AppUtil.getAppVersionCode(getActivity()), "owner_mobile"));
            }
            mWebView.setWebViewListerner(mXWebViewListener);

            // The dialog must exist before showSelectImageDialog or onActivityResult can use it.
            selectImageDialog = new SelectImageDialog(this, this.mOnSelectCallback);

            UmengAgent.onEvent(getActivity(), "luntan");
        }

        return rootView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * The error view is created once and added on top of the web view in the FrameLayout; later
     * calls only restyle it and toggle visibility.
     */
    private void showErrorView() {
        if (errorView == null) {
            errorView = new ErrorView(getContext());
            errorView.setOnConfirmButtonClick(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().finish();
                }
            });
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            rootView.addView(errorView, lp);
        }
        setErrorViewStyle();
        mWebView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    private void setErrorViewStyle() {
        if (errorView != null) {
            errorView.setNoNetworkState();
            errorView.setButtontext("关闭");
        }
    }

    private void dismissErrorView() {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
            mWebView.setVisibility(View.VISIBLE);
        }
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * True only after showErrorView has made the error view visible.
     */
    protected boolean isShowingErrorView() {
        return errorView != null && errorView.getVisibility() == View.VISIBLE;
    }

    /**
     * Clearing the handler drops the agent's reference to this fragment's anonymous handler. The
     * web view is destroyed and nulled so that later key handling skips it.
     */
    @Override
    public void onDestroy() {
        if (myBBSMobileAgent != null) {
            myBBSMobileAgent.setImageZoomPlayerHandler(null);
        }
        if (mWebView != null) {
            LogUtil.d(TAG, "mWebView.destroy");
            mWebView.destroy();
            mWebView = null;
        }
        if (selectImageDialog != null) {
            selectImageDialog.release();
        }
        super.onDestroy();
    }

    /**
     * Back steps through web history while no error is shown, the page is not about:blank and
     * history exists; otherwise it finishes the activity. Back is always consumed (true), and
     * other keys return false.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (!isShowingErrorView() && mWebView != null && !"about:blank".equals(mWebView.getUrl()) && mWebView.canGoBack()) {
                    LogUtil.d(TAG, "mWebView.canGoBack()");
                    mWebView.goBack();
                } else {
                    LogUtil.d(TAG, "getActivity().finish()");
                    getActivity().finish();
                }
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to ShareHelper and then to the image dialog, which handles camera and album
        // returns, before the base class sees them.
        ShareHelper.onActivityResult(getActivity(), requestCode, resultCode, data);
        if (selectImageDialog != null) {
            selectImageDialog.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // mShareHelper is only set once the page asks to share, so it is null until then.
        if (mShareHelper != null) {
            mShareHelper.onConfigurationChanged(newConfig);
        }
    }

    public XWebView getWebView() {
        return mWebView;
    }

    public ShareHelper getShareHelper() {
        return mShareHelper;
    }

    public void setShareHelper(ShareHelper shareHelper) {
        mShareHelper = shareHelper;
    }

    public interface SelectImageListener {
        void onSelectImage(int width, int height, String url);
    }

    /**
     * The listener is stored before the dialog opens because the upload result arrives later
     * through onUploadFileSuccess. A later call replaces the listener.
     */
    public void showSelectImageDialog(SelectImageListener selectImageListener) {
        this.selectImageListener = selectImageListener;
        if (selectImageDialog != null) {
            selectImageDialog.showDialog();
        }
    }

    /**
     * Null files are ignored. The upload request is started on a background thread and url is read
     * in onPostExecute on the main thread. Only a non-null url reaches onUploadFileSuccess, so on
     * failure the listener is not called.
     */
    private void uploadFile(final File imageFile) {
        if (imageFile != null) {
            LogUtil.d(TAG, String.format("准备上传 file=%s, size=%sk", imageFile, (imageFile.length() / 1024)));
            new AsyncTask<Void, Void, Void>() {
                private String url;
                @Override
                protected Void doInBackground(Void... voids) {
                    SubscribeWebRequest.upLoadFile(getContext(), imageFile, new CommonCallback<UploadFileBean>() {
                        @Override
                        public void onSuccess(UploadFileBean uploadFileBean, CommonMessage responseMessage, String allResponseString) {
                            url = uploadFileBean.getFullPath();
                        }

                        @Override
                        public boolean onFailure(int httpCode, Exception e, CommonMessage failMessage, String allResponseString) {
                            return super.onFailure(httpCode, e, failMessage, allResponseString);
                        }
                    });
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    if (url != null) {
                        onUploadFileSuccess(imageFile, url);
                    }
                }
            }.execute();
        }
    }

    /**
     * inJustDecodeBounds reads only the image size from the local file, without loading pixels, so
     * the page gets the original dimensions alongside the uploaded URL.
     */
    private void onUploadFileSuccess(File originImageFile, String urlUploaded) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(originImageFile.getPath(), options);
        int width = options.outWidth;
        int height = options.outHeight;

        if (selectImageListener != null) {
            selectImageListener.onSelectImage(width, height, urlUploaded);
        }
    }
}
