/*
 * Turns a list of GroupBuy entries into groupbuy_style rows. Each row shows the building's
 * thumbnail, name, average price, district, description, offer, trip details, contact and head
 * count. The trip details come from one info string split on "-". Tapping the row's content layout
 * opens HouseResouseDetailActiviey for that entry's building.
 */
package com.seltato.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltato.app.HouseResouseDetailActiviey;
import com.seltato.app.R;
import com.seltato.app.bean.GroupBuy;
import com.seltato.app.utils.ImgLoader;

import java.util.List;

/**
 * 我的团购适配器
 */

public class MyGroupBuyAdapter extends BaseAdapter {
	/**
	 * The caller's list, kept by reference; getCount and every position index it directly.
	 */
	private List<GroupBuy> groupbuy_list;
	private Context context;

	public MyGroupBuyAdapter(Context context, List<GroupBuy> groupbuy_list) {
		this.context=context;
		this.groupbuy_list=groupbuy_list;
	}
	@Override
	public int getCount() {
		return groupbuy_list.size();
	}

	@Override
	public Object getItem(int position) {
		return groupbuy_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			ViewHolder holder=new ViewHolder();
			// Inflated only when no recycled view is offered; the holder built here is stored on
			// the view's tag for later binds.
			convertView=LayoutInflater.from(context).inflate(R.layout.groupbuy_style, null);
			holder.img_content_layout=(LinearLayout) convertView.findViewById(R.id.img_content_layout);
			// The click-state background is set once here because a recycled view keeps it.
			holder.img_content_layout.setBackgroundResource(R.drawable.layout_click);
			holder.floor_img=(ImageView) convertView.findViewById(R.id.floor_img);
			holder.tv_place=(TextView) convertView.findViewById(R.id.tv_place);
			holder.tv_price=(TextView) convertView.findViewById(R.id.tv_price);
			holder.tv_district=(TextView) convertView.findViewById(R.id.tv_district);
			holder.tv_introduce=(TextView) convertView.findViewById(R.id.tv_introduce);
			holder.tv_special_pro=(TextView) convertView.findViewById(R.id.tv_special_pro);
			holder.departure_time=(TextView) convertView.findViewById(R.id.departure_time);
			holder.geton_place=(TextView) convertView.findViewById(R.id.geton_place);
			holder.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_tel=(TextView) convertView.findViewById(R.id.tv_tel);
			holder.tv_pnumber=(TextView) convertView.findViewById(R.id.tv_pnumber);
			convertView.setTag(holder);
		}
		
	ViewHolder holder = (ViewHolder) convertView.getTag();
	// A new ImgLoader is made on every bind to load thumb into floor_img.
	new ImgLoader(context).showPic(groupbuy_list.get(position).getThumb(), holder.floor_img);
	holder.tv_place.setText(groupbuy_list.get(position).getLouname());
	// Wraps junjia in a fixed prefix and suffix, so 8000 gives 均价8000元.
	holder.tv_price.setText("均价"+groupbuy_list.get(position).getJunjia()+"元");
	holder.tv_district.setText(groupbuy_list.get(position).getQuname());
	holder.tv_introduce.setText(groupbuy_list.get(position).getDesc());
	holder.tv_special_pro.setText(groupbuy_list.get(position).getOffset());
	
	String timeAndRoom=groupbuy_list.get(position).getInfo();
	// info null or empty clears both; otherwise it must hold at least three "-" separated
	// parts, or tr[1] / tr[2] throws ArrayIndexOutOfBoundsException.
	if(timeAndRoom!=null&&!timeAndRoom.equals("")){
		//分割部分字符串
		String[] tr=timeAndRoom.split("-");
		// Only the second and third parts are used, each trimmed: "x - 08:00 - East Gate" gives
		// departure_time "08:00" and geton_place "East Gate", and the first part is ignored.
		holder.departure_time.setText(tr[1].toString().trim());
		holder.geton_place.setText(tr[2].toString().trim());
	}else{
		// Both fields are cleared so a recycled row does not keep the previous entry's trip
		// details.
		holder.departure_time.setText("");
		holder.geton_place.setText("");
	}
	
	holder.tv_name.setText(groupbuy_list.get(position).getName());
	holder.tv_tel.setText(groupbuy_list.get(position).getTel());
	holder.tv_pnumber.setText(groupbuy_list.get(position).getNum()+"人");
	// Set on every bind so a recycled row opens the entry now at this position; lid goes as "id"
	// and louname as "name".
	holder.img_content_layout.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent=new Intent(context,HouseResouseDetailActiviey.class);
			intent.putExtra("id",groupbuy_list.get(position).getLid());
			intent.putExtra("name", groupbuy_list.get(position).getLouname());
			context.startActivity(intent);
		}
	});
	
		return convertView;
	}
	

	/**
	 * Views of one row, looked up once at inflation.
	 */
	class ViewHolder{
		private TextView tv_name;
		private TextView tv_place;
		private TextView tv_price;
		private TextView tv_district;
		private TextView tv_introduce;
		private ImageView floor_img;
		private TextView tv_special_pro;
		private TextView departure_time;
		private TextView geton_place;
		private TextView tv_tel;
		private TextView tv_pnumber;
		private LinearLayout img_content_layout;
	}

}
