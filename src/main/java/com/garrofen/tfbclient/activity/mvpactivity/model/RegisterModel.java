/*
 * Declares a public class with no state and only an empty no-argument constructor.
 */
package com.garrofen.tfbclient.activity.mvpactivity.model;

public class RegisterModel {
    public RegisterModel() {
    }
}
