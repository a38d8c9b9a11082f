/*
 * Static helpers for offline map data downloads that measure progress from the files actually on
 * disk. Progress and completeness both join each part's tempPath onto Constants.APPPATH. Progress
 * sums the sizes of whichever parts exist, while completeness requires every part to exist at
 * exactly its expected size. Total length is read straight from the entity's downloadSize field,
 * with no file access.
 */
package com.ellaza.offline.utils;

import android.text.TextUtils;
import android.util.Log;

import com.ellaza.mapdal.NaviDataEntity;
import com.ellaza.mapdal.NaviDataEntity.NaviDataDownload;
import com.ellaza.offline.Constants;

import java.io.File;

public class DownUtils {
    public static final String TAG = DownUtils.class.getSimpleName();

    /**
     * True for null as well as for a zero-length array.
     */
    public static boolean isEmpty(Object[] objs) {
        return objs == null || objs.length == 0;
    }

    /**
     * 得到总长度
     */
    public static long getTotalLength(NaviDataEntity ned) {
        return ned != null ? ned.downloadSize : 0;
    }

    /**
     * 得当当前的下载进度
     */
    public static long getCurrentProgress(NaviDataEntity ned) {
        // A null entity or one with no parts reports 0 bytes.
        if (ned == null || isEmpty(ned.downloads)) {
            return 0l;
        }

        long current = 0l;
        for (NaviDataDownload nd : ned.downloads) {
            // The paths are joined by plain concatenation with no separator added, so the
            // separator must come from APPPATH or tempPath.
            String path = Constants.APPPATH + nd.tempPath;
            File f = new File(path);
            if (f.exists()) {
                // A partly written part counts its current length, so parts of 300 and 200 bytes
                // on disk give 500.
                current += f.length();
            }else{
                Log.w(TAG, "file 不存在");
            }

        }
        return current;
    }

    /**
     * 给定路径，创建包含该路径的文件夹
     * 
     * @param struGivenPath
     *            包含文件名的路径
     * @Exception 如果struGivenPath为空，抛出异常
     */
    public static void createDirIfNeed(String struGivenPath) {
        // Rejects null and "" before the substring below runs.
        if (TextUtils.isEmpty(struGivenPath)) {
            throw new RuntimeException("dir path null!");
        }
        // Keeps everything before the last '/', so "/a/b/c.dat" gives "/a/b". A path with no '/'
        // makes lastIndexOf return -1, and substring then throws.
        String dirPath = struGivenPath.substring(0, struGivenPath.lastIndexOf("/"));
        File file = new File(dirPath);
        // mkdirs also runs when a plain file already occupies dirPath. Its result is only logged
        // and never reported to the caller.
        if (!(file.exists()) || !(file.isDirectory())) {
            // file.isDirectory()判断该路径是不是一个目录

            String s = dirPath + (file.mkdirs() ? "-创建文件成功" : "-创建失败");
            Log.d(TAG, s);
        } else {
            Log.d(TAG, "文件夹已存在");
        }
    }

    /**
     * Reports whether every part of the entity is fully on disk; throws if APPPATH is empty.
     */
    public static boolean hasFinishDownloadWholeFiles(NaviDataEntity entity) {
        String appPath = Constants.APPPATH;
        if (TextUtils.isEmpty(appPath)) {
            throw new RuntimeException("Constants.APPPATH can not be null");
        }

        // entity must be non-null, because it is dereferenced here.
        NaviDataDownload[] downloads = entity.downloads;
        if (!isEmpty(downloads)) {
            for (NaviDataDownload download : downloads) {
                String filePath = appPath + download.tempPath;
                File file = new File(filePath);
                // Any part that is missing or whose length differs from its size in either
                // direction means the download is not finished.
                if (!(file.exists() && file.length() == download.size)) {
                    return false;
                }
            }
            return true;
        }
        // An entity with a null or empty parts array counts as finished.
        return true;
    }

}
