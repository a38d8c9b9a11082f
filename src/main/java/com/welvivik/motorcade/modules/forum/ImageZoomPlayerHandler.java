/*
 * Callback that receives image URLs and the index to show first, for full-screen viewing.
 */
package com.welvivik.motorcade.modules.forum;

public interface ImageZoomPlayerHandler {
    void onImageZoomPlay(String[] imageArray, int selectedIndex);
}
