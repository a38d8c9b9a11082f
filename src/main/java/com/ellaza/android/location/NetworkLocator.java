/*
 * Builds a ProviderLocator on the network provider. Callers start and stop it through the locator
 * field; setListener only forwards the listener to it.
 */
package com.ellaza.android.location;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;

/**
 * 网络定位（基站与wifi）：定位器locator用Android的网络定位源
 */
final class NetworkLocator
{
    final ProviderLocator locator;

    NetworkLocator(Context context)
    {
        locator = new ProviderLocator(context, LocationManager.NETWORK_PROVIDER);
    }

    void setListener(LocationListener listener)
    {
        locator.setListener(listener);
    }
}
