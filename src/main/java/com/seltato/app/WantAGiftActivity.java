/*
 * Shows one gift package for the "lid" passed in the launching intent, then lets a logged-in user
 * go on to buy it. Loading runs in two network steps. loadGiftId turns lid into a gift id, and
 * loadGiftPackageData then fetches the voucher details and, in parallel, the coupon flow-chart
 * image. One progress dialog spans both steps: loadGiftId opens it, the second step changes its
 * text, and the detail response or any failure closes it. The static activity and dismissHandler
 * fields let other code finish the current instance through a message.
 */
package com.seltato.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.alibaba.fastjson.JSON;
import com.seltato.app.bean.BaseResult;
import com.seltato.app.bean.GiftVoucherDetail;
import com.seltato.app.request.TRequest;
import com.seltato.app.utils.ClickNumber;
import com.seltato.app.utils.ImgLoader;
import com.seltato.app.utils.ProgressDialog;
import com.solmetia.exception.HttpException;
import com.solmetia.http.ResponseInfo;
import com.solmetia.http.callback.RequestCallBack;
import com.solmetia.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ==================================================<br>
 * 类名称：WantAGiftActivity <br>
 * 类描述：领取礼包界面 <br>
 * ==================================================<br>
 *
 */
public class WantAGiftActivity extends BaseActivity {


    /** 顶部logo */
    @AbIocView(id = R.id.top_logo)
    private ImageView top_logo;
    /** 领取礼包【标题】 */
    @AbIocView(id = R.id.extras_title)
    private TextView extras_title;
    /** 领取礼包【面值】 */
    @AbIocView(id = R.id.extras_money)
    private TextView extras_money;
    /** 领取礼包【剩余名额】 */
    @AbIocView(id = R.id.extras_count)
    private TextView extras_count;
    /** 领取礼包 */
    @AbIocView(id = R.id.btn_purchase)
    private Button btn_purchase;
    /** 优惠券说明 */
    @AbIocView(id = R.id.tv_explain)
    private TextView tv_explain;
    /** 注意事项 */
    @AbIocView(id = R.id.tv_attention)
    private TextView tv_attention;

    /**
     * Read once from the "lid" intent extra in onCreate; it is the only input of the two-step
     * load.
     */
    private String lid;
    /** 优惠券ID */
    private String gid;
    /** 优惠券详情 */
    private GiftVoucherDetail voucherDetail = new GiftVoucherDetail();

    @AbIocView(id = R.id.iv_detail)
    private ImageView iv_detail;
    /**
     * Shared by both load steps: shown in loadGiftId, relabelled in loadGiftPackageData and
     * dismissed by whichever callback ends the flow.
     */
    private ProgressDialog dialog;
    public static Activity activity;

    /**
     * For any message, this forwards an empty message with what 0 to HouseResouseDetailActiviey's
     * handler and then finishes the instance held in activity; if that other handler is null,
     * nothing happens at all, not even the finish.
     */
    public static Handler dismissHandler = new Handler() {

        public void handleMessage(Message msg) {
            if (HouseResouseDetailActiviey.dismissHandler != null) {
                HouseResouseDetailActiviey.dismissHandler.sendEmptyMessage(0);
                if (activity != null) {
                    activity.finish();
                }
            }
        }

        ;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wantgift);
        // Kept in a static field so dismissHandler can finish this screen from elsewhere; cleared
        // in onDestroy.
        activity = this;
        // Passed on unchecked, so a missing extra sends null to TRequest.giftId.
        lid = getIntent().getStringExtra("lid");
        initView();
    }

    private void initView() {
        initTitleBar();
        dialog = new ProgressDialog(this);
        tv_title.setText(getResources().getString(R.string.want_gift));
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Starts the chain giftId, then giftPackageDetail plus couponFlow; the views stay at their
        // layout defaults until the detail response arrives.
        loadGiftId(lid);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (activity == this) {
            activity = null;
        }
    }

    /**
     * [Summary] 显示优惠券详情
     *
     * @param voucherDetail void
     */
    private void setLayoutData(final GiftVoucherDetail voucherDetail) {
        new ImgLoader(this).showPic(voucherDetail.getImg(), top_logo);
        extras_title.setText(voucherDetail.getTitle());
        // For a money value of "50", this shows "¥ 50元".
        extras_money.setText("¥ " + voucherDetail.getMoney() + "元");
        extras_count.setText(voucherDetail.getCount());
        // The purchase listener is only attached once details have loaded, so before that this
        // code gives the button no click handling.
        btn_purchase.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // loginUser comes from BaseActivity; when it is null, the user goes to login
                // without the remaining count being checked.
                if (loginUser == null) {// 未登录
                    startActivity(new Intent(WantAGiftActivity.this, LoginActivity.class));
                } else {// 已登录
                    // The count string is parsed at click time, so a value such as "0" or "-3"
                    // stops here with the sold-out toast and no navigation.
                    if (Integer.parseInt(voucherDetail.getCount()) <= 0) {
                        showToast("优惠券已经销售完了，下次赶早哦…");
                        return;
                    }
                    Intent intent = new Intent(WantAGiftActivity.this, PayGiftPackageActivity.class);
                    // The whole detail object travels as the "bean" extra, which requires
                    // GiftVoucherDetail to be Serializable or Parcelable for this putExtra
                    // overload.
                    intent.putExtra("bean", voucherDetail);
                    startActivity(intent);
                }
            }
        });
        tv_explain.setText("优惠券说明: " + voucherDetail.getDesc());
        // The span covers characters 0 to 6, which is the five-character label "优惠券说明" plus the
        // colon, so only the label turns orange.
        Spannable span = new SpannableString(tv_explain.getText());
        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_explain.setText(span);
        tv_attention.setText("注意事项: " + voucherDetail.getDesc());
        Spannable span1 = new SpannableString(tv_attention.getText());
        // Here the label "注意事项" has four characters plus the colon, so the orange span ends at 5.
        span1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_attention.setText(span1);

    }

    /**
     * 根据lid获取礼包ID
     *
     * @param lid void
     */
    public void loadGiftId(String lid) {
        // The dialog is only null if this is called before initView has created it.
        if (dialog != null) {
            dialog.setMessage("获取中...");
            dialog.show();
        }
        TRequest.giftId(lid, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    BaseResult br = TRequest.fastParse(responseInfo.result);
                    // A code that checkStatus rejects ends the flow: the dialog closes and the
                    // server's message is toasted.
                    if (BaseResult.checkStatus(br.getCode())) {
                        // The data field must be a JSON object holding "id". A parse failure lands
                        // in the catch below, which closes the dialog and shows the error toast.
                        gid = JSON.parseObject(TRequest.fastParse(responseInfo.result).getData()).getString("id");
                        // The dialog is left open on purpose; loadGiftPackageData takes it over
                        // and the detail callback closes it.
                        loadGiftPackageData(gid);

                    } else {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        ToastUtil.showShort(WantAGiftActivity.this, br.getMsg());
                    }
                } catch (Exception e) {// 非正确JSON结构数据
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    ToastUtil.showShort(WantAGiftActivity.this, "网页链接异常，稍候请重新加载...");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // On a network failure the dialog just closes, with no message to the user.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * [Summary] 加载礼包详情和优惠券流程图
     *
     * @param did  void
     */
    private void loadGiftPackageData(String did) {
        // This only changes the label of a dialog that is still showing; it never reopens a closed
        // one.
        if (dialog != null && dialog.isShowing()) {
            dialog.setMessage("加载中...");

        }

        // The detail and couponFlow requests are sent one after the other without waiting, so
        // their callbacks may arrive in either order; only this one closes the dialog.
        TRequest.giftPackageDetail(did, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // The dialog is closed before parsing, so it goes away whether the response is
                    // valid, rejected or malformed.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    BaseResult br = TRequest.fastParse(responseInfo.result);
                    // If the code is rejected, nothing is shown and the screen keeps its layout
                    // defaults.
                    if (BaseResult.checkStatus(br.getCode())) {
                        // This replaces the empty initial GiftVoucherDetail with the one parsed
                        // from the response's "data" field.
                        voucherDetail = JSON.parseObject(TRequest.fastParse(responseInfo.result, "data"), GiftVoucherDetail.class);
                        setLayoutData(voucherDetail);

                    }
                } catch (Exception e) {// 非正确JSON结构数据
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    ToastUtil.showShort(WantAGiftActivity.this, "网页链接异常，稍候请重新加载...");

                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        // This callback never touches the dialog; a failure here leaves iv_detail with its layout
        // image and no click action.
        TRequest.couponFlow(new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    BaseResult br = TRequest.fastParse(responseInfo.result);
                    System.out.println("--->" + responseInfo.result);
                    if (BaseResult.checkStatus(br.getCode())) {
                        try {
                            // The response is parsed again with org.json. "data" must be an array
                            // whose first object has "img"; otherwise a JSONException goes to the
                            // inner catch, which only logs it and shows no toast.
                            JSONObject obj = new JSONObject(responseInfo.result);
                            String path = obj.getJSONArray("data").getJSONObject(0).getString("img");
                            new ImgLoader(WantAGiftActivity.this).showPic(path, iv_detail);
                            iv_detail.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The click opens the web screen with a fixed title and the
                                    // FLOW_CHART flag; the image path itself is not passed on.
                                    Intent intent = new Intent(WantAGiftActivity.this, ProjectWebActivity.class);
                                    intent.putExtra("title", "优惠券流程");
                                    intent.putExtra("flag", ClickNumber.FLOW_CHART);
                                    startActivity(intent);
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                } catch (Exception e) {// 非正确JSON结构数据
                    ToastUtil.showShort(WantAGiftActivity.this, "网页链接异常，稍候请重新加载...");

                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });
    }
}
