// Stand-in for the WeChat SDK's SendAuth (com.tencent.mm.sdk.modelmsg): the WeChat sign-in request
// (Req, with scope and state) and its reply (Resp, with the auth code the server trades for a session).
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {

    /** Type of the auth command, returned by Resp.getType(). */
    public static final int TYPE = 1;

    private SendAuth() {
    }

    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }

    public static class Resp extends BaseResp {
        public String code;

        @Override
        public int getType() {
            return TYPE;
        }
    }
}
