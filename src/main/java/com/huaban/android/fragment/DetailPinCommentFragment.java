/*
 * Shows a comment box for one pin and sends its text. newInstance stores the pin id and list
 * position, and onCreate reads them back. The view shows the current user's avatar and plays the
 * entry animations. The keyboard's send action just clicks the send button, so both ways of
 * sending share one handler. That handler trims the text, rejects an empty comment, and runs a
 * lazily created CommentAction through the UI loader. On success it clears the box and passes the
 * stored position to the optional listener.
 */
package com.huaban.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.huaban.android.R;
import com.huaban.android.activity.base.HBFragment;
import com.huaban.android.kit.uiload.UICallback;
import com.huaban.android.kit.uiload.UIResult;
import com.huaban.android.uiloadimpl.action.CommentAction;
import com.huaban.android.widget.HBIBtn;
import com.huaban.android.widget.HuaBanToast;
import com.huaban.api.model.Comment;

public class DetailPinCommentFragment extends HBFragment {

	/**
	 * The int given to OnCommentSuccess is the position passed to newInstance, returned unchanged.
	 * It is not taken from the created Comment.
	 */
	public interface OnCommentListener {
		void OnCommentSuccess(int position);
	}

	HBIBtn mIBtnHead;
	EditText mEtComment;
	Button mBtnCommentSend;
	String mPinid;
	int mPosition;
	CommentAction mCommentAction;
	/**
	 * This listener is optional. When it is null, a successful send only clears the input.
	 */
	OnCommentListener mListener;

	public void setOnCommentListener(OnCommentListener listener) {
		mListener = listener;
	}

	/**
	 * One CommentAction is created on first use and reused for every send. setArgs overwrites its
	 * pin id and text right before each run.
	 */
	public CommentAction getCommentAction() {
		if (mCommentAction == null) {
			mCommentAction = new CommentAction();
		}

		return mCommentAction;
	}

	public static DetailPinCommentFragment newInstance(int position, String pinid) {
		DetailPinCommentFragment fragment = new DetailPinCommentFragment();
		Bundle bundle = new Bundle();
		bundle.putString("pinid", pinid);
		bundle.putInt("position", position);
		fragment.setArguments(bundle);

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = getArguments();
		if (bundle != null) {
			mPinid = bundle.getString("pinid");
			mPosition = bundle.getInt("position");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_detail_pin_comment, null);

		mIBtnHead = (HBIBtn) view.findViewById(R.id.ibtn_head);
		mEtComment = (EditText) view.findViewById(R.id.et_comment);
		mBtnCommentSend = (Button) view.findViewById(R.id.btn_comment_send);

		// The avatar loads only when a user is logged in and has an avatar. Otherwise the head
		// button stays as inflated.
		if (getCurrentUser() != null) {
			if (getCurrentUser().avatar != null) {
				mIBtnHead.setUrl(getCurrentUser().avatar.getSquare());
				Animation anim = AnimationUtils.loadAnimation(getRefAct(), R.anim.anim_show_500);
				mIBtnHead.displayWithMemory(anim);
			}
		}

		// 把出场动画都加了
		mEtComment.startAnimation(AnimationUtils.loadAnimation(getRefAct(),
				R.anim.anim_comment_et_show));
		mBtnCommentSend.startAnimation(AnimationUtils.loadAnimation(getRefAct(),
				R.anim.anim_comment_send));

		mEtComment.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the IME send action is handled. Returning false in every case reports the
				// action to the framework as not consumed.
				if (actionId == EditorInfo.IME_ACTION_SEND) {
					InputMethodManager imm = (InputMethodManager) getRefAct()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getRefAct().getCurrentFocus()
							.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					mBtnCommentSend.performClick();
				}
				return false;
			}
		});

		mBtnCommentSend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getRefAct().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				// The keyboard is hidden again here because the click can come straight from the
				// button, not only from the IME action.
				imm.hideSoftInputFromWindow(mEtComment.getWindowToken(), 0);

				// The text is trimmed, so input of only spaces becomes "" and gets a toast with no
				// request.
				String comment = mEtComment.getText().toString().trim();

				if (comment.equals("")) {
					HuaBanToast.showQuickToast(getRefAct(), "评论不能为空");
				} else {
					getCommentAction().setArgs(mPinid, comment);
					getUILoader().action(getCommentAction(),
							new UICallback<Comment>() {

								@Override
								public void onPre(UIResult<Comment> result) {
								}

								@Override
								public void onPost(UIResult<Comment> result,
										Comment object) {
									if (result.hasEx()) {
										result.getEx().printStackTrace();
										HuaBanToast.showQuickToast(getRefAct(), "评论发送失败");
									} else {
										// The box is cleared only on success. On failure the typed
										// text stays and a failure toast is shown.
										mEtComment.setText("");
										if (mListener != null) {
											mListener
													.OnCommentSuccess(mPosition);
										}
									}
								}
							});
				}
			}
		});

		return view;
	}

}
