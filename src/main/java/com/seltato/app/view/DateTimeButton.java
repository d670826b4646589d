package com.seltato.app.view;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import java.util.Calendar;
import java.util.Locale;

/**
 * A button that lets the user pick a date, then a time, and shows it as "yyyy-MM-dd HH:mm".
 * Until then it shows the placeholder PLACEHOLDER.
 */
public class DateTimeButton extends Button implements View.OnClickListener {

	public static final String PLACEHOLDER = "请输入您的预约时间";

	public DateTimeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setText(PLACEHOLDER);
		setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		final Calendar c = Calendar.getInstance();
		new DatePickerDialog(getContext(), (dateView, year, month, day) ->
			new TimePickerDialog(getContext(), (timeView, hour, minute) ->
				setText(String.format(Locale.US, "%04d-%02d-%02d %02d:%02d", year, month + 1, day, hour, minute)),
				c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true).show(),
			c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
	}
}
