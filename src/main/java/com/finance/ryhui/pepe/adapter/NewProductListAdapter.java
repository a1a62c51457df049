/*
 * Binds product rows to list items, showing rate, name, term and an amount line whose wording and
 * button background depend on each project's status. Tapping a row opens a detail screen. Tapping
 * the action button checks the login and account state kept in Constants, then opens the login
 * screen, shows a shared prompt dialog, or asks the server whether to pass a message to an item
 * listener or open the invest screen. The prompt dialog is built once per adapter, its wording is
 * refreshed from Constants each time it is shown, and its buttons are routed through this
 * adapter's onClick.
 */
package com.finance.ryhui.pepe.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.base.utils.DialogUtil;
import com.android.base.utils.ImageLoaderBitmapUtil;
import com.android.base.utils.Utils;
import com.android.ryhui.fragment.FragmentTiXianActivity;
import com.android.ryhui.pepe.bean.XinShouBean;
import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.activity.ActContentByDefinedView;
import com.finance.ryhui.pepe.activity.KaiHuActivity;
import com.finance.ryhui.pepe.activity.NewInvestActivity;
import com.finance.ryhui.pepe.activity.NewUserLoginActivity;
import com.finance.ryhui.pepe.activity.WebActivity;
import com.finance.ryhui.pepe.activity.WebViewActivity;
import com.finance.ryhui.pepe.add.adapter.base.OnItemClickListenerMsg;
import com.finance.ryhui.pepe.network.HttpClientEntity;
import com.finance.ryhui.pepe.network.HttpResultHandler;
import com.finance.ryhui.pepe.network.ResponseModel;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * Acts as the click listener for the prompt dialog's buttons, so onClick tells them apart by view
 * id.
 */
public class NewProductListAdapter extends BaseAdapter implements OnClickListener {
	Context context;
	List<XinShouBean.XinRowsBean> lists;
	private DisplayImageOptions options;
	private XinShouBean xinBean;
	private Map<String, String> mapMessage;
	/**
	 * One dialog is reused for every prompt; only the wording in tv_text and tv_queren changes
	 * between uses.
	 */
	private Dialog kaihuDialog;
	private TextView tv_text;
	private TextView tv_queren;
	private TextView tv_quxiao;
	private boolean isStudyList = false;
	/**
	 * Optional; when it is not set, a response whose flag is "true" leads nowhere.
	 */
	private OnItemClickListenerMsg onItemClickListsner;
	/**
	 * Request code given to startActivityForResult when the web page is launched, so the host
	 * activity can match the result it gets back.
	 */
	public static int  INTENT_OPEN = 0;

	public void setIsStudy(boolean studyList) {
		isStudyList = studyList;
	}

	/**
	 * Order matters: kaihuDialog must create the dialog views before getZhuangtai writes text into
	 * them, or those writes would hit null fields. The context must be an Activity, because the
	 * dialog setup casts it.
	 */
	public NewProductListAdapter(Context context, List<XinShouBean.XinRowsBean> rows) {
		super();
		this.lists = rows;
		this.context = context;
		getOptions();
		kaihuDialog();
		getZhuangtai();
	}

	/**
	 * Same steps as the two-argument constructor, and it also keeps the whole response bean.
	 */
	public NewProductListAdapter(Context context, List<XinShouBean.XinRowsBean> rows, XinShouBean invests) {
		super();
		this.lists = rows;
		this.context = context;
		this.xinBean = invests;
		getOptions();
		kaihuDialog();
		getZhuangtai();
	}

	/**
	 * Only swaps the list reference; the list redraws once notifyDataSetChanged is called.
	 */
	public void setData(List<XinShouBean.XinRowsBean> rows) {
		this.lists = rows;
		System.out.println(lists);
	}

	// 获取option
	public void getOptions() {
		// Builds large-picture display options that use the default icon as the fallback image.
		ImageLoaderBitmapUtil imageLoaderBitmapUtil = new ImageLoaderBitmapUtil();
		options = imageLoaderBitmapUtil.getBigPicOptions(R.drawable.custom_default_icon);
	}

	@Override
	public int getCount() {
		// Shows at most 100 rows: 150 rows give 100, 40 rows give 40, and a null list gives 0.
		int count = 0;
		if (lists != null) {
			if (lists.size() > 100) {
				count = 100;
			} else {
				count = lists.size();
			}
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// kaihudialog
	public void kaihuDialog() {
		// Builds the dialog and wires its cancel and confirm texts to this adapter. The last step
		// casts context to Activity to size the dialog using the margin dimension.
		kaihuDialog = DialogUtil.createDialog(context, R.layout.new_kaihu_dialog, R.style.CustomDialog);
		tv_text = (TextView) kaihuDialog.findViewById(R.id.tv_text);
		tv_quxiao = (TextView) kaihuDialog.findViewById(R.id.tv_quxiao);
		tv_queren = (TextView) kaihuDialog.findViewById(R.id.tv_queren);
		tv_quxiao.setOnClickListener(this);
		tv_queren.setOnClickListener(this);
		DialogUtil.setDialogParams((Activity) context, kaihuDialog, R.dimen.dialog_width_margin);
	}

	public void kaihushowDialog() {
		// Wording is refreshed first so the dialog matches the current Constants state, which may
		// have changed since the adapter was built.
		getZhuangtai();
		kaihuDialog.show();
	}

	public void kaihudismissDialog() {
		if (kaihuDialog != null && kaihuDialog.isShowing()) {
			kaihuDialog.dismiss();
		}
	}

	// 获取用户状态
	public void getZhuangtai() {
		// A null custId selects the first wording. A custId with isPsw equal to 1 selects the
		// second. Any other state leaves the previous wording in place.
		if (Constants.custId != null) {
			if (Constants.isPsw == 1) {
				tv_text.setText("资金更安全,请先设置交易密码再进行出借/提现");
				tv_queren.setText("设置交易密码");
			}
		} else {
			tv_text.setText("资金更安全,请开通江西银行资金存管账户");
			tv_queren.setText("立即开通");

		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Child views are looked up only when a row is first inflated; recycled rows reuse the
		// holder stored in the view's tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_product_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.lnTitle = (LinearLayout) convertView.findViewById(R.id.ln_title);
			viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.rlLeft = (RelativeLayout) convertView.findViewById(R.id.rl_left);
			viewHolder.tvPrecent = (TextView) convertView.findViewById(R.id.tv_precent);
			viewHolder.rlRight = (RelativeLayout) convertView.findViewById(R.id.rl_right);
			viewHolder.tvMonth = (TextView) convertView.findViewById(R.id.tv_month);
			viewHolder.tvMoney = (TextView) convertView.findViewById(R.id.tv_money);
			viewHolder.rlSubmit = (RelativeLayout) convertView.findViewById(R.id.rl_submit);
			viewHolder.tvText = (TextView) convertView.findViewById(R.id.tv_text);
			viewHolder.tvLine = convertView.findViewById(R.id.tv_line);
			viewHolder.tvMore = (TextView) convertView.findViewById(R.id.tv_more);
			viewHolder.lnRoot = (LinearLayout) convertView.findViewById(R.id.ln_root);
			viewHolder.tvKline = convertView.findViewById(R.id.tv_Kline);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if (isStudyList) {
		}
		// Every bind resets these visibilities, so a recycled row never keeps an earlier state.
		viewHolder.tvLine.setVisibility(View.GONE);
		viewHolder.tvKline.setVisibility(View.VISIBLE);
		viewHolder.lnTitle.setVisibility(View.GONE);
		viewHolder.tvPrecent.setText(Utils.getIntDoubleFormat(lists.get(position).getCell().getInvestorRate()));// 利率
		viewHolder.tvName.setText(lists.get(position).getCell().getName());
		// Both "day" and "天" mark a term counted in days. Any other unit, including null, takes
		// the month suffix, followed by the payment name.
		if ("day".equals(lists.get(position).getCell().getMonthOrDay())) {
			viewHolder.tvMonth.setText(Utils.getIntDoubleFormat(lists.get(position).getCell().getLimitTime()) + "天     "
					+ lists.get(position).getCell().getPaymentName());
		} else if ("天".equals(lists.get(position).getCell().getMonthOrDay())) {
			viewHolder.tvMonth.setText(Utils.getIntDoubleFormat(lists.get(position).getCell().getLimitTime()) + "天     "
					+ lists.get(position).getCell().getPaymentName());
		} else {
			viewHolder.tvMonth.setText(Utils.getIntDoubleFormat(lists.get(position).getCell().getLimitTime()) + "个月     "
					+ lists.get(position).getCell().getPaymentName());
		}

		// The available amount is parsed as a float and shown in ten-thousands, so "25000" gives
		// 2.5. A null or non-numeric value throws here.
		float availble = Float.parseFloat(lists.get(position).getCell().getAvailable()) / 10000;
		viewHolder.tvMoney.setText("剩余" + Utils.getFloatFormat(availble) + "万元");
		// Each named status replaces the remaining amount with the total project fund and uses the
		// icon_click background. Only the fall-through case keeps the remaining amount and uses
		// icon_clicked.
		if ("finished".equals(lists.get(position).getCell().getProjectStatus())) {
			viewHolder.tvText.setText("还款完毕");// 还款完毕
			availble = Float.parseFloat(lists.get(position).getCell().getProjectFund()) / 10000;
			viewHolder.tvMoney.setText("总额" + Utils.getFloatFormat(availble) + "万元");
			viewHolder.rlSubmit.setBackgroundResource(R.mipmap.icon_click);
		} else if ("publishedWaiting".equals(lists.get(position).getCell().getProjectStatus())) {
			viewHolder.tvText.setText("稍后出借");// 稍后出借
			availble = Float.parseFloat(lists.get(position).getCell().getProjectFund()) / 10000;
			viewHolder.tvMoney.setText("总额" + Utils.getFloatFormat(availble) + "万元");
			viewHolder.rlSubmit.setBackgroundResource(R.mipmap.icon_click);
		} else if ("repayment_abnormal".equals(lists.get(position).getCell().getProjectStatus()) || "repayment_normal".equals(lists.get(position).getCell().getProjectStatus())) {
			viewHolder.tvText.setText("还款中");// 还款
			availble = Float.parseFloat(lists.get(position).getCell().getProjectFund()) / 10000;
			viewHolder.tvMoney.setText("总额" + Utils.getFloatFormat(availble) + "万元");
			viewHolder.rlSubmit.setBackgroundResource(R.mipmap.icon_click);
		} else if ("loans_audit".equals(lists.get(position).getCell().getProjectStatus()) || "loans".equals(lists.get(position).getCell().getProjectStatus())) {
			viewHolder.tvText.setText("放款审核");// 放款审核
			availble = Float.parseFloat(lists.get(position).getCell().getProjectFund()) / 10000;
			viewHolder.tvMoney.setText("总额" + Utils.getFloatFormat(availble) + "万元");
			viewHolder.rlSubmit.setBackgroundResource(R.mipmap.icon_click);
		} else if ("full".equals(lists.get(position).getCell().getProjectStatus())) {
			viewHolder.tvText.setText("已满标");
			availble = Float.parseFloat(lists.get(position).getCell().getProjectFund()) / 10000;
			viewHolder.tvMoney.setText("总额" + Utils.getFloatFormat(availble) + "万元");
			viewHolder.rlSubmit.setBackgroundResource(R.mipmap.icon_click);
		} else if ("repayment_abnormal".equals(lists.get(position).getCell().getProjectStatus())) {
			viewHolder.tvText.setText("还款中");
			availble = Float.parseFloat(lists.get(position).getCell().getProjectFund()) / 10000;
			viewHolder.tvMoney.setText("总额" + Utils.getFloatFormat(availble) + "万元");
			viewHolder.rlSubmit.setBackgroundResource(R.mipmap.icon_click);
		} else {
			viewHolder.tvText.setText("立即出借");
			viewHolder.rlSubmit.setBackgroundResource(R.mipmap.icon_clicked);
		}
		lists.get(position).getCell().getActivityType();

		// 进入新手标项目详情
		viewHolder.lnRoot.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clears Constants.SHANG_YE before the detail screen starts, and passes the row's
				// id, name, insurance name, status, term and studentLoan as extras.
				Intent intent = new Intent(context, ActContentByDefinedView.class);
				intent.putExtra("id", lists.get(position).getCell().getId());
				intent.putExtra("name", lists.get(position).getCell().getName());
				intent.putExtra("insuranceName", lists.get(position).getCell().getInsuranceName());
				intent.putExtra("projectstatus", lists.get(position).getCell().getProjectStatus());
				intent.putExtra("top_2", lists.get(position).getCell().getLimitTime());
				intent.putExtra("studentLoan", lists.get(position).getCell().getStudentLoan());
				Constants.SHANG_YE = false;
				context.startActivity(intent);
			}
		});
		// Listeners are set again on every bind, so a recycled view always acts on the position it
		// now shows. Order of checks: an isLogin other than 0 opens login; a missing custId, or
		// isPsw equal to 1, shows the prompt; otherwise the server is asked first.
		viewHolder.rlSubmit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {// 立即投资
				if (Constants.isLogin == 0) {
					if (Constants.custId != null) {
						if (Constants.isPsw == 1) {
							kaihushowDialog();
						} else {
							RequestParams params = new RequestParams();
							// This callback runs when the response arrives, so position and lists
							// are read at that later moment.
							HttpClientEntity.post(context, params, Constants.SHOUQUAN_SHOW_API, new HttpResultHandler() {
								@Override
								public void onResultSuccess(ResponseModel responseModel, String statusCode, int code, Header[] headers) {
									super.onResultSuccess(responseModel, statusCode, code, headers);
									// A flag of "true" passes the server's msg to the item
									// listener, if one is set. Any other flag opens the invest
									// screen, but only for a project whose status is "published".
									if (responseModel.getMap().get("flag").equals("true")) { // 是否授权
										if (onItemClickListsner != null) {
											String msg = responseModel.getMap().get("msg");
											onItemClickListsner.setItemOnClickListener(v, position, msg);
										}
									} else {
										if ("published".equals(lists.get(position).getCell().getProjectStatus())) {
											Intent intent = new Intent(context, NewInvestActivity.class);
											intent.putExtra("projectId", lists.get(position).getCell().getId());
											intent.putExtra("name", lists.get(position).getCell().getName());
											intent.putExtra("available2", lists.get(position).getCell().getAvailable());
											intent.putExtra("monthOrDay", lists.get(position).getCell().getMonthOrDay());
											intent.putExtra("top_2", lists.get(position).getCell().getLimitTime());
											intent.putExtra("isProjectList", "no");
											context.startActivity(intent);
										}
									}
								}
							});
						}
					} else {
						kaihushowDialog();
					}
				} else {
					Intent i = new Intent(context, NewUserLoginActivity.class);
					context.startActivity(i);
				}
			}
		});

		return convertView;
	}

	/**
	 * Holds one row's child views so getView avoids repeated findViewById calls on recycled rows.
	 */
	class ViewHolder {
		private LinearLayout lnTitle;
		private TextView tvTitle;
		private TextView tvName;
		private RelativeLayout rlLeft;
		private TextView tvPrecent;
		private RelativeLayout rlRight;
		private TextView tvMonth;
		private TextView tvMoney;
		private RelativeLayout rlSubmit;
		private TextView tvText;
		private View tvLine;
		private TextView tvMore;
		private LinearLayout lnRoot;
		private View tvKline;
	}

	@Override
	public void onClick(View view) {
		// Handles clicks on the prompt dialog's buttons by view id.
		switch (view.getId()) {
		case R.id.tv_quxiao:
			kaihudismissDialog();
			break;
		case R.id.tv_queren:
			// Uses the same custId and isPsw checks as getZhuangtai, so confirm leads where the
			// current wording points. The dialog is dismissed after the screen starts.
			if (Constants.custId != null) {// 用户已经注册
				if (Constants.isPsw == 1) {
					Intent intent = new Intent(context, WebViewActivity.class);
					intent.putExtra("link", Constants.NEW_BANK_BIND + "?idType=01");
					intent.putExtra("title", "交易密码");
					context.startActivity(intent);
				} else {
					Intent intent = new Intent(context, FragmentTiXianActivity.class);
					context.startActivity(intent);
				}
			} else {
				Intent intent = new Intent(context, KaiHuActivity.class);
				context.startActivity(intent);
			}
			kaihudismissDialog();
			break;
		// 关闭按钮
		case R.id.iv_guanbi:
			kaihudismissDialog();
			break;
		case R.id.tv_kaihu:// 去开户
			// Proceeds only when Utils.isFastClick returns false. The result returns to the host
			// Activity under INTENT_OPEN.
			if (!Utils.isFastClick()) {
				Intent intent = new Intent(context, WebActivity.class);
				intent.putExtra("zhuce_kaihu", 0);
				intent.putExtra("type", Constants.WEBVIEW_TAG_OPENACC);
				((Activity) context).startActivityForResult(intent, INTENT_OPEN);
				kaihudismissDialog();
			}
			break;
		}
	}

	public void setOnItemClickListsner(OnItemClickListenerMsg onItemClickListsner) {
		this.onItemClickListsner = onItemClickListsner;
	}
}
