/*
 * Inflates the fragment_promanger layout and caches the host activity and the scroll view found in
 * it. Setup happens in onCreateView, so those references exist only once the view has been
 * created.
 */
package com.finance.ryhui.pepe.add.fragment;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.finance.ryhui.pepe.R;

public class ProManangerFragment extends Fragment {
    private static ProManangerFragment creditFragment;
    private NestedScrollView mScrollview;
    private View rootView;
    private FragmentActivity context;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_promanger, container, false);
        init();
        return rootView;
    }

    /**
     * Creates a new fragment each call. The bundle becomes its arguments only when it is not null.
     */
    public static ProManangerFragment getInstance(Bundle bundle) {
        ProManangerFragment creditFragment = new ProManangerFragment();
        if (bundle != null) {
            creditFragment.setArguments(bundle);
        }
        return creditFragment;
    }

    @TargetApi(9)
    private void init() {
        context = getActivity();
        mScrollview = (NestedScrollView) rootView.findViewById(R.id.scrollview);
    }
}
