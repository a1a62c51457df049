/*
 * Builds the user-center screen: it shows the login name, hides the open-account prompt once
 * `Constants.custId` is set, and sends button taps to recharge, cash-out, the open-account web
 * page or login. `Constants.isLogin` of 0 is treated as logged in and 1 as logged out. `onResume`
 * refreshes the unread-message badge and the balance when logged in, checks for a gift, and reruns
 * `init`. The balance reply is kept in `map` and passed as extras when `start(0)` opens the
 * account screen. The five sub-screens open only when logged in and `custId` is non-empty.
 */
package com.finance.ryhui.pepe.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.base.utils.Utils;
import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.network.HttpClientEntity;
import com.finance.ryhui.pepe.network.HttpResultHandler;
import com.finance.ryhui.pepe.network.ResponseModel;

import java.util.Map;

import org.apache.http.Header;

public class UserCenterActivity extends BaseActivity {
	public static int INTENT_OPEN = 0;
	public static int INTENT_CASH = 1;
	public static int INTENT_CHARGE = 2;
	private Context context;
	private Button btn_opened_charge, btn_opened_cash, btn_openacc;
	private TextView user_account_name, user_yihui_name;
	private Map<String, String> map;
	private TextView float_txt;
	private RelativeLayout layout_float;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.user_center);
		super.onCreate(savedInstanceState);
		init();
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void init() {
		context = this;
		isBack = true;
		String title = getString(R.string.text_bottom_user);
		setTitle(title);
		layout_float = (RelativeLayout) findViewById(R.id.layout_float);
		btn_opened_charge = (Button) findViewById(R.id.btn_opened_charge);
		btn_opened_cash = (Button) findViewById(R.id.btn_opened_cash);
		btn_openacc = (Button) findViewById(R.id.btn_openaa);
		user_account_name = (TextView) findViewById(R.id.user_account_name);
		user_yihui_name = (TextView) findViewById(R.id.user_yihui_name);
		float_txt = (TextView) findViewById(R.id.float_txt);

		btn_opened_cash.setOnClickListener(this);
		btn_opened_charge.setOnClickListener(this);
		btn_openacc.setOnClickListener(this);
		// These three checks are independent, so a logged-in user who has opened an account gets
		// both the username line and the "ryh_" line filled.
		if (Constants.isLogin == 0) {
			user_account_name.setText(preferences.getLoginUsername());
		}
		// A non-empty `custId` marks an opened account, so the open-account float layout is hidden
		// and the prefixed name is shown.
		if (!TextUtils.isEmpty(Constants.custId)) {
			layout_float.setVisibility(View.GONE);
			user_yihui_name.setText("ryh_" + preferences.getLoginUsername());
		}
		if(Constants.isLogin == 1){
			float_txt.setText("您尚未登录账号");
			btn_openacc.setText("登录账号");
		}
		setSelected(1);
		setNotShowLeft();
		getHttp();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (Constants.isLogin == 0) {
			getMessageCount();
			getMyBalance();
		}
		getGift();
		// `init` runs again on each resume so login and `custId` changes made on other screens
		// reach the views. On first start it therefore runs twice, once from `onCreate` and once
		// here.
		init();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent;
		switch (v.getId()) {
		case R.id.btn_opened_charge:
			intent = new Intent(this, RechargeActivity.class);
			startActivityForResult(intent, INTENT_CHARGE);
			break;
		case R.id.btn_opened_cash:
			intent = new Intent(this, CashActivity.class);
			startActivityForResult(intent, INTENT_CASH);
			break;
		case R.id.btn_openaa:
			// The tap is ignored when `Utils.isFastClick` reports a rapid repeat, so a double tap
			// does not launch two screens.
			if (!Utils.isFastClick()) {
				if(Constants.isLogin != 1){
					intent = new Intent(this, WebActivity.class);
					intent.putExtra("type", Constants.WEBVIEW_TAG_OPENACC);
					// Started for a result so that `onActivityResult` can hide the float layout
					// when the account opening set `custId`.
					startActivityForResult(intent, INTENT_OPEN);
				} else{
					intent = new Intent(this, UserLoginActivity.class);
					startActivity(intent);
				}
			}
			break;

		default:
			break;
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		//调一下查余额接口
		getMyBalance();
		
		// The balance is refreshed for every returning request. Only `INTENT_OPEN` (0) changes the
		// views here, while `INTENT_CASH` (1) and `INTENT_CHARGE` (2) do nothing more.
		if (requestCode == INTENT_CASH) {
			// 提现
		} else if (requestCode == INTENT_CHARGE) {
			// 充值
		} else if (requestCode == INTENT_OPEN) {
			// 开户成功

			if (!TextUtils.isEmpty(Constants.custId)) {// 成功
				layout_float.setVisibility(View.GONE);
				user_yihui_name
						.setText("ryh_" + preferences.getLoginUsername());
			}
		}
	}

	/**
	 * The order is fixed by the indexes the handlers below pass to `start`: 0 account, 1 record, 2
	 * invest, 3 message, 4 red packet. Reordering this array changes which screen each handler
	 * opens.
	 */
	@SuppressWarnings("rawtypes")
	private Class[] classes = { UserAccountActivity.class,
			UserRecordActivity.class, UserInvestActivity.class,
			UserMessageActivity.class, UserRedPacketActivity.class };

	// 个人信息
	public void user_account_info(View v) {
		// Unlike the other entries, this one needs only login and not an opened account.
		if (Constants.isLogin == 0) {
			Intent intent = new Intent(context, UserAccountInfoActivity.class);
			startActivity(intent);
		}
	}

	// 账户资产
	public void user_account(View v) {
		if (Constants.isLogin == 0 && !TextUtils.isEmpty(Constants.custId)) {
			start(0);
		}
	}

	// 交易记录
	public void user_record(View v) {
		if (Constants.isLogin == 0 && !TextUtils.isEmpty(Constants.custId)) {
			start(1);
		}
	}

	// 我的投资
	public void user_invest(View v) {
		if (Constants.isLogin == 0 && !TextUtils.isEmpty(Constants.custId)) {
			start(2);
		}
	}

	// 消息中心
	public void user_message(View v) {
		if (Constants.isLogin == 0 && !TextUtils.isEmpty(Constants.custId)) {
			start(3);
		}
	}

	// 红包
	public void user_red(View v) {
		if (Constants.isLogin == 0 && !TextUtils.isEmpty(Constants.custId)) {
			start(4);
		}
	}

	public void user_open(View v) {
		Utils.showToastShort(context, "开户");
	}

	/**
	 * `position` indexes `classes`, so any value outside 0–4 throws
	 * `ArrayIndexOutOfBoundsException`.
	 */
	public void start(int position) {
		Intent intent = new Intent(context, classes[position]);
		// 将数据push到账户资产
		if (position == 0 && map != null) {
			intent.putExtra("AcctBal", map.get("AcctBal"));
			intent.putExtra("AvlBal", map.get("AvlBal"));
			intent.putExtra("FrzBal", map.get("FrzBal"));
		}
		startActivity(intent);
	}

	public void getMyBalance() {
		String url = Constants.USER_MY_BALANCE;
		HttpClientEntity.get(context, url,
				new HttpResultHandler() {
					@Override
					public void onResultSuccess(ResponseModel rm,
							String message, int statusCode, Header[] headers) {
						super.onResultSuccess(rm, message, statusCode, headers);
						// Success is judged by `statusCode` 0 as passed by `HttpResultHandler`,
						// not by an HTTP 200.
						if (statusCode == 0) {
							setData(rm);
						}
					}
				});
	}

	public void getGift() {
		String url = Constants.USET_OPENCC_GIFT;
		HttpClientEntity.get(context, url,
				new HttpResultHandler() {
					@SuppressWarnings("unchecked")
					@Override
					public void onResultSuccess(ResponseModel rm,
							String message, int statusCode, Header[] headers) {
						super.onResultSuccess(rm, message, statusCode, headers);
						if (statusCode == 0) {
							Map<String, String> mapGift = rm
									.getMap();
							if (mapGift != null) {
								// `UserGift` opens only when the reply has a non-empty `money`
								// value. Because `getGift` runs on every resume, the gift screen
								// opens again each time the server still returns money.
								if (!TextUtils.isEmpty(mapGift.get("money"))) {
									String AvlBal = mapGift.get("money");
									Intent intent = new Intent(
											UserCenterActivity.this,
											UserGift.class);
									intent.putExtra("gift", AvlBal);
									startActivity(intent);
								}
							}
						}
					}
				});
	}

	/**
	 * 显示可用余额
	 * 
	 * @param rm
	 */
	@SuppressWarnings("unchecked")
	public void setData(ResponseModel rm) {
		// `map` is overwritten even when the reply map is null, which makes a later `start(0)`
		// send no balance extras.
		map = rm.getMap();
		if (map != null) {
			TextView user_account_money = (TextView) findViewById(R.id.user_account_money);
			String str = getString(R.string.user_account_money);
			String AvlBal = map.get("AvlBal");
			// `AvlBal` fills the format in the `user_account_money` string resource. The view
			// stays hidden until a non-empty value arrives.
			if (!Utils.isEmpty(AvlBal)) {
				user_account_money.setText(String.format(str,
						map.get("AvlBal")));
				user_account_money.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * @description:设置未读数量
	 */
	public void getMessageCount() {
		String url = Constants.USER_MY_MESSAGE_COUNT;
		HttpClientEntity.get(context, url,
				new HttpResultHandler() {
					@SuppressWarnings("unchecked")
					@Override
					public void onResultSuccess(ResponseModel rm,
							String message, int statusCode, Header[] headers) {
						super.onResultSuccess(rm, message, statusCode, headers);
						if (statusCode == 0) {
							String msgCount = rm.getMap()
									.get("msgCount");
							TextView user_message_count = (TextView) findViewById(R.id.user_message_count);
							// A count above zero shows the badge here and on
							// `MainTabsActivity.user_count` when that view exists, so "3" shows
							// "3". A null or "0" count hides both badges.
							if (msgCount != null && Integer.parseInt(msgCount) > 0) {
								user_message_count.setText(msgCount);
								user_message_count.setVisibility(View.VISIBLE);
								if (MainTabsActivity.user_count != null) {
									MainTabsActivity.user_count.setText(msgCount);
									MainTabsActivity.user_count.setVisibility(View.VISIBLE);
								}
							} else {
								user_message_count.setVisibility(View.GONE);
								if (MainTabsActivity.user_count != null) {
									MainTabsActivity.user_count
											.setVisibility(View.GONE);
								}
							}
						}
					}
				});
	}

	public void getHttp() {
		final String url = Constants.USER_MY_MESSAGE_COUNT;
		// Requests the same message-count URL on a new background thread. Its handler adds nothing
		// beyond the base `onResultSuccess`.
		new Thread() {
			public void run() {
				super.run();
				HttpClientEntity.httpRequest(context, url, null,
						new HttpResultHandler() {
							@Override
							public void onResultSuccess(ResponseModel rm,
									String message, int statusCode,
									Header[] headers) {
								super.onResultSuccess(rm, message, statusCode,
										headers);
							}
						});
			};
		}.start();

	}
}
