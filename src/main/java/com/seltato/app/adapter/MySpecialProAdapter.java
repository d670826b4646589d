/*
 * Shows SpecialPromotion records in specialpro_style rows, in one of two modes chosen by type at
 * construction. In appointment mode a row shows the record's is_deal status and hides the detail
 * button. In any other mode it shows the record's type plus a detail button that opens
 * PromotionDetailActivity with the record's id as "pid".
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

import com.seltato.app.PromotionDetailActivity;
import com.seltato.app.R;
import com.seltato.app.bean.SpecialPromotion;
import com.seltato.app.utils.AccountTime;
import com.seltato.app.utils.ClickNumber;

import java.util.List;

public class MySpecialProAdapter extends BaseAdapter {
	
	private Context context;
	private List<SpecialPromotion> specialPro_list;
	//当type为23时，表示预约情况；否则表示问题反馈
	private int type;
	
	
	
	public MySpecialProAdapter(Context context,
			List<SpecialPromotion> specialPro_list,int type) {
		this.context = context;
		this.specialPro_list = specialPro_list;
		// Fixed for the adapter's life, so every row uses the same mode.
		this.type=type;
	}


	@Override
	public int getCount() {
		return specialPro_list.size();
	}

	@Override
	public Object getItem(int position) {
		return specialPro_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Fetched before the view check so the click listener can capture this exact record.
		final SpecialPromotion spPromotion=specialPro_list.get(position);
		if(convertView==null){
			ViewHolder holder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.specialpro_style, null);
			holder.btn_promotion_detail=(Button) convertView.findViewById(R.id.btn_promotion_detail);
			holder.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_floorName=(TextView) convertView.findViewById(R.id.tv_floorName);
			holder.tv_tel=(TextView) convertView.findViewById(R.id.tv_tel);
			holder.tv_curStatus=(TextView) convertView.findViewById(R.id.tv_curStatus);
			holder.tv_replyTime=(TextView) convertView.findViewById(R.id.tv_replyTime);
			convertView.setTag(holder);
		}
		ViewHolder holder=(ViewHolder) convertView.getTag();
		// The name and floor fields are filled from uid and lid.
		holder.tv_name.setText(spPromotion.getUid());
		holder.tv_floorName.setText(spPromotion.getLid());
		holder.tv_tel.setText(spPromotion.getTel());
		
		switch (type) {
		//预约情况
		case ClickNumber.ADAPTER_APPOITMENT:
			holder.tv_curStatus.setText(spPromotion.getIs_deal());
			// Both branches set the button's visibility because a recycled row keeps the previous
			// setting.
			holder.btn_promotion_detail.setVisibility(View.GONE);
			break;
		//问题反馈
		default:
			holder.btn_promotion_detail.setVisibility(View.VISIBLE);
			holder.tv_curStatus.setText(spPromotion.getType());
			break;
		}
		// time must be a decimal number string; a null or non-numeric value makes Long.parseLong
		// throw NumberFormatException.
		holder.tv_replyTime.setText(AccountTime.formatData(Long.parseLong(spPromotion.getTime())));
		
		// Attached in both modes and re-set on every bind, so even a hidden button points at the
		// current record.
		holder.btn_promotion_detail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(context, PromotionDetailActivity.class);
				intent.putExtra("pid", spPromotion.getId());
				context.startActivity(intent);
			}
		});
		
		return convertView;
	}
	
	class ViewHolder{
		private TextView tv_name;
		private TextView tv_floorName;
		private TextView tv_tel;
		private TextView tv_curStatus;
		private TextView tv_replyTime;
		private Button btn_promotion_detail;
	}

}
