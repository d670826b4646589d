/*
 * Binds Floor listings to xlist_index_item rows, and for a listing whose promotion is running,
 * drives a per-row CountDownTimer that shows the days, hours, minutes and seconds left. getView
 * creates or recycles a row and cancels any timer its holder already carries. It then picks one of
 * three time displays from the listing's now, start and end strings, all in seconds. The timers
 * hold references to their row views and share the adapter's day, hour, minute and second fields.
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
import com.seltato.app.bean.Floor;
import com.seltato.app.utils.AccountTime;
import com.seltato.app.utils.ImgLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FindHouseAdapter extends BaseAdapter {
	String TAG = "FindHouseAdapter";
	Context context;
	List<Floor> floor_list;

	/**
	 * Scratch values written by each timer's onTick and read in the same call. Ticks run one at a
	 * time on the UI thread, so rows do not mix values.
	 */
	private long day;
	private long hour;
	private long minute;
	private long second;
	/**
	 * Seconds left for the row bound most recently; recomputed before each use.
	 */
	private long timeStamp;
	/** Every row's holder, so that cancelTimers reaches the countdowns of all rows. */
	private List<ViewHolder> holders = new ArrayList<ViewHolder>();

	public FindHouseAdapter(Context context, List<Floor> floor_list) {
		this.context = context;
		this.floor_list = floor_list;
	}

	@Override
	public int getCount() {
		return floor_list.size();
	}

	@Override
	public Object getItem(int position) {
		Log.e("Home", "position---" + position);
		Floor floor = floor_list.get(position);
		// Returns what getIsTh gives for the row's is_th value, not the Floor itself.
		return floor.getIsTh(floor.getIs_th());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Floor floor = floor_list.get(position);
		Log.i(TAG, "服务器时间，floor.getNow=" + floor.getNow());
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.xlist_index_item, null);
			holder.floor_img = (ImageView) convertView.findViewById(R.id.floor_img);
			holder.iv_promotion = (ImageView) convertView.findViewById(R.id.iv_promotion);
			holder.iv_gift = (ImageView) convertView.findViewById(R.id.iv_gift);

			holder.tv_place = (TextView) convertView.findViewById(R.id.tv_place);

			holder.tv_district = (TextView) convertView.findViewById(R.id.tv_district);
			holder.tv_district.setTextColor(context.getResources().getColor(R.color.gray_2));

			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.tv_introduce = (TextView) convertView.findViewById(R.id.tv_introduce);
			holder.tv_special_pro = (TextView) convertView.findViewById(R.id.tv_special_pro);
			holder.tv_promotion = (TextView) convertView.findViewById(R.id.tv_promotion);

			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);

			convertView.setTag(holder);
			holders.add(holder);
			// Sets the time display once for a newly inflated row. The block after the else runs
			// on every bind, new or recycled, and sets it again.
			if (floor.getNow().equals("") || floor.getStarttime().equals("") || floor.getEndtime().equals("")) {
				holder.tv_time.setText("");
			} else if (Integer.parseInt(floor.getNow()) < Integer.parseInt(floor.getEndtime())) {
				if (Integer.parseInt(floor.getNow()) > Integer.parseInt(floor.getStarttime())) {
					// 获取手机当前时间
					long dateLong = System.currentTimeMillis();
					// 获取本地时间
					Date date = new Date(dateLong);
					String longstr = date.getTime() + "";
					// Keeps the first 10 digits of the millisecond clock, which is whole seconds
					// while that value has 13 digits: 1700000000123 becomes 1700000000.
					long nowSeconds = Long.parseLong(longstr.substring(0, 10));
					// Seconds the phone has counted since getPhoneTime. Adding them to getNow
					// moves the server's time forward by that amount.
					long timeVal = nowSeconds - floor.getPhoneTime();
					timeStamp = AccountTime.timeStamp(Long.parseLong(floor.getNow()) + timeVal,
							Long.parseLong(floor.getEndtime()));
					// CountDownTimer takes milliseconds, so the seconds are multiplied by 1000,
					// with one tick per second.
					holder.timeDown = new timeCountDown(holder.tv_time, holder.iv_promotion, timeStamp * 1000, 1000);
					holder.timeDown.start();
				} else {
					// 获取系统当前时间
					long dateLong = System.currentTimeMillis();
					// 获取本地时间
					Date date = new Date(dateLong);
					// 格式化时间
					SimpleDateFormat simpleDateFormate = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss ");
					String dateStr = simpleDateFormate.format(date);
					holder.tv_time.setText("特惠时间： " + dateStr);
				}
			} else {
				holder.tv_time.setText("");
			}
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 倒计时显示
		if (holder.timeDown != null) {
			// A recycled view still carries the timer of the row it showed before. Without the
			// cancel, that timer would keep writing its own time into this row.
			holder.timeDown.cancel();
		}
		// a finished countdown hid the time of the row this view showed before
		holder.tv_time.setVisibility(View.VISIBLE);
		// now, starttime and endtime must each be empty or a decimal integer, because
		// Integer.parseInt throws NumberFormatException on anything else.
		if (floor.getNow().equals("") || floor.getStarttime().equals("") || floor.getEndtime().equals("")) {
			holder.tv_time.setText("");
		} else if (Integer.parseInt(floor.getNow()) < Integer.parseInt(floor.getEndtime())) {
			// The promotion is running when now is after the start and before the end. For
			// example, start 100, now 150 and end 200 give a countdown.
			if (Integer.parseInt(floor.getNow()) > Integer.parseInt(floor.getStarttime())) {
				// 获取手机当前时间
				long dateLong = System.currentTimeMillis();
				// 获取本地时间
				Date date = new Date(dateLong);
				String longstr = date.getTime() + "";
				long nowSeconds = Long.parseLong(longstr.substring(0, 10));
				long timeVal = nowSeconds - floor.getPhoneTime();
				timeStamp = AccountTime.timeStamp(Long.parseLong(floor.getNow()) + timeVal,
						Long.parseLong(floor.getEndtime()));
				holder.timeDown = new timeCountDown(holder.tv_time, holder.iv_promotion, timeStamp * 1000, 1000);
				holder.timeDown.start();
			} else {
				// Not started yet: the start time in seconds is converted to milliseconds for
				// Date, so "100" becomes 100000 ms.
				Date startDate = new Date(Long.parseLong(floor.getStarttime()) * 1000);
				SimpleDateFormat formate = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss ");
				String startStr = formate.format(startDate);
				holder.tv_time.setText("特惠时间： " + startStr);
			}
		} else {
			holder.tv_time.setText("");
		}
		// 引入图片
		new ImgLoader(context).showPic(floor.getThumb(), holder.floor_img);

		// 判断是否特惠
		switch (Integer.parseInt(floor.getIs_th())) {
		case 0:
			holder.iv_promotion.setVisibility(View.GONE);
			break;
		default:
			holder.iv_promotion.setVisibility(View.VISIBLE);
		}
		// 判断是否赠送
		switch (floor.getIsBack(floor.getIs_back())) {
		case 0:
			holder.tv_promotion.setVisibility(View.GONE);
			holder.iv_gift.setVisibility(View.GONE);
			break;
		default:
			holder.tv_promotion.setVisibility(View.VISIBLE);
			holder.iv_gift.setVisibility(View.VISIBLE);
		}

		holder.tv_place.setText(floor.getName());
		holder.tv_district.setText(floor.getQuname());
		if ("".equals(floor.getJunjia())) {
			// An empty average price shows a placeholder instead of a number.
			holder.tv_price.setText("待定");
		} else {
			holder.tv_price.setText("均价" + floor.getJunjia() + "元");
		}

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

	class ViewHolder {
		private ImageView floor_img;
		private TextView tv_place;
		private TextView tv_price;
		private TextView tv_district;
		private TextView tv_introduce;
		private TextView tv_special_pro;
		private TextView tv_promotion;
		private TextView tv_time;
		private ImageView iv_promotion;
		private ImageView iv_gift;
		private timeCountDown timeDown;
	}

	class timeCountDown extends CountDownTimer {
		private TextView tv;
		private ImageView iv;

		public timeCountDown(TextView tv, ImageView iv, long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			this.tv = tv;
			this.iv = iv;
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// All four parts come from the same whole-second value; 90061000 ms becomes 90061.
			day = AccountTime.getDay(millisUntilFinished / 1000);
			hour = AccountTime.getHour(millisUntilFinished / 1000);
			minute = AccountTime.getMinute(millisUntilFinished / 1000);
			second = AccountTime.getSecond(millisUntilFinished / 1000);
			tv.setText(day + "天" + hour + "小时" + minute + "分" + second + "秒");
		}

		@Override
		public void onFinish() {
			// At zero the time text and the badge are hidden. The next bind of this view shows the
			// text again, and the is_th switch decides the badge.
			tv.setText("0天0小时0分0秒");
			tv.setVisibility(View.INVISIBLE);
			iv.setVisibility(View.GONE);
		}
	}
}
