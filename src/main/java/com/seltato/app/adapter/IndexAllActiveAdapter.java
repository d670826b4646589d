/*
 * Binds Active items to grid cells of index_gridview_style, showing each item's image, title and
 * description. A cell's ViewHolder is created with the view and stored as its tag, so a recycled
 * cell reuses its view lookups.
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
import com.seltato.app.bean.Active;
import com.seltato.app.utils.ImgLoader;

import java.util.List;

public class IndexAllActiveAdapter extends BaseAdapter {

	private Context context;
	private List<Active> active_list;

	public IndexAllActiveAdapter(Context context, List<Active> active_list) {
		this.context = context;
		this.active_list = active_list;
	}

	@Override
	public int getCount() {
		return active_list.size();
	}

	@Override
	public Object getItem(int position) {
		return active_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			ViewHolder holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.index_gridview_style,
					null);

			holder.active_logo = (ImageView) convertView
					.findViewById(R.id.active_logo);
			holder.active_name = (TextView) convertView
					.findViewById(R.id.active_name);
			holder.active_desc = (TextView) convertView
					.findViewById(R.id.active_desc);
			
			convertView.setTag(holder);
		}
		// Read from the tag on both paths, because a fresh view has just had its holder set above.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		ImgLoader imgLoader=new ImgLoader(context);
		// Uses showPic3, which takes R.drawable.color_3 as an extra drawable argument. A new
		// ImgLoader is made for each bind.
		imgLoader.showPic3(active_list.get(position).getImg(), holder.active_logo,R.drawable.color_3);
		holder.active_name.setText(active_list.get(position).getTitle());
		holder.active_desc.setText(active_list.get(position).getDesc());


		return convertView;
	}
	
	class ViewHolder{
		private ImageView active_logo;
		private TextView active_name;
		private TextView active_desc;
	}

}
