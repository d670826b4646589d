/*
 * Turns a list of Train entries into train_style rows showing thumbnail, building name, average
 * price, district, description, offer, contact, head count and address. Tapping the row's content
 * layout opens HouseResouseDetailActiviey for the entry's building. Views are looked up once per
 * inflated row and kept in a ViewHolder on the view's tag, and every bind refills them from the
 * entry at the given position.
 */
package com.seltato.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltato.app.HouseResouseDetailActiviey;
import com.seltato.app.R;
import com.seltato.app.bean.Train;
import com.seltato.app.utils.ImgLoader;

import java.util.List;

public class MyTrainAdapter extends BaseAdapter {

	/**
	 * The caller's list, kept by reference; getCount and every position index it directly.
	 */
	private List<Train> train_list;
	private Context context;

	public MyTrainAdapter(Context context, List<Train> train_list) {
		this.context=context;
		this.train_list=train_list;
	}
	@Override
	public int getCount() {
		return train_list.size();
	}

	@Override
	public Object getItem(int position) {
		return train_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			ViewHolder holder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.train_style, null);
			holder.img_content_layout=(LinearLayout) convertView.findViewById(R.id.img_content_layout);
			// The click-state background is set once at inflation because a recycled view keeps
			// it.
			holder.img_content_layout.setBackgroundResource(R.drawable.layout_click);
			holder.floor_img=(ImageView) convertView.findViewById(R.id.floor_img);
			holder.tv_place=(TextView) convertView.findViewById(R.id.tv_place);
			holder.tv_price=(TextView) convertView.findViewById(R.id.tv_price);
			holder.tv_district=(TextView) convertView.findViewById(R.id.tv_district);
			holder.tv_introduce=(TextView) convertView.findViewById(R.id.tv_introduce);
			holder.tv_special_pro=(TextView) convertView.findViewById(R.id.tv_special_pro);
			holder.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_tel=(TextView) convertView.findViewById(R.id.tv_tel);
			holder.tv_pnumber=(TextView) convertView.findViewById(R.id.tv_pnumber);
			holder.tv_address=(TextView) convertView.findViewById(R.id.tv_address);
			convertView.setTag(holder);
		}
		
	ViewHolder holder = (ViewHolder) convertView.getTag();
	// A new ImgLoader is made on every bind to load thumb into floor_img.
	new ImgLoader(context).showPic(train_list.get(position).getThumb(), holder.floor_img);
	// Logs each bound building name under the tag Home at error level.
	Log.e("Home","---"+train_list.get(position).getLouname());
	holder.tv_place.setText(train_list.get(position).getLouname());
	// Wraps junjia in a fixed prefix and suffix, so 8000 gives 均价8000元.
	holder.tv_price.setText("均价"+train_list.get(position).getJunjia()+"元");
	holder.tv_district.setText(train_list.get(position).getQuname());
	holder.tv_introduce.setText(train_list.get(position).getDesc());
	holder.tv_special_pro.setText(train_list.get(position).getOffset());
	holder.tv_name.setText(train_list.get(position).getName());
	holder.tv_tel.setText(train_list.get(position).getTel());
	// The head count gets a "人" suffix, so 12 gives 12人.
	holder.tv_pnumber.setText(train_list.get(position).getNum()+"人");
	// The address field is filled from quname, the same value tv_district shows.
	holder.tv_address.setText(train_list.get(position).getQuname());

	// Set on every bind so a recycled row opens the entry now at this position; lid goes as "id"
	// and louname as "name".
	holder.img_content_layout.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent=new Intent(context,HouseResouseDetailActiviey.class);
			intent.putExtra("id", train_list.get(position).getLid());
			intent.putExtra("name",  train_list.get(position).getLouname());
			context.startActivity(intent);
		}
	});
	
		return convertView;
	}
	

	/**
	 * Views of one row, looked up once at inflation and reused on later binds.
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
		private TextView tv_address;
	}

}
