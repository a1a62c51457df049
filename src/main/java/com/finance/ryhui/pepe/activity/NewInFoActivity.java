/*
 * Displays a block of text and a title taken from the "info" and "title" Intent extras; tapping
 * rl_show closes the screen.
 */
package com.finance.ryhui.pepe.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.view.MTextView;

public class NewInFoActivity extends BaseActivity{

	MTextView tv_info;
	
	RelativeLayout rl_show;
	
	private String title,info;
	
	TextView topBar_title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_info_activity);
		
		init();
	}

	private void init() {
		tv_info = (MTextView)findViewById(R.id.tv_info);
		topBar_title = (TextView)findViewById(R.id.topBar_title);
		rl_show = (RelativeLayout)findViewById(R.id.rl_show);
		rl_show.setOnClickListener(this);
		
		Intent intent = getIntent();
		info = intent.getStringExtra("info");
		title = intent.getStringExtra("title");
		// An extra equal to the literal string "null" is shown as empty text, so that word does
		// not appear on screen.
		tv_info.setMText("null".equals(info)?"":info);
		topBar_title.setText(title);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rl_show:
			finish();
			break;
		}
	}
}
