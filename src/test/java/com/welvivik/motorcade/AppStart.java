package com.welvivik.motorcade;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvivik.motorcade.modules.common.SplashActivity;
import com.welvivik.motorcade.modules.user.LoginActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

import appserver.AppServer;

/**
 * The app's start (README), not a test: runs the launcher (SplashActivity) on Robolectric against the
 * in-process stand-in server, follows the screens it opens, prints the texts of the screen it lands on
 * and writes it to target/start-screen.png. With -Dstart.login=phone:password it logs in on the log-in screen.
 * Surefire's default includes leave it out of `mvn test`; run it with `mvn -B -q test -Dtest=AppStart`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        HttpServer server = AppServer.startForApp();
        Activity screen = follow(Robolectric.buildActivity(SplashActivity.class).setup().get());
        String login = System.getProperty("start.login", "");
        if (screen instanceof LoginActivity && login.contains(":")) {
            ((TextView) screen.findViewById(R.id.account_et_account)).setText(login.substring(0, login.indexOf(':')));
            ((TextView) screen.findViewById(R.id.account_et_pwd)).setText(login.substring(login.indexOf(':') + 1));
            screen.findViewById(R.id.account_bt_login).performClick();
            screen = follow(screen);
        }
        System.out.println("== " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/start-screen.png");
        server.stop(0);
    }

    /** Lets the screen's requests come back (2 s), then opens the screen it started, until none. */
    private static Activity follow(Activity screen) throws Exception {
        for (int i = 0; i < 100; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent next = shadowOf(screen).getNextStartedActivity();
        if (next == null) {
            return screen;
        }
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        return follow(Robolectric.buildActivity(type, next).setup().get());
    }

    private static void print(View view) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (!TextUtils.isEmpty(text.getText())) {
                System.out.println(text.getText());
            } else if (!TextUtils.isEmpty(text.getHint())) {
                System.out.println("[" + text.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
