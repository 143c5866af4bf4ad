package com.huaban.android.view;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.huaban.android.R;

/**
 * A search box: its own view, or the one laid in a given view; the keyboard's search or enter key
 * hands the typed word to the listener.
 */
public class SearchView extends BaseView {

	public interface OnSearchListener {
		void onSearch(String word);
	}

	private OnSearchListener mListener;

	public SearchView(Context ctx) {
		this(ctx, View.inflate(ctx, R.layout.view_search, null));
	}

	public SearchView(Context ctx, View parent) {
		super(ctx);
		mView = parent;
		EditText et = (EditText) parent.findViewById(R.id.et_search);
		et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
						&& event.getAction() == KeyEvent.ACTION_DOWN)) {
					if (mListener != null) {
						mListener.onSearch(v.getText().toString().trim());
					}
					return true;
				}
				return false;
			}
		});
	}

	public void setOnSearchListener(OnSearchListener listener) {
		mListener = listener;
	}
}
