/*
 * Calculates expected earnings for one project. init reads the rate, term, project id, total fund
 * and term unit from the Intent extras and shows them, and the user types an amount. A TextWatcher
 * warns during typing if the amount exceeds the project total. The calculate button repeats that
 * check and, if it passes, calls getProductNum, which requires a nonzero multiple of 100 and posts
 * it with the project id. The interest the server returns is written into tv_jieguo. value_get
 * holds the last parsed amount, which both checks write.
 */
package com.finance.ryhui.pepe.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.base.utils.Utils;
import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.network.HttpClientEntity;
import com.finance.ryhui.pepe.network.HttpResultHandler;
import com.finance.ryhui.pepe.network.ResponseModel;
import com.loopj.android.http.RequestParams;

import java.util.Map;

import org.apache.http.Header;

public class NewEarningsActivity extends BaseActivity{
	
	private TextView tv_nianhua,tv_qixian,tv_jieguo;
	
	private EditText et_info;
	
	private Button bt_jisuan;
	
	private RelativeLayout rl_show;
	
	private String investorRate,tv_deadline,projectId,projectFund,monthOrDay,info;
	
	private Context context;
	
	private Map<String,String> map;
	
	private Double value_get;
	
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			switch (msg.what) {
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_earnings_activity);

		init();
	}

	private void init() {
		context = this;
		Intent intent = getIntent();
		investorRate = intent.getStringExtra("investorRate");
		tv_deadline = intent.getStringExtra("limitTime");
		projectId = intent.getStringExtra("projectId");
		projectFund = intent.getStringExtra("projectFund");
		monthOrDay = intent.getStringExtra("monthOrDay");
		
		rl_show = (RelativeLayout) findViewById(R.id.rl_show);
		tv_nianhua = (TextView) findViewById(R.id.tv_nianhua);
		tv_qixian = (TextView) findViewById(R.id.tv_qixian);
		et_info = (EditText) findViewById(R.id.et_info);
		tv_jieguo = (TextView) findViewById(R.id.tv_jieguo);
		bt_jisuan = (Button) findViewById(R.id.bt_jisuan);
		
		tv_nianhua.setText(investorRate+"%");
		// The term is shown in days when monthOrDay is "day" or "天"; any other value, null
		// included, is shown as months.
		if("day".equals(monthOrDay)){
			tv_qixian.setText(tv_deadline+"天");					
		}else{
			if("天".equals(monthOrDay)){
				tv_qixian.setText(tv_deadline+"天");			
			}else{     
				tv_qixian.setText(tv_deadline+"个月");		//按照月化计算
			}
		}
		
		rl_show.setOnClickListener(this);
		bt_jisuan.setOnClickListener(this);
		
		TextWatcher watcher = new TextWatcher() {
			
			private Double cash_m_final;
			private Double cash_m_cast;
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Warns while the user types if the amount exceeds the project total. Nothing is
				// checked when projectFund is null. Text that is not a number, such as a lone ".",
				// is ignored.
				if(projectFund!=null){				
					Double cash_m_y=Double.parseDouble(projectFund);
					if(et_info.getText().toString().trim().length()>0&&!"".equals(et_info.getText().toString().trim().length())){
						try{
							value_get=Double.parseDouble(et_info.getText().toString().trim());//输入的金额
						}catch(NumberFormatException e){
							return;
						}
					
						if(cash_m_y<value_get){
							Utils.showToastShort(NewEarningsActivity.this, "出借金额大于项目总金额");
						}
					}
				}
			}
		};
		
		et_info.addTextChangedListener(watcher);
	}
	
	public void getProductNum(){	
		RequestParams params = new RequestParams();
		// Empty or blank input stops here with a toast, so no request is sent.
		if(TextUtils.isEmpty(et_info.getText().toString().trim())){
			Utils.showToastShort(NewEarningsActivity.this, "出借金额不能为空");
		}else{
			// The amount must be a nonzero multiple of 100. 300 passes and is sent. 250 gives 250
			// % 100 = 50, and 0 gives remainder 0 but fails the nonzero test; both show the
			// multiple-of-100 toast. When reached from the calculate button, the text has already
			// parsed as a Double before parseFloat sees it.
			if(Float.parseFloat(et_info.getText().toString().trim())%100==0&&Float.parseFloat(et_info.getText().toString().trim())!=0){
				params.add("calMoney",et_info.getText().toString().trim());
				params.add("projectId",projectId);
				HttpClientEntity.post(context, params, Constants.NEW_JISUAN_INFO, new HttpResultHandler() {
					@Override
					public void onResultSuccess(ResponseModel responseModel, String resultStr, int statusCode, Header[] headers) {
						super.onResultSuccess(responseModel, resultStr, statusCode, headers);
						// Only a status code of 0 reads the response map. The value under the key
						// interest is shown as it arrives, with no formatting.
						if(statusCode==0){
							map = responseModel.getMap();
							tv_jieguo.setText(map.get("interest"));
						}
					}
				});			
				
			}else{
				Utils.showToastShort(NewEarningsActivity.this, "出借金额需为100的整数倍");
			}	
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rl_show:
			finish();
			break;
		case R.id.bt_jisuan:
				// Nothing happens when projectFund is null, the field is empty, or the text is not
				// a number. Example: with projectFund "5000", entering 6000 shows the over-total
				// toast, while 3000 goes on to getProductNum.
				if(projectFund!=null){				
					Double cash_m_y=Double.parseDouble(projectFund);
					if(et_info.getText().toString().trim().length()>0){
					try{
						value_get=Double.parseDouble(et_info.getText().toString().trim());//输入的金额
					}catch(NumberFormatException e){
						return;
					}
						if(cash_m_y<value_get){
							Utils.showToastShort(NewEarningsActivity.this, "出借金额大于项目总金额");
						}else{
							getProductNum();
						}
					}
				}
			break;
		default:
			break;
		}
	}
}
