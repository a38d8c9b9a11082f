/*
 * Part of the map engine stand-in: has Robolectric reset the engine's state after each test (the
 * shadows themselves are registered in src/test/resources/robolectric.properties).
 */
package navicore;

import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

public class NavicoreShadows implements ShadowProvider {

    @Override
    public void reset(ClassTracker classTracker) {
        ShadowNativeEnv.reset();
    }

    @Override
    public String[] getProvidedPackageNames() {
        return new String[0];
    }

    @Override
    public Collection<Map.Entry<String, String>> getShadows() {
        return Collections.emptyList();
    }
}
