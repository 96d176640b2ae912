/*
 * Provides one Otto Bus created at class load and shared through getBus.
 */
package com.garrofen.tfbclient.eventbus;

import com.squareup.otto.Bus;

/**
 * 选择地址用于跟随后传值给工厂上传
 */

public class SettingAddressFactoryBus {

    private static Bus bus = new Bus();

    public static Bus getBus() {
        return bus;
    }
}
