/*
 * setContentView binds tv_address, and initTitleBar then finds the title bar. The back icon closes
 * the screen. The title and address are copied straight from the intent extras, so a missing extra
 * leaves its view blank.
 */
package com.seltato.app;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;

/**
 * 楼盘位置: the estate's name ("hourseName") as title and its "address" as the label on a plain
 * map area (no map service here).
 */
public class MapLabelActivity extends BaseActivity {

	@AbIocView(id = R.id.tv_address)
	private TextView tv_address;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_label);
		initTitleBar();
		iv_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_title.setText(getIntent().getStringExtra("hourseName"));
		tv_address.setText(getIntent().getStringExtra("address"));
	}
}
