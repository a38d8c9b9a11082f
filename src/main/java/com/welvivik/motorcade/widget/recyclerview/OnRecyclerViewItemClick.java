/*
 * Callback receiving the tapped row's position and its item from the adapter.
 */
package com.welvivik.motorcade.widget.recyclerview;

import java.io.Serializable;

public interface OnRecyclerViewItemClick<T extends Serializable> {
    void onItemClick(int position, T item);
}
