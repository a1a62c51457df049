/*
 * Shows a popup that reports a red packet, filled from intent extras or from stored fallback
 * values, and closes itself after about five seconds. onCreate resolves type, packetMoney and
 * lowestMoney, starts a one-second Timer, and then calls init, which fills the views according to
 * type. Each timer tick goes through the handler to the main thread; onDestroy stops both the
 * timer and the handler.
 */
package com.finance.ryhui.pepe.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;

import java.util.Timer;
import java.util.TimerTask;

public class PopupActivity extends Activity implements OnClickListener{
	private SharedPreferences sp;
	private int type;
	String packetMoney;
	private String lowestMoney;
	ImageView iv_touzi_chenggong;
	TextView tv_anniu,tv_jine,tv_guize,tv_tishi,tv_tv1;
	RelativeLayout rl_View1;
	TextView tv_guanbi;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		this.setContentView(R.layout.popup_activity);
		// The "type" key here is read only in the fallback path below, where it defaults to 9;
		// that value falls to the default branch in init and onClick.
		sp=getSharedPreferences("hongbao", Context.MODE_PRIVATE);
		type = this.getIntent().getIntExtra("type", 0);
		packetMoney = this.getIntent().getStringExtra("packetMoney");
		lowestMoney = this.getIntent().getStringExtra("lowestMoney");
		// Keeps only the text after the first dot, so "a.50" becomes "50"; with no dot, indexOf
		// gives -1 and the whole string is kept.
		if (lowestMoney!=null) {
			lowestMoney=lowestMoney.substring(lowestMoney.indexOf(".")+1, lowestMoney.length());
		}
		// A missing packetMoney extra means the popup was not opened with extras, so type comes
		// from preferences and both amounts come from the shared Constants fields.
		if (packetMoney==null) {
			type=sp.getInt("type", 9);
			packetMoney=Constants.PACKET_MONEY;
			lowestMoney=Constants.LOWEST_MONEY;
			lowestMoney=lowestMoney.substring(lowestMoney.indexOf(".")+1, lowestMoney.length());
		}
		// Resets the counter so each new instance waits its full five ticks.
		tickCount=0;
		TimerTask task = new TimerTask(){  
		    public void run() {  
		    	Message message = new Message(); 
		        message.what = 1;  
		        handler.sendMessage(message);  
		    }  
		}; 
        // A daemon timer does not keep the process alive, and it fires off the main thread, so run
        // only posts a message instead of touching views.
        timer = new Timer(true);  
        timer.schedule(task, 1000, 1000); //延时1000ms后执行，1000ms执行一次
		init();
		tv_guanbi = (TextView) findViewById(R.id.tv_guanbi);
		tv_guanbi.setOnClickListener(this);
	}
	private void init() {
		tv_guanbi = (TextView) findViewById(R.id.tv_guanbi);
		iv_touzi_chenggong= (ImageView) findViewById(R.id.iv_touzi_chenggong);
		tv_anniu = (TextView) findViewById(R.id.tv_anniu);
		tv_jine = (TextView) findViewById(R.id.tv_jine);
		tv_tv1  = (TextView) findViewById(R.id.tv_tv1);
		tv_guize= (TextView) findViewById(R.id.tv_guize);
		rl_View1= (RelativeLayout) findViewById(R.id.imageView1);
		tv_tishi= (TextView) findViewById(R.id.tv_tishi);
		tv_guanbi.setOnClickListener(this);
		tv_anniu.setOnClickListener(this);
		tv_jine.setText(packetMoney);
		// Clears the shared amounts once they are displayed, so a later fallback launch does not
		// show them again.
		Constants.PACKET_MONEY="";
		Constants.LOWEST_MONEY="";
		switch (type) {
		case 0:
			tv_tishi.setText("出借现金已放入账户");
			tv_anniu.setVisibility(View.GONE);
			iv_touzi_chenggong.setBackgroundResource(R.drawable.touzi_zhuce);
			rl_View1.setBackgroundResource(R.drawable.touzi_xianjin);
			tv_guize.setText("完成开户可领更大的红包哦！");
			tv_tv1.setVisibility(View.GONE);
			break;
		case 1:
			tv_tishi.setText("出借现金已放入账户");
			// A lowest amount of "0" hides the rule line; any other value is shown inside it.
			if ("0".equals(lowestMoney)) {
				tv_anniu.setText("立即充值");
				iv_touzi_chenggong.setBackgroundResource(R.drawable.touzi_kaihu);
				rl_View1.setBackgroundResource(R.drawable.touzi_xianjin);
				tv_tv1.setVisibility(View.VISIBLE);
				tv_tv1.setText("快去充值出借吧~");
				tv_guize.setVisibility(View.GONE);
			}else {
				tv_anniu.setText("立即充值");
				iv_touzi_chenggong.setBackgroundResource(R.drawable.touzi_kaihu);
				rl_View1.setBackgroundResource(R.drawable.touzi_xianjin);
				tv_tv1.setVisibility(View.VISIBLE);
				tv_tv1.setText("快去充值出借吧~");
				tv_guize.setText("首次出借"+lowestMoney+"元以上立得返利现金哦！");
			}
			break;
		case 2:
			tv_anniu.setText("我的红包");
			tv_tishi.setText("返利现金已放入账户");
			iv_touzi_chenggong.setBackgroundResource(R.drawable.touzi_touzi);
			rl_View1.setBackgroundResource(R.drawable.touzi_fanli);
			tv_guize.setText("可直接兑现为账户余额哦！");
			tv_tv1.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	@Override
	protected void onDestroy() {
		// Without both calls, a pending tick could still reach finish after the activity is
		// destroyed.
		timer.cancel();
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_guanbi:
			finish();
			break;
			// The button opens a screen only for types 1 and 2; type 0 hides it in init.
			case R.id.tv_anniu:
				switch (type) {
				case 1:
					startActivity(new Intent(PopupActivity.this,RechargeActivity.class));
					break;
	 			case 2:
	 				startActivity(new Intent(PopupActivity.this,NewUserRedPacketActivity2.class));
					break;
				default:
					break;
				}
 			break;
 		default:
			break;
		}
	}
	 /**
	  * Created in onCreate and cancelled in onDestroy.
	  */
	 private Timer timer ;  
	    private int tickCount = 0 ;  
	 /*************************倒计时 计数器***************************/
	      
	    final Handler handler = new Handler() {  
	        public void handleMessage(Message msg) {  
	            switch (msg.what) {  
	            case 1:  
	                tickCount++;
	                // The first tick comes 1000 ms after onCreate, so the fifth one closes the
	                // popup about 5 s after it opens.
	                if (tickCount==5) {
	                	finish();
					}
	                break;  
	            }  
	            super.handleMessage(msg);  
	        }  
	    };  
}
