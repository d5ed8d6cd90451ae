/*
 * Turns every connectivity broadcast into a sticky NetworkConnectionEvent holding the current
 * online state, so EventBus subscribers that register later still receive the latest value.
 */
package com.brilalor.gameguide.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brilalor.gameguide.model.app.NetworkConnectionEvent;
import com.brilalor.gameguide.utils.Util;

import de.greenrobot.event.EventBus;

/**
 * Posts a sticky NetworkConnectionEvent on each connectivity change.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        EventBus.getDefault().postSticky(new NetworkConnectionEvent(Util.hasNetworkConnection(context)));
    }
}
