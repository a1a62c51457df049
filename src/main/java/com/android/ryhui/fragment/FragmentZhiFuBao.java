/*
 * Shows the payee name and account number fetched from the server, and lets the user act on them.
 * onCreateView inflates the layout and calls init, which builds the tip dialog, binds the views
 * and click listeners, then starts the GET request. Its success callback stores the response map
 * in mapMessage and posts message 0 to mHandler, which writes both labels. fuZhi copies the stored
 * account number, jumpAlipay opens the payment app or offers its download page, and a tap on
 * rl_buzhou shows or hides an instructions panel. mapMessage stays null until the request
 * succeeds.
 */
package com.android.ryhui.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.base.utils.DialogUtil;
import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.network.HttpClientEntity;
import com.finance.ryhui.pepe.network.HttpResultHandler;
import com.finance.ryhui.pepe.network.ResponseModel;

import java.util.Map;

import org.apache.http.Header;

public class FragmentZhiFuBao extends Fragment implements View.OnClickListener {
	private View rootView;
	private Context context;
	private Map<String, String> mapMessage;

	/**
	 * Message 0 is sent only after mapMessage is assigned in getWorkData, so the map is non-null
	 * here; a key missing from the map appears as the text null after its label.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				tv_name.setText("收款方户名:" + mapMessage.get("realName"));
				tv_kahao.setText("收款方卡号:" + mapMessage.get("accountId"));
				break;
			}
		}
	};

	private TextView tv_button;
	private TextView tv_fuzhi;
	private TextView tv_name;
	private TextView tv_kahao;
	private TextView tv_zhankai_jiao;
	RelativeLayout rl_buzhou;
	LinearLayout ll_info;
	/**
	 * True while ll_info is collapsed; each tap on rl_buzhou flips this flag together with the
	 * panel visibility and the arrow icon.
	 */
	private boolean xiala = true;
	/**
	 * Built once per view creation by chongZhiDialog and reused for every show; tv_title, tv_info
	 * and tv_finsh are views inside this dialog, not in rootView.
	 */
	private Dialog chongZhiDialog;
	private TextView tv_title, tv_info, tv_text_2;
	private Button tv_finsh;

	/**
	 * 初始化Fragment
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself.
		rootView = inflater.inflate(R.layout.zhifubao_fragment, container,
				false);
		// context must be set before init runs, because getWorkData passes it to the request.
		context = getActivity();
		init();
		return rootView;
	}

	/**
	 * Attaches args only when they are non-null; otherwise getArguments stays null.
	 */
	public static FragmentZhiFuBao getInstance(Bundle args) {
		FragmentZhiFuBao fragment = new FragmentZhiFuBao();
		if (args != null) {
			fragment.setArguments(args);
		}
		return fragment;
	}

	/**
	 * 控件赋值
	 */
	private void init() {
		// tv_finsh gets its listener inside chongZhiDialog, which is what lets the tv_finsh case
		// in onClick close the dialog.
		chongZhiDialog();
		tv_name = (TextView) rootView.findViewById(R.id.tv_name);
		tv_text_2 = (TextView) rootView.findViewById(R.id.tv_text_2);
		tv_kahao = (TextView) rootView.findViewById(R.id.tv_kahao);
		tv_button = (TextView) rootView.findViewById(R.id.tv_button);
		tv_fuzhi = (TextView) rootView.findViewById(R.id.tv_fuzhi);
		tv_zhankai_jiao = (TextView) rootView.findViewById(R.id.tv_zhankai_jiao);
		rl_buzhou = (RelativeLayout) rootView.findViewById(R.id.rl_buzhou);
		ll_info = (LinearLayout) rootView.findViewById(R.id.ll_info);
		tv_button.setOnClickListener(this);
		rl_buzhou.setOnClickListener(this);
		tv_fuzhi.setOnClickListener(this);
		tv_text_2.setOnClickListener(this);

		// The request starts last, after tv_name and tv_kahao are bound, because the handler
		// writes to them.
		getWorkData();
	}

	/**
	 * 获取支付信息数据
	 */
	public void getWorkData() {
		String url = Constants.NEW_CHONGZHI_XINXI;
		HttpClientEntity.get(context, url, new HttpResultHandler() {

			@Override
			public void onResultSuccess(ResponseModel responseModel, String url,
					int cotegory, Header[] headers) {
				super.onResultSuccess(responseModel, url, cotegory, headers);
				// Only category 0 stores the map; any other category leaves mapMessage and the
				// labels unchanged.
				if (cotegory == 0) {
					mapMessage = responseModel.getMap();
					// Posts to mHandler instead of touching the views directly, so the labels are
					// updated on the thread that created mHandler.
					mHandler.sendEmptyMessage(0);
				}
			}
		});
	}

	/**
	 * 复制卡号
	 */

	private void fuZhi() {
		// Before the request succeeds there is no account number, so the tap does nothing and no
		// toast is shown.
		if (mapMessage == null) {
			return;
		}
		// Uses the older android.text.ClipboardManager, whose setText replaces the clip with plain
		// text.
		ClipboardManager cmb = (ClipboardManager) getActivity()
				.getSystemService(Context.CLIPBOARD_SERVICE);
		cmb.setText(mapMessage.get("accountId"));
		Toast.makeText(getActivity(), "复制成功", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_text_2:
			chongZhishowDialogText();
			break;
		case R.id.tv_finsh:
			chongZhidismissDialog();
			break;
		case R.id.tv_button:
			jumpAlipay();
			break;
		case R.id.tv_fuzhi:
			fuZhi();
			break;
		case R.id.rl_buzhou:
			// Example: the first tap sees xiala true, shows ll_info and sets the down arrow; the
			// second tap hides the panel and restores the unfold icon.
			if (xiala) {
				xiala = false;
				ll_info.setVisibility(View.VISIBLE);
				tv_zhankai_jiao
						.setBackgroundResource(R.drawable.xiangqing_xia);

			} else {
				xiala = true;
				ll_info.setVisibility(View.GONE);
				tv_zhankai_jiao.setBackgroundResource(R.drawable.icon_unfold);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 判断手机是否安装了支付宝客户端
	 */
	private void jumpAlipay() {
		// getLaunchIntentForPackage returns null when no launchable activity of that package is
		// installed, which selects the download prompt below.
		Intent intent = getActivity().getPackageManager()
				.getLaunchIntentForPackage("com.eg.android.AlipayGphone");
		if (intent != null) {
			startActivity(intent);
			// The host activity is finished after the hand-off, so going back from the other app
			// does not return to this screen.
			getActivity().finish();
		} else {
			AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
			dialog.setTitle("温馨提示");
			dialog.setMessage("检测到您没有安装支付宝客户端，是否下载");
			dialog.setNegativeButton("否", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialogInterface, int which) {
					dialogInterface.dismiss();
				}
			});
			dialog.setPositiveButton("是", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialogInterface, int which) {
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					// Opens the download page in whichever app handles VIEW for this http URL,
					// then finishes the host activity, as in the installed case.
					Uri content_url = Uri.parse("http://mobile.alipay.com");
					intent.setData(content_url);
					startActivity(intent);
					dialogInterface.dismiss();
					getActivity().finish();

				}
			});
			dialog.show();

		}

	}

	public void chongZhiDialog() {
		chongZhiDialog = DialogUtil.createDialog(getActivity(),
				R.layout.chongzhi_dialog, R.style.yugaoDialog);

		tv_title = (TextView) chongZhiDialog.findViewById(R.id.tv_title);
		tv_info = (TextView) chongZhiDialog.findViewById(R.id.tv_info);
		tv_finsh = (Button) chongZhiDialog.findViewById(R.id.tv_finsh);
		tv_finsh.setOnClickListener(this);
		// The dialog height is the screen height divided by 1.5, e.g. 1920 px gives 1280 px; it is
		// passed to setDialogParams with the dialog_width_margin dimension.
		int height = (int) (getActivity().getWindowManager().getDefaultDisplay()
				.getHeight() / 1.5);
		DialogUtil.setDialogParams(getActivity(), chongZhiDialog,
				R.dimen.dialog_width_margin, height);
	}

	public void chongZhishowDialogText() {
		// Title and body are set before every show because the same dialog instance is reused.
		tv_title.setText("转账充值提示");
		tv_info.setText(R.string.chongzhi_zhuanzhang_tishi);
		chongZhiDialog.show();

	}

	public void chongZhidismissDialog() {
		// Checks for null and for a dialog that is not showing, so a tap when nothing is open does
		// nothing.
		if (null != chongZhiDialog && chongZhiDialog.isShowing()) {
			chongZhiDialog.dismiss();
		}
	}
}
