/*
 * Shows one message passed in the "map" extra, with its postDate as the time and its content as
 * the body; without that extra both fields stay as the layout left them. Pressing the top-bar
 * right layout opens a two-choice dialog through showDialogText.
 */
package com.finance.ryhui.pepe.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.finance.ryhui.pepe.R;

import java.util.HashMap;

public class UserMessageDetailActivity extends BaseActivity {

	private Context context;
	private TextView tv_time, message_content;
	private HashMap<String, Object> map;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.user_message_detail);
		super.onCreate(savedInstanceState);
		init();
	}

	private void init() {
		context = this;
		setTitle("消息详情");
		message_content = (TextView) findViewById(R.id.message_content);
		tv_time = (TextView) findViewById(R.id.tv_time);
		// The extra is the HashMap row that UserMessageActivity put for the tapped item; the
		// values are read as Strings.
		map = (HashMap<String, Object>) getIntent().getSerializableExtra("map");
		if (map!=null){
			tv_time.setText((String)map.get("postDate"));
			message_content.setText((String)map.get("content"));
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.topBar_right_layout:
				showDialogText("你好吗","好","不好");
				break;

			default:
				break;
		}
	}
}
