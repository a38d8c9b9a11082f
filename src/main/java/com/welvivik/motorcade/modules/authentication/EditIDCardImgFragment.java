/*
 * Lets the user view and replace the front and back photos of an identity card, then uploads each
 * new photo and saves its URL as an authentication field. onCreateView splits the incoming URL
 * string into the two sides and loads both images. Tapping a side records which one in isFront and
 * opens the picker, whose callback keeps the file and previews it. save() uploads each new file on
 * a background task and then calls AuthLogic.saveAuth. The two callbacks set per-side flags, and
 * success() reports "front;back" and closes the activity only once both flags are true.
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
 * 身份证照编辑页
 */

public class EditIDCardImgFragment extends EditBaseFragment {
    private static final String TAG = "EditIDCardImgFragment";
    private FrameLayout flLicenseFront;
    private ImageView ivCameraFront;
    private ImageView ivPhotoFront;

    private FrameLayout flLicenseBack;
    private ImageView ivCameraBack;
    private ImageView ivPhotoBack;
    private Button btSave;
    /**
     * Kept across onCreateView calls so the layout is inflated and its listeners are attached only
     * once.
     */
    private View rootView;

    private SelectImageDialog selectImageDialog;
    private ProgressDialogIndicator dialog;
    /**
     * Remote URLs of the two sides: first parsed from getUrl(), then replaced by upload results;
     * success() joins them with ';'.
     */
    private String mUrlFront;
    private String mUrlBack;
    /**
     * Photos picked in this session that are not yet uploaded; null means that side keeps its
     * remote URL.
     */
    private File mImageFileFront;
    private File mImageFileBack;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialog = new ProgressDialogIndicator(getActivity());
        // The picker reports files to mOnSelectCallback, which is already set here because field
        // initialisers run when the fragment is constructed, before onCreate.
        selectImageDialog = new SelectImageDialog(this, mOnSelectCallback);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.auth_edit_idcard_img_layout, null);
            flLicenseFront = (FrameLayout) rootView.findViewById(R.id.fl_front);
            ivCameraFront = (ImageView) rootView.findViewById(R.id.iv_camera_front);
            ivPhotoFront = (ImageView) rootView.findViewById(R.id.iv_photo_front);

            flLicenseBack = (FrameLayout) rootView.findViewById(R.id.fl_back);
            ivCameraBack = (ImageView) rootView.findViewById(R.id.iv_camera_back);
            ivPhotoBack = (ImageView) rootView.findViewById(R.id.iv_photo_back);

            btSave = (Button) rootView.findViewById(R.id.bt_save);
            // When editing is not allowed, the save button and camera icons are hidden and no
            // click listeners are attached, so the photos are view-only.
            boolean canEdit = getCanEdit();
            if (!canEdit) {
                btSave.setVisibility(View.GONE);
                ivCameraBack.setVisibility(View.GONE);
                ivCameraFront.setVisibility(View.GONE);
            } else {
                flLicenseFront.setOnClickListener(OnFrontCameraClick);
                flLicenseBack.setOnClickListener(OnBackCameraClick);
                btSave.setOnClickListener(OnSaveClick);
            }

        }

        // The string holds front and back joined by ';', the same format success() sends. For
        // example "a;b" gives front a and back b, while "a;" splits to just ["a"] because split
        // drops trailing empty strings, so only the front is set. A string with no ';' leaves both
        // fields unchanged.
        String url = getUrl();
        if (!TextUtils.isEmpty(url) && url.contains(";")) {

            String[] urls = url.split(";");
            if (urls.length >= 2) {
                mUrlFront = url.split(";")[0];
                mUrlBack = url.split(";")[1];
            } else {
                mUrlFront = url.split(";")[0];
            }

        }

        // Runs on every onCreateView, also when rootView is reused, so the remote images are
        // reloaded each time.
        if (!TextUtils.isEmpty(mUrlFront)) {
            // Scales the image to fill 800x600 and crops the overflow from the centre.
            Picasso.with(getActivity())
                    .load(mUrlFront) // 加载远程
                    .resize(800, 600)
                    .centerCrop()
                    .memoryPolicy(MemoryPolicy.NO_CACHE)// 不缓存，避免显示本地上一次的图片
                    .placeholder(R.drawable.ic_license) // 默认图片
                    .error(R.drawable.ic_license) // 加载失败图片
                    .into(ivPhotoFront);
        }

        if (!TextUtils.isEmpty(mUrlBack)) {
            Picasso.with(getActivity())
                    .load(mUrlBack) // 加载远程
                    .resize(800, 600)
                    .centerCrop()
                    .memoryPolicy(MemoryPolicy.NO_CACHE)// 不缓存，避免显示本地上一次的图片
                    .placeholder(R.drawable.ic_license) // 默认图片
                    .error(R.drawable.ic_license) // 加载失败图片
                    .into(ivPhotoBack);
        }


        return rootView;
    }


    View.OnClickListener OnSaveClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both flags are cleared before each save so that results from an earlier attempt
            // cannot complete this one.
            isSuccessBack = false;
            isSuccessFront = false;
            save();
        }
    };

    /**
     * Shared by the two tap listeners and the picker callback. It is set before the picker opens
     * so the returned file goes to the side that was tapped.
     */
    boolean isFront;
    View.OnClickListener OnFrontCameraClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            isFront = true;
            if (selectImageDialog != null) {
                selectImageDialog.showDialog();
            }
        }
    };

    View.OnClickListener OnBackCameraClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            isFront = false;
            if (selectImageDialog != null) {
                selectImageDialog.showDialog();
            }
        }
    };

    private SelectImageDialog.OnSelectCallback mOnSelectCallback = new SelectImageDialog.OnSelectCallback() {

        @Override
        public void onTakeAlbum(File photoFile) {
            // Album and camera results are handled the same way: keep the file for upload and
            // preview it on the selected side.
            if (isFront) {
                mImageFileFront = photoFile;
            } else {
                mImageFileBack = photoFile;
            }
            setImage(photoFile);
        }

        @Override
        public void onTakePicture(File photoFile) {
            if (isFront) {
                mImageFileFront = photoFile;
            } else {
                mImageFileBack = photoFile;
            }
            setImage(photoFile);
        }

        @Override
        public void onCancel() {
            // 这里可用户可取消选择或拍摄照片，需要时增加其他逻辑
        }

    };

    /**
     * Each side is either uploaded (new file) or counted as done at once when it already has a
     * remote URL. Example: a new front file with a back URL present makes isSuccessBack true here,
     * and the front's saveAuth callback later sets isSuccessFront and triggers success(). With no
     * new files, the page closes if both URLs exist and otherwise asks for the photos.
     */
    private void save() {
        if (mImageFileFront != null) {
            uploadFile(mImageFileFront, true);
        } else if (!TextUtils.isEmpty(mUrlFront)) {
            isSuccessFront = true;
        }

        if (mImageFileBack != null) {
            uploadFile(mImageFileBack, false);
        } else if (!TextUtils.isEmpty(mUrlBack)) {
            isSuccessBack = true;
        }

        if (mImageFileFront == null && mImageFileBack == null) {
            if (!TextUtils.isEmpty(mUrlFront) && !TextUtils.isEmpty(mUrlBack)) {
                getActivity().finish();
            } else {
                alert("请先添加身份证照片");//用户没有完整的证照图片，提示
            }
        }

    }

    /**
     * The isFront parameter shadows the field, so each upload keeps the side it was started for
     * even if the user taps the other side meanwhile.
     */
    private void uploadFile(final File imageFile, final boolean isFront) {
        if (imageFile == null) {
            return;
        }
        // Size is logged in whole kilobytes by integer division; for example, 1536 bytes prints
        // 1k.
        LogUtil.d(TAG, String.format("准备上传 file=%s, size=%sk", imageFile, imageFile.length() / 1024));
        new AsyncTask<Void, Void, Void>() {
            private String url;

            @Override
            protected Void doInBackground(Void... params) {
                // The success callback stores the full path in the task's url field, which
                // onPostExecute reads on the main thread after this step returns.
                SubscribeWebRequest.upLoadFile(getContext(), imageFile, new CommonCallback<UploadFileBean>() {
                    @Override
                    public void onSuccess(UploadFileBean messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
                        url = messsageBodyObject.getFullPath();
                    }

                    @Override
                    public boolean onFailure(int httpCode, Exception exception, CommonMessage responseMessage, String allResponseString) {
                        return super.onFailure(httpCode, exception, responseMessage, allResponseString);
                    }
                });
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // Continues only if a non-empty path had been stored by the time the background
                // step returned; otherwise nothing further happens for this side.
                if (!TextUtils.isEmpty(url)) {
                    onUploadFileSuccess(imageFile, url, isFront);
                }
            }
        }.execute();
    }

    /**
     * Stores the new URL before saving so that success() joins the uploaded address. Each side is
     * saved under its own field key with its own callback.
     */
    private void onUploadFileSuccess(File originImageFile, String urlUploaded, boolean isFront) {
        String tag = getMyTag();
        if (isFront) {
            mUrlFront = urlUploaded;
            AuthLogic.saveAuth(getActivity(), "idFrontPhoto", urlUploaded, dialog, frontCallback, tag);
        } else {
            mUrlBack = urlUploaded;
            AuthLogic.saveAuth(getActivity(), "idBackPhoto", urlUploaded, dialog, backCallback, tag);
        }
    }

    /**
     * On a 200 code, marks the front as done and finishes if the back is also done. Any other code
     * shows the server message and leaves the flag false. A null message is ignored.
     */
    CommonCallback<Object> frontCallback = new CommonCallback<Object>() {
        @Override
        public void onSuccess(Object messsageBodyObject, CommonMessage commonMessage,
                              String allResponseString) {
            if (commonMessage != null) {
                if (commonMessage.code == 200) {
                    isSuccessFront = true;
                    if (isSuccessFront && isSuccessBack) {
                        success();
                    }
                } else {
                    alert(commonMessage.message);
                }
            }
        }

        @Override
        public boolean onFailure(int httpCode, Exception exception, CommonMessage responseMessage, String allResponseString) {
            return super.onFailure(httpCode, exception, responseMessage, allResponseString);
        }
    };
    /**
     * Mirrors frontCallback for the back side, setting isSuccessBack instead.
     */
    CommonCallback<Object> backCallback = new CommonCallback<Object>() {
        @Override
        public void onSuccess(Object messsageBodyObject, CommonMessage commonMessage,
                              String allResponseString) {
            if (commonMessage != null) {
                if (commonMessage.code == 200) {
                    isSuccessBack = true;
                    if (isSuccessFront && isSuccessBack) {
                        success();
                    }
                } else {
                    alert(commonMessage.message);
                }
            }
        }

        @Override
        public boolean onFailure(int httpCode, Exception exception, CommonMessage responseMessage, String allResponseString) {
            return super.onFailure(httpCode, exception, responseMessage, allResponseString);
        }
    };

    /**
     * Previews a local file on the side chosen by the isFront field at the time of the call; a
     * null file leaves the image as it was.
     */
    private void setImage(File imageFile) {

        if (isFront) {
            if (imageFile != null) {
                Picasso.with(getActivity())
                        .load(imageFile)
                        .resize(800, 600)
                        .centerCrop()
                        .memoryPolicy(MemoryPolicy.NO_CACHE) // 不缓存，避免显示本地上一次的图片
                        .placeholder(R.drawable.ic_license) // 默认图片
                        .error(R.drawable.ic_license) // 加载失败图片
                        .into(ivPhotoFront);
            }
        } else {
            if (imageFile != null) {
                Picasso.with(getActivity())
                        .load(imageFile)
                        .resize(800, 600)
                        .centerCrop()
                        .memoryPolicy(MemoryPolicy.NO_CACHE) // 不缓存，避免显示本地上一次的图片
                        .placeholder(R.drawable.ic_license) // 默认图片
                        .error(R.drawable.ic_license) // 加载失败图片
                        .into(ivPhotoBack);
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the picker and progress indicator created in onCreate.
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
        // Passes every activity result on to the picker, which was created with this fragment as
        // its host.
        if (selectImageDialog != null) {
            selectImageDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Per-side completion for the current save: each flag is set at once when its side keeps an
     * existing URL, or by that side's saveAuth callback on code 200.
     */
    boolean isSuccessFront;
    boolean isSuccessBack;

    private void success() {
        // Sends both URLs in the same ';' format that onCreateView parses.
        sendEvent(mUrlFront + ";" + mUrlBack);
        getActivity().finish();
    }
}
