/*
 * Declares the callback-style server calls, one per endpoint. Each is a form-encoded POST to a
 * path relative to the base address, with a body holding the single field data. Every method
 * returns a Retrofit Call whose reply Gson decodes into the named bean, so a new endpoint needs
 * only a new method and a matching bean. Calls built through RetrofitUtil deliver their callbacks
 * on the main thread, and a Call runs once, so clone it to repeat the request.
 */
package com.garrofen.tfbclient.request.net;

import com.garrofen.tfbclient.bean.AccountCash;
import com.garrofen.tfbclient.bean.AccountCashList;
import com.garrofen.tfbclient.bean.AccountLog;
import com.garrofen.tfbclient.bean.AccountTransactionSum;
import com.garrofen.tfbclient.bean.CategoryGoods;
import com.garrofen.tfbclient.bean.CategoryList;
import com.garrofen.tfbclient.bean.CommonShareUrl;
import com.garrofen.tfbclient.bean.CommonSms;
import com.garrofen.tfbclient.bean.IntegralMalllist;
import com.garrofen.tfbclient.bean.NotifyClearNotify;
import com.garrofen.tfbclient.bean.NotifyLists;
import com.garrofen.tfbclient.bean.OrderDetail;
import com.garrofen.tfbclient.bean.OrdersCancel;
import com.garrofen.tfbclient.bean.OrdersConfirmPay;
import com.garrofen.tfbclient.bean.OrdersLists;
import com.garrofen.tfbclient.bean.SystemGetVersion;
import com.garrofen.tfbclient.bean.UserAddIdea;
import com.garrofen.tfbclient.bean.UserAddressAdd;
import com.garrofen.tfbclient.bean.UserAddressList;
import com.garrofen.tfbclient.bean.UserAddressUpdate;
import com.garrofen.tfbclient.bean.UserBankAdd;
import com.garrofen.tfbclient.bean.UserBankList;
import com.garrofen.tfbclient.bean.UserBankRemove;
import com.garrofen.tfbclient.bean.UserDeleteAddress;
import com.garrofen.tfbclient.bean.UserFastLogin;
import com.garrofen.tfbclient.bean.UserGiftList;
import com.garrofen.tfbclient.bean.UserInfo;
import com.garrofen.tfbclient.bean.UserIsPwd;
import com.garrofen.tfbclient.bean.UserLogin;
import com.garrofen.tfbclient.bean.UserPassword;
import com.garrofen.tfbclient.bean.UserPoints;
import com.garrofen.tfbclient.bean.UserPointsList;
import com.garrofen.tfbclient.bean.UserUpdatPhone;
import com.garrofen.tfbclient.bean.UserUpdateUserInfo;
import com.garrofen.tfbclient.bean.WeixinRegister;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 接口：路径即方法名，参数为表单字段 data（请求参数的 json 字符串）
 */
public interface HttpApi {

    @FormUrlEncoded
    @POST("accountCash")
    Call<AccountCash> accountCash(@Field("data") String json);

    /**
     * The json argument is URL-encoded into the body as data=..., so pass plain JSON text, not
     * text that is already encoded; GsonUtil.parseMapToJson can build it from a Map.
     */
    @FormUrlEncoded
    @POST("accountCashList")
    Call<AccountCashList> accountCashList(@Field("data") String json);

    @FormUrlEncoded
    @POST("accountLog")
    Call<AccountLog> accountLog(@Field("data") String json);

    @FormUrlEncoded
    @POST("accountTransactionSum")
    Call<AccountTransactionSum> accountTransactionSum(@Field("data") String json);

    /**
     * The reply's data is a list here, whereas integralMalllist wraps its list inside
     * data.goods_list.
     */
    @FormUrlEncoded
    @POST("categoryGoods")
    Call<CategoryGoods> categoryGoods(@Field("data") String json);

    @FormUrlEncoded
    @POST("categoryList")
    Call<CategoryList> categoryList(@Field("data") String json);

    @FormUrlEncoded
    @POST("commonShareUrl")
    Call<CommonShareUrl> commonShareUrl(@Field("data") String json);

    @FormUrlEncoded
    @POST("commonSms")
    Call<CommonSms> commonSms(@Field("data") String json);

    /**
     * Decodes into IntegralMalllist, where the goods sit one level down in data.goods_list and
     * integral is text.
     */
    @FormUrlEncoded
    @POST("integralMalllist")
    Call<IntegralMalllist> integralMalllist(@Field("data") String json);

    @FormUrlEncoded
    @POST("notifyClearNotify")
    Call<NotifyClearNotify> notifyClearNotify(@Field("data") String json);

    @FormUrlEncoded
    @POST("notifyLists")
    Call<NotifyLists> notifyLists(@Field("data") String json);

    /**
     * The path is orderLists, while the detail call uses ordersDetail; each path is sent exactly
     * as written.
     */
    @FormUrlEncoded
    @POST("orderLists")
    Call<OrdersLists> orderLists(@Field("data") String json);

    /**
     * Path and method are ordersCanel but the reply decodes into OrdersCancel; the path string,
     * not the bean name, decides the endpoint.
     */
    @FormUrlEncoded
    @POST("ordersCanel")
    Call<OrdersCancel> ordersCanel(@Field("data") String json);

    @FormUrlEncoded
    @POST("ordersConfirmPay")
    Call<OrdersConfirmPay> ordersConfirmPay(@Field("data") String json);

    @FormUrlEncoded
    @POST("ordersDetail")
    Call<OrderDetail> ordersDetail(@Field("data") String json);

    /**
     * Decodes into SystemGetVersion, whose data is a list and whose version and force fields are
     * strings.
     */
    @FormUrlEncoded
    @POST("systemGetVersion")
    Call<SystemGetVersion> systemGetVersion(@Field("data") String json);

    @FormUrlEncoded
    @POST("userAddIdea")
    Call<UserAddIdea> userAddIdea(@Field("data") String json);

    @FormUrlEncoded
    @POST("userAddressAdd")
    Call<UserAddressAdd> userAddressAdd(@Field("data") String json);

    @FormUrlEncoded
    @POST("userAddressList")
    Call<UserAddressList> userAddressList(@Field("data") String json);

    @FormUrlEncoded
    @POST("userAddressUpdate")
    Call<UserAddressUpdate> userAddressUpdate(@Field("data") String json);

    @FormUrlEncoded
    @POST("userBankAdd")
    Call<UserBankAdd> userBankAdd(@Field("data") String json);

    @FormUrlEncoded
    @POST("userBankList")
    Call<UserBankList> userBankList(@Field("data") String json);

    @FormUrlEncoded
    @POST("userBankRemove")
    Call<UserBankRemove> userBankRemove(@Field("data") String json);

    @FormUrlEncoded
    @POST("userDeleteAddress")
    Call<UserDeleteAddress> userDeleteAddress(@Field("data") String json);

    @FormUrlEncoded
    @POST("userFastLogin")
    Call<UserFastLogin> userFastLogin(@Field("data") String json);

    @FormUrlEncoded
    @POST("userGiftList")
    Call<UserGiftList> userGiftList(@Field("data") String json);

    @FormUrlEncoded
    @POST("userInfo")
    Call<UserInfo> userInfo(@Field("data") String json);

    @FormUrlEncoded
    @POST("userIsPwd")
    Call<UserIsPwd> userIsPwd(@Field("data") String json);

    @FormUrlEncoded
    @POST("userLogin")
    Call<UserLogin> userLogin(@Field("data") String json);

    @FormUrlEncoded
    @POST("userPassword")
    Call<UserPassword> userPassword(@Field("data") String json);

    @FormUrlEncoded
    @POST("userPoints")
    Call<UserPoints> userPoints(@Field("data") String json);

    @FormUrlEncoded
    @POST("userPointsList")
    Call<UserPointsList> userPointsList(@Field("data") String json);

    /**
     * The path is userUpdatePhone while the bean is UserUpdatPhone; only the path reaches the
     * server.
     */
    @FormUrlEncoded
    @POST("userUpdatePhone")
    Call<UserUpdatPhone> userUpdatePhone(@Field("data") String json);

    @FormUrlEncoded
    @POST("userUpdateUserInfo")
    Call<UserUpdateUserInfo> userUpdateUserInfo(@Field("data") String json);

    /**
     * The path userWxlogin decodes into WeixinRegister; the return type, not the path, picks the
     * bean.
     */
    @FormUrlEncoded
    @POST("userWxlogin")
    Call<WeixinRegister> userWxlogin(@Field("data") String json);
}
