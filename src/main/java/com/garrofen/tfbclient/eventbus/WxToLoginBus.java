/*
 * Exposes one shared Otto Bus; every call to getBus returns the same object.
 */
package com.garrofen.tfbclient.eventbus;

import com.squareup.otto.Bus;

/**
 * 微信返回发送信号至登陆类
 */

public class WxToLoginBus {

    private static Bus bus = new Bus();

    public static Bus getBus() {
        return bus;
    }
}
