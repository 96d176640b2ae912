/*
 * Keeps one Otto Bus instance, created at class load, shared by all callers.
 */
package com.garrofen.tfbclient.eventbus;

import com.squareup.otto.Bus;

/**
 * 修改手机号绑定后收绑定手机页
 */

public class BindPhoneBus {

    private static Bus bus = new Bus();

    public static Bus getBus() {
        return bus;
    }
}
