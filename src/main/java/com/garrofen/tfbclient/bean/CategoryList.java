/*
 * Holds the goods category list reply; both the reply and each category entry implement
 * Serializable, so a whole reply can be serialized together.
 */
package com.garrofen.tfbclient.bean;

import java.io.Serializable;
import java.util.List;

/**
 *  商品分类列表接口
 */

public class CategoryList implements Serializable{

    public int result_code;
    public String result_msg;
    public List<Data> data;

    public static class Data implements Serializable{

        public String cid;
        public String name;
        public String img_link;
        public String alias;
    }
}
