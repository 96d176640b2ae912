/*
 * Gathers the app's shared request settings: server addresses, device identity fields, paging
 * defaults and two sets of status codes. DEVICE_SESS is computed once at class load as the SHA1 of
 * the MD5 of KEY followed by DEVICE_CODE, so reassigning KEY or DEVICE_CODE later leaves both
 * digests unchanged.
 */
package com.garrofen.tfbclient.constant;

import com.garrofen.tfbclient.utils.EncryptionUtil;

public class HttpUrl {
    public final static String BASE_URL = "http://api.app.example/";
    public final static String IMGBASE_URL = "http://www.app.example/";
    public static String DEVICE_CODE = "ANDROID-2000";
    public static String KEY = "YOUR_DEVICE_KEY";
    public static String device_sess_md5 = EncryptionUtil.MD5(KEY + DEVICE_CODE);
    public static String DEVICE_SESS = EncryptionUtil.SHA1(device_sess_md5);

    /**
     * Sent as page_size and page_no in list requests.
     */
    public static int PAGE_SIZE = 25;
    public static int PAGE_NUMBER = 1;
    //自定义的请求错误码
    public final static int REQUESTSUCCESS = 501;
    public final static int REQUESTERROR = 502;
    public final static int REQUESTNULL = 503;
    public final static int REQUESTFAIL = 504;
    /** 系统级提示 */
    public static int SUCCESS = 1;
    public static int FAILED = -1;
    public static int NODATA = -3;
    public static int NOLOGIN = -11;
    public static int SERVER_DOWN = -21;
    public static int INVALID_KEY = 101;
    public static int NO_PERMISSION = 102;
    public static int INVALID_CALLID = 103;
    public static int INCORRECT = 104;
    public static int TOO_PARAMETERS = 105;
    public static int Unsupported = 106;

    public static int Error = 0;
    public static int INVALID = 100;
    public static int NO_PERMISSIONDATA = 200;
    public static int UNKNOWN_METHOD = 400;
    public static int SERVER_ERROR = 500;
    public static String UPLOAD = "http://api.app.example/common/upload";


}
