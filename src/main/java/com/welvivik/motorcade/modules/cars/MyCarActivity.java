/*
 * Hosts the car list. On a fresh start it shows MyCarListFragment, registers for bus events and
 * posts a MessageEvent with the text GONE. An empty list switches the screen to MyCarNoneFragment,
 * and a CarDatasetChangedEvent swaps in a new list fragment on the main thread.
 */
package com.welvivik.motorcade.modules.cars;

import android.os.Bundle;

import com.welvivik.foundation.eventbus.EventBusManager;
import com.welvivik.motorcade.framework.base.TitlebarActivity;
import com.welvivik.motorcade.modules.cars.events.CarDatasetChangedEvent;
import com.welvivik.motorcade.modules.common.event.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyCarActivity extends TitlebarActivity implements IMyCarListView {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState == null) {
			showFragment(new MyCarListFragment(),false);
		}
		EventBusManager.register(this);
		EventBus.getDefault().post(new MessageEvent("GONE"));
	}
	

	

	@Override
	public void showEmptyView() {
		showFragment(new MyCarNoneFragment(),false);
	}
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(CarDatasetChangedEvent httpErrorEvent) {
		showFragment(new MyCarListFragment(),false);
	}

	@Override
	protected void onDestroy() {
		// Unregistering mirrors the register call in onCreate and runs before the base class tears
		// down.
		EventBusManager.unregister(this);
		super.onDestroy();
	}
}
