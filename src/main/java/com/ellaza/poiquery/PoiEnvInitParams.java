/*
 * Carries the two settings that PoiEnv.init passes to native code. They are either given
 * explicitly or filled in by native defaults.
 */
package com.ellaza.poiquery;

public class PoiEnvInitParams {
    @SuppressWarnings("unused")
	private static final String TAG = "[PoiEnvInitParams]";

    public String globalUrlBase = null;
    public String rulesFilePath = null;

    public PoiEnvInitParams(String globalUrlBase, String rulesFilePath) {
        this.globalUrlBase = globalUrlBase;
        this.rulesFilePath = rulesFilePath;
    }

    /**
     * Both fields start as null, then native code receives this object so that it can write its
     * default values into them.
     */
    public PoiEnvInitParams() {
        nativeSetDefault(this);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("PoiEnvInitParams [globalUrlBase=").append(globalUrlBase)
                .append(", rulesFilePath=").append(rulesFilePath).append("]");
        return builder.toString();
    }

    private static native void nativeSetDefault(PoiEnvInitParams params);
}
