/*
 * Shows the user's bound bank cards in a ListView, lets each card be unbound after confirmation,
 * and links to the add-card screen. Each fetch starts on a new thread, but that thread only
 * enqueues a Retrofit call. The callbacks never touch views; they post codes to mHandler, which
 * switches the loading layout between loading, done, empty and error and installs the adapter. The
 * adapter reads userbanklist, which makes that field the state shared between the handler and the
 * rows. A delete goes from the row button to a confirmation dialog, then a background request,
 * then mHandler, which either empties the list locally or fetches it again.
 */
package com.garrofen.tfbclient.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garrofen.tfbclient.R;
import com.garrofen.tfbclient.bean.UserBankList;
import com.garrofen.tfbclient.bean.UserBankRemove;
import com.garrofen.tfbclient.constant.HttpUrl;
import com.garrofen.tfbclient.request.net.RetrofitUtil;
import com.garrofen.tfbclient.utils.DialogUtils;
import com.garrofen.tfbclient.utils.GsonUtil;
import com.garrofen.tfbclient.utils.SPUtil;
import com.garrofen.tfbclient.utils.StartActivityUtil;
import com.garrofen.tfbclient.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.torvavio.library.widgit.DefaultLoadingLayout;
import me.torvavio.library.widgit.SmartLoadingLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BankCardActivity extends Activity {
    @Bind(R.id.back)
    ImageView mBack;
    @Bind(R.id.header_title)
    TextView mHeaderTitle;
    @Bind(R.id.ll_all)
    LinearLayout mLlAll;
    @Bind(R.id.addbankcard)
    RelativeLayout mAddbankcard;
    @Bind(R.id.listView)
    ListView mListView;
    private MyAdapter mMyAdapter;
    /**
     * Message codes posted from the network callbacks to mHandler. REQUESTSUCCESS, used below,
     * marks a successful unbind. These values only need to be unique within this handler.
     */
    private static final int BANKCARDLISTSUCCESS = 101;
    private static final int BANKCARDLISTNODATA = 102;
    private static final int BANKCARDLISTERROR = 103;
    private List<UserBankList> binkAllList = new ArrayList<>();
    private UserBankList userbanklist;
    /**
     * Wraps mLlAll so the library can swap its content for a loading, empty or error view. It is
     * created in onCreate, before any message can arrive.
     */
    private DefaultLoadingLayout mDefaultLoadingLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bankcard);
        // Must run before any view access, because it fills mHeaderTitle, mLlAll and the other
        // fields through the view binder.
        ButterKnife.bind(this);

        mHeaderTitle.setText("银行卡列表");
        // 初始化布局管理器
        mDefaultLoadingLayout = SmartLoadingLayout.createDefaultLayout(this, mLlAll);
        // Starts in the loading state; mHandler later calls onDone, onEmpty or onError depending
        // on the reply.
        mDefaultLoadingLayout.onLoading();
        mDefaultLoadingLayout.setEmptyDescription("   暂无银行卡 !");
        mDefaultLoadingLayout.hideErrorButton();
        mDefaultLoadingLayout.replaceEmptyIcon(R.mipmap.noaddress);
        mDefaultLoadingLayout.replaceErrorIcon(R.mipmap.nowifi);

        // The thread only builds the request and enqueues it, so it ends quickly; the reply
        // arrives through the callbacks in initRequestBankCard.
        new Thread(new Runnable() {
            @Override
            public void run() {
                initRequestBankCard();
            }
        }).start();

    }
    /**
     * Created while the activity is being constructed, so it is tied to that thread's looper and
     * runs handleMessage there. That is why the network callbacks post here instead of changing
     * views directly.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case BANKCARDLISTSUCCESS:
                    userbanklist = (UserBankList) msg.obj;
                    mDefaultLoadingLayout.onDone();
                    binkAllList.add(userbanklist);
                    // A fresh adapter on each success makes the ListView query getCount again and
                    // redraw every row from the new userbanklist.
                    mMyAdapter = new MyAdapter();
                    mListView.setAdapter(mMyAdapter);
                    break;
                case BANKCARDLISTNODATA:
                    mDefaultLoadingLayout.onEmpty();
                    break;
                case BANKCARDLISTERROR:
                    mDefaultLoadingLayout.onError();
                    break;
                // HttpUrl.REQUESTSUCCESS is a switch label next to the codes 101 to 103, so it
                // must be a compile-time constant distinct from all three.
                case HttpUrl.REQUESTSUCCESS:
                    ToastUtil.showToast(BankCardActivity.this, "删除成功");
                    // With one card left, the deleted card must be that one, so the list is
                    // emptied locally without a new request. For example, data size 1 drops to 0
                    // and getCount then returns 0. The stored bankinfo and cardnum preferences are
                    // overwritten with the placeholder label and card number 0.
                    if (userbanklist.data.size() == 1) {
                        userbanklist.data.clear();
                        mMyAdapter.notifyDataSetChanged();
                        SPUtil.put(BankCardActivity.this,"bankinfo","(选择银行卡)");
                        SPUtil.put(BankCardActivity.this,"cardnum",0);
                    } else {
                        // With two or more cards the list is fetched again, and the next
                        // BANKCARDLISTSUCCESS replaces the adapter with the cards the server still
                        // holds.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                initRequestBankCard();
                            }
                        }).start();

                    }
                    break;
            }
        }
    };

    /**
     * 查询银行卡列表接口
     */
    private void initRequestBankCard() {
        // The request body is one JSON string made of device_code, device_sess and the token kept
        // in shared preferences through SPUtil.
        Map<String, String> map = new HashMap<>();
        map.put("device_code", HttpUrl.DEVICE_CODE);
        map.put("device_sess", HttpUrl.DEVICE_SESS);
        map.put("token", SPUtil.getString(this, "token"));
        String json = GsonUtil.parseMapToJson(map);
        // enqueue returns at once and runs the call asynchronously; both callbacks report only
        // through mHandler or a toast.
        RetrofitUtil.createHttpApiInstance().userBankList(json).enqueue(new Callback<UserBankList>() {

            @Override
            public void onResponse(Call<UserBankList> call, Response<UserBankList> response) {
                // SUCCESS shows the list, NODATA the empty view, and any other result code shows the
                // error state, and so does a non-2xx HTTP status, with a toast.
                if (response.isSuccessful()) {
                    // The shown adapter reads userbanklist, so only the handler replaces it, on a success.
                    UserBankList reply = response.body();
                    if (reply.result_code == HttpUrl.SUCCESS) {
                        // obtainMessage attaches the reply as msg.obj, so the handler receives it
                        // together with the code.
                        mHandler.obtainMessage(BANKCARDLISTSUCCESS, reply).sendToTarget();
                    } else if (reply.result_code == HttpUrl.NODATA) {
                        mHandler.sendEmptyMessage(BANKCARDLISTNODATA);
                    } else {
                        mHandler.sendEmptyMessage(BANKCARDLISTERROR);
                    }
                } else {
                    mHandler.sendEmptyMessage(BANKCARDLISTERROR);
                    ToastUtil.showToast(BankCardActivity.this, "查询银行卡列表失败");
                }
            }

            @Override
            public void onFailure(Call<UserBankList> call, Throwable t) {
                // Network or conversion failures land here and show the error state, just as a
                // non-2xx status does.
                mHandler.sendEmptyMessage(BANKCARDLISTERROR);
                ToastUtil.showToast(BankCardActivity.this, "查询银行卡列表失败");
            }
        });
    }

    /**
     * Reached through the binder's debouncing listeners. Returning from the AddBankCardActivity
     * opened here triggers onResume, which reloads the list.
     */
    @OnClick({R.id.back, R.id.addbankcard})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.addbankcard:
                StartActivityUtil.start(BankCardActivity.this, AddBankCardActivity.class);
                break;
        }
    }

    /**
     * Rows are read straight from userbanklist.data by position; getItem and getItemId are not
     * used by the code here.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The adapter is only installed after a success, so userbanklist is already set when
            // the ListView calls this.
            return userbanklist.data.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            // A null view means there is nothing to recycle, so the row is inflated and its three
            // TextViews are cached in a holder stored as the tag. A recycled row reuses that
            // holder and skips findViewById.
            if (view == null) {
                holder = new ViewHolder();
                view = View.inflate(BankCardActivity.this, R.layout.layout_bankcardlist, null);
                holder.card_num = (TextView) view.findViewById(R.id.cardnumber);
                holder.card_bank = (TextView) view.findViewById(R.id.cardname);
                holder.delete = (TextView) view.findViewById(R.id.delete_card);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.card_num.setText(userbanklist.data.get(i).card_num);
            holder.card_bank.setText(userbanklist.data.get(i).card_bank);
            final String card_id = userbanklist.data.get(i).id;
            // BankCardListActivity uses the same row layout and never shows this button, so here
            // it is made visible on every bind.
            holder.delete.setVisibility(View.VISIBLE);
            // The listener is reset on every bind so that a recycled row deletes the card now at
            // position i, not the one it showed before.
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDiaolog(card_id);
                }
            });
            return view;
        }
    }

    class ViewHolder {
        private TextView card_num;
        private TextView card_bank;
        private TextView delete;
    }

    /**
     * Confirming dismisses the dialog and starts the unbind on a new thread; cancelling only
     * dismisses, so no request is sent.
     */
    private void showDiaolog(final String card_id) {
        DialogUtils.Builder builder = new DialogUtils.Builder(this);
        builder.setMessage("是否解除绑定该银行卡");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        initRequestDeleteBankCard(card_id);
                    }
                }).start();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    /**
     * 删除银行卡列表接口
     *
     */
    private void initRequestDeleteBankCard(String id) {
        // Carries the same fields as the list request plus id, the card chosen through the row's
        // dialog.
        Map<String, Object> map = new HashMap<>();
        map.put("token", SPUtil.getString(this, "token"));
        map.put("device_code", HttpUrl.DEVICE_CODE);
        map.put("device_sess", HttpUrl.DEVICE_SESS);
        map.put("id", id);
        String json = GsonUtil.parseMapToJson(map);
        RetrofitUtil.createHttpApiInstance().userBankRemove(json).enqueue(new Callback<com.garrofen.tfbclient.bean.UserBankRemove>() {

            @Override
            public void onResponse(Call<com.garrofen.tfbclient.bean.UserBankRemove> call, Response<com.garrofen.tfbclient.bean.UserBankRemove> response) {
                if (response.isSuccessful()) {
                    userBankRemove = response.body();
                    // Only REQUESTSUCCESS has a case in mHandler. REQUESTNULL (NODATA) and
                    // REQUESTERROR (other codes or failure) leave the screen unchanged apart from
                    // the toast.
                    if (userBankRemove.result_code == HttpUrl.SUCCESS) {
                        mHandler.sendEmptyMessage(HttpUrl.REQUESTSUCCESS);
                    } else if (userBankRemove.result_code == HttpUrl.NODATA) {
                        mHandler.sendEmptyMessage(HttpUrl.REQUESTNULL);
                    } else {
                        mHandler.sendEmptyMessage(HttpUrl.REQUESTERROR);
                    }
                } else {
                    // A non-2xx status only shows a toast and posts nothing, so the list keeps
                    // showing the card.
                    ToastUtil.showToast(BankCardActivity.this, "删除银行卡列表失败");
                }
            }

            @Override
            public void onFailure(Call<com.garrofen.tfbclient.bean.UserBankRemove> call, Throwable t) {
                mHandler.sendEmptyMessage(HttpUrl.REQUESTERROR);
                ToastUtil.showToast(BankCardActivity.this, "删除银行卡列表失败");
            }
        });
    }

    private UserBankRemove userBankRemove;

    @Override
    protected void onResume() {
        super.onResume();
        new Thread(new Runnable() {
            @Override
            public void run() {
                initRequestBankCard();
            }
        }).start();
    }
}
