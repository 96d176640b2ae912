/*
 * Gson target for the latest-version reply: result_code plus a list of entries, each with four
 * string fields.
 */
package com.garrofen.tfbclient.bean;

import java.util.List;

/**
 * 获取最新版本
 */

public class SystemGetVersion {

    private int result_code;
    /**
     * Data is a list even though each entry describes one release, and it is null when the reply
     * has no data field.
     */
    private List<DataBean> data;

    public int getResult_code() {
        return result_code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * version 	最新版本号
         * force 	强制升级的版本号
         * description 	升级说明
         * url 	安装包下载地址
         */

        private String version;
        private String force;
        private String description;
        private String url;

        public String getVersion() {
            return version;
        }

        public String getForce() {
            return force;
        }

        public String getDescription() {
            return description;
        }

        public String getUrl() {
            return url;
        }
    }
}
