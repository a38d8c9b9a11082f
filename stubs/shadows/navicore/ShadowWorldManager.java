/*
 * Stand-in for the engine natives of com.ellaza.mapdal.WorldManager (see Engine): they do nothing.
 */
package navicore;

import com.ellaza.mapdal.WorldManager;

import org.robolectric.annotation.Implements;

@Implements(WorldManager.class)
public class ShadowWorldManager {
}
