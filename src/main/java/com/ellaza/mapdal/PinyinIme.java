/*
 * Holds a native handle created in the constructor and forwards each query to native code with it.
 * Each method skips the native call when the handle is 0, and the query methods then return null;
 * getPySuggestions also returns null when max is zero or less. finalize destroys the handle once
 * and zeroes it.
 */
package com.ellaza.mapdal;

public class PinyinIme {
    private final static String TAG = "[PinyinIme]";

    /**
     * Zero means there is no native object, either because creation returned 0 or because finalize
     * has released it.
     */
    private long mHandle = 0;

    public PinyinIme() {
        mHandle = this.nativeCreate();
    }

    public void open(String myDirectory) {
        if (mHandle != 0) {
            this.nativeOpen(mHandle, myDirectory);
        }
    }
    
    public String[] getPySuggestions(String key, int max) {
        if (mHandle != 0 && max > 0) {
            return this.nativeGetPySuggestions(mHandle, key, max);
        } else {
            return null;
        }
    }

    public boolean[] getKeySuggestions(String key) {
        if (mHandle != 0) {
            return this.nativeGetKeySuggestions(mHandle, key);
        } else {
            return null;
        }
    }

    public String lookupPyStr(String code) {
        if (mHandle != 0) {
            return this.nativeLookupPyStr(mHandle, code);
        } else {
            return null;
        }
    }

    @Override
    protected void finalize() throws Throwable {
        if (mHandle != 0) {
            // Zeroing afterwards keeps the handle from being destroyed twice.
            this.nativeDestroy(mHandle);
            mHandle = 0;
        }
        super.finalize();
    }

    private static native long nativeCreate();

    private static native void nativeOpen(long handle, String myDirectory);

    private static native void nativeDestroy(long handle);

    private static native String[] nativeGetPySuggestions(long m_handler,
            String key, int maxMatches);

    private static native boolean[] nativeGetKeySuggestions(long m_handler,
            String key);

    private static native String nativeLookupPyStr(long m_handler, String code);
}
