package com.garrofen.tfbclient.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 地址列表
 */

public class UserAddressList {

    public int result_code;
    public Object result_msg;
    public List<Data> data;

    /**
     * Only Data is Serializable, not UserAddressList, so single entries can be serialized but the
     * response cannot.
     */
    public static class Data implements Serializable{
        /**
         * id 	地址的id
         * name 	地址的收件人
         * room 	地址的门牌
         * address 	详细的地址
         * label 	选中的标签
         * phone 	收件人的电话
         */
        public String id;
        public String name;
        public String room;
        public String area;
        public String address;
        public String label;
        public String phone;
        /**
         * An int; if it is never set it reads 0.
         */
        public int setDefaultAddress;

    }
}
