package com.welvivik.motorcade.modules;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.welvivik.motorcade.R;

import java.time.Duration;

/**
 * For the H5 pages' tests: the page's WebView in a screen.
 */
public class WebPages {

    public static WebView webView(Activity activity) {
        return webView(activity.getWindow().getDecorView());
    }

    /** The first web view in the view tree, e.g. an H5 page's. */
    public static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView webView = webView(((ViewGroup) view).getChildAt(i));
                if (webView != null) {
                    return webView;
                }
            }
        }
        return null;
    }

    /**
     * The web view of the screen's page fragment (of that type) in R.id.container1, once the page has loaded:
     * a WebviewFragment loads its page 100 ms after the screen opens.
     */
    public static WebView page(Activity activity, Class<? extends Fragment> type) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Fragment fragment = type.cast(((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.container1));
        return webView(fragment.getView());
    }
}
