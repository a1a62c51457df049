/*
 * Shows the charge amount passed in the "money" extra along with three HTML-formatted tips, and
 * starts the web charge flow for that amount when the bind button is pressed. The bank-support
 * text opens an info page in OtherWebActivity.
 */
package com.finance.ryhui.pepe.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.base.utils.Utils;
import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;

public class QPBindCardActivity extends BaseActivity{
	
	private TextView  txt_charge;
	private TextView tip_1,tip_2,tip_3;
	private Button btn_qpbind;
	/**
	 * Amount from the "money" extra, defaulting to 0 when the extra is absent.
	 */
	private double money;
	private TextView txt_bandsupport;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.qpbindcard_layout);
		super.onCreate(savedInstanceState);
		setTitle(getString(R.string.text_qp_bindcard));
		
		txt_charge=(TextView) findViewById(R.id.txt_charge);
		tip_1=(TextView) findViewById(R.id.tip_1);
		tip_2=(TextView) findViewById(R.id.tip_2);
		tip_3=(TextView) findViewById(R.id.tip_3);
		
		txt_bandsupport=(TextView) findViewById(R.id.txt_bandsupport);
		txt_bandsupport.setOnClickListener(this);
		// Tip strings hold HTML markup and are rendered through Html.fromHtml.
		tip_1.setText(Html.fromHtml(getString(R.string.qp_bindcard_tip2)));
		tip_2.setText(Html.fromHtml(getString(R.string.qp_bindcard_tip3)));
		tip_3.setText(Html.fromHtml(getString(R.string.qp_bindcard_tip4)));
		
		money = this.getIntent().getDoubleExtra("money", 0);
		txt_charge.setText("" + Utils.getFloatFormat(money));
		btn_qpbind=(Button) findViewById(R.id.btn_qpbind);
		btn_qpbind.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_qpbind:
			// The fast-click guard keeps repeated taps from starting the charge screen more than
			// once.
			if (!Utils.isFastClick()) {
			setData();
			}
			break;
		case R.id.txt_bandsupport:
			Intent it=new Intent(this, OtherWebActivity.class);
			it.putExtra("type", Constants.WEB_BANKSUPPORT);
			startActivity(it);
			break;
		default:
			break;
		}	
	}
	public void setData() {
		// A zero or negative amount, including the default when no extra was passed, shows a toast
		// and stops before any web screen opens.
		if (money <= 0) {
			Utils.showToastShort(this, "充值金额异常请重试");
			return;
		}
		
		Intent it=new Intent(this, WebActivity.class);
		// The WebActivity receives the charge tag and the same amount shown on screen.
		it.putExtra("type", Constants.WEBVIEW_TAG_CHARGE);
		it.putExtra("money", money);
		startActivity(it);
	}
}
