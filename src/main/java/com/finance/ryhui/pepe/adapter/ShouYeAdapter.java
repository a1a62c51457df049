/*
 * Feeds a home-screen list with three kinds of row: a new-user product item, a horizontally
 * scrolling banner strip, and product rows bound from the `lists` bean. getItemViewType picks each
 * row's kind, and getView inflates or reuses the matching holder and fills its views. The product
 * buttons check the static flags Constants.isLogin, custId and isPsw. Depending on them, a button
 * shows the shared dialog, opens login, or posts to SHOUQUAN_SHOW_API and then hands the reply to
 * the registered OnItemClickListenerMsg or opens NewInvestActivity. The dialog is built once in
 * the constructor, its text is set once by getZhuangtai, and the adapter itself handles its button
 * clicks.
 */
package com.finance.ryhui.pepe.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.base.utils.DialogUtil;
import com.android.base.utils.Utils;
import com.android.ryhui.pepe.bean.TextLunBoBean;
import com.android.ryhui.pepe.bean.XinShouBean;
import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.activity.KaiHuActivity;
import com.finance.ryhui.pepe.activity.NewInvestActivity;
import com.finance.ryhui.pepe.activity.NewUserLoginActivity;
import com.finance.ryhui.pepe.activity.WebActivity;
import com.finance.ryhui.pepe.activity.WebViewActivity;
import com.finance.ryhui.pepe.add.adapter.base.OnItemClickListenerMsg;
import com.finance.ryhui.pepe.network.HttpClientEntity;
import com.finance.ryhui.pepe.network.HttpResultHandler;
import com.finance.ryhui.pepe.network.ResponseModel;
import com.finance.ryhui.pepe.view.HorizontalListView;
import com.finance.ryhui.pepe.view.NumberProgressBar;
import com.loopj.android.http.RequestParams;

import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * Rows are laid out as: position 0 is the new-user item when xinBean is set, otherwise the first
 * product; position 1 is the banner strip (position 0 when there is neither a new-user item nor a
 * product); every later position is a product row. The
 * context must be an Activity, because the dialog setup and the open-account click cast it to one.
 */
public class ShouYeAdapter extends BaseAdapter implements View.OnClickListener {
	/**
	 * Shared product-row index, rewritten on every TYPE_2 bind; the click handlers recompute it
	 * from their own captured position before use, because later binds overwrite it.
	 */
	private int lieBiaoposition;
	/**
	 * Single dialog built by kaihuDialog() in the constructor and reused by every row's button
	 * through kaihushowDialog().
	 */
	private Dialog kaihuDialog;
	/**
	 * tv_text, tv_quxiao and tv_queren are looked up in the dialog layout by kaihuDialog();
	 * getZhuangtai writes the first and third.
	 */
	private TextView tv_text, tv_quxiao, tv_queren, tv_kaihu;
	Context mcontext;
	/**
	 * Must equal the number of type constants below, because ListView recycling requires every
	 * getItemViewType result to lie in 0..getViewTypeCount()-1.
	 */
	final int VIEW_TYPE = 3;
	final int TYPE_0 = 0;
	final int TYPE_1 = 1;
	final int TYPE_2 = 2;
	/**
	 * Source of the new-user item; null means there is no new-user row, which removes one row from
	 * getCount and shifts the product index in TYPE_2 by one.
	 */
	XinShouBean xinBean;
	LayoutInflater inflater;
	LinearLayout layout = null;
	/**
	 * Product source; getRows() is dereferenced in getCount and getItemViewType, so it must be
	 * non-null before the list asks for rows.
	 */
	XinShouBean lists;
	/**
	 * Banner entries, handed to GuangGaoHorListAdapter and read again by index when a banner is
	 * tapped.
	 */
	List<TextLunBoBean.BannerList> list;
	/**
	 * Optional; when it is null, a response whose flag is "true" leads to no action.
	 */
	private OnItemClickListenerMsg onItemClickListsner;
	private Map<String, String> mapMessage;
	private String setAccount;
	private String setPwd;
	/**
	 * Request code used when the dialog opens WebActivity with startActivityForResult, so the host
	 * Activity receives that result under this code.
	 */
	public static int INTENT_OPEN = 0;
	private ImageView iv_guanbi;
	private String login;

	public void setOnItemClickListsner(
			OnItemClickListenerMsg onItemClickListsner) {
		this.onItemClickListsner = onItemClickListsner;
	}

	/**
	 * Order matters: inflater and dialog both need mcontext, and getZhuangtai writes into the
	 * TextViews that kaihuDialog() has just found, so swapping the last two calls would hit null
	 * views.
	 */
	public ShouYeAdapter(Context mcontext, XinShouBean xinBean,
			XinShouBean lists, List<TextLunBoBean.BannerList> list) {
		this.mcontext = mcontext;
		this.xinBean = xinBean;
		this.lists = lists;
		this.list = list;
		inflater = LayoutInflater.from(mcontext);
		kaihuDialog();
		getZhuangtai();
	}

	@Override
	public int getItemViewType(int position) {
		// Positions 0 and 1 keep fixed types whether or not xinBean is set, except that position 0
		// is the banner when there is no new-user item and no product; the three types must
		// match getViewTypeCount().
		int type = TYPE_1;
		// Example with xinBean null and three products: getCount is 4, position 0 gives TYPE_0
		// (first product), 1 gives TYPE_1 (banner), and 2 and 3 give TYPE_2. With xinBean null and
		// no products, getCount is 1 and position 0 falls to TYPE_1.
		if (position == 0 && (xinBean != null || !lists.getRows().isEmpty())) {
			type = TYPE_0;
		} else if (position <= 1) {
			type = TYPE_1;
		} else {
			type = TYPE_2;
		}
		return type;
	}

	@Override
	public int getViewTypeCount() {
		return VIEW_TYPE;
	}

	/**
	 * One row for the banner plus each product row, plus one more for the new-user item. For
	 * example, five products with xinBean set give 7: new-user at 0, banner at 1, products at
	 * 2..6.
	 */
	@Override
	public int getCount() {
		if (xinBean == null) {
			return lists.getRows().size() + 1;
		} else {
			return lists.getRows().size() + 2;
		}
	}

	@Override
	public Object getItem(int position) {
		// Indexes the product rows directly by adapter position, with no offset for the banner or
		// new-user rows.
		return lists.getRows().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		// All three holders are created on every call, and only the one that matches the row type
		// is filled from a fresh inflate or from the recycled view's tag.
		ViewHolder holder = new ViewHolder();
		ViewHolder1 holder1 = new ViewHolder1();
		ViewHolder2 holder2 = new ViewHolder2();
		int type = getItemViewType(position);
		// No recycled view: inflate the layout for this type and cache its child lookups in a
		// holder stored as the view's tag.
		if (view == null) {
			switch (type) {
			case TYPE_0:
				// TYPE_0 has two layouts: the new-user layout when xinBean is set, otherwise the
				// product layout that shows the first product.
				if (xinBean != null) {
					view = inflater.inflate(R.layout.new_xinshou_main, parent,
							false);
					holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
					holder.tv_info = (TextView) view.findViewById(R.id.tv_info);
					holder.tv_expires = (TextView) view
							.findViewById(R.id.tv_expires);
					holder.tv_starting = (TextView) view
							.findViewById(R.id.tv_starting);
					holder.tv_type = (TextView) view
							.findViewById(R.id.tv_type);
					view.setTag(holder);
				} else {
					view = inflater.inflate(R.layout.new_product_list_item,
							parent, false);
					holder2.product_header_title = (TextView) view
							.findViewById(R.id.product_header_title);
					holder2.product_item_text1 = (TextView) view
							.findViewById(R.id.product_item_text1);
					holder2.product_item_text2 = (TextView) view
							.findViewById(R.id.product_item_text2);
					holder2.product_item_text3 = (TextView) view
							.findViewById(R.id.product_item_text3);
					holder2.tv_guarantee = (TextView) view
							.findViewById(R.id.tv_guarantee);
					holder2.tv_danwei = (TextView) view
							.findViewById(R.id.tv_danwei);
					holder2.tv_baifen = (TextView) view
							.findViewById(R.id.tv_baifen);
					// view_view is looked up only in this branch; the TYPE_2 holder leaves it
					// null.
					holder2.view_view = view.findViewById(R.id.view_view);
					holder2.tv_jiacheng = (TextView) view
							.findViewById(R.id.tv_jiacheng);
					holder2.number_progressBar = (NumberProgressBar) view
							.findViewById(R.id.number_progressBar);
					holder2.iv_type = (ImageView) view
							.findViewById(R.id.iv_type);
					holder2.tv_type = (TextView) view
							.findViewById(R.id.tv_type);
					holder2.bt_toubiao = (Button) view
							.findViewById(R.id.bt_toubiao);
					view.setTag(holder2);
				}
				break;
			case TYPE_1:
				view = inflater.inflate(R.layout.xinshou_list, parent, false);
				holder1.horListview_pic = (HorizontalListView) view
						.findViewById(R.id.horListview_pic);
				view.setTag(holder1);
				break;
			case TYPE_2:
				view = inflater.inflate(R.layout.new_product_list_item,
						parent, false);
				holder2.product_header_title = (TextView) view
						.findViewById(R.id.product_header_title);
				holder2.product_item_text1 = (TextView) view
						.findViewById(R.id.product_item_text1);
				holder2.tv_danwei = (TextView) view
						.findViewById(R.id.tv_danwei);
				holder2.product_item_text2 = (TextView) view
						.findViewById(R.id.product_item_text2);
				holder2.product_item_text3 = (TextView) view
						.findViewById(R.id.product_item_text3);
				holder2.tv_guarantee = (TextView) view
						.findViewById(R.id.tv_guarantee);
				holder2.tv_baifen = (TextView) view
						.findViewById(R.id.tv_baifen);
				holder2.tv_jiacheng = (TextView) view
						.findViewById(R.id.tv_jiacheng);
				holder2.number_progressBar = (NumberProgressBar) view
						.findViewById(R.id.number_progressBar);
				holder2.iv_type = (ImageView) view
						.findViewById(R.id.iv_type);
				holder2.tv_type = (TextView) view
						.findViewById(R.id.tv_type);
				holder2.bt_toubiao = (Button) view
						.findViewById(R.id.bt_toubiao);
				view.setTag(holder2);
			}
		} else {
			// The tag's holder class depends on both type and xinBean. xinBean is only assigned in
			// the constructor here, so a recycled TYPE_0 view always carries the same holder class
			// as a fresh one.
			switch (type) {
			case TYPE_0:
				if (xinBean != null) {
					holder = (ViewHolder) view.getTag();
				} else {
					holder2 = (ViewHolder2) view.getTag();
					// Only a recycled product view at position 0 gets view_view hidden; a freshly
					// inflated one keeps the visibility set in its layout.
					holder2.view_view.setVisibility(View.GONE);
				}
				break;
			case TYPE_1:
				holder1 = (ViewHolder1) view.getTag();
				break;
			case TYPE_2:
				holder2 = (ViewHolder2) view.getTag();
				break;
			}
		}

		switch (type) {
		case TYPE_0: {
			// TYPE_0 occurs only at position 0, so this reads the first entry of xinBean's rows.
			if (xinBean != null) {
				holder.tv_info.setText(Utils.getIntDoubleFormat(xinBean
						.getRows().get(position).getCell().getInvestorRate()));
				// A missing begin amount, whether Java null or the literal text "null", gets a
				// fixed default label; otherwise the formatted amount is shown with a suffix.
				if (xinBean.getRows().get(position).getCell().getBeginAmount() == null
						|| "null"
								.equals(xinBean.getRows().get(position).getCell()
										.getBeginAmount())) {
					holder.tv_starting.setText("100元起出借");
				} else {
					holder.tv_starting.setText(Utils.getIntFormat(xinBean
							.getRows().get(position).getCell().getBeginAmount())
							+ "元起投");
				}
				// "day" or "天" gives a day suffix; any other value, including null (equals returns
				// false), gives the month suffix.
				if ("day".equals(xinBean.getRows().get(position).getCell()
						.getMonthOrDay())) {
					holder.tv_expires.setText(Utils.getIntDoubleFormat(xinBean
							.getRows().get(position).getCell().getLimitTime())
							+ "天");
				} else if ("天".equals(xinBean.getRows().get(position).getCell()
						.getMonthOrDay())) {
					holder.tv_expires.setText(Utils.getIntDoubleFormat(xinBean
							.getRows().get(position).getCell().getLimitTime())
							+ "天");
				} else {
					holder.tv_expires.setText(Utils.getIntDoubleFormat(xinBean
							.getRows().get(position).getCell().getLimitTime())
							+ "个月");
				}
				holder.tv_type.setText(xinBean.getRows().get(position).getCell()
						.getPaymentName());
				// Leaves the switch so the product binding below runs only when there is no
				// new-user item.
				break;
			}

			// Here position is 0, so this binds the first product row.
			holder2.product_header_title.setText(lists.getRows().get(position)
					.getCell().getName());
			if ("day".equals(lists.getRows().get(position).getCell()
					.getMonthOrDay())) {
				holder2.tv_danwei.setText("天");
			} else if ("天".equals(lists.getRows().get(position).getCell()
					.getMonthOrDay())) {
				holder2.tv_danwei.setText("天");
			} else {
				holder2.tv_danwei.setText("个月");
			}
			holder2.product_item_text1.setText(Utils
					.getIntDoubleFormat(lists.getRows().get(position).getCell()
							.getInvestorFixedRate()));
			holder2.product_item_text2.setText(Utils.getIntDoubleFormat(lists
					.getRows().get(position).getCell().getLimitTime()));
			holder2.tv_guarantee.setText(lists.getRows().get(position).getCell()
					.getInsuranceName());
			holder2.tv_type.setText(lists.getRows().get(position).getCell().getPaymentName());
			// getInvestorAddRate must be a numeric string, because parseDouble throws on null or
			// non-numeric text. For example, "1.5" shows " + " followed by the one-decimal format
			// with the percent view visible, and "0" clears the text and hides it.
			double investorAddRate = Double.parseDouble(lists.getRows()
					.get(position).getCell().getInvestorAddRate());
			if (investorAddRate > 0) {
				holder2.tv_jiacheng.setText(" + "
						+ Utils.getFloatFormatOne(investorAddRate));
				holder2.tv_baifen.setVisibility(View.VISIBLE);
			} else {
				holder2.tv_jiacheng.setText("");
				holder2.tv_baifen.setVisibility(View.GONE);
			}
			// Maps project status to button text and colour; any status not matched, including
			// "published", gets the red active button.
			if ("finished"
					.equals(lists.getRows().get(position).getCell().getProjectStatus())) {
				holder2.bt_toubiao.setText("还款完毕");
				holder2.bt_toubiao.setBackgroundResource(R.drawable.bg_radius_btn_gray_selector);
			} else if ("publishedWaiting".equals(lists.getRows().get(position)
					.getCell().getProjectStatus())) {
				holder2.bt_toubiao.setText("稍后出借");
				holder2.bt_toubiao.setBackgroundResource(R.drawable.bg_radius_btn_gray_selector);
			} else if ("repayment_abnormal".equals(lists.getRows().get(position)
					.getCell().getProjectStatus())
					|| "repayment_normal".equals(lists.getRows().get(position)
							.getCell().getProjectStatus())) {
				holder2.bt_toubiao.setText("还款中");
				holder2.bt_toubiao.setBackgroundResource(R.drawable.bg_radius_btn_gray_selector);
			} else if ("loans_audit".equals(lists.getRows().get(position)
					.getCell().getProjectStatus())
					|| "loans".equals(lists.getRows().get(position).getCell()
							.getProjectStatus())) {
				holder2.bt_toubiao.setText("放款审核");
				holder2.bt_toubiao.setBackgroundResource(R.drawable.bg_radius_btn_gray_selector);
			} else if ("full".equals(lists.getRows().get(position).getCell()
					.getProjectStatus())) {
				holder2.bt_toubiao.setText("已满标");
				holder2.bt_toubiao.setBackgroundResource(R.drawable.bg_radius_btn_gray_selector);
			} else if ("repayment_abnormal".equals(lists.getRows().get(position)
					.getCell().getProjectStatus())) {
				holder2.bt_toubiao.setText("还款中");
				holder2.bt_toubiao.setBackgroundResource(R.drawable.bg_radius_btn_gray_selector);
			} else {
				holder2.bt_toubiao.setText("立即出借");
				holder2.bt_toubiao.setBackgroundResource(R.drawable.bg_radius_btn_red_selector);
			}
			
			// Any other activity type hides the badge, which a recycled view needs because it may
			// still show the previous row's badge.
			String activityType = lists.getRows().get(position).getCell().getActivityType();
			if ("LineExclusive".equals(activityType)) {
				holder2.iv_type.setVisibility(View.VISIBLE);
				holder2.iv_type.setBackgroundResource(R.drawable.liebiao_xianxia);
			} else if ("ActivityExclusive".equals(activityType)) {
				holder2.iv_type.setVisibility(View.VISIBLE);
				holder2.iv_type.setBackgroundResource(R.drawable.liebiao_huodong);
			} else if ("VIPExclusive".equals(activityType)) {
				holder2.iv_type.setVisibility(View.VISIBLE);
				holder2.iv_type.setBackgroundResource(R.drawable.liebiao_vip);
			}else{
				holder2.iv_type.setVisibility(View.GONE);
			}

			// Commas are stripped before parsing and the amount is divided by 10000. For example,
			// "1,500,000" becomes 1500000.0 and displays as "150.0", since a Float is concatenated
			// with "".
			float projectFund = Float.parseFloat(lists.getRows()
					.get(position).getCell().getProjectFund()
					.replace(",", ""));
			Float projectFund1 = projectFund / 10000;
			holder2.product_item_text3.setText(projectFund1 + "");
			// The percent is truncated toward zero for the progress bar, so "87.9" shows 87; a
			// null percent shows 0.
			if (lists.getRows().get(position).getCell().getPercent() != null) {
				float percent = Float.parseFloat(lists.getRows().get(position)
						.getCell().getPercent());
				int invest = (int) percent;
				holder2.number_progressBar.setProgress(invest);
			} else {
				holder2.number_progressBar.setProgress(0);
			}
			// A new listener is set on each bind, so the one that runs belongs to the row most
			// recently bound into this view.
			holder2.bt_toubiao.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View v) {
					// Only isLogin == 0 continues; any other value opens NewUserLoginActivity.
					// After that, a null custId or isPsw == 1 shows the shared dialog instead of
					// calling the server.
					if (Constants.isLogin == 0) {
						if (Constants.custId != null) {
							if (Constants.isPsw == 1) {
								kaihushowDialog();
							} else {
								// Posts with empty parameters; the decision comes entirely from
								// the response map.
								RequestParams params = new RequestParams();
								HttpClientEntity
										.post(mcontext, params,
												Constants.SHOUQUAN_SHOW_API,
												new HttpResultHandler() {

													@Override
													public void onResultSuccess(
															ResponseModel model,
															String rawJsonResponse,
															int statusCode,
															Header[] headers) {
														super.onResultSuccess(
																model,
																rawJsonResponse,
																statusCode,
																headers);
														// flag must be present in the response map, since
														// equals is called on it. "true" forwards msg with
														// the raw adapter position; any other value opens
														// the investment screen, but only when the project
														// status is "published".
														String flag = model
																.getMap().get(
																		"flag");
														if (flag.equals("true")) {
															if (onItemClickListsner != null) {
																String msg = model
																		.getMap()
																		.get("msg");
																onItemClickListsner
																		.setItemOnClickListener(
																				v, position,
																				msg);
															}
														} else {
															System.out.println(lists
																	.getRows()
																	.get(position)
																	.getCell()
																	.getProjectStatus()
																	+ "..........................");
															if ("published"
																	.equals(lists
																			.getRows()
																			.get(position)
																			.getCell()
																			.getProjectStatus())) {
																// Carries the project's id, name, available amount,
																// unit, limit time and project-list marker as
																// extras.
																Intent intent = new Intent(
																		mcontext,
																		NewInvestActivity.class);
																intent.putExtra(
																		"projectId",
																		lists.getRows()
																				.get(position)
																				.getCell()
																				.getId());
																intent.putExtra(
																		"name",
																		lists.getRows()
																				.get(position)
																				.getCell()
																				.getName());
																intent.putExtra(
																		"available2",
																		lists.getRows()
																				.get(position)
																				.getCell()
																				.getAvailable());
																intent.putExtra(
																		"monthOrDay",
																		lists.getRows()
																				.get(position)
																				.getCell()
																				.getMonthOrDay());
																intent.putExtra(
																		"top_2",
																		lists.getRows()
																				.get(position)
																				.getCell()
																				.getLimitTime());
																intent.putExtra(
																		"isProjectList",
																		lists.getRows()
																				.get(position)
																				.getCell()
																				.getIsProjectList());
																mcontext.startActivity(intent);
															}
														}
													}
												});
							}
						} else {
							kaihushowDialog();
						}
					} else {
						Intent intent = new Intent(mcontext,
								NewUserLoginActivity.class);
						mcontext.startActivity(intent);
					}
				}

				private void setActivity(Activity activity) {

				}
			});
			break;
		}
		case TYPE_1:
			// A new banner adapter is built over the shared list on every bind of this row.
			final GuangGaoHorListAdapter adapter = new GuangGaoHorListAdapter(
					mcontext, list);
			holder1.horListview_pic.setAdapter(adapter);
			holder1.horListview_pic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int pos, long id) {
					Intent intent = new Intent(mcontext,
							WebViewActivity.class);
					// The empty-string test is null-safe, and both tests must pass before anything
					// opens, so a banner with no link does nothing when tapped.
					if(!"".equals(list.get(pos).getLink())&&list.get(pos).getLink()!=null){
						intent.putExtra("link", list.get(pos).getLink());
						intent.putExtra("title", list.get(pos).getTitle());
						intent.putExtra("sharelinkId", list.get(pos).getShareLinkId());
						intent.putExtra("ButtonIs", list.get(pos).getButtonIs());
						intent.putExtra("inviteCodeIs", list.get(pos).getInviteCodeIs());
						mcontext.startActivity(intent);
					}
				}
			});
			break;
		case TYPE_2: {
			// product rows follow the header items, one fewer when there is no new-user item
			lieBiaoposition = position-2;
			// Example: with xinBean set, position 2 maps to row 0; without it, position 2 maps to
			// row 1, because row 0 is already shown at position 0.
			if (xinBean == null) {
				lieBiaoposition = position-1;
			}
			holder2.product_header_title.setText(lists.getRows().get(lieBiaoposition)
					.getCell().getName());
			if ("day".equals(lists.getRows().get(lieBiaoposition).getCell()
					.getMonthOrDay())) {
				holder2.tv_danwei.setText("天");
			} else if ("天".equals(lists.getRows().get(lieBiaoposition).getCell()
					.getMonthOrDay())) {
				holder2.tv_danwei.setText("天");
			} else {
				holder2.tv_danwei.setText("个月");
			}
			holder2.product_item_text1.setText(Utils
					.getIntDoubleFormat(lists.getRows().get(lieBiaoposition)
							.getCell().getInvestorFixedRate()));
			holder2.product_item_text2.setText(Utils.getIntDoubleFormat(lists
					.getRows().get(lieBiaoposition).getCell().getLimitTime()));
			holder2.tv_guarantee.setText(lists.getRows().get(lieBiaoposition).getCell()
					.getInsuranceName());
			holder2.tv_type.setText(lists.getRows().get(lieBiaoposition).getCell().getPaymentName());
			double investorAddRate1 = Double.parseDouble(lists.getRows()
					.get(lieBiaoposition).getCell().getInvestorAddRate());
			if (investorAddRate1 > 0) {
				holder2.tv_jiacheng.setText(" + "
						+ Utils.getFloatFormatOne(investorAddRate1));
				holder2.tv_baifen.setVisibility(View.VISIBLE);
			} else {
				holder2.tv_jiacheng.setText("");
				holder2.tv_baifen.setVisibility(View.GONE);
			}
			if ("finished".equals(lists.getRows().get(lieBiaoposition).getCell()
					.getProjectStatus())) {
				holder2.bt_toubiao.setText("还款完毕");
				holder2.bt_toubiao.setBackgroundResource(R.drawable.bg_radius_btn_gray_selector);
			} else if ("publishedWaiting".equals(lists.getRows().get(lieBiaoposition)
					.getCell().getProjectStatus())) {
				holder2.bt_toubiao.setText("稍后出借");
				holder2.bt_toubiao.setBackgroundResource(R.drawable.bg_radius_btn_gray_selector);
			} else if ("repayment_abnormal".equals(lists.getRows().get(lieBiaoposition)
					.getCell().getProjectStatus())
					|| "repayment_normal".equals(lists.getRows().get(lieBiaoposition)
							.getCell().getProjectStatus())) {
				holder2.bt_toubiao.setText("还款中");
				holder2.bt_toubiao.setBackgroundResource(R.drawable.bg_radius_btn_gray_selector);
			} else if ("loans_audit".equals(lists.getRows().get(lieBiaoposition)
					.getCell().getProjectStatus())
					|| "loans".equals(lists.getRows().get(lieBiaoposition).getCell()
							.getProjectStatus())) {
				holder2.bt_toubiao.setText("放款审核");
				holder2.bt_toubiao.setBackgroundResource(R.drawable.bg_radius_btn_gray_selector);
			} else if ("full".equals(lists.getRows().get(lieBiaoposition).getCell()
					.getProjectStatus())) {
				holder2.bt_toubiao.setText("已满标");
				holder2.bt_toubiao.setBackgroundResource(R.drawable.bg_radius_btn_gray_selector);
			} else if ("repayment_abnormal".equals(lists.getRows().get(lieBiaoposition)
					.getCell().getProjectStatus())) {
				holder2.bt_toubiao.setText("还款中");
				holder2.bt_toubiao.setBackgroundResource(R.drawable.bg_radius_btn_gray_selector);
			} else {
				holder2.bt_toubiao.setText("立即出借");
				holder2.bt_toubiao.setBackgroundResource(R.drawable.bg_radius_btn_red_selector);
			}
			
			String activityType = lists.getRows().get(lieBiaoposition).getCell().getActivityType();
			if ("LineExclusive".equals(activityType)) {
				holder2.iv_type.setVisibility(View.VISIBLE);
				holder2.iv_type.setBackgroundResource(R.drawable.liebiao_xianxia);
			} else if ("ActivityExclusive".equals(activityType)) {
				holder2.iv_type.setVisibility(View.VISIBLE);
				holder2.iv_type.setBackgroundResource(R.drawable.liebiao_huodong);
			} else if ("VIPExclusive".equals(activityType)) {
				holder2.iv_type.setVisibility(View.VISIBLE);
				holder2.iv_type.setBackgroundResource(R.drawable.liebiao_vip);
			}else{
				holder2.iv_type.setVisibility(View.GONE);
			}
			float projectFund = Float.parseFloat(lists.getRows()
					.get(lieBiaoposition).getCell().getProjectFund()
					.replace(",", ""));
			Float projectFund1 = projectFund / 10000;
			holder2.product_item_text3.setText(projectFund1 + "");
			if (lists.getRows().get(lieBiaoposition).getCell().getPercent() != null) {
				float percent = Float.parseFloat(lists.getRows().get(lieBiaoposition)
						.getCell().getPercent());
				int invest = (int) percent;
				holder2.number_progressBar.setProgress(invest);
			} else {
				holder2.number_progressBar.setProgress(0);
			}
			holder2.bt_toubiao.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View v) {
					if (Constants.isLogin == 0) {
						if (Constants.custId != null) {
							if (Constants.isPsw == 1) {
								kaihushowDialog();
							} else {
								// Recomputed from the captured position because the shared field
								// may have been overwritten by other rows' binds between bind and
								// click.
								lieBiaoposition = position-2;
								if (xinBean == null) {
									lieBiaoposition = position-1;
								}
								RequestParams params = new RequestParams();
								HttpClientEntity
										.post(mcontext, params,
												Constants.SHOUQUAN_SHOW_API,
												new HttpResultHandler() {

													@Override
													public void onResultSuccess(
															ResponseModel model,
															String rawJsonResponse,
															int statusCode,
															Header[] headers) {
														super.onResultSuccess(
																model,
																rawJsonResponse,
																statusCode,
																headers);
														// Same rule as the TYPE_0 handler: flag must be
														// non-null, and "true" forwards msg with the adapter
														// position (not the row index) to the listener when
														// one is set.
														String flag = model
																.getMap().get(
																		"flag");
														if (flag.equals("true")) {
															if (onItemClickListsner != null) {
																String msg = model
																		.getMap()
																		.get("msg");
																onItemClickListsner
																		.setItemOnClickListener(
																				v, position,
																				msg);
															}
														} else {
															// Recomputed again because the callback arrives
															// after the request finishes, and other binds may
															// have changed the shared field in the meantime.
															lieBiaoposition = position-2;
															if (xinBean == null) {
																lieBiaoposition = position-1;
															}
															System.out.println(lists
																	.getRows()
																	.get(lieBiaoposition)
																	.getCell()
																	.getProjectStatus()
																	+ "..........................");
															if ("published"
																	.equals(lists
																			.getRows()
																			.get(lieBiaoposition)
																			.getCell()
																			.getProjectStatus())) {
																// Extras match the TYPE_0 handler, read from the
																// shifted row index.
																Intent intent = new Intent(
																		mcontext,
																		NewInvestActivity.class);
																intent.putExtra(
																		"projectId",
																		lists.getRows()
																				.get(lieBiaoposition)
																				.getCell()
																				.getId());
																intent.putExtra(
																		"name",
																		lists.getRows()
																				.get(lieBiaoposition)
																				.getCell()
																				.getName());
																intent.putExtra(
																		"monthOrDay",
																		lists.getRows()
																				.get(lieBiaoposition)
																				.getCell()
																				.getMonthOrDay());
																intent.putExtra(
																		"available2",
																		lists.getRows()
																				.get(lieBiaoposition)
																				.getCell()
																				.getAvailable());
																intent.putExtra(
																		"top_2",
																		lists.getRows()
																				.get(lieBiaoposition)
																				.getCell()
																				.getLimitTime());
																intent.putExtra(
																		"isProjectList",
																		lists.getRows()
																				.get(lieBiaoposition)
																				.getCell()
																				.getIsProjectList());
																mcontext.startActivity(intent);
															}
														}
													}
												});
							}
						} else {
							kaihushowDialog();
						}
					} else {
						Intent intent = new Intent(mcontext,
								NewUserLoginActivity.class);
						mcontext.startActivity(intent);
					}
				}

				private void setActivity(Activity activity) {

				}
			});
			break;
		}

		default:
			break;
		}
		return view;
	}

	/**
	 * Views of the new-user layout, filled only in the TYPE_0 branch when xinBean is set.
	 */
	class ViewHolder {
		private TextView tv_name;
		private TextView tv_expires;
		private TextView tv_info;
		private TextView tv_starting;
		private TextView tv_type;
	}

	/**
	 * Only horListview_pic is looked up and used.
	 */
	class ViewHolder1 {
		private ImageView img1, img2, img3, img4, img5;
		private HorizontalListView horListview_pic;
	}

	/**
	 * Shared by the product layout in both the TYPE_0 and TYPE_2 branches.
	 */
	class ViewHolder2 {
		public TextView product_header_title, product_item_text1,
				product_item_text2, product_item_text3, tv_guarantee,
				tv_danwei, tv_baifen, tv_jiacheng;
		public NumberProgressBar number_progressBar;
		public View view_view;
		public Button bt_toubiao;
		public ImageView iv_type;
		public TextView tv_type;
	}

	/**
	 * Receives clicks from the dialog views that kaihuDialog() registered with this adapter as
	 * their listener.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_kaihu:
			// Utils.isFastClick gates this branch so that a rapid repeated tap does not start
			// WebActivity twice.
			if (!Utils.isFastClick()) {
				// Starting for a result requires mcontext to be an Activity, since it is cast to
				// one.
				Intent intent = new Intent(mcontext, WebActivity.class);
				intent.putExtra("zhuce_kaihu", 0);
				intent.putExtra("type", Constants.WEBVIEW_TAG_OPENACC);
				((Activity) mcontext).startActivityForResult(intent, INTENT_OPEN);
				kaihudismissDialog();
			}
		case R.id.tv_quxiao:
			kaihudismissDialog();
			break;

		case R.id.tv_queren:
			// Uses the same custId and isPsw tests as getZhuangtai, so the action matches the
			// label set on tv_queren. The dialog is dismissed in every case.
			if (Constants.custId != null) {
				if (Constants.isPsw == 1) {
					Intent intent6 = new Intent(mcontext,
							WebViewActivity.class);
					intent6.putExtra("link", Constants.NEW_BANK_BIND+ "?idType=01");
					intent6.putExtra("title", "交易密码");
					mcontext.startActivity(intent6);
				}
			} else {
				Intent intent6 = new Intent(mcontext, KaiHuActivity.class);
				mcontext.startActivity(intent6);
			}
			kaihudismissDialog();
			break;
		case R.id.iv_guanbi:
			kaihudismissDialog();
			break;
		}
	}

	/**
	 * Runs only from the constructor in this adapter, so later changes to the flags do not update
	 * the dialog text. With custId set and isPsw other than 1, both texts keep the layout's
	 * defaults.
	 */
	public void getZhuangtai() {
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

	/**
	 * Must run before getZhuangtai and before any row button can call kaihushowDialog, because
	 * both use the dialog and the views found here.
	 */
	public void kaihuDialog() {
		kaihuDialog = DialogUtil.createDialog(mcontext,
				R.layout.new_kaihu_dialog, R.style.CustomDialog);

		tv_text = (TextView) kaihuDialog.findViewById(R.id.tv_text);
		tv_quxiao = (TextView) kaihuDialog.findViewById(R.id.tv_quxiao);
		tv_queren = (TextView) kaihuDialog.findViewById(R.id.tv_queren);

		tv_quxiao.setOnClickListener(this);
		tv_queren.setOnClickListener(this);

		// Casts mcontext to Activity, so building the adapter with any other Context type throws
		// ClassCastException here.
		DialogUtil.setDialogParams((Activity) mcontext, kaihuDialog,
				R.dimen.dialog_width_margin);
	}

	public void kaihushowDialog() {
		kaihuDialog.show();
	}

	/**
	 * The null and isShowing checks make this a no-op when the dialog is absent or already hidden,
	 * so every onClick branch can call it freely.
	 */
	public void kaihudismissDialog() {
		if (kaihuDialog != null && kaihuDialog.isShowing()) {
			kaihuDialog.dismiss();
		}
	}
}
