package com.garrofen.tfbclient.bean;

/**
 * 更新用户的信息
 * data 	更新的状态 true 成功 false 失败
 */

public class UserUpdateUserInfo {

    public int result_code;
    public String result_msg;
    /**
     * A primitive boolean: if data is missing it reads false, the same as failure.
     */
    public boolean data;

}
