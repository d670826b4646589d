/*
 * Lists discount offers; each row shows an image, name, building and address, plus a state decided
 * by the item's server times now, start and end. While now lies strictly between start and end,
 * the row runs a one-second countdown to the end. Before the start it shows the current device
 * date; at or after the end, or with any time empty, it hides the label and clears the time.
 * Countdowns live in each row's holder, are cancelled when the view is rebound, and cancelTimers
 * stops them all through the holders list.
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
import android.widget.TextView;

import com.seltato.app.R;
import com.seltato.app.bean.YueKanBean;
import com.seltato.app.utils.AccountTime;
import com.seltato.app.utils.ImgLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LvKaijiaItemAdapter extends BaseAdapter {

	Context context;
	List<YueKanBean> yueKanBeans;
	/**
	 * Remaining seconds from AccountTime.timeStamp, multiplied by 1000 to give the countdown's
	 * length in milliseconds; rewritten on each bind that starts a countdown.
	 */
	private long timeStamp;
	/**
	 * Shared by every row's timer: each onTick overwrites these four values and reads them back at
	 * once to build its text.
	 */
	private long  day,hour, minute, second;
	private String startTime,endTime;
	/** Every row's holder, so that cancelTimers reaches the countdowns of all rows. */
	private List<ViewHolder> holders = new ArrayList<ViewHolder>();
	
	public LvKaijiaItemAdapter(Context context, List<YueKanBean> yueKanBeans) {
		this.context = context;
		this.yueKanBeans = yueKanBeans;
	}

	@Override
	public int getCount() {
		return yueKanBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return yueKanBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		YueKanBean yueKaiBean = yueKanBeans.get(position);
		
		startTime = ""+yueKaiBean.getStarttime();
		endTime = ""+yueKaiBean.getEndtime();
		
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.kaijia_item, null);
			holder.floor_img = (ImageView) convertView
					.findViewById(R.id.floor_img);
			holder.tv_kanjia = (TextView) convertView
					.findViewById(R.id.tv_kanjia);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_loupan = (TextView) convertView
					.findViewById(R.id.tv_loupan);
			holder.tv_addr = (TextView) convertView.findViewById(R.id.tv_addr);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
			// Added only when a view is first inflated, so each holder appears once in the list
			// however often its view is reused.
			holders.add(holder);
			if(yueKaiBean.getNow().equals("") || yueKaiBean.getStarttime().equals("") || yueKaiBean.getEndtime().equals("")){
	    		holder.tv_kanjia.setVisibility(View.GONE);
	    		holder.tv_time.setText("");
	    	}else{
		    	if(Integer.parseInt(yueKaiBean.getNow()) < Integer.parseInt(yueKaiBean.getEndtime())){
		    		if(Integer.parseInt(yueKaiBean.getNow()) > Integer.parseInt(yueKaiBean.getStarttime())){
		    			// current time in seconds, corrected by the time passed since the data was loaded
		    			long dateLong = System.currentTimeMillis();
		    			Date date = new Date(dateLong);
		    			String longstr = ""+date.getTime();
		    		    long nowSeconds = Long.parseLong(longstr.substring(0,10));
		    			long timeVal = nowSeconds -yueKaiBean.getPhoneTime();
		    			timeStamp = AccountTime.timeStamp(
		    					Long.parseLong(yueKaiBean.getNow())+timeVal, 
		    					Long.parseLong(yueKaiBean.getEndtime()));
		    			
		    			Log.e("Home", timeStamp*1000+"------------");
		    			
		    			holder.timeDown = new timeCountDown(holder.tv_time,holder.tv_kanjia,timeStamp * 1000,1000);
		    			holder.timeDown.start();
		    		}else{
		    			long dateLong = System.currentTimeMillis();
		    			Date date = new Date(dateLong);
		    			SimpleDateFormat simpleDateFormate=new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss ");
		    			String dateStr = simpleDateFormate.format(date);
		    			holder.tv_time.setText("特惠时间： "+dateStr);
		    		}
		    	}else{
		    		holder.tv_kanjia.setVisibility(View.GONE);
		    		holder.tv_time.setText("");
		    	}
	    	}
		}
		
		holder = (ViewHolder) convertView.getTag();
		// a recycled row still runs the countdown of the item it showed before
		if (holder.timeDown != null) {
			holder.timeDown.cancel();
		}
		// an ended or finished offer hid the label and time of the row this view showed before
		holder.tv_kanjia.setVisibility(View.VISIBLE);
		holder.tv_time.setVisibility(View.VISIBLE);
		
		if(yueKaiBean.getNow().equals("") || yueKaiBean.getStarttime().equals("") || yueKaiBean.getEndtime().equals("")){
    		holder.tv_kanjia.setVisibility(View.GONE);
    		holder.tv_time.setText("");
    	}else{
	    	// Integer.parseInt throws NumberFormatException if any time is not numeric. A now
	    	// equal to end counts as ended, and a now equal to start falls into the
	    	// not-yet-started branch.
	    	if(Integer.parseInt(yueKaiBean.getNow()) < Integer.parseInt(yueKaiBean.getEndtime())){
	    		if(Integer.parseInt(yueKaiBean.getNow()) > Integer.parseInt(yueKaiBean.getStarttime())){
	    			
	    			long dateLong = System.currentTimeMillis();
	    			Date date = new Date(dateLong);
	    			String longstr = ""+date.getTime();
	    		    // A thirteen-digit millisecond reading keeps its first ten digits, which drops
	    		    // the last three and leaves whole seconds since the epoch.
	    		    long nowSeconds = Long.parseLong(longstr.substring(0,10));
	    			long timeVal = nowSeconds -yueKaiBean.getPhoneTime();
	    			// timeVal is the seconds elapsed on the device since getPhoneTime, and the
	    			// server's now is advanced by that much. For example, with now 100, phoneTime
	    			// two seconds ago and end 160, the first argument is 102.
	    			timeStamp = AccountTime.timeStamp(
	    					Long.parseLong(yueKaiBean.getNow())+timeVal, 
	    					Long.parseLong(yueKaiBean.getEndtime()));
	    			
	    			Log.e("Home", timeStamp*1000+"------------");
	    			
	    			// Stored in the holder so the next rebind or cancelTimers can stop it; it
	    			// ticks every 1000 ms.
	    			holder.timeDown = new timeCountDown(holder.tv_time,holder.tv_kanjia,timeStamp * 1000,1000);
	    			holder.timeDown.start();
	    		}else{
	    			long dateLong = System.currentTimeMillis();
	    			Date date = new Date(dateLong);
	    			// Reached when now is at or before start: the row shows the device's current
	    			// date and time after the label instead of a countdown.
	    			SimpleDateFormat simpleDateFormate=new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss ");
	    			String dateStr = simpleDateFormate.format(date);
	    			holder.tv_time.setText("特惠时间： "+dateStr);
	    		}
	    	}else{
	    		holder.tv_kanjia.setVisibility(View.GONE);
	    		holder.tv_time.setText("");
	    	}
    	}
		
		// A new ImgLoader is made on every bind and loads this item's thumbnail into the recycled
		// image view.
		ImgLoader imgLoader = new ImgLoader(context);
		imgLoader.showPic(yueKaiBean.getThumb(), holder.floor_img);

		holder.tv_loupan.setText(yueKaiBean.getLouname());
		holder.tv_addr.setText(yueKaiBean.getAddress());
		holder.tv_name.setText(yueKaiBean.getName());
		
		return convertView;
	}

	/** Stops every row's countdown; the screen calls it when it is destroyed. */
	public void cancelTimers() {
		// Walks every holder ever created, whether or not its row is still on screen, and skips
		// those that never started a countdown.
		for (ViewHolder h : holders) {
			if (h.timeDown != null) {
				h.timeDown.cancel();
			}
		}
	}

	class ViewHolder {
		private ImageView floor_img;
		private timeCountDown timeDown;
		private TextView tv_name, tv_time, tv_kanjia, tv_loupan, tv_addr;
	}

	/**
	 * Writes the remaining time into tv; when done, hides tv and labelView.
	 */
	class timeCountDown extends CountDownTimer {
		/**
		 * tv receives the countdown text on each tick; labelView is touched only when the
		 * countdown finishes.
		 */
		private TextView tv,labelView;
		public timeCountDown(TextView textView,TextView labelView,
				long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			this.tv = textView;
			this.labelView = labelView;
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Every call gets the remaining whole seconds, so 3500 ms left becomes 3 before
			// AccountTime splits it.
			day = AccountTime.getDay(millisUntilFinished/1000);
			hour = AccountTime.getHour(millisUntilFinished / 1000);
			minute = AccountTime.getMinute(millisUntilFinished / 1000);
			second = AccountTime.getSecond(millisUntilFinished / 1000);
			tv.setText(day+"天"+hour+"小时"+minute+"分"+second+"秒");
		}

		@Override
		public void onFinish() {
			tv.setText("0天0小时0分0秒");
			// INVISIBLE keeps the time view's space in the row while GONE removes the label; the
			// next bind makes both visible again.
			tv.setVisibility(View.INVISIBLE);
			labelView.setVisibility(View.GONE);
		}
	}
}
