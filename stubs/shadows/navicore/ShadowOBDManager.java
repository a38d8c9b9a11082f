/*
 * Stand-in for the engine natives of com.ellaza.mapdal.OBDManager (see Engine): they do nothing.
 */
package navicore;

import com.ellaza.mapdal.OBDManager;

import org.robolectric.annotation.Implements;

@Implements(OBDManager.class)
public class ShadowOBDManager {
}
