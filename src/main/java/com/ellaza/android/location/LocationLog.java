/*
 * Each message goes to logcat without checking enabled, so callers test that flag first. When
 * saveDir names an existing directory, timestamped lines are also appended to location.log there.
 * log and close lock on the class, so lines don't interleave and a close cannot run during a
 * write.
 */
package com.ellaza.android.location;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 定位调试日志：开启时写入logcat，保存路径存在时还追加到其中的location.log
 */
final class LocationLog
{
    /** 调试开关 */
    static boolean enabled = false;
    /** 调试日志保存路径 */
    static String saveDir = null;

    /**
     * Opened once and reused. It stays null until a valid saveDir is seen, and becomes null again
     * after an error or close.
     */
    private static FileWriter writer = null;

    static synchronized void log(String msg)
    {
        Log.d("LocationClient", msg);
        try
        {
            // The check repeats on every call while writer is null, so a saveDir that is set or
            // created later is picked up.
            if (writer == null && saveDir != null && new File(saveDir).isDirectory())
                writer = new FileWriter(new File(saveDir, "location.log"), true);
            if (writer != null)
            {
                // Each line is prefixed with wall-clock milliseconds and flushed at once.
                writer.write(System.currentTimeMillis() + " " + msg + "\n");
                writer.flush();
            }
        }
        catch (IOException e)
        {
            // After a write failure the file is closed, and the next call tries to reopen it.
            close();
        }
    }

    /** 关闭日志文件 */
    static synchronized void close()
    {
        if (writer != null)
        {
            try
            {
                writer.close();
            }
            catch (IOException e)
            {
            }
            writer = null;
        }
    }
}
