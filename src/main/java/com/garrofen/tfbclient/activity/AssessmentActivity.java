/*
 * Shows a screen where the user rates a finished order and posts the rating to the server. The
 * rating is one to five stars, a yes/no choice each for speed and attitude, and a free-text
 * comment. onCreate binds the views and starts loading the order detail: its buyer name and avatar
 * are shown, and its buyer id is needed when submitting. Network results come back as message
 * codes that mHandler handles on the main thread. onClick keeps the lit stars a contiguous run
 * from star one and keeps each yes/no pair exclusive. Submit sends the rating only when at least
 * one star is lit, and a successful submission closes the screen.
 */
package com.garrofen.tfbclient.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garrofen.tfbclient.R;
import com.garrofen.tfbclient.bean.OrderDetail;
import com.garrofen.tfbclient.bean.UserPoints;
import com.garrofen.tfbclient.constant.HttpUrl;
import com.garrofen.tfbclient.request.imageview.PictureLoading;
import com.garrofen.tfbclient.request.net.RetrofitUtil;
import com.garrofen.tfbclient.utils.GsonUtil;
import com.garrofen.tfbclient.utils.SPUtil;
import com.garrofen.tfbclient.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 订单评价
 */
public class AssessmentActivity extends Activity {
    @Bind(R.id.back)
    ImageView mBack;
    @Bind(R.id.header_title)
    TextView mHeaderTitle;
    @Bind(R.id.avatar)
    ImageView mAvatar;
    @Bind(R.id.name)
    TextView mName;
    @Bind(R.id.starone)
    ImageView mStarone;
    @Bind(R.id.startwo)
    ImageView mStartwo;
    @Bind(R.id.starthree)
    ImageView mStarthree;
    @Bind(R.id.starfour)
    ImageView mStarfour;
    @Bind(R.id.starfive)
    ImageView mStarfive;
    @Bind(R.id.speedyes)
    ImageView mSpeedyes;
    @Bind(R.id.speedno)
    ImageView mSpeedno;
    @Bind(R.id.attitudeyes)
    ImageView mAttitudeyes;
    @Bind(R.id.attitudeno)
    ImageView mAttitudeno;
    @Bind(R.id.advise)
    EditText mAdvise;
    @Bind(R.id.sure)
    TextView mSure;
    @Bind(R.id.assessment)
    TextView mAssessment;
    private String mOrder_id;//订单id
    /**
     * Set by the detail callback and null until that request returns a body; initRequestAssessment
     * checks it before reading the buyer id.
     */
    private OrderDetail orderdetail;
    /**
     * Holds the last rating response body; it is only read inside the callback that sets it.
     */
    private UserPoints userPoints;
    /**
     * Built during field initialization on the main thread, so messages are handled on the UI
     * thread. Codes: REQUESTSUCCESS means order detail loaded, 1001 means the rating was accepted,
     * 1003 means the server failed. Other codes fall to default and change nothing on screen.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HttpUrl.REQUESTSUCCESS:// 订单详情获取成功
                    // orderdetail was assigned by the detail callback before it sent
                    // REQUESTSUCCESS, so it is non-null here.
                    mName.setText(orderdetail.data.buyer.username);
                    // The avatar URL comes from the same buyer record and is loaded as a circle
                    // into mAvatar.
                    PictureLoading.GlideLadingCircle(AssessmentActivity.this, orderdetail.data.buyer.avatar, mAvatar);
                    break;
                case 1001:// 评价成功
                    ToastUtil.showToast(AssessmentActivity.this, "评价成功");
                    // After the toast, finish closes this screen and returns to the one that
                    // launched it.
                    finish();
                    break;
                case 1003:// 评价失败
                    ToastUtil.showToast(AssessmentActivity.this, "服务器链接异常，请稍后再试");
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assessment);
        // Views must be bound before mHeaderTitle is used below, and before any message reaches
        // mHandler, which writes to them.
        ButterKnife.bind(this);
        // The order id comes from the launching intent's order_id extra. It is read before the
        // thread starts because the detail request reads it.
        mOrder_id = getIntent().getStringExtra("order_id");
        mHeaderTitle.setText("订单评价");
        // 在新线程中请求订单详情
        new Thread(new Runnable() {
            @Override
            public void run() {
                initRequestOrderDetail();
            }
        }).start();
    }

    /**
     * 请求订单详细信息
     */
    private void initRequestOrderDetail() {
        Map<String, Object> map = new HashMap<>();
        // The request body is one JSON object built from this map: the saved login token, the
        // fixed device fields and the order id.
        map.put("token", SPUtil.getString(this, "token"));
        map.put("device_code", HttpUrl.DEVICE_CODE);
        map.put("device_sess", HttpUrl.DEVICE_SESS);
        map.put("order_id", mOrder_id);
        String json = GsonUtil.parseMapToJson(map);
        // ordersDetail takes the JSON string and yields the response parsed into an OrderDetail.
        Call<OrderDetail> call = RetrofitUtil.createHttpApiInstance().ordersDetail(json);
        call.enqueue(new Callback<OrderDetail>() {
            @Override
            public void onResponse(Call<OrderDetail> call, Response<OrderDetail> response) {
                // An unsuccessful HTTP status sends no message, so the screen is left as it is.
                if (response.isSuccessful()) {
                    orderdetail = response.body();
                    // A NODATA result sends no message. Any other non-success code sends
                    // REQUESTERROR.
                    if (orderdetail.result_code == HttpUrl.SUCCESS) {
                        mHandler.sendEmptyMessage(HttpUrl.REQUESTSUCCESS);
                    } else if (orderdetail.result_code != HttpUrl.NODATA) {
                        mHandler.sendEmptyMessage(HttpUrl.REQUESTERROR);
                    }
                }
            }

            @Override
            public void onFailure(Call<OrderDetail> call, Throwable t) {
                // A network failure is reported with the same code as a non-success result code.
                mHandler.sendEmptyMessage(HttpUrl.REQUESTERROR);
            }
        });
    }

    @OnClick({R.id.back, R.id.starone, R.id.startwo, R.id.starthree, R.id.starfour, R.id.starfive,
            R.id.speedyes, R.id.speedno, R.id.attitudeyes, R.id.attitudeno, R.id.sure})
    public void onClick(View view) {
        // Each id handled here is one of the eleven views the binder wires to this method; any
        // other id falls to default.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.starone:
                // Star one toggles. If only star one is lit (star two off), tapping it clears the
                // rating and empties the label; in any other state it sets a one-star rating.
                // Example: at three stars, a tap drops to one star, and a second tap clears all of
                // them.
                if (mStarone.isSelected() && !mStartwo.isSelected()) {
                    mAssessment.setText("");
                    mStarone.setSelected(false);
                    mStartwo.setSelected(false);
                    mStarthree.setSelected(false);
                    mStarfour.setSelected(false);
                    mStarfive.setSelected(false);
                } else {
                    mAssessment.setText("非常不满意，各方面很差");
                    mStarone.setSelected(true);
                    mStartwo.setSelected(false);
                    mStarthree.setSelected(false);
                    mStarfour.setSelected(false);
                    mStarfive.setSelected(false);
                }
                break;
            case R.id.startwo:
                // Stars two to five always set a fixed run of that many lit stars. For example,
                // tapping star four lights stars one to four and turns five off, so the lit stars
                // stay contiguous from star one.
                mAssessment.setText("不满意，比较差");
                mStarone.setSelected(true);
                mStartwo.setSelected(true);
                mStarthree.setSelected(false);
                mStarfour.setSelected(false);
                mStarfive.setSelected(false);
                break;
            case R.id.starthree:
                mAssessment.setText("一般，需要改善");
                mStarone.setSelected(true);
                mStartwo.setSelected(true);
                mStarthree.setSelected(true);
                mStarfour.setSelected(false);
                mStarfive.setSelected(false);
                break;
            case R.id.starfour:
                mAssessment.setText("比较满意，但仍可改善");
                mStarone.setSelected(true);
                mStartwo.setSelected(true);
                mStarthree.setSelected(true);
                mStarfour.setSelected(true);
                mStarfive.setSelected(false);
                break;
            case R.id.starfive:
                mAssessment.setText("非常满意，无可挑剔");
                mStarone.setSelected(true);
                mStartwo.setSelected(true);
                mStarthree.setSelected(true);
                mStarfour.setSelected(true);
                mStarfive.setSelected(true);
                break;
            case R.id.speedyes:
                // Each yes/no pair is exclusive: choosing one side clears the other. Once a side
                // is chosen it can only be switched, never cleared.
                mSpeedyes.setSelected(true);
                mSpeedno.setSelected(false);
                break;
            case R.id.speedno:
                mSpeedyes.setSelected(false);
                mSpeedno.setSelected(true);
                break;
            case R.id.attitudeyes:
                mAttitudeyes.setSelected(true);
                mAttitudeno.setSelected(false);
                break;
            case R.id.attitudeno:
                mAttitudeyes.setSelected(false);
                mAttitudeno.setSelected(true);
                break;
            case R.id.sure:
                // Every star case lights star one, so star one alone tells whether any rating has
                // been chosen.
                if (mStarone.isSelected()) {
                    initRequestAssessment();
                } else {
                    ToastUtil.showToast(this, "请提交有效评价");
                }
                break;
            default:
                break;
        }

    }

    /**
     * 评论接口
     */
    private void initRequestAssessment() {
        Map<String, Object> map = new HashMap<>();
        map.put("token", SPUtil.getString(this, "token"));
        map.put("device_code", HttpUrl.DEVICE_CODE);
        map.put("device_sess", HttpUrl.DEVICE_SESS);
        map.put("order_id", mOrder_id);// 订单id
        // buyer_id comes from the order detail; without it loaded the rating cannot be sent.
        if (orderdetail == null || orderdetail.data == null) {
            // Code 1003 shows the connection-error toast, so a missing order detail looks to the
            // user like a server failure, and the screen stays open.
            mHandler.sendEmptyMessage(1003);
            return;
        }
        map.put("buyer_id", orderdetail.data.buyer.user_id);
        // 选中的星星是连续的，从最高一颗开始判断
        if (mStarfive.isSelected()) {
            map.put("score", 5);
        } else if (mStarfour.isSelected()) {
            map.put("score", 4);
        } else if (mStarthree.isSelected()) {
            map.put("score", 3);
        } else if (mStartwo.isSelected()) {
            map.put("score", 2);
        } else if (mStarone.isSelected()) {
            map.put("score", 1);
        }//整体评分，1，2，3，4，5；
        // An unanswered speed or attitude question does not block submission; it is sent as 0.
        if (mSpeedyes.isSelected()) {
            map.put("speed", 1);
        } else if (mSpeedno.isSelected()) {
            map.put("speed", -1);
        } else {
            map.put("speed", 0);
        }//1:服务速度满意；-1服务速度不满意；0未选择
        if (mAttitudeyes.isSelected()) {
            map.put("attitude", 1);
        } else if (mAttitudeno.isSelected()) {
            map.put("attitude", -1);
        } else {
            map.put("attitude", 0);
        }// 1:服务态度满意；-1服务态度不满意；0未选择
        // Surrounding whitespace is trimmed, and an empty box is sent as an empty string.
        map.put("comment", mAdvise.getText().toString().trim());//评论
        String json = GsonUtil.parseMapToJson(map);
        // 请求评论接口
        Call<UserPoints> call = RetrofitUtil.createHttpApiInstance().userPoints(json);
        call.enqueue(new Callback<UserPoints>() {
            @Override
            public void onResponse(Call<UserPoints> call, Response<UserPoints> response) {
                if (response.isSuccessful()) {
                    userPoints = response.body();
                    if (userPoints.result_code == HttpUrl.SUCCESS) {
                        mHandler.sendEmptyMessage(1001);
                    } else if (userPoints.result_code == HttpUrl.NODATA) {
                        // A NODATA result gets its own code, 1002, separate from both success and
                        // failure.
                        mHandler.sendEmptyMessage(1002);
                    } else {
                        mHandler.sendEmptyMessage(1003);
                    }
                }
            }

            @Override
            public void onFailure(Call<UserPoints> call, Throwable t) {
                // A network failure shows the same toast as a non-success result code, and the
                // screen stays open so the user can submit again.
                mHandler.sendEmptyMessage(1003);
            }
        });
    }
}
