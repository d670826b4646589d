/*
 * Shows the user's followed properties and lets them open or unfollow one. Each bind fills a
 * recycled row from attention_list and sets two click handlers. The content area opens the detail
 * activity with the item's lid and name, and the delete area opens a confirmation dialog whose
 * confirm button calls attentionCancel. On a passing server code, attentionCancel posts a message
 * carrying the position to the fragment's deleteHandler; the adapter itself never removes the item
 * from the list.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltato.app.HouseResouseDetailActiviey;
import com.seltato.app.R;
import com.seltato.app.bean.Attention;
import com.seltato.app.bean.BaseResult;
import com.seltato.app.fragment.MyAttentionFragment;
import com.seltato.app.request.TRequest;
import com.seltato.app.utils.ImgLoader;
import com.solmetia.exception.HttpException;
import com.solmetia.http.ResponseInfo;
import com.solmetia.http.callback.RequestCallBack;
import com.solmetia.utils.ToastUtil;

import java.util.List;

/**
 * 我的关注
 * */
public class MyAttentionAdapter extends BaseAdapter {
	
	private Context context;
	private List<Attention> attention_list;
	/**
	 * Owner fragment whose deleteHandler receives the success message after an unfollow.
	 */
	private MyAttentionFragment fragment;
	
	public MyAttentionAdapter(Context context, List<Attention> attention_list,MyAttentionFragment fragment) {
		this.context = context;
		this.attention_list = attention_list;
		this.fragment=fragment;
	}

	@Override
	public int getCount() {
		return attention_list.size();
	}

	@Override
	public Object getItem(int position) {
		return attention_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			ViewHolder holder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.attention_style, null);
			holder.img_content_layout=(LinearLayout) convertView.findViewById(R.id.img_content_layout);
			// The click background is set only on inflation; recycled views keep it.
			holder.img_content_layout.setBackgroundResource(R.drawable.layout_click);
			holder.floor_img=(ImageView) convertView.findViewById(R.id.floor_img);
			holder.tv_place=(TextView) convertView.findViewById(R.id.tv_place);
			holder.tv_price=(TextView) convertView.findViewById(R.id.tv_price);
			holder.tv_district=(TextView) convertView.findViewById(R.id.tv_district);
			holder.tv_introduce=(TextView) convertView.findViewById(R.id.tv_introduce);
			holder.tv_special_pro=(TextView) convertView.findViewById(R.id.tv_special_pro);
			holder.iv_delete=(ImageView) convertView.findViewById(R.id.iv_delete);
			holder.layout_delete=(LinearLayout) convertView.findViewById(R.id.layout_delete);
			convertView.setTag(holder);
		}
		// Both paths end here: a fresh view has just stored its holder in the tag, and a recycled
		// one already carries it.
		ViewHolder holder=(ViewHolder) convertView.getTag();
		
		ImgLoader imgLoder = new ImgLoader(context);
		imgLoder.showPic(attention_list.get(position).getThumb(),holder.floor_img);
		
		holder.tv_place.setText(attention_list.get(position).getName());
		holder.tv_price.setText("均价"+attention_list.get(position).getJunjia()+"元");
		holder.tv_district.setText(attention_list.get(position).getQuname());
		holder.tv_introduce.setText(attention_list.get(position).getDesc());
		holder.tv_special_pro.setText(attention_list.get(position).getOffset());
		// Listeners are replaced on every bind and capture this call's position, so a recycled row
		// acts on the item it now shows.
		holder.layout_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final AlertDialog dialog = new AlertDialog.Builder(context).create();
				// The dialog is shown before setContentView swaps in the custom layout, and the
				// findViewById lookups below only find views once that layout is set.
				dialog.show();
				dialog.setCanceledOnTouchOutside(false);
				dialog.setContentView(R.layout.phone_call_dialog);
				TextView message = (TextView) dialog.findViewById(R.id.message);
				message.setText("确定取消关注吗？");
				TextView sure = (TextView) dialog.findViewById(R.id.sure);
				sure.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The dialog closes right after the request starts; the result arrives
						// later through the callback, which reports only by toast.
						attentionCancel(position);
						dialog.dismiss();
					}
				});
				TextView cancel= (TextView) dialog.findViewById(R.id.cancel);
				cancel.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
			}
		});
		holder.img_content_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,HouseResouseDetailActiviey.class);
				intent.putExtra("id", attention_list.get(position).getLid());
				intent.putExtra("name", attention_list.get(position).getName());
				context.startActivity(intent);
			}
		});
		return convertView;
	}
	
	/**
	 * 取消关注网络请求
	 * */
	private void attentionCancel(final int position) {
		// Sends the item's lid and uid with the value 1. The item is read from attention_list when
		// the request is made, so position must still be in range then.
		TRequest.attentionOrNotDetail(attention_list.get(position).getLid(),
				attention_list.get(position).getUid(), 1, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							BaseResult br=TRequest.fastParse(responseInfo.result);
							System.out.println("--->"+br.getCode()+"<---");
							// On a passing code, a Message with what 1 and arg1 set to the
							// position goes to the fragment's handler, so unfollowing the third
							// row sends arg1 2. Either way the server's message text is toasted.
							if(BaseResult.attentionCancelStatus(br.getCode())){
								//取消关注成功，通知Fragment刷新界面
								Message msg=new Message();
								msg.what=1;
								msg.arg1=position;
								fragment.deleteHandler.sendMessage(msg);
								ToastUtil.showShort(context, br.getMsg());
							}else{
								ToastUtil.showShort(context, br.getMsg());
							}
						} catch (Exception e) {
							ToastUtil.showShort(context, "取消关注失败！");
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtil.showShort(context, "取消关注失败！");
					}
		});
	}

	class ViewHolder{
		private LinearLayout img_content_layout;
		private ImageView floor_img,iv_delete;
		private TextView tv_place,tv_price,tv_district,tv_introduce,tv_special_pro;
		private LinearLayout layout_delete;
	}
}
