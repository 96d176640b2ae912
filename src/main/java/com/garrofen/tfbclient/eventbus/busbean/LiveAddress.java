/*
 * Holds one address string for an event; the address stays null until setAddress is called.
 */
package com.garrofen.tfbclient.eventbus.busbean;

/**
 * 常住地址，经 SettingAddressFactoryBus 传给基本信息页
 */
public class LiveAddress {

    private String address;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
