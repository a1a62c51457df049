/*
 * Shows the user's account summary. On creation it fetches the account figures with an HTTP GET
 * and writes them into ten text views. The charge button opens the recharge screen for a result,
 * and when that screen returns with the same request code the figures are fetched again, so the
 * summary refreshes after a top-up. Fetching (getMyAcount) and display (setData) are linked only
 * through the response handler, which calls setData when the result code is 0.
 */
package com.finance.ryhui.pepe.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.network.HttpClientEntity;
import com.finance.ryhui.pepe.network.HttpResultHandler;
import com.finance.ryhui.pepe.network.ResponseModel;

import java.util.Map;

import org.apache.http.Header;

public class UserAccountActivity extends BaseActivity {

	private Button btn_charge;  /** 充值按钮 */
	private Context context;
	
	/**
	 * Request code 0 ties the recharge launch in onClick to the refresh check in onActivityResult,
	 * so both must use this same value.
	 */
	private int INTENT_RECHARGE = 0;   /** Activity请求码   */
	private TextView account_text1;
	private TextView account_text2;
	private TextView account_text3;
	
	private String AvlBal;
	private String FrzBal;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.user_account);
		super.onCreate(savedInstanceState);
		
		init();
	}
	
	private void init() {
		context = this;
		setTitle(getString(R.string.user_account));
		
		btn_charge = (Button) findViewById(R.id.btn_charge);
		btn_charge.setOnClickListener(this);
		//执行我的账户请求
		getMyAcount();
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_charge:  //我要充值
			Intent intent = new Intent(this, RechargeActivity.class);
			startActivityForResult(intent,INTENT_RECHARGE);
			break;

		default:
			break;
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Neither the result code nor the returned data is checked, so even a cancelled recharge
		// triggers a new fetch.
		if(requestCode == INTENT_RECHARGE){
			//充值页面返回后再次请求我的账户接口
			getMyAcount();
		}
	};
	
	/**
	 * 我的账户
	 */
	public void getMyAcount() {
		String url = Constants.USER_MY_ACCOUNT;
		HttpClientEntity.get(context, url, new HttpResultHandler(){
			@Override
			public void onResultSuccess(ResponseModel model, String successInfo,
					int successCode, Header[] headers) {
				super.onResultSuccess(model, successInfo, successCode, headers);
				// Any other success code leaves the values already shown untouched; on first load
				// the views keep whatever the layout gives them.
				if(successCode == 0){
					setData(model);
				}
			}
		});
	}
	/**
	 * 设置我的账户数据
	 */
	public void setData(ResponseModel model){
		Map<String,String> map = model.getMap();
		// When the response carries no map, no view is updated.
		if(map != null){
			account_text1 = (TextView)findViewById(R.id.account_text1);
			account_text2 = (TextView)findViewById(R.id.account_text2);
			account_text3 = (TextView)findViewById(R.id.account_text3);
			TextView account_text4 = (TextView)findViewById(R.id.account_text4);
			TextView account_text5 = (TextView)findViewById(R.id.account_text5);
			TextView account_text6 = (TextView)findViewById(R.id.account_text6);
			TextView account_text7 = (TextView)findViewById(R.id.account_text7);
			TextView account_text8 = (TextView)findViewById(R.id.account_text8);
			TextView account_text9 = (TextView)findViewById(R.id.account_text9);
			TextView account_text10 = (TextView)findViewById(R.id.account_text10);
			
			// These eight keys are copied unchanged. A missing key yields null, which
			// TextView.setText displays as empty text.
			String text1 = getAccountString(map.get("total"));
			String text2 = getAccountString(map.get("AvlBal"));
			String text3 = getAccountString(map.get("FrzBal"));
			String text4 = getAccountString(map.get("collect"));
			String text5 = getAccountString(map.get("earnInterest"));
			String text6 = getAccountString(map.get("collectInterest"));
			String text7 = getAccountString(map.get("collectCapital"));
			String text8 = getAccountString(map.get("average"));
			
			account_text1.setText(text1);
			account_text2.setText(text2);
			account_text3.setText(text3);
			account_text4.setText(text4);
			account_text5.setText(text5);
			account_text6.setText(text6);
			account_text7.setText(text7);
			account_text8.setText(text8);
			
			// Only these two amounts fall back to "0" when the key is absent. For example, a map
			// without "rebateCash" shows 0 in the tenth view.
			if(map.get("insteadCash") == null){
				account_text9.setText("0");
			}else{
				String text9 = getAccountString(map.get("insteadCash"));
				account_text9.setText(text9);
			}
			if(map.get("rebateCash") == null){
				account_text10.setText("0");
			}else{
				String text10 = getAccountString(map.get("rebateCash"));
				account_text10.setText(text10);
			}
			
		}
		
	}
	/**
	 * 返回金额文本（原样返回）
	 */
	public String getAccountString(String str){
		// The value passes straight through with no formatting, so the server's string is shown
		// exactly as sent.
		return str;
	}
}
