/*
 * Shows the gift text passed in the "gift" extra and offers two ways onward: tapping the list area
 * opens NewUserRedPacketActivity2, and tapping the button opens RechargeActivity.
 */
package com.finance.ryhui.pepe.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.finance.ryhui.pepe.R;

public class UserGift extends Activity {
	
	private ImageView gift_btn;
	private RelativeLayout gift_list ;
	private TextView gift_txt;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_gift);
		gift_list = (RelativeLayout)findViewById(R.id.gift_list);
		gift_btn = (ImageView)findViewById(R.id.gift_btn);
		gift_txt = (TextView)findViewById(R.id.gift_txt);
		// With no "gift" extra the value is null, which TextView displays as empty text.
		gift_txt.setText(getIntent().getStringExtra("gift"));
		
		//跳转查看列表
		gift_list.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UserGift.this,NewUserRedPacketActivity2.class);
				startActivity(intent);
			}
		});
		
		//跳转充值页面
		gift_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UserGift.this,RechargeActivity.class);
				startActivity(intent);
			}
		});
		
	}

}
