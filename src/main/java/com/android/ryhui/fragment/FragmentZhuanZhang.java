/*
 * Shows the bank details a user needs for a manual transfer top-up, plus a notice outside banking
 * hours. init builds the tip dialog, binds the views and listeners, then fires two independent
 * requests. getWorkInfo POSTs for a JSON array, which Gson parses into arrayList, and posts
 * message 0 so mHandler fills the bank labels. getWorkData GETs whether today is a work day and
 * shows or hides the rl_work banner. Both copy actions read arrayList, which stays null until the
 * first request's JSON arrives.
 */
package com.android.ryhui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.ClipboardManager;
import android.util.Log;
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
import com.finance.ryhui.pepe.add.entity.BlankInfoEntity;
import com.finance.ryhui.pepe.network.HttpClientEntity;
import com.finance.ryhui.pepe.network.HttpResultHandler;
import com.finance.ryhui.pepe.network.ResponseModel;
import com.finance.ryhui.pepe.view.MyTextView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Map;

import org.apache.http.Header;

public class FragmentZhuanZhang extends Fragment implements View.OnClickListener {
	private View rootView;
	private Context context;
	private Map<String, String> mapMessage;

	/**
	 * Each entity overwrites only the labels whose fields it has non-null, so with several entries
	 * the last non-null value per field wins. Example: entries with card numbers A then B leave B
	 * shown. The catch covers a null arrayList, which Gson returns for empty JSON input.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				try {
					for (int i = 0; i < arrayList.size(); i++) {
						if (arrayList.get(i).getOpeningArea() != null) {
							mTvYinhang1.setText("收款方开户地区:" + arrayList.get(i).getOpeningArea());
						}

						if (arrayList.get(i).getOpeningBank() != null) {
							mTvYinhang2.setText("收款方开户行:" + arrayList.get(i).getOpeningBank());
						}

						if (arrayList.get(i).getCardNumber() != null) {
							tv_kahao.setText("收款方卡号:" + arrayList.get(i).getCardNumber());
						}

						if (arrayList.get(i).getCashBank() != null) {
							tv_yinhang.setText("收款银行：" + arrayList.get(i).getCashBank());
						}
						if (arrayList.get(i).getReceivables() != null) {
							// The payee name is set without a label prefix, unlike the other
							// fields.
							tv_name.setText(arrayList.get(i).getReceivables());
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			}
		}
	};
	private Dialog chongZhiDialog;
	private TextView tv_title, tv_info, tv_text_2;
	private TextView tv_name;
	private TextView tv_kahao;
	private TextView tv_fuzhi;
	private LinearLayout ll_info;
	private RelativeLayout rl_buzhou;
	private Button tv_finsh;
	/**
	 * True while ll_info is collapsed; each tap on rl_buzhou flips this flag together with the
	 * panel visibility and the arrow icon.
	 */
	private boolean xiala = true;
	private TextView tv_zhankai_jiao;
	/**
	 * Off-hours banner: getWorkData sets its visibility from the server result, and tv_guanbi
	 * hides it.
	 */
	private RelativeLayout rl_work;
	private MyTextView tv_info_data;
	private TextView tv_guanbi;
	private TextView tvHuming;
	private TextView mTvYinhang1;
	private TextView mTvYinhang2;
	private TextView tv_yinhang;

	/**
	 * 初始化Fragment
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.zhuanzhang_fragment, container,
				false);
		context = getActivity();
		init();
		return rootView;
	}

	public static FragmentZhuanZhang getInstance(Bundle args) {
		FragmentZhuanZhang fragment = new FragmentZhuanZhang();
		if (args != null) {
			fragment.setArguments(args);
		}
		return fragment;
	}

	/**
	 * 控件赋值
	 */
	private void init() {

		chongZhiDialog();
		tv_name = (TextView) rootView.findViewById(R.id.tv_name);
		tv_kahao = (TextView) rootView.findViewById(R.id.tv_kahao);
		tv_fuzhi = (TextView) rootView.findViewById(R.id.tv_fuzhi);
		tv_guanbi = (TextView) rootView.findViewById(R.id.tv_guanbi);
		tv_zhankai_jiao = (TextView) rootView.findViewById(R.id.tv_zhankai_jiao);
		tv_text_2 = (TextView) rootView.findViewById(R.id.tv_text_2);
		rl_buzhou = (RelativeLayout) rootView.findViewById(R.id.rl_buzhou);
		ll_info = (LinearLayout) rootView.findViewById(R.id.ll_info);
		rl_work = (RelativeLayout) rootView.findViewById(R.id.rl_work);
		tv_info_data = (MyTextView) rootView.findViewById(R.id.tv_info_data);
		tv_yinhang = (TextView) rootView.findViewById(R.id.tv_yinhang);
		mTvYinhang1 = (TextView) rootView.findViewById(R.id.tv_yinhang1);
		mTvYinhang2 = (TextView) rootView.findViewById(R.id.tv_yinhang2);
		tvHuming = (TextView) rootView.findViewById(R.id.tv_huming);
		tv_text_2.setOnClickListener(this);
		tv_fuzhi.setOnClickListener(this);
		rl_buzhou.setOnClickListener(this);
		tv_guanbi.setOnClickListener(this);
		// Copies the payee name. As with the card number, the last entry that has a non-null name
		// is the one left on the clipboard.
		tvHuming.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ClipboardManager cmb = (ClipboardManager) getActivity()
						.getSystemService(Context.CLIPBOARD_SERVICE);
				for (int i = 0; arrayList != null && i < arrayList.size(); i++) {

					if (arrayList.get(i).getReceivables() != null) {
						cmb.setText(arrayList.get(i).getReceivables());
					}
				}

				Toast.makeText(getActivity(), "复制成功", Toast.LENGTH_LONG)
						.show();
			}
		});

		// The two requests are independent and can complete in either order; each one updates only
		// its own views.
		getWorkInfo();
		getWorkData();
	}

	/**
	 * 复制卡号
	 */

	private void fuZhi() {
		ClipboardManager cmb = (ClipboardManager) getActivity()
				.getSystemService(Context.CLIPBOARD_SERVICE);
		// arrayList != null in the loop condition skips the loop entirely before the bank info
		// arrives.
		for (int i = 0; arrayList != null && i < arrayList.size(); i++) {
			if (arrayList.get(i).getCardNumber() != null) {
				cmb.setText(arrayList.get(i).getCardNumber());
			}
		}

		Toast.makeText(getActivity(), "复制成功", Toast.LENGTH_LONG).show();
	}

	/**
	 * Null until the JSON callback in getWorkInfo assigns it; read by mHandler, fuZhi and the
	 * name-copy listener.
	 */
	ArrayList<BlankInfoEntity> arrayList;
	/**
	 * Holds the raw JSON string of the last bank-info response.
	 */
	String Json;

	// 获取充值信息
	public void getWorkInfo() {
		String url = Constants.GET_BLANK_INFO;
		// An empty RequestParams, so the POST carries no form fields.
		RequestParams params = new RequestParams();
		HttpClientEntity.post(getActivity(), params, url, new HttpResultHandler() {
			@Override
			public void onResultSuccess(ResponseModel responseModel, String url,
					int cotegory, Header[] headers) {
				super.onResultSuccess(responseModel, url, cotegory, headers);
				// Only logs the response; the entity list is built in onResultJson below.
				Log.e("aaaaaa", responseModel.getMaps().toString() + "   "
						+ responseModel.getMap() + url);
			}

			@Override
			public void onResultJson(String json, Header[] headers) {
				super.onResultJson(json, headers);
				Json = json;
				// The new empty list is immediately replaced by Gson's result, which is null for
				// empty input.
				arrayList = new ArrayList<>();
				Gson gson = new Gson();
				// The anonymous TypeToken subclass keeps the generic element type, so Gson builds
				// BlankInfoEntity objects rather than maps.
				arrayList = gson.fromJson(json,
						new TypeToken<ArrayList<BlankInfoEntity>>() {
						}.getType());
				mHandler.sendEmptyMessage(0);
			}
		});
	}

	/**
	 * 获取工作时间
	 */
	public void getWorkData() {
		String url = Constants.NEW_WOKR_DATA;
		HttpClientEntity.get(context, url, new HttpResultHandler() {

			@Override
			public void onResultSuccess(ResponseModel responseModel, String url,
					int cotegory, Header[] headers) {
				super.onResultSuccess(responseModel, url, cotegory, headers);
				if (cotegory == 0) {
					// Compares with the string "true", so a missing key, null or any other value,
					// e.g. "false", shows the off-hours banner.
					if ("true".equals(responseModel.getMap()
							.get("isWorkDay"))) {
						rl_work.setVisibility(View.GONE);

					} else {
						rl_work.setVisibility(View.VISIBLE);
						tv_info_data
								.setText("当前时段不是银行工作时间(工作日9:00~17:00),转账充值单笔5万(含)以下可实时到账，单笔5万以上将于下一个工作日到账，"
										+ " 如需要大额充值建议分多笔操作。");
					}

				}

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_guanbi:
			// Hides the banner only until the view is created again and getWorkData runs once
			// more.
			rl_work.setVisibility(View.GONE);
			break;
		case R.id.tv_text_2:
			chongZhishowDialogText();
			break;
		case R.id.tv_finsh:
			chongZhidismissDialog();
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

	public void chongZhiDialog() {
		chongZhiDialog = DialogUtil.createDialog(getActivity(),
				R.layout.chongzhi_dialog, R.style.yugaoDialog);

		tv_title = (TextView) chongZhiDialog.findViewById(R.id.tv_title);
		tv_info = (TextView) chongZhiDialog.findViewById(R.id.tv_info);
		tv_finsh = (Button) chongZhiDialog.findViewById(R.id.tv_finsh);
		// tv_finsh lives inside the dialog, so this listener is what lets the tv_finsh case in
		// onClick close the dialog.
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
