package com.garrofen.tfbclient.bean;

/**
 * 绑定手机号
 */

public class BindPhone {
}
