/*
 * Binds Floor listings to xlist_index_item rows in the same way as FindHouseAdapter, with the same
 * per-row countdown for running promotions and the same cancelTimers list, and adds a type-driven
 * district line. For the index and search types, tv_district shows how many people took the offer,
 * which is the larger of num and base once the promotion has started. setNum raises that figure by
 * one. When the time data is missing or the offer has ended, getView hides the promotion badge
 * before the is_th switch makes the final decision.
 */
package com.seltato.app.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltato.app.R;
import com.seltato.app.bean.Floor;
import com.seltato.app.utils.AccountTime;
import com.seltato.app.utils.AdapterType;
import com.seltato.app.utils.ImgLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Same row layout as FindHouseAdapter. type decides tv_district: the index and search types show a
 * grabbed count in orange, and the limit and buy-house types show the district name in gray.
 */
public class IndexFloorAdapter extends BaseAdapter {
	Context context;
	List<Floor> floor_list;
    private String now;
    private String startTime;
    private String endTime;
    /**
     * Seconds left for the row bound most recently, shared by all rows and recomputed before each
     * use.
     */
    private long timeStamp;

    
    /**
     * Scratch values written by each timer's onTick and read in the same call on the UI thread.
     */
    private long day;
    private long hour;
    private long minute;
    private long second;
	/**
	 * With any other type, tv_district keeps the colour and text it had from the layout or from an
	 * earlier binding.
	 */
	private int type;
    /**
     * Holder of the row bound most recently; each getView overwrites it.
     */
    public ViewHolder holder;
	/** Every row's holder, so that cancelTimers reaches the countdowns of all rows. */
	private List<ViewHolder> holders = new ArrayList<ViewHolder>();
	
	public IndexFloorAdapter(Context context, List<Floor> floor_list, int type) {
		this.context = context;
		this.floor_list = floor_list;
		this.type = type;
	}

	@Override
	public int getCount() {
		return floor_list.size();
	}

	@Override
	public Object getItem(int position) {
		Log.e("Home", "position---"+position);
		Floor floor = floor_list.get(position);
		// Returns getIsTh's value for the row, not the Floor.
		return floor.getIsTh(floor.getIs_th());
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions and shift when the list changes.
		return position;
	}
	/**
	 * 更新楼盘信息
	 * @param position  列表位置
	 */
	public void setNum(int position){
		// Raises whichever of num and base is shown. num 5 with base "3" becomes num 6, and num 2
		// with base "3" becomes base "4". base must parse as an integer. Nothing here redraws the
		// row.
		if(floor_list.get(position).getNum()>Integer.parseInt(floor_list.get(position).getBase())){
			floor_list.get(position).setNum(floor_list.get(position).getNum()+1);
		}else{
		floor_list.get(position).setBase(String.valueOf(Integer.parseInt(floor_list.get(position).getBase())
				+1));
		}
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Floor floor = floor_list.get(position);
		Log.i("Home", "服务器时间，floor.getNow="+floor.getNow());
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.xlist_index_item, null);
			holder.floor_img = (ImageView) convertView
					.findViewById(R.id.floor_img);
			holder.iv_promotion = (ImageView) convertView
					.findViewById(R.id.iv_promotion);
			holder.iv_gift = (ImageView) convertView
					.findViewById(R.id.iv_gift);

			holder.tv_place = (TextView) convertView
					.findViewById(R.id.tv_place);

			holder.tv_district = (TextView) convertView
					.findViewById(R.id.tv_district);
			// Colour is set only when the view is inflated. The type switch below sets gray again
			// for the limit and buy-house types.
			if(type==AdapterType.LIMIT_ADAPTER_TYPE || type==AdapterType.BUYHOUSE_ADAPTER_TYPE){
				holder.tv_district.setTextColor(context.getResources().getColor(R.color.gray_2));
			}else if(type==AdapterType.INDEX_ADAPTER_TYPE || type==AdapterType.SEARCH_ADAPTER_TYPE){
				holder.tv_district.setTextColor(context.getResources().getColor(R.color.orange));
			}
			holder.tv_price = (TextView) convertView
					.findViewById(R.id.tv_price);
			holder.tv_introduce = (TextView) convertView
					.findViewById(R.id.tv_introduce);
			holder.tv_special_pro = (TextView) convertView
					.findViewById(R.id.tv_special_pro);
			holder.tv_promotion = (TextView) convertView
					.findViewById(R.id.tv_promotion);

			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.list_item_textview = (RelativeLayout) convertView
					.findViewById(R.id.list_item_textview);
			
			convertView.setTag(holder);
			holders.add(holder);
			// Runs only for a new view. The shared block after the else sets the time display and
			// timer again on every bind.
			if(floor.getNow().equals("")||floor.getStarttime().equals("")||floor.getEndtime().equals("")){
				holder.iv_promotion.setVisibility(View.GONE);
				holder.tv_time.setText("");
			}else if(Integer.parseInt(floor.getNow())<Integer.parseInt(floor.getEndtime())){
				if(Integer.parseInt(floor.getNow())>Integer.parseInt(floor.getStarttime())){
					//获取手机当前时间  
					long dateLong = System.currentTimeMillis();
					//获取本地时间 
					Date date = new Date(dateLong);
					String longstr=date.getTime()+"";
					// The first 10 digits of the millisecond clock are whole seconds while the
					// value has 13 digits.
					long nowSeconds = Long.parseLong(longstr.substring(0, 10));
					long timeVal = nowSeconds-floor.getPhoneTime();
					// getNow plus the seconds the phone has counted since getPhoneTime estimates
					// the server's current time. The result, in seconds, sets the timer's length
					// below.
					timeStamp = AccountTime.timeStamp(Long.parseLong(floor.getNow())+timeVal, Long.parseLong(floor.getEndtime()));
					Log.e("Home", timeStamp*1000+"------------");
					holder.timeDown=new timeCountDown(holder.tv_time,holder.iv_promotion,timeStamp*1000, 1000);
					holder.timeDown.start();
				}else{
					//获取系统当前时间  
					long dateLong = System.currentTimeMillis();
					//获取本地时间 
					Date date = new Date(dateLong);
					//格式化时间
					SimpleDateFormat simpleDateFormate = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss ");
					String dateStr = simpleDateFormate.format(date);
					holder.tv_time.setText("特惠时间： "+dateStr);
				}
			}else{
				holder.iv_promotion.setVisibility(View.GONE);
				holder.tv_time.setText("");
			}
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		//倒计时显示
		if(holder.timeDown!=null){
			// A recycled view keeps the previous row's timer. Cancelling it stops that timer from
			// writing the other row's time here.
			holder.timeDown.cancel();
		}
		// a finished countdown hid the time of the row this view showed before
		holder.tv_time.setVisibility(View.VISIBLE);
		// Missing time data or an ended offer hides the badge and the time text, though the is_th
		// switch below can show the badge again.
		if(floor.getNow().equals("")||floor.getStarttime().equals("")||floor.getEndtime().equals("")){
			holder.iv_promotion.setVisibility(View.GONE);
			holder.tv_time.setText("");
		}else if(Integer.parseInt(floor.getNow())<Integer.parseInt(floor.getEndtime())){
			// Started and not ended: counts down to the end. For example, start 100, now 150 and
			// end 200.
			if(Integer.parseInt(floor.getNow())>Integer.parseInt(floor.getStarttime())){
				//获取手机当前时间  
				long dateLong = System.currentTimeMillis();
				//获取本地时间 
				Date date = new Date(dateLong);
				String longstr=date.getTime()+"";
				long nowSeconds = Long.parseLong(longstr.substring(0, 10));
				long timeVal = nowSeconds-floor.getPhoneTime();
				timeStamp = AccountTime.timeStamp(Long.parseLong(floor.getNow())+timeVal, Long.parseLong(floor.getEndtime()));
				holder.timeDown=new timeCountDown(holder.tv_time,holder.iv_promotion,timeStamp*1000, 1000);
				holder.timeDown.start();
			}else{
				// Not started yet: the start time in seconds times 1000 gives the milliseconds
				// Date needs.
				Date startDate = new Date(Long.parseLong(floor.getStarttime())*1000);
				SimpleDateFormat formate = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss ");
				String startStr = formate.format(startDate);
				holder.tv_time.setText("特惠时间： "+startStr);
			}
		}else{
			holder.iv_promotion.setVisibility(View.GONE);
			holder.tv_time.setText("");
		}
		//引入图片
		ImgLoader imgLoader = new ImgLoader(context);
		imgLoader.showPic(floor.getThumb(), holder.floor_img);
		
		//判断是否特惠
		switch (floor.getIsTh(floor.getIs_th())) {
		case 0:
			holder.iv_promotion.setVisibility(View.GONE);
			break;
		default:
			holder.iv_promotion.setVisibility(View.VISIBLE);
		}
		//判断是否赠送
		switch (floor.getIsBack(floor.getIs_back())) {
		case 0:
			holder.tv_promotion.setVisibility(View.GONE);
			holder.iv_gift.setVisibility(View.GONE);
			break;
		default:
			holder.tv_promotion.setVisibility(View.VISIBLE);
			holder.iv_gift.setVisibility(View.VISIBLE);
		}
		switch (type) {
		case AdapterType.INDEX_ADAPTER_TYPE:
		case AdapterType.SEARCH_ADAPTER_TYPE:
			//判断是否显示已抢人数
			if(floor.getIs_th() != null
					&& floor.getNum() > 0 && floor.getBase() != null){
				holder.tv_district.setVisibility(View.VISIBLE);
				if("1".equals(floor.getIs_th())){
					// is_th "1" with now after starttime shows the larger of num and base. num 12
					// with base "8" shows 12, and num 5 with base "8" shows 8.
					if(!floor.getStarttime().equals("") && Long.parseLong(floor.getNow())>Long.parseLong(floor.getStarttime())){
					if(floor.getNum()>Integer.parseInt(floor.getBase())){
						holder.tv_district.setText("已抢" + floor.getNum() + "人");
					}else{
						holder.tv_district.setText("已抢" + floor.getBase() + "人");
					}
					}else{
						holder.tv_district.setText("已抢0人");
					}
				}else{
					holder.tv_district.setText("已抢0人");
				}
			}else{
				holder.tv_district.setText("已抢0人");
			}
			break;
		case AdapterType.LIMIT_ADAPTER_TYPE:
		case AdapterType.BUYHOUSE_ADAPTER_TYPE:
			holder.tv_district.setTextColor(context.getResources().getColor(R.color.gray_2));
			holder.tv_district.setText(floor.getQuname());
			break;
		}
		holder.tv_place.setText(floor.getName());
		// Unlike FindHouseAdapter, an empty price still shows the average-price wording around an
		// empty value.
		holder.tv_price.setText("均价" + floor.getJunjia() + "元");
		holder.tv_introduce.setText(floor.getDesc());
		holder.tv_special_pro.setText(floor.getOffset());
		holder.tv_promotion.setText(floor.getFh_desc());
		return convertView;
	}

	/** Stops every row's countdown; the screen calls it when it is destroyed. */
	public void cancelTimers() {
		for (ViewHolder h : holders) {
			if (h.timeDown != null) {
				h.timeDown.cancel();
			}
		}
	}
	
	public class ViewHolder {
		private ImageView floor_img;
		private TextView tv_place;
		private TextView tv_price;
		public TextView tv_district;
		private TextView tv_introduce;
		private TextView tv_special_pro;
		private TextView tv_promotion;
		private TextView tv_time;
		private ImageView iv_promotion;
		private ImageView iv_gift;
		private timeCountDown timeDown;
		private RelativeLayout list_item_textview;
	}

	class timeCountDown extends CountDownTimer {
		private TextView tv;
		private ImageView iv;

		public timeCountDown(TextView tv,ImageView iv, long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			this.tv = tv;
			this.iv=iv;
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Writes the adapter-wide fields, so the last timer to tick leaves its values there.
			day=AccountTime.getDay(millisUntilFinished/1000);
			hour=AccountTime.getHour(millisUntilFinished/1000);
			minute=AccountTime.getMinute(millisUntilFinished/1000);
			second=AccountTime.getSecond(millisUntilFinished/1000);
			tv.setText(day+ "天" + hour + "小时" + minute + "分"
						+ second + "秒");
		}

		@Override
		public void onFinish() {
			// At zero the time text and the badge are hidden. The next bind of this view shows the
			// text again.
			tv.setText("0天0小时0分0秒");
			tv.setVisibility(View.INVISIBLE);
			iv.setVisibility(View.GONE);
		}
	}
}
