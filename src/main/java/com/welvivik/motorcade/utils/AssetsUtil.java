/*
 * Loads a whole asset into memory and decodes it as UTF-8 text. Any read error gives an empty
 * string instead of an exception.
 */
package com.welvivik.motorcade.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetsUtil {

    /**
     * 读取 assets 中的文本文件(UTF-8)，读取失败时返回空字符串
     */
    public static String readAllFile(Context context, String fileName) {
        try {
            InputStream in = context.getAssets().open(fileName);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // Copies in 4096-byte chunks until read returns -1, so files of any length are
                // read fully before decoding.
                byte[] buffer = new byte[4096];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                return out.toString("UTF-8");
            } finally {
                // Closing in finally releases the stream even when reading throws. A failure on
                // close also lands in the catch and yields an empty string.
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
