/*
 * Activity shell that creates an IRichpushActivity implementation by reflection in onCreate and
 * forwards each lifecycle callback to it after calling super. If creation fails, the field stays
 * null and the activity keeps default behavior for the forwarded callbacks. Back presses are the
 * exception: super is never called for them, so they are handled only by the implementation.
 */
package com.obretor.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obretor.plugin.IRichpushActivity;
import com.obretor.smartlink.util.ReflectHelper;

public class RichpushActivity extends Activity {
    private IRichpushActivity richpushActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The null check keeps an existing implementation instead of creating a second one if
        // onCreate runs again on the same instance.
        if (richpushActivity == null) {
            richpushActivity = (IRichpushActivity)ReflectHelper.newInstance(this, "com.obretor.push.RichpushActivityImpl");
        }

        if (richpushActivity != null) {
            // This is the only callback that passes the Activity itself, so it must run before the
            // others can rely on it.
            richpushActivity.onCreate(this, savedInstanceState);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Every forwarded callback checks for null, because newInstance may have returned nothing.
        if (richpushActivity != null) {
            richpushActivity.onRestart();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (richpushActivity != null) {
            richpushActivity.onStart();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // super runs first in each override, so the implementation sees the callback after the
        // platform has processed it.
        super.onNewIntent(intent);
        if (richpushActivity != null) {
            richpushActivity.onNewIntent(intent);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (richpushActivity != null) {
            richpushActivity.onPostCreate(savedInstanceState);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (richpushActivity != null) {
            richpushActivity.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (richpushActivity != null) {
            richpushActivity.onResume();
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (richpushActivity != null) {
            richpushActivity.onPostResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (richpushActivity != null) {
            richpushActivity.onStop();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request and result codes are passed through unchanged, so the implementation must
        // match the codes it used when starting the other activity.
        super.onActivityResult(requestCode, resultCode, data);
        if (richpushActivity != null) {
            richpushActivity.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * super.onBackPressed is not called, so the activity does not finish on back unless the
     * implementation finishes it; without an implementation the key does nothing.
     */
    @Override
    public void onBackPressed() {
        if (richpushActivity != null) {
            richpushActivity.onBackPressed();
        }
    }
}
