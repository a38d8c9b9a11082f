/*
 * Lets the user view their profile photo and, when editing is allowed, replace it, then saves the
 * new photo's address. Tapping the photo frame opens SelectImageDialog, whose result arrives
 * through onActivityResult and reaches mOnSelectCallback, which keeps the chosen file in
 * mImageFile and previews it. Saving uploads that file on a background task, stores the returned
 * full path in mUrl, and submits it as the "memberPhoto" field through AuthLogic.saveAuth. When
 * the server answers with code 200, the new URL goes to sendEvent and the hosting activity
 * finishes; saving without a picked file just finishes the activity.
 */
package com.welvivik.motorcade.modules.authentication;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.welvivik.foundation.log.LogUtil;
import com.welvivik.motorcade.R;
import com.welvivik.motorcade.modules.authentication.logic.AuthLogic;
import com.welvivik.motorcade.modules.common.event.UploadFileBean;
import com.welvivik.motorcade.modules.subscribe.logic.SubscribeWebRequest;
import com.welvivik.motorcade.widget.ProgressDialogIndicator;
import com.welvivik.motorcade.widget.SelectImageDialog;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * 修改用户头像页面
 */
public class EditUserImgFragment extends EditBaseFragment {

    private static final String TAG = "EditUserImgFragment";

    private View rootView;

    private FrameLayout flLicense;
    private ImageView ivCamera;
    private ImageView ivPhoto;
    private Button btSave;
    private ProgressDialogIndicator dialog;
    private SelectImageDialog selectImageDialog;
    /**
     * Set only by the image-picker callback; null means nothing new was picked, so save() closes
     * without uploading.
     */
    private File mImageFile;
    /**
     * Photo address shown on open, replaced by the uploaded file's full path before saving, and
     * sent with the success event.
     */
    private String mUrl;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both helpers are created once here and released in onDestroy; the progress dialog is
        // also passed to saveAuth.
        dialog = new ProgressDialogIndicator(getActivity());
        selectImageDialog = new SelectImageDialog(this, mOnSelectCallback);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept when the view is recreated, so lookups and listener setup run
        // only the first time, while the photo below reloads on every call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.auth_edit_user_img_layout, null);

            flLicense = (FrameLayout) rootView.findViewById(R.id.fl_user_img);
            ivCamera = (ImageView) rootView.findViewById(R.id.iv_camera);
            ivPhoto = (ImageView) rootView.findViewById(R.id.iv_photo);
            btSave = (Button) rootView.findViewById(R.id.bt_save);

            // In read-only mode the camera badge and save button are hidden and no click listeners
            // are attached, so the photo cannot be changed.
            boolean canEdit = getCanEdit();
            if (!canEdit) {
                btSave.setVisibility(View.GONE);
                ivCamera.setVisibility(View.GONE);
            } else {
                flLicense.setOnClickListener(OnCameraClick);
                btSave.setOnClickListener(OnSaveClick);
            }

        }
        mUrl = getUrl();
        if (!TextUtils.isEmpty(mUrl)) {
            // Skipped when getUrl() returns null or empty, which leaves the layout's default
            // image. NO_CACHE skips the memory-cache lookup, so a photo replaced at the same URL
            // is fetched again; the 800x800 centre crop limits the bitmap size.
            Picasso.with(getActivity()).load(mUrl).resize(800, 800).centerCrop().memoryPolicy(MemoryPolicy.NO_CACHE).placeholder(R.drawable.ic_auth_user).error(R.drawable.ic_auth_user).into(ivPhoto);
        }
        return rootView;
    }

    View.OnClickListener OnSaveClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            save();
        }
    };

    private void save() {
        // Without a newly picked file there is nothing to upload, so pressing save simply closes
        // the page.
        if (mImageFile != null) {
            uploadFile(mImageFile);
        } else {
            getActivity().finish();
        }
    }

    private void uploadFile(final File imageFile) {
        if (imageFile != null) {
            LogUtil.d(TAG, String.format("准备上传 file=%s, size=%sk", imageFile, imageFile.length() / 1024));
            // The request runs off the main thread; url is written by the upload callback and read
            // in onPostExecute on the main thread.
            new AsyncTask<Void, Void, Void>() {
                private String url;

                @Override
                protected Void doInBackground(Void... params) {
                    SubscribeWebRequest.upLoadFile(EditUserImgFragment.this.getContext(), imageFile, new CommonCallback<UploadFileBean>() {
                        @Override
                        public void onSuccess(UploadFileBean uploadFileBean, CommonMessage commonMessage, String allResponseString) {
                            url = uploadFileBean.getFullPath();
                        }

                        @Override
                        public boolean onFailure(int httpCode, Exception exception, CommonMessage responseMessage, String allResponseString) {
                            return super.onFailure(httpCode, exception, responseMessage, allResponseString);
                        }
                    });
                    return null;
                }

                // The flow continues to saveAuth only if onSuccess has stored a non-empty full
                // path by this point; otherwise it stops here and the page stays open.
                @Override
                protected void onPostExecute(Void aVoid) {
                    // 上传文件成功
                    if (!TextUtils.isEmpty(url)) {
                        onUploadFileSuccess(imageFile, url);
                    }
                }
            }.execute();
        }
    }

    private void onUploadFileSuccess(File originImageFile, String urlUploaded) {
        mUrl = urlUploaded;
        // mUrl is updated before the save call so that success() reports the uploaded address; the
        // server reply is handled by commonCallback.
        AuthLogic.saveAuth(getActivity(), "memberPhoto", mUrl, dialog, commonCallback, getMyTag());
    }

    View.OnClickListener OnCameraClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (selectImageDialog != null) {
                // The picker reports back through mOnSelectCallback after onActivityResult
                // forwards the camera or album result.
                selectImageDialog.showDialog();
            }
        }
    };

    /**
     * Album and camera picks are handled the same way: the file is remembered for save() and
     * previewed at once; cancelling keeps the previous choice.
     */
    private SelectImageDialog.OnSelectCallback mOnSelectCallback = new SelectImageDialog.OnSelectCallback() {
        @Override
        public void onTakeAlbum(File imageFile) {
            mImageFile = imageFile;
            setImage(imageFile);
        }

        @Override
        public void onTakePicture(File imageFile) {
            mImageFile = imageFile;
            setImage(imageFile);
        }

        @Override
        public void onCancel() {

        }
    };

    private void setImage(File imageFile) {
        if (imageFile != null) {
            // Uses the same sizing and cache policy as the initial load, but with the licence
            // placeholder.
            Picasso.with(getActivity()).load(imageFile).resize(800, 800).centerCrop().memoryPolicy(MemoryPolicy.NO_CACHE).placeholder(R.drawable.ic_license).error(R.drawable.ic_license).into(ivPhoto);
        }
    }

    CommonCallback<Object> commonCallback = new CommonCallback<Object>() {
        @Override
        public void onSuccess(Object messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
            // A null message gives no feedback; any code other than 200 shows the server's message
            // and keeps the page open.
            if (commonMessage != null) {
                if (commonMessage.code == 200) {
                    success();
                } else {
                    alert(commonMessage.message);
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (selectImageDialog != null) {
            selectImageDialog.release();
        }
        if (dialog != null) {
            dialog.release();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker only receives camera and album results through this forwarding.
        if (selectImageDialog != null) {
            selectImageDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void success() {
        // The event carries the newly saved URL before the activity closes.
        sendEvent(mUrl);
        getActivity().finish();
    }
}
