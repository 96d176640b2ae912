/*
 * Exposes one static Otto Bus so posters and subscribers meet on it.
 */
package com.garrofen.tfbclient.eventbus;

import com.squareup.otto.Bus;

public class CitySelectToHomeBus {

    private static Bus bus = new Bus();

    public static Bus getBus() {
        return bus;
    }
}
