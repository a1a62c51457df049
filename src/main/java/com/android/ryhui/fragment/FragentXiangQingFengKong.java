/*
 * Shows a single-row list built from the product JSON held by the hosting activity. init requires
 * that activity to be an ActContentByDefinedView. It parses the JSON into a string map and passes
 * the map's riskSuggestion value, the map itself and the activity's student-loan string to the
 * adapter.
 */
package com.android.ryhui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.activity.ActContentByDefinedView;
import com.finance.ryhui.pepe.adapter.FengKongadapter;
import com.finance.ryhui.pepe.network.JsonParserUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FragentXiangQingFengKong extends Fragment {
	private ListView mListView;	
	private List<String> lists;
	private FengKongadapter madapter;
	private View rootView;   
	private Map<String, String> map;
	private String getStudentLoan;
	private static  FragentXiangQingFengKong  creditFragment;    
	@Override  
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_xiangqing_fengkong, container, false);
		init(); 
 
		return rootView;
	}
	
	
	/**
	 * Arguments are only set when the bundle is non-null.
	 */
	public static FragentXiangQingFengKong getInstance(Bundle bundleArgument){ 
		// The local variable hides the static field of the same name, so this factory returns a
		// new fragment each call and leaves the static field untouched.
		FragentXiangQingFengKong creditFragment = new FragentXiangQingFengKong();
		if (bundleArgument != null) {
			creditFragment.setArguments(bundleArgument);
		}  
		return creditFragment;
	}
	private void init(){
		lists = new ArrayList<String>();
		mListView = (ListView) rootView.findViewById(R.id.mListView);
		// The cast throws ClassCastException if the fragment is hosted by any other activity.
		ActContentByDefinedView acv = (ActContentByDefinedView) getActivity();
		String productJson = acv.getJson();
		getStudentLoan = acv.getStudentLoan();
		
		map = JsonParserUtils.jsonParse(productJson).getMap();
		// The adapter's list holds exactly one entry, which is null if the JSON has no
		// riskSuggestion key.
		lists.add(map.get("riskSuggestion"));
		madapter = new FengKongadapter(getActivity(), lists,map,getStudentLoan); 
		mListView.setAdapter(madapter); 
	}
}
