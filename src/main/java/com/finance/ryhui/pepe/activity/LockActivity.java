/*
 * Gate screen that asks for a gesture pattern on a SudokuPassWordView and then routes by the
 * "type" intent extra. A match with type 1 opens SetPasswordActivity, a match with type 2 opens
 * MainTabsActivity, and a match with any other type runs login_again. login_again posts the saved
 * credentials to the quick-login endpoint and then opens either the main tabs or the login screen,
 * depending on the reply. A wrong pattern shows a toast, marks the pattern as an error and clears
 * it. Both text links leave for NewUserLoginActivity.
 */
package com.finance.ryhui.pepe.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.base.utils.Utils;
import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.data.Preferences;
import com.finance.ryhui.pepe.lockpwd.SetPasswordActivity;
import com.finance.ryhui.pepe.lockpwd.SudokuPassWordView;
import com.finance.ryhui.pepe.network.HttpClientEntity;
import com.finance.ryhui.pepe.network.HttpResultHandler;
import com.finance.ryhui.pepe.network.JsonParserUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class LockActivity extends Activity implements View.OnClickListener {
private SudokuPassWordView lpwv;
	private TextView txt_forget, txt_otheraccount;
	
	public Preferences preferences;
	/**
	 * Created once and then reused, so repeated wrong attempts replace the shown message instead
	 * of stacking new toasts.
	 */
	private Toast toast;
	/**
	 * Read from the "type" extra with a default of 0; any value other than 1 or 2 sends a correct
	 * pattern to login_again.
	 */
	private int type=0;

	private void showToast(CharSequence message) {
		if (null == toast) {
			toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
		} else {
			toast.setText(message);
		}
		toast.show();
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.lock_main);
		preferences = Preferences.getInstance(this);
		lpwv=(SudokuPassWordView)findViewById(R.id.mLocusPassWordView);
		txt_forget = (TextView) findViewById(R.id.txt_forget);
		txt_forget.setOnClickListener(this);
		type=getIntent().getIntExtra("type",0);
		txt_otheraccount = (TextView) findViewById(R.id.txt_otheraccount);
		txt_otheraccount.setOnClickListener(this);
		lpwv.setOnCompleteListener(new SudokuPassWordView.OnCompleteListener() {
			@Override
			public void onComplete(String string) {
				// verifyPassword decides whether the drawn pattern matches, and each branch
				// finishes this screen after starting the next one.
				if(lpwv.verifyPassword(string)){
					if (type==1) {
						Intent intent = new Intent(LockActivity.this,SetPasswordActivity.class);
						startActivity(intent);
						finish();
					}else if(type==2){
						Intent intent = new Intent(LockActivity.this,MainTabsActivity.class);
						startActivity(intent);
						finish();
					}
					else login_again();
				}else{
					showToast("密码输入错误,请重新输入");
					// The view is marked as an error and then cleared, so the user can draw again
					// straight away.
					lpwv.markError();
					lpwv.clearPassword();
				}
			}
		});

	}
	/**
	 * Sends the stored username and password as "account" and "password" through
	 * HttpClientEntity.post, and the reply is handled in onResultJson.
	 */
	public void login_again(){
		String username=preferences.getLoginUsername();
		String password=preferences.getLoginPassword();


        String url=Constants.NEW_QUICK_LOGIN;
        RequestParams params = new RequestParams();
        params.put("account", username);
        params.put("password", password);
        AsyncHttpClient client=new AsyncHttpClient();
        client.setCookieStore(new PersistentCookieStore(this));
        HttpClientEntity.post(this, params, url, new HttpResultHandler() {
            @Override
            public void onResultJson(String json,Header[] headers) {
                super.onResultJson(json,headers);
                // Each response header is passed to preferences.getCookieFromHead before the JSON
                // body is read.
                for (int i = 0; i < headers.length; i++) {
                    Header header = headers[i];
                    preferences.getCookieFromHead(header);
                }
                String infoType = JsonParserUtils.jsonParseMsg(json, "infoType");
                String custid = JsonParserUtils.jsonParseMsg(json, "custId");

                // Constants.custId is replaced only when the parsed value does not contain "null";
                // a reply of "null" keeps the earlier value.
                if(!custid.contains("null")){
                    Constants.custId = custid;
                }

                // An infoType of "1" counts as success. The returned md5 and userId overwrite the
                // saved password and login ID, so the next login_again sends them. isLogin 0 is
                // the value MainTabsActivity treats as logged in.
                if(infoType.equals("1")){
                    String password1 = JsonParserUtils.jsonParseMsg(json, "md5");
                    String username1 = JsonParserUtils.jsonParseMsg(json, "userId");
                    preferences.setLoginPassword(password1);
                    preferences.setLoginID(username1);

                    Intent intent=new Intent(LockActivity.this,MainTabsActivity.class);
                    startActivity(intent);
                    Constants.isLogin = 0;
                    finish();
                } else {
                    // Any other infoType shows an error toast and sends the user to
                    // UserLoginActivity to sign in again.
                    Utils.showToastShort(LockActivity.this, "登录异常，请重新登录");
                    Intent intent = new Intent(LockActivity.this,UserLoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            }

        });
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		TextView tips=(TextView)findViewById(R.id.setped_tips);
			// Picks the tip text on each start: with no stored pattern it asks the user to draw
			// one first; otherwise it asks for the pattern and shows the view.
			if (lpwv.isPasswordEmpty()) {
				tips.setText("请先绘制手势密码");
				lpwv.clearPassword();
			} else {
				tips.setText("请输入手势密码");
				lpwv.setVisibility(View.VISIBLE);
			}
	}



	@Override
	protected void onStop() {
		super.onStop();
	}


	@Override
	public void onClick(View v) {
		// Both links lead to the same login screen and finish this one, so Back does not return to
		// the lock.
		switch (v.getId()) {
		case R.id.txt_forget:
			startActivity(new Intent(this, NewUserLoginActivity.class));
			finish();
			break;
		case R.id.txt_otheraccount:
			startActivity(new Intent(this, NewUserLoginActivity.class));
			finish();
			break;
		default:
			break;
		}
	}
}
