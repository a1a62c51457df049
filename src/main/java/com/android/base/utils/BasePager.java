/*
 * A base for page objects that are built from a view plus data, much like a fragment. Each
 * constructor runs the subclass's initView, keeps the view it returns as the root view, then runs
 * initData, so both run before the constructor returns.
 */
package com.android.base.utils;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

/** 类似于fragment
 */
public abstract class BasePager {
	public TextView txt_title;
	protected View view;
	protected Context context;
	protected Activity activity;
	
	/**
	 * Not read or written here; subclasses can use it to record that a data load has succeeded.
	 */
	public boolean hasSuccessData=false;
	public BasePager(Context context,Activity activity) {
		this.activity=activity;
		this.context=context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// initView and initData run inside the superclass constructor, before any subclass field
		// initializers, so neither may rely on subclass fields set in declarations or
		// constructors.
		view=initView();
		initData();
	}
	public BasePager(Context context) {
		// This form leaves activity null, so subclasses built with it must not use that field.
		this.context=context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view=initView();
		initData();
	}
	/**
	 * @return 返回ui视图
	 */
	public View getRootView() {
		return view;
	}
	/**
	 * 填充初始化视图
	 */
	public abstract View initView();
	public abstract void setPage();
	/**
	 * 初始化填充数据
	 */
	public abstract void initData();
}
