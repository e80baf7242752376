/*
 * Fragment base class whose setup runs in two steps: onCreateView only asks initView for the root
 * view and stores it in view, and initData runs later from onActivityCreated. onAttach comes first
 * and stores the host in mActivity for both steps.
 */
package com.altabex.home.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment基类：子类在initView中加载布局，在initData中取控件和数据
 */
public abstract class BaseFragment extends Fragment {
	protected View view;
	protected Activity mActivity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = initView(inflater);
		return view;
	}

	/** 视图已加入Activity之后才取数据，子类可用getActivity().findViewById找自己的控件 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData(savedInstanceState);
	}

	public abstract View initView(LayoutInflater inflater);

	public abstract void initData(Bundle savedInstanceState);
}
