/*
 * Callback receiving a tapped section row's current title and the row view.
 */
package com.welvivik.motorcade.widget.section;

public interface OnSectionListItemListener {
    void onClick(String title, SectionItemView sectionItemView);
}
