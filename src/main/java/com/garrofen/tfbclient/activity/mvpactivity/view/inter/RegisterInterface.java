/*
 * Declares a public interface with no methods, so implementing it requires nothing.
 */
package com.garrofen.tfbclient.activity.mvpactivity.view.inter;

public interface RegisterInterface {
}
