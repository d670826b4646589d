/*
 * Lists the user's price-cut requests. Each recycled row shows the name, building, amount, house,
 * status and time added. Tapping its detail button opens CutDetailActivity with the item's id.
 */
package com.seltato.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.seltato.app.CutDetailActivity;
import com.seltato.app.R;
import com.seltato.app.bean.CutPrice;
import com.seltato.app.utils.AccountTime;
import com.seltato.app.utils.EditUtils;

import java.util.List;

public class MyCutPriceAdapter extends BaseAdapter{

	private Context context;
	private List<CutPrice> cutprice_list;
	
	public MyCutPriceAdapter(Context context,List<CutPrice> cutprice_list){
		this.context=context;
		this.cutprice_list=cutprice_list;
	}
	
	@Override
	public int getCount() {
		return cutprice_list.size();
	}

	@Override
	public Object getItem(int position) {
		return cutprice_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Final so the click listener below captures this bind's item; a recycled row therefore
		// opens the item it currently shows.
		final CutPrice cutPrice=cutprice_list.get(position);
		
		if(convertView==null){
			ViewHolder holder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.cutprice_style, null);
			holder.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_floorName=(TextView) convertView.findViewById(R.id.tv_floorName);
			holder.tv_price=(TextView) convertView.findViewById(R.id.tv_price);
			holder.tv_housenumber=(TextView) convertView.findViewById(R.id.tv_housenumber);
			holder.tv_curStatus=(TextView) convertView.findViewById(R.id.tv_curStatus);
			holder.tv_replyTime=(TextView) convertView.findViewById(R.id.tv_replyTime);
			holder.btn_cutprice_detail=(Button) convertView.findViewById(R.id.btn_cutprice_detail);
			convertView.setTag(holder);
		}
		// Both paths read the holder from the tag, which is set just above for a new view.
		ViewHolder holder=(ViewHolder) convertView.getTag();
		
		holder.tv_name.setText(cutPrice.getUsername());
		holder.tv_floorName.setText(cutPrice.getLouname());
		holder.tv_price.setText(cutPrice.getMoney()+"元");
		holder.tv_housenumber.setText(cutPrice.getHousename());
		holder.tv_curStatus.setText(cutPrice.getType());
		// getAddtime is a string of seconds. Long.parseLong throws NumberFormatException on
		// non-numeric text, and multiplying by 1000 gives milliseconds, so "60" becomes 60000
		// before AccountTime.getData formats it with EditUtils.TIME_TYPE_3.
		holder.tv_replyTime.setText(AccountTime.getData(Long.parseLong(cutPrice.getAddtime())*1000, EditUtils.TIME_TYPE_3));
		holder.btn_cutprice_detail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				// Only the item's id goes into the intent, under the key "id".
				intent.putExtra("id", cutPrice.getId());
				intent.setClass(context, CutDetailActivity.class);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder{
		private TextView tv_name,tv_floorName,tv_price,tv_housenumber,
						tv_curStatus,tv_replyTime;
		private Button btn_cutprice_detail;
	}
}
