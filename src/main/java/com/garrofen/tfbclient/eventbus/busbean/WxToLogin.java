/*
 * Empty event type with no fields; posting an instance sends only the signal.
 */
package com.garrofen.tfbclient.eventbus.busbean;

public class WxToLogin {
}
