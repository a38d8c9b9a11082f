/*
 * Serializable upload record that holds either a local file waiting to be uploaded or the name and
 * address returned after an upload.
 */
package com.welvivik.motorcade.modules.common.event;

import java.io.File;
import java.io.Serializable;

/**
 * 上传的文件：待上传的本地文件，或上传接口返回的文件名与访问地址
 */
public class UploadFileBean implements Serializable {
    private String fileName;
    private String fullPath;
    /**
     * Transient, so Java serialization skips it and Gson excludes it by default; after either
     * round trip it is null.
     */
    private transient File nativeFile;

    public UploadFileBean() {
    }

    public UploadFileBean(File nativeFile) {
        this.nativeFile = nativeFile;
    }

    public String getFullPath() {
        return fullPath;
    }

    public File getNativeFile() {
        return nativeFile;
    }

    @Override
    public String toString() {
        return "UploadFileBean{fileName='" + fileName + "', fullPath='" + fullPath + "'}";
    }
}
