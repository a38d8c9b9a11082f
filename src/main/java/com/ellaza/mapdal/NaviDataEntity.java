/*
 * Describes one data package as the data manager sees it: its identity, installed and available
 * versions, sizes, release text, download parts and local files. All fields are final and both
 * constructors are private, so an instance is filled in once and then only read. The instance
 * methods pass dataId, and for download checks a part index, to static native queries. The native
 * side therefore resolves each call by ID, not by this Java object.
 */
package com.ellaza.mapdal;

import java.util.Arrays;

/**
 * 数据实体
 */
public class NaviDataEntity {

    /** log标志用 */
    private static final String TAG = "[NaviDataEntity]";

    /**
     * 数据包下载信息.
     */
    public static class NaviDataDownload {

        /** 下载的URL */
        public final String url;

        /**
         * 存放到的 temp 路径.
         */
        public final String tempPath;

        /**
         * 包大小
         */
        public final int size;

        /**
         * Formats url, tempPath and size on one line for logging.
         */
        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("NaviDataDownload [url=");
            builder.append(url);
            builder.append(", tempPath=");
            builder.append(tempPath);
            builder.append(", size=");
            builder.append(size);
            builder.append("]");
            return builder.toString();
        }

        /**
         * Private. A part is created together with its owning entity and is not changed
         * afterwards.
         */
        private NaviDataDownload(String url, String tempPath, int size) {
            this.url = url;
            this.tempPath = tempPath;
            this.size = size;
        }

    }

    /** 数据名称 */
    public final String name;

    /**
     * 数据ID.
     */
    public final String dataId;

    /***
     * 有更新的数据.
     */
    public final boolean hasUpdate;

    /***
     * 有VIP权限.
     */
    public final boolean hasVipRight;

    /***
     * 有本地数据.
     */
    public final boolean hasLocalData;

    /***
     * 当前版本.
     */
    public final int version;

    /***
     * 说明.
     */
    public final String description;

    /***
     * Release notes
     */
    public final String releaseNotes;

    /***
     * 发布日期.
     */
    public final String releaseDate;

    /**
     * 数据包的体积.
     */
    public final int size;

    /** VIP用户下载数据的大小. */
    public final int vipSize;

    /***
     * 新的版本.
     */
    public final int newVersion;

    /***
     * 新的版本的描述.
     */
    public final String newDescription;

    /***
     * 新的版本的说明.
     */
    public final String newReleaseNotes;

    /***
     * 新的版本的发布日期.
     */
    public final String newReleaseDate;

    /**
     * 下载大小
     */
    public final int downloadSize;

    /**
     * 数据的下载链接.
     */
    public final NaviDataDownload[] downloads;

    /**
     * 构造数据包.
     */
    private NaviDataEntity(String name, String dataId, boolean hasUpdate, boolean hasVipRight,
            boolean hasLocalData, int version, String description, String releaseNotes,
            String releaseDate, int size, int vipSize, int newVersion, String newDescription,
            String newReleaseNotes, String newReleaseDate, int downloadSize,
            NaviDataDownload[] downloads, String[] localFiles) {
        // downloads and localFiles are stored by reference, not copied.
        super();
        this.name = name;
        this.dataId = dataId;
        this.hasUpdate = hasUpdate;
        this.hasVipRight = hasVipRight;
        this.hasLocalData = hasLocalData;
        this.version = version;
        this.description = description;
        this.releaseNotes = releaseNotes;
        this.releaseDate = releaseDate;
        this.size = size;
        this.vipSize = vipSize;
        this.newVersion = newVersion;
        this.newDescription = newDescription;
        this.newReleaseNotes = newReleaseNotes;
        this.newReleaseDate = newReleaseDate;
        this.downloadSize = downloadSize;
        this.downloads = downloads;
        this.localFiles = localFiles;
    }

    /**
     * Asks the native layer whether this package's data is authorized, keyed only by dataId.
     */
    public boolean checkDataAuth() {
        return nativeCheckDataAuth(dataId);
    }

    /**
     * Returns the space the native layer reports as needed to apply this package, as a long.
     */
    public long getDiskSpaceForApply() {
        return nativeGetDiskSpaceForApply(dataId);
    }

    /**
     * index selects one entry of downloads. It is passed straight to native code without a range
     * check here.
     */
    public int checkDownloadError(int index) {
        return nativeCheckDownloadError(dataId, index);
    }

    /**
     * Finds the part by identity (==), not equals, so only an object taken from this entity's
     * downloads array matches. For example, with three parts, passing downloads[1] queries native
     * index 1. A part that is not in the array gives 0 without any native call.
     */
    public int checkDownloadError(NaviDataDownload download) {
        int ret = 0;
        for (int i = 0; i < this.downloads.length; ++i) {
            if (this.downloads[i] == download) {
                ret = nativeCheckDownloadError(dataId, i);
                break;
            }
        }
        return ret;
    }


    /**
     * Arrays.toString prints each download part and local file path, not the array's identity
     * hash.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("NaviDataEntity [name=");
        builder.append(name);
        builder.append(", dataId=");
        builder.append(dataId);
        builder.append(", hasUpdate=");
        builder.append(hasUpdate);
        builder.append(", hasVipRight=");
        builder.append(hasVipRight);
        builder.append(", hasLocalData=");
        builder.append(hasLocalData);
        builder.append(", version=");
        builder.append(version);
        builder.append(", description=");
        builder.append(description);
        builder.append(", releaseNotes=");
        builder.append(releaseNotes);
        builder.append(", releaseDate=");
        builder.append(releaseDate);
        builder.append(", size=");
        builder.append(size);
        builder.append(", vipSize=");
        builder.append(vipSize);
        builder.append(", newVersion=");
        builder.append(newVersion);
        builder.append(", newDescription=");
        builder.append(newDescription);
        builder.append(", newReleaseNotes=");
        builder.append(newReleaseNotes);
        builder.append(", newReleaseDate=");
        builder.append(newReleaseDate);
        builder.append(", downloadSize=");
        builder.append(downloadSize);
        builder.append(", downloads=");
        builder.append(Arrays.toString(downloads));
        builder.append(", localFiles=");
        builder.append(Arrays.toString(localFiles));
        builder.append("]");
        return builder.toString();
    }

    /**
     * 本地文件列表.
     */
    public final String[] localFiles;

    /**
     * These static natives take dataId instead of the entity, so each result depends only on the
     * ID string.
     */
    private static native boolean nativeCheckDataAuth(String dataId);

    private static native long nativeGetDiskSpaceForApply(String dataId);

    private static native int nativeCheckDownloadError(String dataId, int downloadIndex);
}
