/*
 * Provides one shared Otto Bus; posters and subscribers must both use getBus.
 */
package com.garrofen.tfbclient.eventbus;

import com.squareup.otto.Bus;

/**
 * 用来连接首页和商城之间的传值
 */

public class PointToShoppingMallBus {

    private static Bus bus = new Bus();

    public static Bus getBus() {
        return bus;
    }
}
