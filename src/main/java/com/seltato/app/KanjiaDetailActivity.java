/*
 * Shows one bargain event, passed from the list screen as the "yueKanBean" extra, with its start
 * and end times, its building and its address. The confirm button sends the event id and the
 * logged-in user's id through kanjia_ok and toasts the server's message. With no logged-in user,
 * it opens LoginActivity instead. The left icon closes the screen.
 */
package com.seltato.app;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.view.ioc.AbIocView;
import com.seltato.app.bean.BaseResult;
import com.seltato.app.bean.YueKanBean;
import com.seltato.app.request.TRequest;
import com.seltato.app.utils.AccountTime;
import com.seltato.app.utils.EditUtils;
import com.solmetia.exception.HttpException;
import com.solmetia.http.ResponseInfo;
import com.solmetia.http.callback.RequestCallBack;
import com.solmetia.utils.ToastUtil;

/*
 * 砍价详情页
 * */
public class KanjiaDetailActivity extends BaseActivity {

    /**
     * Each annotated field is tied to the given view id in the kanjia_detail layout.
     */
    @AbIocView(id = R.id.tv_title)
    TextView tv_title;
    @AbIocView(id = R.id.tv_startTime)
    TextView tv_startTime;
    @AbIocView(id = R.id.tv_endTime)
    TextView tv_endTime;
    @AbIocView(id = R.id.tv_loupan)
    TextView tv_loupan;
    @AbIocView(id = R.id.tv_addr)
    TextView tv_addr;
    @AbIocView(id = R.id.btn_ok)
    Button btn_ok;
    @AbIocView(id = R.id.iv_left)
    ImageView iv_left;
    YueKanBean yueKanBean;
    String TAG="KanjiaDetailActivity";
    Context context=this;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kanjia_detail);
        tv_title.setText("都都砍价");

        // The extra must hold a YueKanBean, since its fields are read straight away below.
        yueKanBean=(YueKanBean) getIntent().getSerializableExtra("yueKanBean");
        // 秒级时间戳补零转为毫秒
        tv_startTime.setText("开始时间："+AccountTime.getData(Long.parseLong(yueKanBean.getStarttime()+"000"), EditUtils.TIME_TYPE_1));
        // As with the start time, "12" would become 12000 ms; a value that is not a number makes
        // parseLong throw.
        tv_endTime.setText("结束时间："+AccountTime.getData(Long.parseLong(yueKanBean.getEndtime()+"000"), EditUtils.TIME_TYPE_1));
        tv_loupan.setText("楼    盘："+yueKanBean.getLouname());
        tv_addr.setText("地    点："+yueKanBean.getAddress());

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When loginUser is null, nothing is sent and the login screen opens with no
                // bundle.
                if(loginUser!=null){
                    TRequest.kanjia_ok(yueKanBean.getId(), loginUser.getId(), new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {

                            try{
                                Log.i(TAG,responseInfo.result);
                                BaseResult br = TRequest.fastParse(responseInfo.result);
                                // Both branches toast the server's msg, so the user sees it
                                // whether or not checkStatus accepts the code; only an exception
                                // shows the generic message.
                                if(BaseResult.checkStatus(br.getCode())){
                                    Toast.makeText(context,br.getMsg(),Toast.LENGTH_SHORT).show();
                                }else{
                                    Toast.makeText(context,br.getMsg(),Toast.LENGTH_SHORT).show();
                                }
                            }catch(Exception e){
                                ToastUtil.showShort(KanjiaDetailActivity.this, "网页链接异常，稍候请重新加载...");
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            // A network failure is only logged, and the user sees nothing.
                            Log.i(TAG,msg);
                        }
                    });
                }else{
                    gotoActivity(LoginActivity.class, null);
                }

            }
        });

        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
