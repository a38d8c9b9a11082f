/*
 * Contract for analysis detail screens that expose their title bar.
 */
package com.welvivik.motorcade.modules.analysis;

import com.welvivik.motorcade.widget.TitleBarView;

public interface IAnalysisDetailView {

    TitleBarView getTitleBarView();
}
