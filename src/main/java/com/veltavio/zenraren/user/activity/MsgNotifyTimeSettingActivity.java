/*
 * Lets the user pick the start and end of a daily quiet period on a 24-hour TimePicker and hands
 * both back to the caller. The two labels act as a selector: the selected one receives every
 * picker change, and tapping a label moves the picker to that label's stored time. Each change
 * rebuilds the result intent from both labels, so the caller gets RESULT_OK with fromTime and
 * toTime once the picker has been moved.
 */
package com.veltavio.zenraren.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.common.activity.BaseActivity;
import com.veltavio.zenraren.common.utils.PreferenceUtils;
import com.veltavio.zenraren.user.R;

/**
 * 免打扰设置
 */
public class MsgNotifyTimeSettingActivity extends BaseActivity {
	private String         fromTime;
	private String         toTime;
	private TextView       fromTimeView;
	private TextView       toTimeView;

	private TimePicker 		timePicker;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forum_msg_notify_time_setting);
		setTitle("设置时段");
		showBackButton();
		// Both bounds start from the cached HH:mm values under schedule_from and schedule_to.
		fromTime = PreferenceUtils.getInstance().getString("schedule_from");
		toTime = PreferenceUtils.getInstance().getString("schedule_to");

		bindViews();
	}

	private void bindViews() {
		fromTimeView = (TextView) findViewById(R.id.tvFromTime);
		toTimeView = (TextView) findViewById(R.id.tvtoTime);
		timePicker = (TimePicker) findViewById(R.id.timePicker);
		timePicker.setIs24HourView(true);
		fromTimeView.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View view) {
				VdsAgent.onClick(this, view);
				// Selection is switched before the picker is moved, so any change callback that
				// follows lands in the newly selected label.
				toTimeView.setSelected(false);
				fromTimeView.setSelected(true);
				updateTimePicker(1);
			}
		});

		toTimeView.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View view) {
				VdsAgent.onClick(this, view);
				toTimeView.setSelected(true);
				fromTimeView.setSelected(false);
				updateTimePicker(2);
			}
		});

		// The start label is selected first, and the picker is positioned before its listener is
		// attached, so this first move sets no result.
		fromTimeView.setSelected(true);
		fromTimeView.setText("从  " + fromTime);
		toTimeView.setText("至  " + toTime);
		updateTimePicker(1);

		timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
				// Zero-padded HH:mm, for example hour 7 and minute 5 become 07:05, the same format
				// the cache uses.
				String value = String.format("%02d:%02d", hourOfDay, minute);
				if (fromTimeView.isSelected()) {
					fromTime = value;
					fromTimeView.setText("从  " + value);
				} else if (toTimeView.isSelected()) {
					toTime = value;
					toTimeView.setText("至  "+ value);
				}

				String old_fromtime = fromTimeView.getText().toString();
				String old_totime = toTimeView.getText().toString();

				if (old_fromtime.length() > 1 && old_totime.length() > 1) {
					Intent intent = new Intent();
					// Each label is one character, two spaces, then the time, so
					// substring(1).trim() keeps only the time, e.g. "从  22:00" gives "22:00".
					intent.putExtra("fromTime", old_fromtime.substring(1)
							.trim());
					intent.putExtra("toTime", old_totime.substring(1).trim());
					setResult(Activity.RESULT_OK, intent);
				}
			}
		});
	}
	
	/**
	 * direct 1 loads fromTime and 2 loads toTime; a value that is not exactly two colon-separated
	 * numbers, or is null, is skipped or logged and the picker stays where it was.
	 */
	private void updateTimePicker(int direct) {
		switch (direct) {
		case 1:
			try {
				String[] time = fromTime.split(":");
				if (time.length == 2) {
					timePicker.setCurrentHour(Integer.parseInt(time[0]));
					timePicker.setCurrentMinute(Integer.parseInt(time[1]));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 2:
			try {
				String[] time = toTime.split(":");
				if (time.length == 2) {
					timePicker.setCurrentHour(Integer.parseInt(time[0]));
					timePicker.setCurrentMinute(Integer.parseInt(time[1]));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;	
		default:
			break;
		}
	}
	
	@Override
	protected void onOtherClick(View v) {
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
