/*
 * Feeds a list view with successful bargain records repeated 200 times over, so a short list gives
 * a long scrolling run. Each row is inflated once and reused through a holder kept in its tag. It
 * shows the masked name, masked mobile and amount of the record at position modulo the list size.
 */
package com.seltato.app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seltato.app.R;
import com.seltato.app.bean.BargainSuccessBean;

import java.util.List;

public class LvAdAdapter extends BaseAdapter {

	/**
	 * Records read by getCount, getItem and getView; an empty list gives a count of zero, so no
	 * row ever asks for a position modulo zero.
	 */
	List<BargainSuccessBean> bargainSuccessBeans;
	Context context;
	ViewHolder viewHolder;
	String TAG = "LvAdAdapter";
	
	public LvAdAdapter(Context context, List<BargainSuccessBean> bargainSuccessBeans) {
		this.context = context;
		this.bargainSuccessBeans = bargainSuccessBeans;
	}

	@Override
	public int getCount() {
		// repeated so the list can keep scrolling
		return bargainSuccessBeans.size()*200;
	}

	@Override
	public Object getItem(int position) {
		// Wraps the repeated position back onto the list: with three records, position 5 gives 5 %
		// 3 = 2, the third record.
		return bargainSuccessBeans.get(position % bargainSuccessBeans.size());
	}

	@Override
	public long getItemId(int position) {
		// Returns the repeated position, not the record index, so each copy of a record gets its
		// own id from 0 to size*200-1.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context)
					.inflate(R.layout.ad_item, null);
			viewHolder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			viewHolder.tv_tel = (TextView) convertView
					.findViewById(R.id.tv_tel);
			viewHolder.tv_price = (TextView) convertView
					.findViewById(R.id.tv_price);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
     
		BargainSuccessBean bargainSuccessBean = bargainSuccessBeans.get(position % bargainSuccessBeans.size());
		if(bargainSuccessBean.getUsername() == null){
			Log.i(TAG, "================k====="+bargainSuccessBean.getUsername());
		}else{
			Log.i(TAG, "================2====="+bargainSuccessBean.getUsername());
		}
		
		// keep the first character of the name and mask the rest; no name shows nothing
		String username = bargainSuccessBean.getUsername() == null ? "" : bargainSuccessBean.getUsername();
		String name = username.substring(0, Math.min(1, username.length()));
		// With "Lee" the name starts as "L" and two loop passes add "**", giving "L**"; a
		// one-character name gets no stars.
		for (int i = 0; i < username.length() - 1; i++) {
			name += "*";
		}
		// Mobile needs at least nine characters. "13812345678" gives "8123456", so maskedTel is
		// "13*******78". replace masks every occurrence of that run.
		String telMiddle = bargainSuccessBean.getMobile().substring(2, 9);
		String maskedTel = bargainSuccessBean.getMobile().replace(telMiddle, "*******");
		viewHolder.tv_name.setText(name);
		viewHolder.tv_tel.setText(maskedTel);
		viewHolder.tv_price.setText(bargainSuccessBean.getMoney() + "元");
		return convertView;
	}

	class ViewHolder {
		TextView tv_name, tv_tel, tv_price;
	}
}
