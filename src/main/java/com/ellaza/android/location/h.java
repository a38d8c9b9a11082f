package com.ellaza.android.location;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 定位调试日志：开启时写入logcat，保存路径存在时还追加到其中的location.log
 */
final class h
{
    /** 调试开关 */
    static boolean a = false;
    /** 调试日志保存路径 */
    static String b = null;

    private static FileWriter writer = null;

    static synchronized void a(String msg)
    {
        Log.d("LocationClient", msg);
        try
        {
            if (writer == null && b != null && new File(b).isDirectory())
                writer = new FileWriter(new File(b, "location.log"), true);
            if (writer != null)
            {
                writer.write(System.currentTimeMillis() + " " + msg + "\n");
                writer.flush();
            }
        }
        catch (IOException e)
        {
            c();
        }
    }

    /** 关闭日志文件 */
    static synchronized void c()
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
