/*
 * Base callback with an empty onStart and an onFailure that returns false, leaving onSuccess as
 * the only method a subclass must write. parseResponse turns the data string into T with Gson,
 * using either a Class given at construction or a Type taken from a TypeToken, through the
 * constructor or setResponseType.
 */
package com.welvivik.oknet2;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public abstract class CommonCallback<T> implements CommonCallbackInterface<T> {
    private static final String TAG = "CommonCallback";

    private Class cls;

    private Type responseType;

    public CommonCallback() {
    }

    public CommonCallback(Class<T> cls) {
        if (cls == null) {
            throw new NullPointerException();
        }
        this.cls = cls;
    }

    public CommonCallback(TypeToken<T> tToken) {
        if (tToken == null) {
            throw new NullPointerException();
        }
        this.responseType = tToken.getType();
    }

    @Override
    public abstract void onSuccess(T data, CommonMessage message, String responseString);

    @Override
    public void onStart() {

    }

    @Override
    public boolean onFailure(int httpState, Exception e, CommonMessage message, String responseString) {
        return false;
    }

    @Override
    public T parseResponse(String dataString, CommonMessage message, String responseString) {
        // The cases are tried in order: a String class returns the raw text, any other class goes
        // to Gson with that class, and otherwise a non-String type goes to Gson with the type.
        // With nothing set, as with the no-argument constructor, the raw string is returned. For
        // example, new CommonCallback<User>(User.class) turns the JSON text into a User.
        Object object = dataString;
        if (cls != null && cls.equals(String.class)) {
            // the data string is the result as it is
        } else if (cls != null) {
            object = new Gson().fromJson(dataString, cls);
        } else if (responseType != null && responseType != String.class) {
            object = new Gson().fromJson(dataString, responseType);
        }
        // The cast is unchecked, so a mismatch between T and the parsed object only appears where
        // the caller uses the value.
        return (T) object;
    }

    /**
     * cls is checked first in parseResponse, so this type only takes effect on callbacks built
     * without a Class.
     */
    public void setResponseType(TypeToken<T> tToken) {
        if (tToken == null) {
            throw new NullPointerException();
        }
        this.responseType = tToken.getType();
    }

}
