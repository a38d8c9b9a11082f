/*
 * Checks SelectImageDialog's two sources and its cancel path. The camera button starts an activity
 * for result with a content output URI, and an OK result hands back a file under FILEPATH_UPLOAD.
 * The album button's OK result copies the picked image's bytes into the file it hands back. A
 * canceled result calls onCancel. Results are fed by calling onActivityResult directly with the
 * request codes the dialog used.
 */
package com.welvivik.motorcade.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.welvivik.motorcade.R;
import com.welvivik.motorcade.utils.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SelectImageDialogTest {
    /**
     * Records callbacks in the order they run.
     */
    private final StringBuilder picked = new StringBuilder();
    /**
     * The file from the latest picture or album callback.
     */
    private File file;

    @Test
    public void takesPictureOrCopiesAlbumImage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        SelectImageDialog dialog = new SelectImageDialog(activity, new SelectImageDialog.OnSelectCallback() {
            @Override
            public void onTakePicture(File imageFile) {
                picked.append("picture;");
                file = imageFile;
            }

            @Override
            public void onTakeAlbum(File imageFile) {
                picked.append("album;");
                file = imageFile;
            }

            @Override
            public void onCancel() {
                picked.append("cancel;");
            }
        });

        dialog.showDialog();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_take_picture).performClick();
        ShadowActivity.IntentForResult camera = shadow.getNextStartedActivityForResult();
        // The camera is given a content URI, not a file URI, as its place to write the picture.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        // The camera result carries no data, since the picture goes to the output URI; only the
        // callback's file location is checked.
        dialog.onActivityResult(camera.requestCode, Activity.RESULT_OK, null);
        assertEquals(SelectImageDialog.FILEPATH_UPLOAD, file.getParent());

        dialog.showDialog();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_take_album).performClick();
        ShadowActivity.IntentForResult album = shadow.getNextStartedActivityForResult();
        Uri image = Uri.parse("content://media/external/images/media/7");
        // The shadow resolver serves "jpeg" for this URI, so the copy made on the album result has
        // a known content.
        shadowOf(activity.getContentResolver()).registerInputStream(image, new ByteArrayInputStream("jpeg".getBytes()));
        dialog.onActivityResult(album.requestCode, Activity.RESULT_OK, new Intent().setData(image));
        assertEquals("jpeg", FileUtils.readAllText(file));

        // A canceled result for the album request must call onCancel instead of either pick
        // callback.
        dialog.onActivityResult(album.requestCode, Activity.RESULT_CANCELED, null);
        assertEquals("picture;album;cancel;", picked.toString());
    }
}
