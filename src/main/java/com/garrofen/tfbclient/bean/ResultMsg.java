/*
 * Holds a single error string and nothing else.
 */
package com.garrofen.tfbclient.bean;

public class ResultMsg {

    public String error;
}
