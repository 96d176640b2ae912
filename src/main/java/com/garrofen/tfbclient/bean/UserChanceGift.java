/*
 * Holds a reply whose message and data are both plain strings.
 */
package com.garrofen.tfbclient.bean;

public class UserChanceGift {

    public int result_code;
    public String result_msg;
    public String data;

}
