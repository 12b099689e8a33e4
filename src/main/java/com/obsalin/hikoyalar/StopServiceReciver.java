/*
 * Stops BackgroundService whenever a broadcast reaches this receiver, ignoring the intent's action
 * and extras.
 */
package com.obsalin.hikoyalar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class StopServiceReciver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent i = new Intent(context,BackgroundService.class);
        context.stopService(i);
    }
}
