/*
 * Shows the help center. initInfo builds a list of topic labels that BangZhuAdapter shows in a
 * grid, and tapping a cell maps its position to a help page address that opens in WebViewActivity.
 * A phone row opens a customer-service dialog built in initDialog; its confirm and cancel buttons
 * and the top-bar back button are all handled in onClick. The order of entries in lists must match
 * the position cases in the item listener.
 */
package com.finance.ryhui.pepe.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.base.utils.DialogUtil;
import com.android.base.utils.Utils;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.adapter.BangZhuAdapter;

import java.util.ArrayList;
import java.util.List;

public class NewBangZhuActivity extends BaseActivity{

	private Context context;
	private List<String> lists;
	private GridView gridview;
	private LinearLayout topBar_left_layout;
	private Dialog telDialog;
	private TextView call_ok;
	private TextView call_cancel;
	private TextView tv_kefu_jiacu;
	private RelativeLayout rl_dianhua;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.new_bangzhuzhongxin);
		super.onCreate(savedInstanceState);
		init();
	}

	private void init() {
		context=this;
		gridview=(GridView)findViewById(R.id.gridview);
		tv_kefu_jiacu=(TextView)findViewById(R.id.tv_kefu_jiacu);
		rl_dianhua=(RelativeLayout)findViewById(R.id.rl_dianhua);
		topBar_left_layout=(LinearLayout)findViewById(R.id.topBar_left_layout);
		topBar_left_layout.setOnClickListener(this);
		rl_dianhua.setOnClickListener(this);
		// initInfo must run before the adapter is built, because lists stays null until it does.
		initInfo();
		
		BangZhuAdapter adapter=new BangZhuAdapter(context,lists);
		gridview.setAdapter(adapter);
		// Fake bold thickens the stroke through the Paint, so no bold typeface is needed.
		tv_kefu_jiacu.getPaint().setFakeBoldText(true);//加粗
		
		// Positions follow the order of lists: position 0 is the first label and position 9 the
		// tenth.
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				String url = null;
				switch (position) {
				case 0:
					url="http://www.helpsite.example/common/helpCenterView/newHelpQuery?type=platform";     //关于平台
					break;
				case 1:
					url="http://www.helpsite.example/common/helpCenterView/newHelpQuery?type=invest";   //益友须知
					break;
				case 2:
					url="http://www.helpsite.example/common/helpCenterView/newHelpQuery?type=login"; //登录注册
					break;
				case 3:
					url="http://www.helpsite.example/common/helpCenterView/newHelpQuery?type=custody";   //资金托管
					break;
				case 4:
					url="http://www.helpsite.example/common/helpCenterView/newHelpQuery?type=recharge";  //充值
					break;
				case 5:
					url="http://www.helpsite.example/common/helpCenterView/newHelpQuery?type=cash";   //提现
					break;
				case 6:
					url="http://www.helpsite.example/common/helpCenterView/newHelpQuery?type=income"; //收益费用
					break;
				case 7:          //红包使用
					url="http://www.helpsite.example/common/helpCenterView/newHelpQuery?type=gift";
					break;
				case 8:          //名词解释
					url="http://www.helpsite.example/common/helpCenterView/newHelpQuery?type=glossary";	
					break;
				case 9:          //收益计算器
					url="http://www.helpsite.example/common/helpCenterView/helpCalcula";
					break;
				default:
					break;
				}
				// Cells 10 and 11 are the two empty labels, and this check keeps them from opening
				// a page with a null link. Example: tapping position 4 selects the recharge page
				// and opens it, while position 10 falls to default and nothing starts.
				if(position<10){
					Intent intent = new Intent(context, WebViewActivity.class);  //跳到常见问题h5页面
					intent.putExtra("link", url);
					intent.putExtra("title", "帮助中心");
					startActivity(intent);
				}
			}
		});
	}
	
	private void initInfo() {
		// Twelve entries: ten topics, then two empty strings that appear as blank cells with no
		// page behind them.
		lists=new ArrayList<String>();
		lists.add("关于示例平台");
		lists.add("益友须知");
		lists.add("登录注册");
		lists.add("资金托管");
		lists.add("充     值");
		lists.add("提     现");
		lists.add("收益费用");
		lists.add("红包返现");
		lists.add("名词解释");
		lists.add("收益计算器");
		lists.add("");
		lists.add("");
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.topBar_left_layout:
			finish();
			break;
		case R.id.call_ok:
			Utils.call(context);
			dismissDialog();
			break;
		case R.id.call_cancel:
			dismissDialog();
			break;
		case R.id.rl_dianhua:
			// Relies on initDialog having set telDialog. Confirm in that dialog dials through
			// Utils.call and then closes it.
			telDialog.show();
			break;
		default:
			break;
		}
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
		// Calling this when the dialog was never created or is already hidden does nothing.
		if (telDialog != null && telDialog.isShowing()) {
			telDialog.dismiss();
		}
	}
}
