/*
 * Lifecycle callbacks an activity can forward to a separately supplied implementation. Only
 * onCreate receives the host Activity, so an implementation must keep it there if later callbacks
 * need it.
 */
package com.obretor.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public interface IPushActivity {
    public void onCreate(Activity context, Bundle savedInstanceState);
    public void onPostCreate(Bundle savedInstanceState);
    public void onStart();
    public void onRestart();
    public void onNewIntent(Intent intent) ;
    public void onResume();
    public void onPause();
    public void onStop();
    public void onPostResume();
    public void onActivityResult(int requestCode, int resultCode, Intent data);
    public void onBackPressed() ;
}
