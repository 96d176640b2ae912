// Stand-in for the WeChat SDK's BaseReq (com.tencent.mm.sdk.modelbase): the base of a request the app
// sends to WeChat. The app only creates SendAuth.Req and hands it to IWXAPI.sendReq.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
