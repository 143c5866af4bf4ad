/*
 * Supplies camera-effect thumbnails, one cell per drawable in a fixed array. The position passed
 * to setSelectPosition gets a highlight background. Item values come from a string-array resource
 * read in the constructor and indexed in step with the drawables.
 */
package com.huaban.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.huaban.android.R;

public class EffectAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private int mSelectPosition;
	private String[] mListEffect;
	
	/**
	 * The row count comes from this array, so R.array.list_effect must have at least as many
	 * entries for getItem to stay in range.
	 */
	private int[] mIDListEffect = {R.drawable.camera_effect_original, R.drawable.camera_effect_lightcolor_grace, R.drawable.camera_effect_enhance, R.drawable.camera_effect_lomo, R.drawable.camera_effect_backto1839, R.drawable.camera_effect_hdr, R.drawable.camera_effect_clear, R.drawable.camera_effect_sketch_yellow, R.drawable.camera_effect_retro_recall, R.drawable.camera_effect_bw, R.drawable.camera_effect_fishstyle};
	
	public EffectAdapter(Context context){
		mInflater = LayoutInflater.from(context);
		mListEffect = context.getResources().getStringArray(R.array.list_effect);
		// -1 means no cell is highlighted.
		mSelectPosition = -1;
	}

	public void setSelectPosition(int position){
		mSelectPosition = position;
	}
	@Override
	public int getCount() {
		return mIDListEffect.length;
	}

	@Override
	public Object getItem(int position) {
		return mListEffect == null?null:mListEffect[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new cell is inflated on every call, so a highlight never carries over to another
		// position.
		View view = mInflater.inflate(R.layout.cell_camera_effect, null);
		ImageView img = (ImageView)view.findViewById(R.id.img);
		img.setImageResource(mIDListEffect[position]);
		if(mSelectPosition == position){
			if(mSelectPosition!=-1)
			img.setBackgroundResource(R.drawable.camera_effect_bg);
		}
		return view;
	}

}
