/*
 * Holds one contact's id, name and phone, each stored as text and set only through its own setter.
 */
package com.garrofen.tfbclient.bean;

/**
 * 手机联系人
 */

public class Contact {

    private String id;
    private String name;
    private String phone;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
