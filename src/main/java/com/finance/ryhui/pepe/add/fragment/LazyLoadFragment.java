package com.finance.ryhui.pepe.add.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A fragment that inflates setInflaterView() into rootView and calls lazyLoad() once its view
 * exists and it is visible to the user (in a ViewPager: when its page is shown). lazyLoad() runs
 * once per created view.
 */
public abstract class LazyLoadFragment extends Fragment {

	protected View rootView;
	private boolean loaded;

	public abstract int setInflaterView();

	protected abstract void lazyLoad();

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(setInflaterView(), container, false);
		loaded = false;
		return rootView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		tryLoad();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		tryLoad();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		rootView = null;
		loaded = false;
	}

	private void tryLoad() {
		if (!loaded && rootView != null && getUserVisibleHint() && getActivity() != null) {
			loaded = true;
			lazyLoad();
		}
	}
}
