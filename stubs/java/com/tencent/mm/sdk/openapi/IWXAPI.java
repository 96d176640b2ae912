// Stand-in for the WeChat SDK's IWXAPI (com.tencent.mm.sdk.openapi). There is no WeChat app here, so:
// - sendReq(req) does not leave the app: it records req in WXAPIFactory.lastReq and returns true.
// - handleIntent(intent, handler) plays WeChat's reply. A run answers a sign-in by starting
//   com.garrofen.tfbclient.wxapi.WXEntryActivity with these extras:
//     "_wxapi_code"    (String) the auth code; alone it means success (errCode 0 = ERR_OK);
//     "_wxapi_errcode" (int)    the error code, e.g. -2 = ERR_USER_CANCEL, -4 = ERR_AUTH_DENIED.
//   handleIntent builds a SendAuth.Resp from them (code from "_wxapi_code", may be null; errCode from
//   "_wxapi_errcode", default 0), calls handler.onResp(resp) and returns true. An intent with neither
//   extra is not a WeChat reply: nothing is called and it returns false.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    /** Extra holding the auth code (String). */
    String EXTRA_CODE = "_wxapi_code";
    /** Extra holding the error code (int, BaseResp.ErrCode). */
    String EXTRA_ERRCODE = "_wxapi_errcode";

    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
