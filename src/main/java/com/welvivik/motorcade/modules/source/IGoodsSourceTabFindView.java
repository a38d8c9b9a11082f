/*
 * Declares the view side of an MVP contract for finding goods sources. Callers can show start and
 * end address names, switch the list between content, empty and null states, bind items, and
 * obtain a progress indicator.
 */
package com.welvivik.motorcade.modules.source;

import com.welvivik.foundation.mvp.IMvpView;
import com.welvivik.motorcade.modules.source.entity.SourceListBundle;
import com.welvivik.motorcade.widget.ProgressDialogIndicator;

import java.util.List;

public interface IGoodsSourceTabFindView extends IMvpView {
	void showStartAddressName(String startAddressName);
	
	void showEndAddressName(String endAddressName);

	public void showListView();
	
	public void clearListView();
	
	public void showEmptyView();

	public void showNullView();
	
	public void  bindListView(List<SourceListBundle.SourceListItem> list);
	
	public ProgressDialogIndicator getProgressDialogIndicator();
}
