/*
 * Shows the detail of one bargain order. The order id comes from the intent extra "id" and is
 * sent, with the logged-in user's id, through TRequest.cutData. On a success code, the "data" part
 * is parsed into a CutPrice. setData then fills the top views, a list header with the description,
 * two images and a five-row progress list built as ProcessPojo items and drawn by ProcessAdapter.
 * Tapping the phone image opens a confirmation dialog that calls the order's phone number. Nothing
 * loads when no user is logged in.
 */
package com.seltato.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.alibaba.fastjson.JSON;
import com.seltato.app.bean.BaseResult;
import com.seltato.app.bean.CutPrice;
import com.seltato.app.bean.ProcessPojo;
import com.seltato.app.request.TRequest;
import com.seltato.app.utils.AccountTime;
import com.seltato.app.utils.EditUtils;
import com.seltato.app.utils.ImgLoader;
import com.solmetia.exception.HttpException;
import com.solmetia.http.ResponseInfo;
import com.solmetia.http.callback.RequestCallBack;
import com.solmetia.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class CutDetailActivity extends BaseActivity{
	@AbIocView(id = R.id.iv_img_logo)
	private ImageView iv_img_logo;
	@AbIocView(id = R.id.iv_call_logo)
	private ImageView iv_call_logo;
	@AbIocView(id = R.id.tv_tel_title)
	private TextView tv_tel_title;
	@AbIocView(id = R.id.tv_tel_name)
	private TextView tv_tel_name;
	
	/**
	 * Not injected, because it lives in the header layout inflated in setData and is looked up
	 * there.
	 */
	private TextView tv_desc;
	
	@AbIocView(id = R.id.lv_reply_process)
	private ListView lv_reply_process;
	
	/**
	 * Replaced by the parsed result on each successful load.
	 */
	private CutPrice cutDetail = new CutPrice();
	private String id;
	/**
	 * Shared by reference with ProcessAdapter. setData appends rows to it in step order 0 to 4.
	 */
	private List<ProcessPojo> pce_list = new ArrayList<ProcessPojo>();
	/**
	 * The just_* fields hold the values for the row being built in setData's loop and carry over
	 * from one pass to the next. Any field a case does not set keeps the previous row's value.
	 */
	private String just_time;
	private String just_name;
	/**
	 * Set only in step 0 and never reset, so every row carries the order's offset. ProcessAdapter
	 * shows it only at position 0.
	 */
	private String just_offest = "";
	private int just_bg;
	private int just_txtColor;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_detail);
		
		initView();
            
	}
	//获得外部传递的值.
    private String getExtraValue() {
        
    // Reading the extra also stores it in the id field.
    id = getIntent().getStringExtra("id");
    
    return id;
    }

	private void initView() {
		initTitleBar();
		
		//返回事件.
		iv_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//关闭当前activity.
				CutDetailActivity.this.finish();
			}
		});
		
		//设置title.
		tv_title.setText(getResources().getString(R.string.cut_detail));
		
		// Without a logged-in user no request is made, and the page shows only the title bar.
		if(loginUser != null){
			//加载数据.
			loadData(loginUser.getId(),getExtraValue());
		}
	}
	
   //设置数据.
   private void setData(final CutPrice gd) {
       
		//显示顶部信息.
		View txt_pro_view = LayoutInflater.from(CutDetailActivity.this).inflate(R.layout.person_detail_top, null);
		// The header comes from a separate layout, so its views must be found on txt_pro_view
		// rather than on the activity.
		tv_desc = (TextView) txt_pro_view.findViewById(R.id.tv_desc);
		
		tv_desc.setText(gd.getDesc());
        tv_tel_title.setText(gd.getTitle());
        tv_tel_name.setText(gd.getName());
        // Added before the list's first setAdapter call below; older Android versions allow
        // headers only before an adapter is set.
        lv_reply_process.addHeaderView(txt_pro_view);
        
        
        new ImgLoader(CutDetailActivity.this).showPic2(gd.getImg(), iv_img_logo,R.drawable.color_3);
        new ImgLoader(CutDetailActivity.this).showPic2(gd.getTel_img(), iv_call_logo,R.drawable.color_3);
        
        // Builds one row per step: 0 order, 1 visit, 2 offer, 3 sign, 4 bargain. Step 0 is always
        // red with the add time. Steps 1 to 4 are red when their flag equals "1" and gray with an
        // empty time otherwise. For example, is_visit "0" gives a gray visit row with no time
        // shown.
        for (int i = 0; i < 5; i++) {
            
            ProcessPojo pcp = new ProcessPojo();
            pcp.setId(i + "");
            
            
            switch (i) {
            case 0:
                pcp.setTitle("订单");
                just_time = gd.getAddtime();
                just_name = getResources().getString(R.string.is_ok_cut);
                just_offest = gd.getOffset();
                just_bg = R.drawable.circle_red_corner;
                just_txtColor = R.color.more_red;
                break;
            case 1:
                pcp.setTitle("到访");
                if(gd.getIs_visit().equals("1")){
                    just_time = gd.getVisit_time();
                    just_name = getResources().getString(R.string.is_ok_visit);
                    just_bg = R.drawable.circle_red_corner;
                    just_txtColor = R.color.more_red;
                }else{
                    just_time = "";
                    just_name = getResources().getString(R.string.is_not_visit);
                    just_bg = R.drawable.circle_gray_corner;
                    just_txtColor = R.color.gray;
                }
                
                break;
                case 2:
                    pcp.setTitle("认购");
                    if(gd.getIs_offer().equals("1")){
                        just_time = gd.getOffer_time();
                        just_name = getResources().getString(R.string.is_ok_buy);
                        just_bg = R.drawable.circle_red_corner;
                        just_txtColor = R.color.more_red;
                    }else{
                        just_time = "";
                        just_name = getResources().getString(R.string.is_not_buy);
                        just_bg = R.drawable.circle_gray_corner;
                        just_txtColor = R.color.gray;
                    }
                    
                    break;
                case 3:
                    pcp.setTitle("签约");
                    if(gd.getIs_sign().equals("1")){
                        just_time = gd.getSign_time();
                        just_name = getResources().getString(R.string.is_ok_sign);
                        just_bg = R.drawable.circle_red_corner;
                        just_txtColor = R.color.more_red;
                    }else{
                        just_time = "";
                        just_name = getResources().getString(R.string.is_not_sign);
                        just_bg = R.drawable.circle_gray_corner;
                        just_txtColor = R.color.gray;
                    }
                    
                    break;
                case 4:
                    pcp.setTitle("砍价");
                    // The bargain step has an empty time in both states.
                    if(gd.getIs_show().equals("1")){
                        just_time = "";
                        just_name = getResources().getString(R.string.is_ok_cutsuccess);
                        just_bg = R.drawable.circle_red_corner;
                        just_txtColor = R.color.more_red;
                    }else{
                        just_time = "";
                        just_name = getResources().getString(R.string.is_not_cut_price);
                        just_bg = R.drawable.circle_gray_corner;
                        just_txtColor = R.color.gray;
                    }
                    break;
            default:
                break;
            }
            
            
            // An empty time string makes the adapter hide the time view for that row.
            pcp.setTime(just_time);
            pcp.setName(just_name);
            pcp.setOffest(just_offest);
            pcp.setBg(just_bg);
            pcp.setTxt_color(just_txtColor);
            pce_list.add(pcp);
            
            // A new adapter over the same list is set on each pass. The one left after the fifth
            // pass shows all five rows.
            ProcessAdapter pAdapter = new ProcessAdapter(CutDetailActivity.this, pce_list);
            lv_reply_process.setAdapter(pAdapter);
        }
        
        // The handler reads gd when tapped, so it dials the phone number of the CutPrice passed to
        // this call.
        iv_call_logo.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                // 得到AlertDialog建造器对象.
                final  AlertDialog dialog = new AlertDialog.Builder(CutDetailActivity.this).create();
                
                dialog.show();
                
                dialog.setCanceledOnTouchOutside(false);
                
                // The custom layout is set after show() and replaces the content the AlertDialog
                // puts in place when shown. The message, sure and cancel views are then found on
                // that layout.
                dialog.setContentView(R.layout.phone_call_dialog);
                
                ((TextView) dialog.findViewById(R.id.message)).setText("确定拨打电话: " + gd.getTel().toString().trim() +"吗?");
                
                ((TextView) dialog.findViewById(R.id.sure)).setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                    	
                        dialog.dismiss();
                        
                        // ACTION_CALL starts the call without opening the dialer, so the dialog
                        // above is the only confirmation before it.
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + gd.getTel().toString().trim()));
                        
                        startActivity(intent);
                    }
                });
                
                ((TextView) dialog.findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        
                        dialog.dismiss();
                        }
                    });
            
            }
        });
    }
    /**
     * 加载数据.
     * @param uid
     * @param id
     */
    private void loadData(final String uid,final String id){
    	
        // onSuccess only means the request returned. The status code in the body then decides
        // between showing the data and showing the server's message.
        TRequest.cutData(uid, id ,new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					BaseResult br=TRequest.fastParse(responseInfo.result);
					Log.e("Home", br.getData() + "---------------------");
					if(BaseResult.checkStatus(br.getCode())){
						// The body is parsed twice: once into BaseResult for the code and message,
						// and again here to take only the "data" field as a CutPrice.
						cutDetail = JSON.parseObject(TRequest.fastParse(responseInfo.result,"data"), CutPrice.class);
						setData(cutDetail);
					}else{
						ToastUtil.showShort(CutDetailActivity.this, br.getMsg());
					}
				} catch (Exception e) {
					// Parse and rendering errors, including those thrown inside setData, are
					// printed and shown as a load failure.
					e.printStackTrace();
					ToastUtil.showShort(CutDetailActivity.this, "数据加载失败");
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtil.showShort(CutDetailActivity.this, "数据加载失败");
			}
		});
    }
    
    
    /**
     * Draws the progress rows, and what each row shows depends on its position. Position 0 may
     * show the offset, position 1 shows ll_car_scan, and position 4 is the last row, drawn without
     * connector lines.
     */
    class ProcessAdapter extends BaseAdapter{
	private Context context;
	private List<ProcessPojo> pce_list;
	
	public ProcessAdapter(Context context,List<ProcessPojo> pce_list){
		this.context = context;
		this.pce_list = pce_list;
	}

	@Override
	public int getCount() {
		return this.pce_list.size();
	}

	@Override
	public Object getItem(int position) {
		return this.pce_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		
		// Views are inflated only when there is no recycled row, and they are cached in a
		// ViewHolder tag. Every branch below sets visibility both ways, so a reused row does not
		// keep another position's state.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.person_detail_style, null);
			
			//获得组件.
			holder.line_1 = (RelativeLayout) convertView.findViewById(R.id.line_1);
			holder.hori_line1 = (LinearLayout) convertView.findViewById(R.id.hori_line1);
			
			holder.ll_car_scan = (LinearLayout) convertView.findViewById(R.id.ll_car_scan);
			holder.tv_process_name = (TextView) convertView.findViewById(R.id.tv_process_name);
			holder.tv_process_title = (TextView) convertView.findViewById(R.id.tv_process_title);
			holder.tv_process_time = (TextView) convertView.findViewById(R.id.tv_process_time);
			
			holder.tv_process_offset = (TextView) convertView.findViewById(R.id.tv_process_offset);
			//padding.
			holder.rl_detail = (RelativeLayout) convertView.findViewById(R.id.rl_detail);
			
			//放入缓存.
			convertView.setTag(holder);
		}
		
		holder = (ViewHolder) convertView.getTag();
		
		holder.tv_process_title.setText(this.pce_list.get(position).getTitle());
		holder.tv_process_name.setText(this.pce_list.get(position).getName());
		
		if(position == 0){
            
		    // The offset shows only when it is non-null and non-empty.
		    if(this.pce_list.get(position).getOffest() != null && !this.pce_list.get(position).getOffest().equals("")){
		        
		        holder.tv_process_offset.setVisibility(View.VISIBLE);
		        holder.tv_process_offset.setText(this.pce_list.get(position).getOffest());
		    }else{
		        
		        holder.tv_process_offset.setVisibility(View.GONE);
		    }
		}else{
		    
		    holder.tv_process_offset.setVisibility(View.GONE);
		}
		if(position == 1){
			
		    holder.ll_car_scan.setVisibility(View.VISIBLE);
		}else{
		    
		   holder.ll_car_scan.setVisibility(View.GONE);
		}
		if(position == 4){
		    
			//隐藏横线.
			holder.line_1.setVisibility(View.GONE);
			holder.hori_line1.setVisibility(View.GONE);
			//底部间距.
			holder.rl_detail.setPadding(0, 0, 0, 15);
		}else{
		    
			holder.line_1.setVisibility(View.VISIBLE);
			holder.hori_line1.setVisibility(View.VISIBLE);
			// Back to the layout's own padding (8dp left, 10dp top) if the row was the last one.
			float dp = context.getResources().getDisplayMetrics().density;
			// Converts dp to pixels with rounding. At density 2.0, 8dp gives (int)(16.5) = 16px
			// and 10dp gives (int)(20.5) = 20px.
			holder.rl_detail.setPadding((int) (8 * dp + 0.5f), (int) (10 * dp + 0.5f), 0, 0);
		}
		
		if(!this.pce_list.get(position).getTime().equals("")){
			
		    holder.tv_process_time.setVisibility(View.VISIBLE);
			// The time string holds seconds and is multiplied by 1000 to get milliseconds before
			// formatting. For example, "1400000000" becomes 1400000000000. A non-numeric string
			// makes parseLong throw.
			holder.tv_process_time.setText(AccountTime.getData(Long.parseLong(this.pce_list.get(position).getTime()) * 1000, EditUtils.TIME_TYPE_1));
		}else{
		    
			holder.tv_process_time.setVisibility(View.GONE);
		}
		
		// Background and text color come from the row's bg and txt_color resources: red for
		// completed steps and gray otherwise.
		holder.tv_process_title.setBackgroundResource(this.pce_list.get(position).getBg());
		holder.tv_process_title.setTextColor(CutDetailActivity.this.getResources().getColor(this.pce_list.get(position).getTxt_color()));
		
		return convertView;
	}
	  /**
	   * Caches a row's child views so getView looks them up only when it inflates a new row.
	   */
	  class ViewHolder {
		
	  TextView tv_process_title;
	  TextView tv_process_name;
	  LinearLayout ll_car_scan;
	  TextView tv_process_time;
	  
	  RelativeLayout line_1;
	  LinearLayout hori_line1;
	  
	  TextView tv_process_offset;
	  RelativeLayout  rl_detail;
     }
   }
}
