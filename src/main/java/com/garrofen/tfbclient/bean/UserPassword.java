/*
 * Holds the change login password reply; message and data are plain strings.
 */
package com.garrofen.tfbclient.bean;

/**
 * 修改登录密码接口
 */

public class UserPassword {

    public int result_code;
    public String result_msg;
    public String data;
}
