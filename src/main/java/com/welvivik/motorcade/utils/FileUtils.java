/*
 * Static helpers that write or read a whole file as text and empty a directory recursively. I/O
 * errors are printed and swallowed rather than thrown.
 */
package com.welvivik.motorcade.utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 *描述：文件处理工具类
 */

public class FileUtils {
    /**
     * 将文本写入文件
     */
    public static void writeAllText(File file, String content) {
        FileWriter fw = null;
        try {
            // FileWriter replaces any existing content of the file and encodes with the platform
            // default charset.
            fw = new FileWriter(file);
            fw.write(content);
            fw.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fw != null) {
                try {
                    fw.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * 读取本地存储地存储的数据文件，返回
     */
    public static String readAllText(File file) {
        // The result stays null if opening or reading throws. A path that is not a regular file,
        // such as a missing file or a directory, returns "" instead.
        String result = null;
        if (!file.isFile()) {
            return "";
        }

        // The file is read in chunks of up to 1024 characters, appending each chunk for as long as
        // the reader reports ready.
        char[] cbuf = new char[1024];
        FileReader fr = null;
        StringBuilder stringBuilder = new StringBuilder();
        int len = 0;
        try {
            fr = new FileReader(file);
            while (fr.ready()) {
                len = fr.read(cbuf);
                stringBuilder.append(cbuf, 0, len);
            }
            result = stringBuilder.toString();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fr != null) {
                try {
                    fr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }


    /**
     * 删除指定文件夹下所有文件
     *
     * @param path 要删除的文件夹的所在位置
     */
    public static void deleteAllChildFiles(File path) {
        // Only the contents are deleted; the directory passed in is kept.
        if (path == null || !path.exists()) {
            return;
        }
        File[] files = path.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    // The recursion empties the subdirectory first, because File.delete does not
                    // remove a directory that still has entries.
                    deleteAllChildFiles(file);
                    file.delete();
                } else {
                    file.delete();
                }
            }
        }
    }
}
