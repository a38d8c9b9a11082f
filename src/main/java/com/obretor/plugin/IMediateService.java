/*
 * Contract for a component that handles one intent with a given context.
 */
package com.obretor.plugin;

import android.content.Context;
import android.content.Intent;

public interface IMediateService {
    public void onHandleIntent(Context context, Intent intent);
}
