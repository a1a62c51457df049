/*
 * Answers both pull callbacks the same way: it posts a delayed message on a Handler and, when the
 * message arrives, reports completion to the same layout with result 0.
 */
package com.finance.ryhui.shangla.view;

import android.os.Handler;
import android.os.Message;

	/**
	 * 刷新和加载的监听，5秒后结束刷新或加载
	 */
	public class MyListener implements PullToRefreshLayout.OnRefreshListener {

		@Override
		public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
			// 下拉刷新
			Handler handler = new Handler() {

				public void handleMessage(android.os.Message msg) {
					pullToRefreshLayout.refreshFinish(0);
				};
			};
			// The no-argument Handler uses the calling thread's Looper; the delay is in
			// milliseconds and the message's what value is ignored.
			handler.sendEmptyMessageDelayed(0, 5000);
		}

		@Override
		public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
			// 加载操作
			Handler handler = new Handler() {

				public void handleMessage(android.os.Message msg) {
					pullToRefreshLayout.loadmoreFinish(0);
				};
			};
			handler.sendEmptyMessageDelayed(0, 5000);
		}

	}
