/*
 * Shows product details in a list, reusing the same layout as the risk fragment. onCreateView
 * first reads the boolean xinshou from the arguments and then runs init. init takes the product
 * JSON and the student-loan string from the hosting ActContentByDefinedView, parses the JSON into
 * a string map, and hands the map, the string and the flag to the adapter.
 */
package com.android.ryhui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.activity.ActContentByDefinedView;
import com.finance.ryhui.pepe.adapter.XiangQingAdapter;
import com.finance.ryhui.pepe.network.JsonParserUtils;
import com.finance.ryhui.pepe.view.HorizontalListView;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class FragentXiangQingInFo extends Fragment {
 	private ListView mListView;
	private XiangQingAdapter madapter;
	private View rootView; 
	private FragmentActivity  context;
	private Map<String, String> map = null;
	private String getStudentLoan;

	private static FragentXiangQingInFo creditFragment;
	private boolean xinshou;
	private Vector<HashMap<String, Object>> pic_lists; 
	private HorizontalListView horListview_pic;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_xiangqing_fengkong, container, false);
		// Without arguments xinshou keeps its default of false; with arguments, a missing key also
		// yields false.
		if (getArguments() !=null) {
			Bundle args = getArguments();
			xinshou = args.getBoolean("xinshou");
		}		
		// init must run after xinshou is read, because the adapter receives the flag only once,
		// when it is constructed.
		init();
		return rootView;
	}

	/**
	 * Arguments are only set when the bundle is non-null.
	 */
	public static FragentXiangQingInFo getInstance(Bundle bundleArgument) {
		// The local variable hides the static field, so each call returns a new fragment and
		// leaves the static field unset.
		FragentXiangQingInFo creditFragment = new FragentXiangQingInFo();
		if (bundleArgument != null) {
			creditFragment.setArguments(bundleArgument);
		}
		return creditFragment;
	}

	private void init() { 
		context = getActivity();
		mListView = (ListView) rootView.findViewById(R.id.mListView); 		
		// The cast throws ClassCastException unless the host activity is an
		// ActContentByDefinedView.
		ActContentByDefinedView acv = (ActContentByDefinedView) getActivity();
		String productJson = acv.getJson();
		getStudentLoan = acv.getStudentLoan();
		// The whole parsed map goes to the adapter, unlike the risk fragment, which also pulls out
		// a single value.
		map = JsonParserUtils.jsonParse(productJson).getMap(); 
		madapter = new XiangQingAdapter(getActivity(), map, getStudentLoan,xinshou);
		mListView.setAdapter(madapter);
	}

 
}
