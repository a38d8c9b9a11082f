/*
 * Event-bus event that carries a File, set in the constructor and read back through getFile.
 */
package com.welvivik.motorcade.modules.subscribe.entity;

import com.welvivik.foundation.eventbus.EventBusEvent;

import java.io.File;

public class DownLoadOverEvent extends EventBusEvent {

    File file;

    public DownLoadOverEvent(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
