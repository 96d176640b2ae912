/*
 * Receives the WeChat SDK callback for an auth request and posts the returned code to the server
 * as a JSON login request. The Retrofit callback stores the parsed response in mWeixinRegister and
 * signals mHandler. On that message the handler saves token, user id and openid to preferences,
 * starts HomeActivity, posts a WxToLogin event and finishes.
 */
package com.garrofen.tfbclient.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.garrofen.tfbclient.activity.HomeActivity;
import com.garrofen.tfbclient.bean.WeixinRegister;
import com.garrofen.tfbclient.constant.HttpUrl;
import com.garrofen.tfbclient.eventbus.WxToLoginBus;
import com.garrofen.tfbclient.eventbus.busbean.WxToLogin;
import com.garrofen.tfbclient.request.net.RetrofitUtil;
import com.garrofen.tfbclient.utils.GsonUtil;
import com.garrofen.tfbclient.utils.SPUtil;
import com.squareup.otto.Bus;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	private IWXAPI api;
	public static final int WEIXINLOGINSUCCESS = 101;
	private String mCode;
	private WeixinRegister mWeixinRegister;
	/**
	 * Handles only WEIXINLOGINSUCCESS. If the response or its data is missing, it breaks out
	 * without saving or navigating.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case WEIXINLOGINSUCCESS:
					if (mWeixinRegister == null || mWeixinRegister.data == null) {
						break;
					}
					WeixinRegister.DataBean data = mWeixinRegister.data;
					String token = data.token;
					int user_id = data.user_id;
					String wx_openid = data.wx_openid;
					// Values are stored under the keys token, user_id and wxopen_id through
					// SPUtil.
					SPUtil.put(getApplicationContext(), "token", token);
					SPUtil.put(getApplicationContext(), "user_id", user_id);
					SPUtil.put(getApplicationContext(), "wxopen_id", wx_openid);
					Intent intent = new Intent(WXEntryActivity.this, HomeActivity.class);
					startActivity(intent);
					Bus bus = WxToLoginBus.getBus();
					WxToLogin wxToLogin = new WxToLogin();
					// The event is posted on the bus from WxToLoginBus after HomeActivity is
					// started, so its subscribers hear that the WeChat login completed.
					bus.post(wxToLogin);
					finish();
					break;

				default:
					break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID");
		// Passing this as the handler sends the SDK's parsed intent to onReq or onResp.
		api.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {

		// Only an auth response carries a code. Other response types skip the login request but
		// still reach finish below.
		if(resp instanceof SendAuth.Resp){
			SendAuth.Resp newResp = (SendAuth.Resp)resp;
			
			 mCode = newResp.code;
			initRequestWeixinLogin();
		}
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			break;
		case BaseResp.ErrCode.ERR_UNSUPPORT:
			break;
		default:
			break;
		}

		switch (resp.getType()) {
		case BaseResp.ErrCode.ERR_OK:
			break;
		default:
			break;
		}
		// finish is called right after the request is enqueued, without waiting for its response.
		finish();
	}
	
	private void initRequestWeixinLogin() {
		Map<String, String> map = new HashMap<>();
		// The request body is a flat JSON object of device_code, device_sess, type "1" and the
		// auth code.
		map.put("device_code", HttpUrl.DEVICE_CODE);
		map.put("device_sess", HttpUrl.DEVICE_SESS);
		map.put("type", "1");
		map.put("code", mCode);
		String json = GsonUtil.parseMapToJson(map);
		RetrofitUtil.createHttpApiInstance().userWxlogin(json).enqueue(new Callback<WeixinRegister>() {

			@Override
			public void onResponse(Call<WeixinRegister> call, Response<WeixinRegister> response) {
				if(response.isSuccessful()){
					mWeixinRegister = response.body();
					// Only a result_code equal to HttpUrl.SUCCESS sends the message. NODATA, other
					// codes and network failures do nothing further.
					if(mWeixinRegister.result_code == HttpUrl.SUCCESS){
						mHandler.sendEmptyMessage(WEIXINLOGINSUCCESS);
					}else if (mWeixinRegister.result_code == HttpUrl.NODATA) {
						
					}
				}
			}

			@Override
			public void onFailure(Call<WeixinRegister> call, Throwable t) {

			}

		});
	}
}
