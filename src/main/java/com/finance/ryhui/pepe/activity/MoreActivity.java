/*
 * Shows the "more" menu screen. init wires four menu rows to onClick, which opens a separate
 * activity for each row. A customer-service phone dialog built in initDialog sends its confirm and
 * cancel buttons to the same onClick. onCreate sets Constants.tuichu to true, so a back press then
 * needs to be repeated within two seconds to finish, with mExitTime carried between presses.
 */
package com.finance.ryhui.pepe.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.base.utils.BitmapUtils;
import com.android.base.utils.DialogUtil;
import com.android.base.utils.ShareSDKUtils;
import com.android.base.utils.Utils;
import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.add.activity.WViewActivity;

public class MoreActivity extends BaseActivity {
	private Dialog telDialog;
	private RelativeLayout rl_guanyu,rl_jieshao,rl_bangzhu,rl_yijian;
	private TextView call_ok;
	private TextView call_cancel;
	private Context context;
	/**
	 * Time in milliseconds of the last back press that showed the exit prompt. Its start value of
	 * 0 means the first back press shows the prompt while Constants.tuichu is true.
	 */
	private long mExitTime = 0;  
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.new_more);
		super.onCreate(savedInstanceState);
		Constants.tuichu=true;
		init();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag=true;

		if (keyCode == KeyEvent.KEYCODE_BACK) { 

			// Worked example: a first press at 10000 ms gives 10000 - 0 > 2000, so the prompt
			// shows and 10000 is stored. A second press at 11500 ms gives 1500, so the activity
			// finishes. With Constants.tuichu false, every back press finishes at once.
			if (Constants.tuichu&&(System.currentTimeMillis() - mExitTime) > 2000) {   
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();                
				mExitTime = System.currentTimeMillis();   
			} else {
				finish();
			}
		}
		else{
			flag=super.onKeyDown(keyCode, event);
		}
		// Returns true for back so the default back handling does not also run; other keys return
		// the superclass result.
		return flag;
	}
	private void init() {
		context=this;
		rl_jieshao=(RelativeLayout) findViewById(R.id.rl_jieshao);
		rl_guanyu=(RelativeLayout) findViewById(R.id.rl_guanyu);
		rl_bangzhu=(RelativeLayout)findViewById(R.id.rl_bangzhu);
		rl_yijian=(RelativeLayout) findViewById(R.id.rl_yijian);
		rl_guanyu.setOnClickListener(this);
		rl_jieshao.setOnClickListener(this);
		rl_bangzhu.setOnClickListener(this);
		rl_yijian.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Confirm places the call through Utils.call and then closes the dialog; cancel only
		// closes it.
		case R.id.call_ok:
			Utils.call(context);
			dismissDialog();
			break;
		case R.id.call_cancel:
			dismissDialog();
			break;
		case R.id.rl_pl:
			startActivity(new Intent(context,PlatformActivity.class));
			break;
		case R.id.rl_bangzhu:
			startActivity(new Intent(context,NewBangZhuActivity.class));
			break;
		case R.id.rl_jieshao:
			startActivity(new Intent(context,WViewActivity.class));
			break;
		case R.id.rl_guanyu:
			startActivity(new Intent(context,NewMoreAboutActivity.class));
			break;
		case R.id.rl_yijian:
			startActivity(new Intent(context,NewYiJianActivity.class));	
			break;
		default:
			break;
		}
	}
	
	/**
	 * 分享
	 * @param v
	 */
	public void more_share(View v){
		String imgPath = BitmapUtils.getPath(context, R.drawable.sharexin1);
		ShareSDKUtils instance = ShareSDKUtils.getInstance(context);
		instance.share(null, imgPath, null, Constants.share_content,"2","" ,null,null);
	}
	
	/**
	 * 试玩平台说明
	 * @param v
	 */
	public void more_intro(View v) {
	}
	
	/**
	 * 关于我们
	 * @param v
	 */
	public void more_about(View v){
		startActivity(new Intent(context, MoreAboutActivity.class));
	}
	
	/**
	 * 意见反馈
	 * @param v
	 */
	public void more_feedback(View v) {
	}
	
	/**
	 * 客服电话
	 * @param v
	 */
	public void more_service(View v) {
		// Relies on initDialog having created telDialog first, since show is called without a null
		// check.
		telDialog.show();
	}
	
	@Override
	public void initDialog() {
		telDialog = DialogUtil.createDialog(this, R.layout.common_tel_dialog, R.style.CustomDialog);
		call_ok = (TextView) telDialog.findViewById(R.id.call_ok);
		call_cancel = (TextView) telDialog.findViewById(R.id.call_cancel);
		call_ok.setOnClickListener(this);
		call_cancel.setOnClickListener(this);
		DialogUtil.setDialogParams(this, telDialog, R.dimen.dialog_width_margin);
	}	
	
	@Override
	public void dismissDialog() {
		// The null and isShowing checks let this run whether or not the dialog exists or is open.
		if (telDialog != null && telDialog.isShowing()) {
			telDialog.dismiss();
		}
	}	
}
