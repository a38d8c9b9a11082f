/*
 * Stand-in for the engine natives of com.ellaza.mapdal.TTSManager (see Engine): they do nothing.
 */
package navicore;

import com.ellaza.mapdal.TTSManager;

import org.robolectric.annotation.Implements;

@Implements(TTSManager.class)
public class ShadowTTSManager {
}
