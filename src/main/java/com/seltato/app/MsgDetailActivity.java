/*
 * Shows one message's title, picture and description, all taken from the starting intent's extras
 * "title", "msg_pic" and "msg_desc", which MessageActivity fills.
 */
package com.seltato.app;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.seltato.app.utils.ImgLoader;

public class MsgDetailActivity extends BaseActivity {
	private String str_title;
	private String str_logo;
	private String str_desc;
	@AbIocView(id = R.id.tv_logo)
	private ImageView tv_logo;
	@AbIocView(id = R.id.tv_desc)
	private TextView tv_desc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_msg_detail);

		// Extras must be read first because initView puts them straight into the views.
		getExtraValue();
		initView();
	}

	private void initView() {
		initTitleBar();
		iv_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The title comes from the extras rather than from a fixed string resource.
		tv_title.setText(str_title);
		new ImgLoader(this).showPic(str_logo, tv_logo);
		tv_desc.setText(str_desc);
	}

	private void getExtraValue() {
		str_title = getIntent().getStringExtra("title");
		str_logo = getIntent().getStringExtra("msg_pic");
		str_desc = getIntent().getStringExtra("msg_desc");
	}

}
