package com.seltato.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltato.app.R;
import com.seltato.app.bean.HouseType;
import com.seltato.app.utils.ImgLoader;

import java.util.List;

/**
 * House types of an estate, one housetype_style row each: picture, title, description and the
 * on-sale mark when is_sale is "1".
 */
public class HouseTypeAdapter extends BaseAdapter {

	private Context context;
	private List<HouseType> list;

	public HouseTypeAdapter(Context context, List<HouseType> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.housetype_style, null);
		}
		HouseType houseType = list.get(position);
		new ImgLoader(context).showPic(houseType.getUrl(), (ImageView) convertView.findViewById(R.id.houseType_logo));
		((TextView) convertView.findViewById(R.id.tv_title)).setText(houseType.getTitle());
		((TextView) convertView.findViewById(R.id.tv_desc)).setText(houseType.getDesc());
		convertView.findViewById(R.id.iv_isSale).setVisibility("1".equals(houseType.getIs_sale()) ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
