/*
 * Holds a single Otto Bus; registering elsewhere on another Bus would miss its events.
 */
package com.garrofen.tfbclient.eventbus;

import com.squareup.otto.Bus;

/**
 *  用于选择区域后传区域数据给 添加地址页面
 */

public class SelectAreaToAddressAddBus {

    private static Bus bus = new Bus();

    public static Bus getBus() {
        return bus;
    }
}
