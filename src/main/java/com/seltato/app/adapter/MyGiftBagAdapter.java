/*
 * Backs the list of the user's gift bags. Each Gift gets one of two row layouts, chosen by its
 * is_use_code, and is filled from its fields. Each row also gets a delete icon and, where the
 * layout has one, a detail button. Confirming deletion in a dialog calls deleteGiftBag, which
 * passes the row's position to the fragment's deleteHandler only when the server reports success.
 * The adapter keeps the caller's list by reference and never edits it.
 */
package com.seltato.app.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltato.app.GiftDetailActivity;
import com.seltato.app.R;
import com.seltato.app.bean.BaseResult;
import com.seltato.app.bean.Gift;
import com.seltato.app.fragment.MyGiftBagFragment;
import com.seltato.app.request.TRequest;
import com.seltato.app.utils.AccountTime;
import com.solmetia.exception.HttpException;
import com.solmetia.http.ResponseInfo;
import com.solmetia.http.callback.RequestCallBack;
import com.solmetia.utils.ToastUtil;

import java.util.List;

/**
 * 我的礼包Adapter
 */
public class MyGiftBagAdapter extends BaseAdapter{
	
	private Context context;
	private List<Gift> giftbag_list;
	/**
	 * Receives the deletion message through its deleteHandler once the server confirms.
	 */
	private MyGiftBagFragment fragment;
	
	public MyGiftBagAdapter(Context context, List<Gift> giftbag_list,MyGiftBagFragment fragment) {
		this.context=context;
		this.giftbag_list=giftbag_list;
		this.fragment=fragment;
	}

	@Override
	public int getCount() {
		return giftbag_list.size();
	}

	@Override
	public Object getItem(int position) {
		return giftbag_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// a recycled row comes only to a gift of its own layout
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Returns type 1 when is_use_code is exactly "1" and type 0 for anything else, so it stays
		// within getViewTypeCount's range; a null code throws NullPointerException.
		return giftbag_list.get(position).getIs_use_code().equals("1") ? 1 : 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {		
		// Views are looked up only when a row is inflated; the holder rides on the view's tag for
		// every later bind.
		if(convertView==null){
			ViewHolder holder=new ViewHolder();
			// This uses the same "1" test as getItemViewType, so a row's layout always matches its
			// view type.
			if (giftbag_list.get(position).getIs_use_code().equals("1")){
				convertView=LayoutInflater.from(context).inflate(R.layout.gift_view_style_2, null);
			}else{
				convertView=LayoutInflater.from(context).inflate(R.layout.gift_view_style, null);
			}
			
			// An id missing from the chosen layout leaves its holder field null, which is why
			// btn_gift_detail is checked before use.
			holder.btn_gift_detail=(Button) convertView.findViewById(R.id.btn_gift_detail);
			holder.ll_giftstyle_bg=(LinearLayout) convertView.findViewById(R.id.ll_giftstyle_bg);
			holder.ll_display_date=(LinearLayout) convertView.findViewById(R.id.ll_display_date);
			holder.verification_code=(TextView) convertView.findViewById(R.id.verification_code);
			holder.house_name=(TextView) convertView.findViewById(R.id.house_name);
			holder.house_place=(TextView) convertView.findViewById(R.id.house_place);
			holder.price=(TextView) convertView.findViewById(R.id.price);
			holder.deductible_price=(TextView) convertView.findViewById(R.id.deductible_price);
			holder.is_use=(TextView) convertView.findViewById(R.id.is_use);
			holder.use_time=(TextView) convertView.findViewById(R.id.use_time);
			holder.use_logo=(ImageView) convertView.findViewById(R.id.use_logo);
			holder.delete=(ImageView) convertView.findViewById(R.id.delete);
			convertView.setTag(holder);
		}
		
		ViewHolder holder=(ViewHolder) convertView.getTag();
		holder.verification_code.setText(giftbag_list.get(position).getCode());
		holder.house_name.setText(giftbag_list.get(position).getLouname());
		holder.house_place.setText(giftbag_list.get(position).getQuname());
		holder.price.setText(giftbag_list.get(position).getPrice()+"元");
		holder.deductible_price.setText(giftbag_list.get(position).getValue()+"元");
		// addtime must be a decimal number string, since it is parsed to a long for
		// AccountTime.formatData; a null or non-numeric value throws NumberFormatException.
		holder.use_time.setText(AccountTime.formatData(Long.parseLong(giftbag_list.get(position).getAddtime())));
		holder.is_use.setText(giftbag_list.get(position).getIs_use());
		//判断是否有删除框
		if (giftbag_list.get(position).isDelete(giftbag_list.get(position).getIs_use())){
			// Visibility is set in both branches because a recycled row keeps whatever the
			// previous gift left.
			holder.delete.setVisibility(View.VISIBLE);
		}else {
			holder.delete.setVisibility(View.GONE);
		}
		//删除按钮监听
		holder.delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// show() comes before setContentView so the custom phone_call_dialog layout
				// replaces the content AlertDialog installs when first shown. Outside touches are
				// ignored, so only the two buttons close it.
				final AlertDialog dialog = new AlertDialog.Builder(context).create();
				dialog.show();
				dialog.setCanceledOnTouchOutside(false);
				dialog.setContentView(R.layout.phone_call_dialog);
				//设置提示内容
				TextView message=(TextView) dialog.findViewById(R.id.message);
				message.setText("确定删除吗？");
				//确认按钮监听器
				TextView confirm=(TextView) dialog.findViewById(R.id.sure);
				confirm.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						//发送请求，删除礼包
						deleteGiftBag(position); 
						dialog.dismiss();
					}
				});
				//取消按钮监听器
				TextView cancel=(TextView) dialog.findViewById(R.id.cancel);
				cancel.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
			}
		});
		if(holder.btn_gift_detail!=null){
			// The listener is set on every bind, so a recycled row opens the gift now at this
			// position; its id goes to GiftDetailActivity as "gid".
			holder.btn_gift_detail.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent();
					intent.putExtra("gid", giftbag_list.get(position).getId());
		        	intent.setClass(context, GiftDetailActivity.class);
		        	context.startActivity(intent);
				}
			});
		}
		
		return convertView;
	}
	
	
	//删除礼包
		private void deleteGiftBag(final int position){
			// Sends the gift's uid and id. On a reply, BaseResult.deleteGiftBagStatus judges the
			// parsed code, and on success a message goes to the fragment. The server's msg is
			// toasted either way. Any exception while parsing, and any HTTP failure, show the
			// fixed failure toast instead.
			TRequest.deleteMyGiftBag(giftbag_list.get(position).getUid(),giftbag_list.get(position).getId(),new RequestCallBack<String>() {
				
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					try {
						BaseResult br=TRequest.fastParse(responseInfo.result);
						if(BaseResult.deleteGiftBagStatus(br.getCode())){
							Message msg=new Message();
							msg.what=1;
							// what 1 marks a deletion and arg1 carries the list index bound to
							// this row.
							msg.arg1=position;
							fragment.deleteHandler.sendMessage(msg);
							ToastUtil.showShort(context, br.getMsg());
						}else{
							ToastUtil.showShort(context, br.getMsg());
						}
					} catch (Exception e) {
						ToastUtil.showShort(context, "删除失败");
					}
				}
				
				@Override
				public void onFailure(HttpException error, String msg) {
					ToastUtil.showShort(context, "删除失败");
				}
			});
		}


	//单个gift
	class ViewHolder{
		/**
		 * Views of one row, looked up once at inflation and reused on each bind.
		 */
		private TextView verification_code;
		private TextView house_name;
		private TextView house_place;
		private TextView price;
		private TextView deductible_price;
		private TextView is_use;
		private TextView use_time;
		private ImageView use_logo;
		private Button btn_gift_detail;
		private LinearLayout ll_giftstyle_bg;
		private LinearLayout ll_display_date;
		private ImageView delete;
	}
}
