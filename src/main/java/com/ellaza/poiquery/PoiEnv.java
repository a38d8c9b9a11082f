/*
 * Process-wide singleton that wraps a native POI query environment. The holder idiom creates the
 * instance on the first getInstance call. init hands the URL base and rules path to native code,
 * cleanup releases that environment, and the getters read the defaults back from native code.
 */
package com.ellaza.poiquery;

public class PoiEnv {
    @SuppressWarnings("unused")
	private static final String TAG = "[PoiEnv]";

    private static class SingletonHolder {
        public static final PoiEnv instance = new PoiEnv();
    }

    public static PoiEnv getInstance() {
        return SingletonHolder.instance;
    }

    private PoiEnv() {
    }

    /**
     * params must be non-null, because both of its fields are read directly.
     */
    public void init(PoiEnvInitParams params) {
        nativeInit(params.globalUrlBase, params.rulesFilePath);
    }

    public void cleanup() {
        nativeCleanUp();
    }

    public static native void nativeInit(String globalUrlBase, String rulesFilePath);

    public static native void nativeCleanUp();

    public static native String nativeGetDefaultUrl();

    public static native String nativeGetRulesFilePath();

    public String getDefaultUrl() {
        return nativeGetDefaultUrl();
    }

    public String getDefaultRulesFilePath() {
        return nativeGetRulesFilePath();
    }
}
