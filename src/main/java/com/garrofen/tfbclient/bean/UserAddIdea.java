/*
 * Holds the feedback submit reply; data is a primitive int, so it defaults to 0 until set.
 */
package com.garrofen.tfbclient.bean;

/**
 * 意见反馈
 */

public class UserAddIdea {

    public int result_code;
    public String result_msg;
    public int data;

}
