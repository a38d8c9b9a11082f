/*
 * Shows the car detail screen under a fixed title and passes a copy of all intent extras to
 * MyCarDetailFragment as its arguments.
 */
package com.welvivik.motorcade.modules.cars;

import android.os.Bundle;

import com.welvivik.motorcade.framework.base.TitlebarActivity;

public class MyCarDetailActivity extends TitlebarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getTitleBarView().setTitle("车辆详情");	
		// Runs only on a fresh start; on recreation no new fragment is built.
		if (savedInstanceState == null) {
			MyCarDetailFragment fragment = new MyCarDetailFragment();
			Bundle bundle = new Bundle();
			if (getIntent()!=null && getIntent().getExtras()!=null) {
				bundle.putAll(getIntent().getExtras());
			}			
			fragment.setArguments(bundle);
			showFragment(fragment, false);
		}

	}
	
	
	
	

	
	
}
