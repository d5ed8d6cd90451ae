package com.brilalor.gameguide.model.app;

/**
 * Posted sticky on the EventBus when the device goes on or off line.
 */
public class NetworkConnectionEvent {

    public final boolean isOnline;

    public NetworkConnectionEvent(boolean isOnline) {
        this.isOnline = isOnline;
    }
}
