/*
 * Fetches the user's balance figures from one POST endpoint, shows the four amounts as text, and
 * draws their shares as a ring chart with the total in the center. onAttach must run first because
 * the request and getPieData both use the stored activity; onCreateView then binds the views and
 * starts the request. The network callback parses the reply into fields, sums them and posts
 * message 0. The handler then reads those same fields to fill the text views and build the chart
 * through getPieData and showChart.
 */
package com.android.ryhui.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.base.utils.Utils;
import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.network.HttpClientEntity;
import com.finance.ryhui.pepe.network.HttpResultHandler;
import com.finance.ryhui.pepe.network.JsonParserUtils;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * 总资产的页面
 * 
 */
public class FragmentZongZiChan extends Fragment {

	/**
	 * Holds the instance most recently built by getInstance; each call replaces it.
	 */
	private static FragmentZongZiChan zongZiChanFragment;
	private PieChart spread_pie_chart;
	private Activity mActivity;
	/**
	 * Amounts exactly as returned in the reply, possibly with comma grouping; these are the values
	 * the text views show.
	 */
	private String AvlBal, FrzBal, collectCapital, collectInterest;
	/**
	 * Copies of the amounts with commas removed so Double.parseDouble can read them; each stays
	 * null when its key is absent.
	 */
	private String AvlBal1, FrzBal1, collectCapital1, collectInterest1;
	private String toTalProfit1;
	private View rootView;
	private TextView tv_keyong, tv_dongjie, tv_daishou, tv_lixi;
	/**
	 * Parsed amounts and their total; sum stays null until the first reply arrives.
	 */
	private Double sum, intAvlAal, intFrzBal, intcollectCapital, intcollectInterest;
	private PieData pieData;
	DisplayMetrics metrics = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_zongzichan_itmu, container, false);
		spread_pie_chart = (PieChart) rootView.findViewById(R.id.spread_pie_chart);
		init();
		return rootView;
	}

	private void init() {
		tv_keyong = (TextView) rootView.findViewById(R.id.tv_keyong);
		tv_dongjie = (TextView) rootView.findViewById(R.id.tv_dongjie);
		tv_daishou = (TextView) rootView.findViewById(R.id.tv_daishou);
		tv_lixi = (TextView) rootView.findViewById(R.id.tv_lixi);

		getZongZiChan();
	}

	/**
	 * Styles the chart as a ring: a hole of 60 percent of the radius inside a translucent circle
	 * of 64 percent, touch off, legend hidden, then animates both axes over 1000 ms.
	 */
	private void showChart(PieChart pieChart, PieData pieData) {
		pieChart.setHoleColorTransparent(true);
		pieChart.setHoleRadius(60f);
		pieChart.setTransparentCircleRadius(64f);
		pieChart.setDrawCenterText(true);
		pieChart.setDrawHoleEnabled(true);
		pieChart.setDescription(null);
		pieChart.setTouchEnabled(false);
		pieChart.setRotationAngle(90);
		// 是否可以旋转
		pieChart.setRotationEnabled(true);
		pieChart.setUsePercentValues(false);
		// 中间文字
		pieChart.setCenterText(Utils.getjineGeDuan(sum));
		pieChart.setData(pieData);

		Legend mLegend = pieChart.getLegend();

		mLegend.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);
		mLegend.setXEntrySpace(7f);
		mLegend.setYEntrySpace(5f);
		mLegend.setEnabled(false);

		spread_pie_chart.setVisibility(View.VISIBLE);
		pieChart.animateXY(1000, 1000);

	}

	/**
	 * Posts an empty parameter set; the reply arrives asynchronously, and only the handler touches
	 * the views.
	 */
	public void getZongZiChan() {

		String httpUrl = Constants.NEW_USER_MY_BALANCE;
		RequestParams requestParams = new RequestParams();

		HttpClientEntity.post(mActivity, requestParams, httpUrl, new HttpResultHandler() {
			@Override
			public void onResultJson(String result, Header[] headers) {
				super.onResultJson(result, headers);
				System.out.println(result);
				AvlBal = JsonParserUtils.jsonParseMsg(result, "AvlBal");
				FrzBal = JsonParserUtils.jsonParseMsg(result, "FrzBal");
				collectCapital = JsonParserUtils.jsonParseMsg(result, "collectCapital");
				collectInterest = JsonParserUtils.jsonParseMsg(result, "collectInterest");
				// Any key can be missing, which leaves its string null; stripping commas turns
				// "1,234.50" into "1234.50" for parseDouble.
				if (AvlBal != null) {
					AvlBal1 = AvlBal.replace(",", "");
				}
				if (FrzBal != null) {
					FrzBal1 = FrzBal.replace(",", "");
				}
				if (collectCapital != null) {
					collectCapital1 = collectCapital.replace(",", "");
				}
				if (collectInterest != null) {
					collectInterest1 = collectInterest.replace(",", "");
				}

				// Without an available balance the total is forced to 0 and the other amounts are
				// not parsed, so the chart falls back to equal slices.
				if (AvlBal1 == null) {
					sum = 0.00;
				} else {
					intAvlAal = Double.parseDouble(AvlBal1);
					// Missing amounts count as 0; a value that is still not a number after comma
					// removal makes parseDouble throw NumberFormatException.
					intFrzBal = FrzBal1 == null ? 0.00 : Double.parseDouble(FrzBal1);
					intcollectCapital = collectCapital1 == null ? 0.00 : Double.parseDouble(collectCapital1);
					intcollectInterest = collectInterest1 == null ? 0.00 : Double.parseDouble(collectInterest1);
					// Example: 300 + 100 + 600 + 0 gives a sum of 1000.0.
					sum = intAvlAal + intFrzBal + intcollectCapital + intcollectInterest;
				}

				// Hands the results to mHandler, so the views are updated on the handler's thread
				// once every field above is written.
				mHandler.sendEmptyMessage(0);
			}

		});
	}

	/**
	 * Built with the no-argument Handler constructor, so it runs on the Looper of the thread that
	 * constructs the fragment; message 0 is the only case acted on.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				tv_keyong.setText(AvlBal);
				tv_dongjie.setText(FrzBal);
				tv_daishou.setText(collectCapital);
				tv_lixi.setText(collectInterest);
				// The text views show the original strings, commas included, while the chart uses
				// the parsed numbers.
				PieData pieData = getPieData(4, 100);
				showChart(spread_pie_chart, pieData);
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	/**
	 * Adds count empty labels so no slice is labelled, then one entry per amount, giving four
	 * slices in the order available, frozen, capital, interest.
	 */
	private PieData getPieData(int count, float range) {

		ArrayList<String> xValues = new ArrayList<String>();
		for (int i = 0; i < count; i++) {
			xValues.add("");
		}

		ArrayList<Entry> yValues = new ArrayList<Entry>();

		// A zero total would mean dividing by zero, so four equal slices of 25 are drawn instead;
		// otherwise 300, 100, 600 and 0 out of 1000 give 30, 10, 60 and 0.
		if (sum == 0.00) {
			yValues.add(new Entry(25, 0));
			yValues.add(new Entry(25, 1));
			yValues.add(new Entry(25, 2));
			yValues.add(new Entry(25, 3));
		} else if (AvlBal1 != null) {
			float j = (float) (intAvlAal / sum * 100);
			float k = (float) (intFrzBal / sum * 100);
			float l = (float) (intcollectCapital / sum * 100);
			float m = (float) (intcollectInterest / sum * 100);

			yValues.add(new Entry(j, 0));
			yValues.add(new Entry(k, 1));
			yValues.add(new Entry(l, 2));
			yValues.add(new Entry(m, 3));
		}

		// The empty label, the null formatter and the zero text size below keep numbers off the
		// slices.
		PieDataSet pieDataSet = new PieDataSet(yValues, "");
		pieDataSet.setValueFormatter(null);
		pieDataSet.setSliceSpace(0f);

		// Colors are matched to entries by index in this order, starting with the available
		// balance.
		ArrayList<Integer> colors = new ArrayList<Integer>();

		colors.add(Color.rgb(9, 174, 176));
		colors.add(Color.rgb(247, 205, 95));
		colors.add(Color.rgb(68, 195, 139));
		colors.add(Color.rgb(211, 181, 136));
		colors.add(Color.rgb(117, 186, 234));

		pieDataSet.setColors(colors);
		pieDataSet.setValueTextSize(0f);
		metrics = mActivity.getResources().getDisplayMetrics();
		// Converts 5 dp to pixels; at 480 dpi this is 5 * 3 = 15 px, the distance a selected slice
		// moves outward.
		float px = 5 * (metrics.densityDpi / 160f);
		pieDataSet.setSelectionShift(px);

		pieData = new PieData(xValues, pieDataSet);
		return pieData;
	}

	/**
	 * Builds a new fragment on each call and attaches args only when they are non-null.
	 */
	public static FragmentZongZiChan getInstance(Bundle args) {
		zongZiChanFragment = new FragmentZongZiChan();
		if (args != null) {
			zongZiChanFragment.setArguments(args);
		}
		return zongZiChanFragment;
	}
}
