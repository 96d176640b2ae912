// Stand-in for the WeChat SDK's BaseResp (com.tencent.mm.sdk.modelbase): the base of a reply WeChat
// sends back to WXEntryActivity. Holds the error code and the reply's type.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    /** Result codes of a reply; compile-time constants, as WXEntryActivity uses them as case labels. */
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
        int ERR_UNSUPPORT = -5;
    }

    public int errCode;

    /** The kind of reply (SendAuth.Resp answers 1, the auth command). */
    public abstract int getType();
}
