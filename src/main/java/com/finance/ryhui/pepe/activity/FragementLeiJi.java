/*
 * Shows a user's accumulated earnings as a line chart of monthly interest plus six balance totals,
 * filled by two chained POST requests. getLeiJi is started from onCreateView; it parses the
 * earnings reply into jiLuBean and builds the chart points in yVals. Its onFinish posts message 0
 * to mHandler, which runs keXian to style the chart and build the data in setData. keXian then
 * calls getProductNum, whose successful reply is stored in map and posted as message 1 to fill the
 * text views. Because of this order, tv_zonge first shows the maximum interest from setData and is
 * then overwritten by the balance reply.
 */
package com.finance.ryhui.pepe.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.ryhui.pepe.bean.LeiJiBean;
import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.data.Preferences;
import com.finance.ryhui.pepe.network.HttpClientEntity;
import com.finance.ryhui.pepe.network.HttpResultHandler;
import com.finance.ryhui.pepe.network.ResponseModel;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Map;

import org.apache.http.Header;

public class FragementLeiJi extends Fragment {
    private View rootView;
	private LineChart chart1;
	private TextView tv_zonge;
	private TextView tv_yizhuan;
	private TextView tv_touzi;
	private TextView tv_fanli;
	private TextView tv_shenglibao;
	private TextView tv_benxi;
	/**
	 * Parsed earnings reply. It stays null until the first onResultJson, and both setData and the
	 * message-1 branch check for null before reading it.
	 */
	private  LeiJiBean jiLuBean;
	private Map<String,String> interests;
	protected Preferences preferences;
	/**
	 * Holds the instance most recently created by getInstance; each call replaces it.
	 */
	private static FragementLeiJi leiJiFragment;
	/**
	 * Seven entries of the same teal, handed to the data set in setData as per-point circle
	 * colors.
	 */
	int[] circleColor = new int[] {
		Color.rgb(9, 174, 176),Color.rgb(9, 174, 176),Color.rgb(9, 174, 176),
		Color.rgb(9, 174, 176),Color.rgb(9, 174, 176),Color.rgb(9, 174, 176),Color.rgb(9, 174, 176)
	};
	/**
	 * Balance reply from getProductNum. It is assigned before message 1 is sent, so the handler
	 * branch that reads it always sees the latest reply.
	 */
	private Map<String, String> map;
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_chongzhi, container, false);
        // init must run after inflation, because it looks up views in rootView and then starts the
        // network request at once.
        init();
        return rootView;
    }
   
    private void init() {
		chart1 = (LineChart) rootView.findViewById(R.id.chart1);
		tv_zonge = (TextView) rootView.findViewById(R.id.tv_zonge);
		tv_yizhuan = (TextView) rootView.findViewById(R.id.tv_yizhuan);
		tv_touzi = (TextView) rootView.findViewById(R.id.tv_touzi);
		tv_fanli = (TextView) rootView.findViewById(R.id.tv_fanli);
		tv_shenglibao = (TextView) rootView.findViewById(R.id.tv_shenglibao);
		tv_benxi = (TextView) rootView.findViewById(R.id.tv_benxi);
		// preferences must be set before getLeiJi, because the request reads the user id from it.
		preferences = Preferences.getInstance(getContext());
		getLeiJi();
	}


	public void getLeiJi() {
		String url=Constants.LEIJI_SHOUYI_API;// 用户的总的收益率等等
		RequestParams params = new RequestParams();
		params.add("requestUserId", preferences.getUserID());	
		
		HttpClientEntity.post(getActivity(), params, url, new HttpResultHandler() {
			@Override
			public void onResultJson(String result, Header[] headers) {
				super.onResultJson(result, headers);
				System.out.println(result);
				Gson gson = new Gson();
				Gson gson2 = new GsonBuilder().setPrettyPrinting().create();
				JsonParser jsonParser = new JsonParser();
				jsonParser.parse(result);
				 // Every response replaces the previous bean; the Gson result overwrites the empty
				 // instance created here.
				 jiLuBean=new LeiJiBean();
				 jiLuBean=gson.fromJson(result, LeiJiBean.class);
				 // yVals is rebuilt from scratch on each response, so setData only sees the latest
				 // points.
				 yVals = new ArrayList<Entry>();
					// months arrive newest first; the chart shows them oldest first
					for (int i = 0; i < jiLuBean.getMonths().length; i++) {
						// Example: months [3,2,1] give x=0 for month 1, x=1 for month 2 and x=2
						// for month 3. A value outside 1..12 matches no case and adds no point,
						// leaving that x index empty.
						switch (Integer.parseInt(jiLuBean.getMonths()[jiLuBean.getMonths().length-1-i])) {
						case 1:
							// The literal string "null" is charted as 0, while any other
							// non-numeric text makes Float.parseFloat throw.
							yVals.add(new Entry(Float.parseFloat(jiLuBean.getInterests().getInterestMonth01().equals("null")?"0":jiLuBean.getInterests().getInterestMonth01()), i));
							break;
						case 2:
							yVals.add(new Entry(Float.parseFloat(jiLuBean.getInterests().getInterestMonth02().equals("null")?"0":jiLuBean.getInterests().getInterestMonth02()), i));
							break;
						case 3:
							yVals.add(new Entry(Float.parseFloat(jiLuBean.getInterests().getInterestMonth03().equals("null")?"0":jiLuBean.getInterests().getInterestMonth03()), i));
							break;
						case 4:
							yVals.add(new Entry(Float.parseFloat(jiLuBean.getInterests().getInterestMonth04().equals("null")?"0":jiLuBean.getInterests().getInterestMonth04()), i));
							break;
						case 5:
							yVals.add(new Entry(Float.parseFloat(jiLuBean.getInterests().getInterestMonth05().equals("null")?"0":jiLuBean.getInterests().getInterestMonth05()), i));
							break;
						case 6:
							yVals.add(new Entry(Float.parseFloat(jiLuBean.getInterests().getInterestMonth06().equals("null")?"0":jiLuBean.getInterests().getInterestMonth06()), i));
							break;
						case 7:
							yVals.add(new Entry(Float.parseFloat(jiLuBean.getInterests().getInterestMonth07().equals("null")?"0":jiLuBean.getInterests().getInterestMonth07()), i));
							break;
						case 8:
							yVals.add(new Entry(Float.parseFloat(jiLuBean.getInterests().getInterestMonth08().equals("null")?"0":jiLuBean.getInterests().getInterestMonth08()), i));
							break;
						case 9:
							yVals.add(new Entry(Float.parseFloat(jiLuBean.getInterests().getInterestMonth09().equals("null")?"0":jiLuBean.getInterests().getInterestMonth09()), i));
							break;
						case 10:
							yVals.add(new Entry(Float.parseFloat(jiLuBean.getInterests().getInterestMonth10().equals("null")?"0":jiLuBean.getInterests().getInterestMonth10()), i));
							break;
						case 11:
							yVals.add(new Entry(Float.parseFloat(jiLuBean.getInterests().getInterestMonth11().equals("null")?"0":jiLuBean.getInterests().getInterestMonth11()), i));
							break;
						case 12:
							yVals.add(new Entry(Float.parseFloat(jiLuBean.getInterests().getInterestMonth12().equals("null")?"0":jiLuBean.getInterests().getInterestMonth12()), i));
							break;
						default:
							break;
						}
					}
			}

			@Override
			public void onResultSuccess(ResponseModel model, String resultString, int resultCode, Header[] headers) {
				super.onResultSuccess(model, resultString, resultCode, headers);
				// Only a result code of 0 stores the map.
				if (resultCode == 0) {
					interests = model.getMap();
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// The chart pass is requested here, not in onResultJson. If no JSON result
				// arrived, jiLuBean may still be null and setData then builds no data.
				mHandler.sendEmptyMessage(0);
			}
		});
	}
	

	
    /**
     * Sends what 0 to keXian and what 1 to filling the totals; other codes are ignored. A Handler
     * built with no arguments uses the Looper of the thread that constructs the fragment.
     */
    Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					keXian();
					break;
				case 1:
					// When the reply has no "total" key, all six fields show 0.00. Otherwise each
					// field reads its own key, and a missing key sets empty text.
					if (map.get("total")==null) {
						tv_zonge.setText("0.00");
						tv_yizhuan.setText("0.00");
						tv_touzi.setText("0.00");
						tv_fanli.setText("0.00");
						tv_shenglibao.setText("0.00");
						tv_benxi.setText("0.00");
					}else {
						tv_zonge.setText(map.get("earnedInRYH"));
						tv_yizhuan.setText(map.get("earnInterest"));
						tv_touzi.setText(map.get("insteadCash"));
						tv_fanli.setText(map.get("rebateCash"));
						tv_shenglibao.setText(map.get("currentInterest"));
						// tv_benxi comes from the earnings reply rather than from map, and it
						// keeps its previous text when that reply is absent.
						if (jiLuBean != null) {
							tv_benxi.setText(jiLuBean.getNowShould());
						}
					}
					break;
				default:
					break;
				}
			}
		};
		/**
		 * Posts an empty parameter set, using mActivity from onAttach as the context.
		 */
		public void getProductNum() {
			RequestParams params = new RequestParams();
			HttpClientEntity.post(mActivity, params, Constants.NEW_USER_MY_BALANCE,
					new HttpResultHandler() {
						@Override
						public void onResultSuccess(ResponseModel model, String resultString,
								int resultCode, Header[] headers) {
							super.onResultSuccess(model, resultString, resultCode, headers);
							if (resultCode == 0) {
								map = model.getMap();
								mHandler.sendEmptyMessage(1);
							}
						}

		});

	}

	/**
	 * Configures the chart, loads its data through setData, animates it and highlights the newest
	 * point, then requests the balance totals.
	 */
	private void keXian() {
		chart1.setDescription("");
		chart1.getLegend().setEnabled(false);
		chart1.setAlpha(0.8f);
        chart1.setBorderColor(Color.rgb(213,216,214));
		chart1.setTouchEnabled(true);
		chart1.setDragEnabled(true);
		chart1.setScaleEnabled(true);
        chart1.setPinchZoom(true);
        chart1.setBackgroundColor(Color.WHITE);
        chart1.setDrawGridBackground(true);
        chart1.setGridBackgroundColor(Color.WHITE);
        chart1.setAutoScaleMinMaxEnabled(true);
        // This later call overrides the earlier setTouchEnabled(true), so touch is off in the
        // final state.
        chart1.setTouchEnabled(false);
		XAxis xAxis = chart1.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setAvoidFirstLastClipping(true);
		xAxis.enableGridDashedLine(2f, 2f, 0f);
		xAxis.setDrawGridLines(true);
		xAxis.setAvoidFirstLastClipping(true);
		xAxis.setDrawAxisLine(true);
		xAxis.setAvoidFirstLastClipping(true);
		// getResources throws if the fragment is detached, and that can happen because keXian runs
		// after an asynchronous reply. In that case the axis keeps its default text color.
		if(isAdded()){
			xAxis.setTextColor(getResources().getColor(
					R.color.textcolor_qianse));
		}
		xAxis.setSpaceBetweenLabels(0);
		xAxis.setTextSize(10f);
	
		YAxis axisLeft = chart1.getAxisLeft();
		if(isAdded()){
			axisLeft.setTextColor(getResources().getColor(
					R.color.textcolor_qianse));
		}
		axisLeft.setStartAtZero(true);
		axisLeft.enableGridDashedLine(2f, 2f, 0f);
		axisLeft.setDrawLimitLinesBehindData(false);
		axisLeft.setTextSize(10f);
		// Asks for 7 labels without forcing that exact count.
		axisLeft.setLabelCount(7,false);
		YAxis axisRight = chart1.getAxisRight();
		axisRight.setEnabled(false);
		// setData must run before getData below, which returns null when setData built nothing.
		setData();
		chart1.animateX(2000);
		chart1.animateY(2000);
		chart1.setScaleMinima(1, 1);
        chart1.setDrawBorders(true);
        LineData data = chart1.getData();
        if (data != null) {
        data.setHighlightEnabled(true);
        // Highlights the entry at the highest visible x index in data set 0, which after the
        // reversal is the newest month.
        chart1.highlightValue(chart1.getHighestVisibleXIndex(), 0);
        chart1.invalidate();
        chart1.getHighestVisibleXIndex();
        }
        // Called last, so the balance reply's tv_zonge text replaces the one written by setData.
        getProductNum();
	}

	/**
	 * Chart points built in onResultJson; each x index is the position in the reversed month list.
	 */
	private ArrayList<Entry> yVals;

	/**
	 * Builds the x labels and the single data set from jiLuBean and yVals, and does nothing when
	 * the earnings reply never arrived.
	 */
	private void setData() {
		if (jiLuBean!=null) {
			String morstVel=jiLuBean.getMaxInterest();
			
			// Only the integer part is kept: "4375.20" becomes "4375", which is split into the
			// digits 4, 3, 7 and 5.
			int indexOf = morstVel.indexOf(".");
			if (indexOf>=0) {
				morstVel=morstVel.substring(0, indexOf);
			}
			String [] numss=new String[morstVel.length()];
			for (int i = 0; i < morstVel.length(); i++) {
				numss[i]=morstVel.substring(i, i+1);
				System.out.println(numss[i]);
			}
			// rounds the maximum up to the next leading digit followed by zeros
			String s="";
			try {
			// With digits 4,3,7,5 this yields "5000". A leading 9 gives "10" plus zeros, so 950
			// becomes "1000". An empty string or a non-digit ends in a NumberFormatException,
			// which is caught and ignored.
			for (int i = 0; i < numss.length; i++) {
				if (i==0) {
					s+=""+(Integer.parseInt(numss[i])+1);
				}else {
					s+="0";
				}
			}
			double parseInt2=Double.valueOf(s) ;
			} catch (NumberFormatException e) {
			}
	
		String [] total=new String[jiLuBean.getMonths().length];
		String [] months=new String[jiLuBean.getMonths().length];
		ArrayList<String> xVals = new ArrayList<String>();
		for (int i = 0; i < jiLuBean.getMonths().length; i++) {
			// Labels follow the same reversed order as yVals, so label i and the entry at x=i
			// refer to the same month.
			xVals.add(jiLuBean.getMonths()[jiLuBean.getMonths().length-1-i]+"月");
		}
		tv_zonge.setText(jiLuBean.getMaxInterest());
		LineDataSet set1;
			// yVals is set in onResultJson together with jiLuBean, so it is filled whenever this
			// branch runs.
			set1 = new LineDataSet(yVals, "");

			set1.setDrawCubic(false);
			set1.setCubicIntensity(0.2f);
			set1.setDrawFilled(false);
			set1.setDrawCircles(true);
			set1.setDrawCircleHole(false);
			set1.setHighlightEnabled(false);
			set1.setCircleColors(circleColor);
			set1.setValueFormatter(null);
			set1.setLineWidth(1f);
			set1.setCircleSize(5f);
			set1.setCircleColor(Color.rgb(9, 174, 176));
			set1.setHighLightColor(Color.rgb(9, 174, 176));
			set1.setColor(Color.rgb(9, 174, 176));// 颜色
			chart1.setEnabled(false);
			
			// set data
			LineData data = new LineData(xVals, set1);
			// Returning an empty string for every value hides the numbers drawn above the points.
			data.setValueFormatter(new ValueFormatter() {
				@Override
				public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
					return "";
				}
			});
			chart1.setData(data);
		}
	}
	
	// 	这里是Activity
	private Activity mActivity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Saved for getProductNum, which posts with this activity as its context.
		mActivity = activity;
	}
	 /**
	  * Creates a new fragment on each call, attaches the bundle only when it is non-null, and
	  * records the fragment in the static field.
	  */
	 public static FragementLeiJi getInstance(Bundle bundle) {
			leiJiFragment = new FragementLeiJi();
			if (bundle != null) {
				leiJiFragment.setArguments(bundle);
			}
			return leiJiFragment;
	 }
 
}
