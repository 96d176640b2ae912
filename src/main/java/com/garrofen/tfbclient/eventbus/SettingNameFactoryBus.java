/*
 * Supplies one static Otto Bus that all callers get from getBus.
 */
package com.garrofen.tfbclient.eventbus;

import com.squareup.otto.Bus;

public class SettingNameFactoryBus {

    private static Bus bus = new Bus();

    public static Bus getBus() {
        return bus;
    }
}
