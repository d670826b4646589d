/*
 * Binds a list of Train items to rows of the xlist_index_item layout, one item per row. getView
 * inflates a row only when no recycled view is given, keeps its six child views in a ViewHolder
 * stored as the view's tag, then fills them from the item at that position: thumbnail, name,
 * average price, district, description and offset text.
 */
package com.seltato.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltato.app.R;
import com.seltato.app.bean.Train;
import com.seltato.app.utils.ImgLoader;

import java.util.List;

public class BrandIntroduceAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Kept as passed in, not copied, so changes to this list appear once the widget asks for views
	 * again.
	 */
	private List<Train> train_list;
	
	public BrandIntroduceAdapter(Context context,List<Train> train_list) {
		this.context = context;
		this.train_list = train_list;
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
		// The position is the id, so ids shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final BrandIntroduceAdapter.ViewHolder holder;
		if(convertView==null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.xlist_index_item, null);
			holder.floor_img = (ImageView) convertView.findViewById(R.id.floor_img);
			holder.tv_place = (TextView) convertView.findViewById(R.id.tv_place);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.tv_district = (TextView) convertView.findViewById(R.id.tv_district);
			holder.tv_introduce = (TextView) convertView.findViewById(R.id.tv_introduce);
			holder.tv_special_pro = (TextView) convertView.findViewById(R.id.tv_special_pro);
			convertView.setTag(holder);
		}else{
			holder = (BrandIntroduceAdapter.ViewHolder) convertView.getTag();
		}
		// getThumb must not be null, since startsWith is called on its result.
		String url = train_list.get(position).getThumb();
		// 相对路径补全为完整地址
		if(!url.startsWith("http")){
			url = "http://images.example/"+url;
		}
		ImgLoader imgLoader=new ImgLoader(context);
		imgLoader.showPic(url, holder.floor_img);
		holder.tv_place.setText(train_list.get(position).getName());	
		holder.tv_price.setText("均价"+train_list.get(position).getJunjia()+"元");	
		
		holder.tv_district.setText(train_list.get(position).getQuname());	
		holder.tv_introduce.setText(train_list.get(position).getDesc());
		holder.tv_special_pro.setText(train_list.get(position).getOffset());

		return convertView;
	}
	class ViewHolder{
		private ImageView floor_img;
		private TextView tv_place;
		private TextView tv_price;
		private TextView tv_district;
		private TextView tv_introduce;
		private TextView tv_special_pro;
	}

}
