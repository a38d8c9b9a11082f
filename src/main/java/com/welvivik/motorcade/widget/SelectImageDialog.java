/*
 * Bottom dialog for choosing an image, either from the camera or from the gallery. Both paths
 * produce a file in FILEPATH_UPLOAD and hand it to OnSelectCallback. Activities are launched
 * through the fragment when there is one, otherwise through the activity. Results come back only
 * when the host forwards onActivityResult here. Between takePicture and that forwarded result,
 * pictureFile holds the camera's target file. release drops every reference, after which results
 * are ignored.
 */
package com.welvivik.motorcade.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;

import com.welvivik.motorcade.R;
import com.welvivik.motorcade.utils.SimpleSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 选择图片：拍照或从相册选择，得到的图片文件保存在 FILEPATH_UPLOAD 中。
 * 调用者须把 onActivityResult 转给本对话框
 */
public class SelectImageDialog {
    /**
     * A subdirectory "uploadFiles" under the path returned by SimpleSettings.getCacheDir(). It is
     * computed once, when the class is loaded.
     */
    public static final String FILEPATH_UPLOAD = SimpleSettings.getCacheDir().getPath() + "/uploadFiles";
    /**
     * The two request codes let onActivityResult recognize only its own results and tell camera
     * from gallery.
     */
    private static final int REQUEST_TAKE_PICTURE = 0x3101;
    private static final int REQUEST_TAKE_ALBUM = 0x3102;

    private Fragment fragment;
    private Activity activity;
    private OnSelectCallback callback;
    private Dialog dialog;
    /**
     * Set before the camera starts and read when its result arrives.
     */
    private File pictureFile;

    public SelectImageDialog(Fragment fragment, OnSelectCallback callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    public SelectImageDialog(Activity activity, OnSelectCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    private Context getContext() {
        // A fragment that is not attached returns null here, and showDialog then does nothing.
        return fragment != null ? fragment.getActivity() : activity;
    }

    public void showDialog() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        if (dialog == null) {
            // Built once and reused, so repeated showDialog calls do not stack listeners. Each
            // button dismisses the dialog before acting.
            dialog = new Dialog(context, R.style.CustomDialog);
            dialog.setContentView(R.layout.select_image_dialog);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.findViewById(R.id.btn_take_picture).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    takePicture();
                }
            });
            dialog.findViewById(R.id.btn_take_album).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_TAKE_ALBUM);
                }
            });
            dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (callback != null) {
                        callback.onCancel();
                    }
                }
            });
        }
        dialog.show();
    }

    private void takePicture() {
        Context context = getContext();
        pictureFile = newImageFile();
        // FileProvider.getUriForFile only works if a provider with this authority is registered
        // and its paths include FILEPATH_UPLOAD; otherwise it throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", pictureFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Gives the camera app permission to write the captured image to the content URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_TAKE_PICTURE);
    }

    private static File newImageFile() {
        File dir = new File(FILEPATH_UPLOAD);
        dir.mkdirs();
        // The name is the current time in milliseconds plus ".jpg". mkdirs makes sure the
        // directory exists before the camera or the copy writes to it.
        return new File(dir, System.currentTimeMillis() + ".jpg");
    }

    private void startActivityForResult(Intent intent, int requestCode) {
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else if (activity != null) {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with other request codes are left for the host. After release, callback is null,
        // so every result is dropped.
        if (callback == null || (requestCode != REQUEST_TAKE_PICTURE && requestCode != REQUEST_TAKE_ALBUM)) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            // Any non-OK result, on either path, is reported as a cancel.
            callback.onCancel();
        } else if (requestCode == REQUEST_TAKE_PICTURE) {
            // For the camera, the file is the one passed as EXTRA_OUTPUT; the returned Intent is
            // not read.
            callback.onTakePicture(pictureFile);
        } else {
            // A gallery result with no data or no URI is treated like a failed copy and reported
            // as a cancel.
            File file = data == null || data.getData() == null ? null : copyToFile(data.getData());
            if (file == null) {
                callback.onCancel();
            } else {
                callback.onTakeAlbum(file);
            }
        }
    }

    private File copyToFile(Uri uri) {
        File file = newImageFile();
        try {
            InputStream in = getContext().getContentResolver().openInputStream(uri);
            OutputStream out = null;
            try {
                out = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
                if (out != null) {
                    out.close();
                }
            }
            return file;
        } catch (IOException e) {
            // An IOException deletes the partially written file and returns null, which the caller
            // reports as a cancel.
            file.delete();
            return null;
        }
    }

    public void release() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The dialog is dropped together with the hosts, so a later showDialog after a re-set host
        // would build a new one.
        dialog = null;
        fragment = null;
        activity = null;
        callback = null;
    }

    public interface OnSelectCallback {
        void onTakePicture(File imageFile);

        void onTakeAlbum(File imageFile);

        void onCancel();
    }
}
