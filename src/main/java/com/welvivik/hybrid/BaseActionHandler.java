/*
 * Base for a handler of one named hybrid action. The constructor fixes the action string that
 * getAction returns, and subclasses implement handlAction with the parsed params, an optional JS
 * callback and the raw params text.
 */
package com.welvivik.hybrid;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import org.json.JSONObject;

public abstract class BaseActionHandler {
    private String action;



    public BaseActionHandler(String allowedAction) {
        this.action = allowedAction;
    }

    public String getAction() {
        return action;
    }

    protected abstract void handlAction(@NonNull String action, @Nullable JSONObject jsonParams, @Nullable XJsCallback callBack, @NonNull String params);
}
