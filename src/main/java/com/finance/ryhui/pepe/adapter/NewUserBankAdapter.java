/*
 * Shows a user's bank cards from a two-dimensional string array, masking each card number and
 * loading a logo named by the row's first field. Each row's delete icon gets its own MyOnClick
 * that holds that row's position. That listener builds a confirm dialog; on confirm it posts the
 * card number to the delete endpoint and removes the row when the server reports success. Rows are
 * held in a list of lists copied from the array, so a delete changes only the adapter's copy.
 */
package com.finance.ryhui.pepe.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.base.utils.DialogUtil;
import com.android.base.utils.ImageLoaderBitmapUtil;
import com.android.base.utils.Utils;
import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.network.HttpClientEntity;
import com.finance.ryhui.pepe.network.HttpResultHandler;
import com.finance.ryhui.pepe.network.ResponseModel;
import com.lidroid.xutils.BitmapUtils;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class NewUserBankAdapter extends BaseAdapter {

	Context context;
	LayoutInflater inflater;
	String[][] bank;
	private List<List> lists;
	private List list;
	private BitmapUtils bitmapUtils;
	private DisplayImageOptions options;

	/**
	 * Each row of bank must hold at least three entries, or the copy throws. Entry 0 names the
	 * logo and entry 1 is the card number.
	 */
	public NewUserBankAdapter(Context context, String[][] bank) {
		this.context = context;
		this.bank = bank;
		this.inflater = LayoutInflater.from(context);
		lists = new ArrayList<List>();
		for (int i = 0; i < bank.length; i++) {
			list = new ArrayList();
			for (int j = 0; j < 3; j++) {
				list.add(bank[i][j]);
			}
			lists.add(list);
		}
	}

	@Override
	public int getCount() {
		return null != lists ? lists.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.new_bank_list_item, null);
			holder = new ViewHolder();
			holder.tv_bank_number = (TextView) convertView.findViewById(R.id.tv_bank_number);
			holder.iv_bank_logo = (ImageView) convertView.findViewById(R.id.iv_bank_logo);
			holder.iv_shanchu = (ImageView) convertView.findViewById(R.id.iv_shanchu);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Keeps the first and last four characters: "6222021234567890" gives "6222  ****  7890". A
		// number of four characters or fewer shows as empty text.
		String str = (String) lists.get(position).get(1);
		String number = "";
		if (str.length() > 4) {
			number = str.substring(0, 4) + "  ****  " + str.substring(str.length() - 4, str.length());
		}
		holder.tv_bank_number.setText(number);
		// A new BitmapUtils is made on each bind and loads the logo from NEW_BANK_LOGO plus entry
		// 0 plus ".jpg".
		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.display(holder.iv_bank_logo, Constants.NEW_BANK_LOGO + lists.get(position).get(0) + ".jpg");

		// A fresh listener on each bind pins the position this view shows now.
		holder.iv_shanchu.setOnClickListener(new MyOnClick(position));
		return convertView;
	}

	public class ViewHolder {
		ImageView iv_bank_logo;
		TextView tv_bank_number;
		ImageView iv_shanchu;
	}

	// 获取option
	public void getOptions() {
		ImageLoaderBitmapUtil imageLoaderBitmapUtil = new ImageLoaderBitmapUtil();
		options = imageLoaderBitmapUtil.getBigPicOptions(R.drawable.custom_default_icon);

	}

	/**
	 * One instance serves the delete icon and, after initDialog, both dialog buttons, so its
	 * position and dialog are shared across those clicks.
	 */
	class MyOnClick implements View.OnClickListener {
		private int position;
		private Dialog commonDialog;
		private TextView dialog_title;
		private TextView confirm_content;
		private TextView confirm_ok;
		private TextView confirm_cancel;
		private Map<String, String> map;

		public MyOnClick(int i) {
			position = i;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.confirm_ok:
				getTradeInvest(position);
				break;
			case R.id.confirm_cancel:
				if (commonDialog != null && commonDialog.isShowing()) {
					commonDialog.dismiss();
				}
				break;
			case R.id.iv_shanchu:
				// The dialog is rebuilt on every tap of the icon, then given its delete wording
				// and shown.
				initDialog();
				showDialog2();
				break;
			}

		}

		public void initDialog() {
			commonDialog = DialogUtil.createDialog(context, R.layout.common_dialog, R.style.CustomDialog);
			dialog_title = (TextView) commonDialog.findViewById(R.id.dialog_title);
			confirm_content = (TextView) commonDialog.findViewById(R.id.confirm_content);
			confirm_ok = (TextView) commonDialog.findViewById(R.id.confirm_ok);
			confirm_cancel = (TextView) commonDialog.findViewById(R.id.confirm_cancel);
			confirm_ok.setOnClickListener(this);
			confirm_cancel.setOnClickListener(this);
			DialogUtil.setDialogParams((Activity) context, commonDialog, R.dimen.dialog_width_margin);
		}

		public void showDialog2() {
			dialog_title.setTextColor(context.getResources().getColor(R.color.xiaoxi_grey));
			dialog_title.setText("您确定要删除吗？");
			confirm_content.setVisibility(View.GONE);
			confirm_ok.setText("确定");
			confirm_cancel.setText("取消");
			commonDialog.show();
		}

		// 确认提交
		public void getTradeInvest(final int i) {
			String urlTradeInvest = Constants.NEW_BANK_DELETE;
			RequestParams params = new RequestParams();
			// Sends entry 1 of the row, the card number, as the card parameter.
			params.put("card", lists.get(i).get(1));
			HttpClientEntity.post(context, params, urlTradeInvest, new HttpResultHandler() {
				@Override
				public void onResultSuccess(ResponseModel responseModel, String statusCode, int code, Header[] headers) {
					super.onResultSuccess(responseModel, statusCode, code, headers);
					// Only code 0 is handled. RespCode "000" removes the row at position and
					// refreshes the list; both outcomes toast RespDesc and then close the dialog.
					// Any other code leaves the list and the dialog untouched.
					if (code == 0) {
						map = responseModel.getMap();
						if ("000".equals(map.get("RespCode"))) {
							lists.remove(position);
							notifyDataSetChanged();
							Utils.showToastShort(context, map.get("RespDesc"));
						} else {
							Utils.showToastShort(context, map.get("RespDesc"));
						}
						if (commonDialog != null && commonDialog.isShowing()) {
							commonDialog.dismiss();
						}
					}

				}
			});

		}

	}

	/**
	 * Delegates to BaseAdapter so attached list views redraw after a row is removed.
	 */
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
}
