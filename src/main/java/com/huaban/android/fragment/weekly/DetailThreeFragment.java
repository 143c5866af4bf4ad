/*
 * newInstance packs the pin list into the fragment's arguments under "hotpins", onCreate reads it
 * back into mHotPins, and onCreateView gives that list to a WaterfallAdapter behind the layout's
 * list view, so onCreate has to run before onCreateView, as the fragment lifecycle orders.
 */
package com.huaban.android.fragment.weekly;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.huaban.android.R;
import com.huaban.android.activity.base.HBFragment;
import com.huaban.android.adapter.WaterfallAdapter;
import com.huaban.api.model.Pin;

import java.util.ArrayList;

/**
 * The weekly's third page: the week's hot pins as pin cells; a tap opens a pin's detail.
 */
public class DetailThreeFragment extends HBFragment {
	private ArrayList<Pin> mHotPins;

	public static DetailThreeFragment newInstance(ArrayList<Pin> hotPins) {
		DetailThreeFragment fragment = new DetailThreeFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("hotpins", hotPins);
		fragment.setArguments(bundle);
		return fragment;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The framework keeps the arguments when it recreates the fragment, so the list is read
		// back here each time; the cast is unchecked, hence the suppression above.
		mHotPins = (ArrayList<Pin>) getArguments().getSerializable("hotpins");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_weekly_detail_listview, null);
		WaterfallAdapter adapter = new WaterfallAdapter(getRefAct());
		adapter.mPins = mHotPins;
		((ListView) view.findViewById(R.id.listview)).setAdapter(adapter);
		return view;
	}
}
