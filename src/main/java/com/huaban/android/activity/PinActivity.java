/*
 * Screen where the user writes a description and then pins a new image, repins an existing pin, or
 * shares a pin to one social network. onCreate picks the mode from the launching intent, which is
 * either a system ACTION_SEND carrying an image stream or an ArgsPin extra passed by show. It then
 * restores the stored board, lets SelectBoardActivity replace it through onActivityResult, and
 * reveals a checkbox for each bound social account. actionPin reads mArgsPin, mStrBoardID, the
 * description and the checked boxes, starts the matching request, reports progress and outcome
 * through notifications, and closes the screen right after the request starts.
 */
package com.huaban.android.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huaban.android.R;
import com.huaban.android.kit.ConfigUtils;
import com.huaban.android.kit.HBLog;
import com.huaban.android.kit.NotificationHelper;
import com.huaban.android.kit.OnRequestListener;
import com.huaban.android.kit.uiload.UICallback;
import com.huaban.android.kit.uiload.UIResult;
import com.huaban.android.uiloadimpl.action.PinAction;
import com.huaban.android.uiloadimpl.action.RepinAction;
import com.huaban.android.widget.HBIBtnLocation;
import com.huaban.android.widget.HuaBanToast;
import com.huaban.api.APIException;
import com.huaban.api.model.SNSType;
import com.huaban.api.model.User;

import java.util.HashMap;
import java.util.Map.Entry;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_pin)
public class PinActivity extends BottomInHBActivity {

	@InjectView(R.id.btn_head_left)
	Button mBtnBack;
	@InjectView(R.id.btn_head_right)
	Button mBtnPin;
	@InjectView(R.id.cb_pin_sns_weibo)
	CheckBox mCbWeibo;
	@InjectView(R.id.cb_pin_sns_tqq)
	CheckBox mCbTqq;
	@InjectView(R.id.cb_pin_sns_qzone)
	CheckBox mCbQzone;
	@InjectView(R.id.cb_pin_sns_renren)
	CheckBox mCbRenren;

	@InjectView(R.id.img_pin_arrow_weibo)
	ImageView mImgWeibo;
	@InjectView(R.id.img_pin_arrow_tqq)
	ImageView mImgTqq;
	@InjectView(R.id.img_pin_arrow_qzone)
	ImageView mImgQzone;
	@InjectView(R.id.img_pin_arrow_renren)
	ImageView mImgRenren;

	@InjectView(R.id.et_pin_des)
	EditText mEtDes;
	@InjectView(R.id.ibtn_main)
	HBIBtnLocation mIBtnMain;
	@InjectView(R.id.tv_select_board)
	TextView mTvSelectBoard;
	@InjectView(R.id.rl_select_boards)
	RelativeLayout mRlSelectBoards;

	@InjectView(R.id.layout_select_sns)
	LinearLayout mLayoutSelectSns;
	@InjectView(R.id.tv_title)
	TextView mTvTitle;

	@InjectView(R.id.tv_pin_sns_weibo_name)
	TextView mTvNameWeibo;
	@InjectView(R.id.tv_pin_sns_tqq_name)
	TextView mTvNameTqq;
	@InjectView(R.id.tv_pin_sns_qzone_name)
	TextView mTvNameQzone;
	@InjectView(R.id.tv_pin_sns_renren_name)
	TextView mTvNameRenren;

	/**
	 * Maps each of the four supported networks to its name label, checkbox and arrow image. It is
	 * filled in onCreate and scanned by SNSType both when showing bindings and when building share
	 * parameters.
	 */
	HashMap<SNSType, SnsHolder> mSnsHolders;

	/**
	 * Target board, first read from preferences with an empty default and later replaced by the
	 * chooser's result. If no board was ever picked, the empty ID is passed as it is to asyncPin
	 * and RepinAction.
	 */
	private String mStrBoardID;
	private String mStrBoardName;

	private PinAction mPinAction;
	private RepinAction mRepinAction;
	private NotificationHelper mNotificationHelper;

	/**
	 * Mode and content of this screen, set in onCreate; every branch of actionPin dereferences it.
	 */
	private ArgsPin mArgsPin;

	/**
	 * Stores args under the "args" key, which onCreate reads back with getParcelableExtra.
	 */
	public static void show(Context ctx, ArgsPin args) {
		Intent intent = new Intent(ctx, PinActivity.class);
		intent.putExtra("args", args);
		PinActivity.animShow(ctx, intent);
	}

	/**
	 * Groups the three views tied to one network so they can be switched together after a lookup
	 * by SNSType.
	 */
	class SnsHolder {
		public SnsHolder(TextView mTvSns, CheckBox mCbSns, ImageView mImgSns) {
			super();
			this.mTvSns = mTvSns;
			this.mCbSns = mCbSns;
			this.mImgSns = mImgSns;
		}

		TextView mTvSns;
		CheckBox mCbSns;
		ImageView mImgSns;
	}

	/**
	 * Pin sends a local file path, PinFromWeb sends an image address found on a web page, RePin
	 * copies an existing pin to a board, and Share posts an existing pin to a single network.
	 */
	public enum PinType {
		Pin, RePin, Share, PinFromWeb
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Holders are built here and not in field initializers, because the injected views are
		// available only after super.onCreate.
		mSnsHolders = new HashMap<SNSType, SnsHolder>();
		mSnsHolders.put(SNSType.WEIBO, new SnsHolder(mTvNameWeibo, mCbWeibo, mImgWeibo));
		mSnsHolders.put(SNSType.TENCENT, new SnsHolder(mTvNameTqq, mCbTqq, mImgTqq));
		mSnsHolders.put(SNSType.Qzone, new SnsHolder(mTvNameQzone, mCbQzone, mImgQzone));
		mSnsHolders.put(SNSType.RENREN, new SnsHolder(mTvNameRenren, mCbRenren, mImgRenren));

		mBtnBack.setOnClickListener(mFinishListener);

		Intent intent = getIntent();
		// For ACTION_SEND, an ArgsPin of type Pin is built from the shared stream. If EXTRA_STREAM
		// is absent, mArgsPin is not set and the screen closes.
		if (Intent.ACTION_SEND.equals(intent.getAction())) {
			Bundle extras = intent.getExtras();
			if (extras != null && extras.containsKey(Intent.EXTRA_STREAM)) {
				Uri uri = (Uri) extras.getParcelable(Intent.EXTRA_STREAM);
				String scheme = uri.getScheme();
				String strUrl = null;
				// A content URI is resolved to a file path through the MediaStore DATA column, and
				// a file URI keeps its own string. Any other scheme, or an empty cursor, leaves
				// strUrl null, so the Pin args then carry a null path.
				if (scheme.equals(ContentResolver.SCHEME_CONTENT)) {
					Cursor c = getContentResolver().query(uri, null, null, null, null);
					if (c != null && c.moveToFirst()) {
						c.moveToFirst();
						strUrl = c.getString(c.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
						mIBtnMain.setUrl(strUrl);
						mIBtnMain.displayLocation();
					}
					if (c != null) {
						c.close();
					}
				} else if (scheme.equals(ContentResolver.SCHEME_FILE)) {
					strUrl = uri.toString();
					mIBtnMain.setUrl(strUrl);
					mIBtnMain.displayLocation();
				}
				// On this path the title and button keep their layout text, unlike the Pin branch
				// below.
				mArgsPin = new ArgsPin(PinType.Pin, strUrl, null, null);
			} else {
				finish();
				return;
			}
		} else {
			// Launch through show. A missing extra leaves mArgsPin null and every view at its
			// layout default.
			mArgsPin = (ArgsPin) getIntent().getParcelableExtra("args");
			if (mArgsPin != null) {
				if (mArgsPin.mPinType == PinType.Pin) {
					mTvTitle.setText(getString(R.string.pin_pin));
					mBtnPin.setText(getString(R.string.pin_pin));
					mIBtnMain.setUrl(mArgsPin.mPinFilePath);
					// A local file goes through displayLocation, while the other modes use
					// displayWithMemory; both are sized to the image button's layout width.
					mIBtnMain.displayLocation(mIBtnMain.getLayoutParams().width);
				} else if (mArgsPin.mPinType == PinType.PinFromWeb) {
					mTvTitle.setText(getString(R.string.pin_pin));
					mBtnPin.setText(getString(R.string.pin_pin));
					mIBtnMain.setUrl(mArgsPin.mPinFilePath);
					mIBtnMain.displayWithMemory(mIBtnMain.getLayoutParams().width);
				} else if (mArgsPin.mPinType == PinType.RePin) {
					mTvTitle.setText(getString(R.string.pin_repin));
					mBtnPin.setText(getString(R.string.pin_repin));
					mIBtnMain.setUrl(mArgsPin.mRepinOrSharePin.imageFile.getFW192());
					mIBtnMain.displayWithMemory(mIBtnMain.getLayoutParams().width);
					// Prefills the existing pin's text and puts the cursor at its end.
					mEtDes.setText(mArgsPin.mRepinOrSharePin.rawText);
					mEtDes.setSelection(mArgsPin.mRepinOrSharePin.rawText.length());
				} else if (mArgsPin.mPinType == PinType.Share) {
					mTvTitle.setText(getString(R.string.pin_share_to) + mArgsPin.mSnsType.strName);
					mBtnPin.setText(getString(R.string.pin_share));
					mIBtnMain.setUrl(mArgsPin.mRepinOrSharePin.imageFile.getFW192());
					mIBtnMain.displayWithMemory(mIBtnMain.getLayoutParams().width);
					mEtDes.setText(mArgsPin.mRepinOrSharePin.rawText);
					mEtDes.setSelection(mArgsPin.mRepinOrSharePin.rawText.length());
					// Share targets exactly the one network named in args, so the board and
					// network choices are hidden.
					mRlSelectBoards.setVisibility(View.GONE);
					mLayoutSelectSns.setVisibility(View.GONE);
				}
			}
		}

		// A stored board name replaces the default label; an empty name keeps it.
		mStrBoardID = ConfigUtils.readString(getThis(), "board_id", "");
		mStrBoardName = ConfigUtils.readString(getThis(), "board_name", "");
		if (!mStrBoardName.equals("")) {
			mTvSelectBoard.setText(getString(R.string.pin_board) + ": " + mStrBoardName);
		}

		mBtnPin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				actionPin();
			}
		});

		mRlSelectBoards.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request code 100 is the one matched in onActivityResult.
				SelectBoardActivity.showForResult(getThis(), 100);
			}
		});

		// Show bound SNS accounts as selectable share targets
		User user = getCurrentUser();
		// For each bound type, the matching holder shows that account's user name and swaps its
		// arrow for a checkbox. Keys are compared with ==, which works because SNSType values are
		// enum constants.
		if (user != null && user.mBindings != null) {
			HBLog.i("" + user.toString());
			for (SNSType item : user.mBindings.mSnsTypes) {
				HBLog.i(" " + item.strType);
				for (Entry<SNSType, SnsHolder> itemSns : mSnsHolders.entrySet()) {
					if (itemSns.getKey() == item) {
						itemSns.getValue().mTvSns.setText(user.mBindings.getBindingByType(item).mUserInfo.mUserName);
						itemSns.getValue().mCbSns.setVisibility(View.VISIBLE);
						itemSns.getValue().mImgSns.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful result is handled, so a cancelled chooser keeps the current board. A
		// null or empty name leaves the label unchanged, but the ID is still replaced.
		if (resultCode == RESULT_OK) {
			if (requestCode == 100) {
				mStrBoardID = data.getExtras().getString("board_id");
				mStrBoardName = data.getExtras().getString("board_name");
				if (mStrBoardName != null && !mStrBoardName.equals("")) {
					mTvSelectBoard.setText(getString(R.string.pin_board) + ": " + mStrBoardName);
				}
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	private void actionPin() {
		// The text is trimmed before the check, so text made only of spaces counts as empty.
		if (TextUtils.isEmpty(mEtDes.getText().toString().trim())) {
			HuaBanToast.showLongToast(this, getString(R.string.pin_say_something));
		} else {
			// Each checked network adds its type string with the value "1" and ORs its
			// mShareBtnInt into sharebutton. For example, if the checked networks had flags 1 and
			// 4, sharebutton becomes "5"; with none checked it is "0".
			if (mArgsPin.mPinType == PinType.Pin || mArgsPin.mPinType == PinType.PinFromWeb) {
				HashMap<String, String> shareParams = new HashMap<String, String>();
				int shareButton = 0;
				for (Entry<SNSType, SnsHolder> item : mSnsHolders.entrySet()) {
					if (item.getValue().mCbSns.isChecked()) {
						shareParams.put(item.getKey().strType, "1");
						shareButton = shareButton | item.getKey().mShareBtnInt;
					}
				}

				shareParams.put("sharebutton", String.valueOf(shareButton));

				// The progress notification is posted before the call. The callbacks post the
				// success or failure text later, which can happen after this activity has
				// finished.
				getNotificationHelpger().showNotification(getString(R.string.pin_upload_pin),
						getString(R.string.pin_upload_pin), "", null);
				getAppContext().getHBAPIHelper().getAPI().getPinAPI()
						.asyncPin(mStrBoardID, mEtDes.getText().toString().trim(), mArgsPin.mPinFilePath, shareParams, new OnRequestListener() {

							@Override
							public void onFailed(APIException e) {
								e.printStackTrace();
								getNotificationHelpger().showNotification(getString(R.string.pin_pin_failed),
										getString(R.string.pin_pin_failed), "", null);
							}

							@Override
							public void onCompleted(Object... ob) {
								getNotificationHelpger().showNotification(getString(R.string.pin_pin_success),
										getString(R.string.pin_pin_success), "", null);
							}
						});
				// The screen closes without waiting, so the outcome is reported only through
				// notifications.
				finish();
			} else if (mArgsPin.mPinType == PinType.RePin) {
				// Repin sends the checked networks but no sharebutton value.
				HashMap<String, String> shareParams = new HashMap<String, String>();
				for (Entry<SNSType, SnsHolder> item : mSnsHolders.entrySet()) {
					if (item.getValue().mCbSns.isChecked()) {
						shareParams.put(item.getKey().strType, "1");
					}
				}
				getNotificationHelpger().showNotification(getString(R.string.pin_upload_pin),
						getString(R.string.pin_upload_pin), "", null);

				// mediaType becomes a string through concatenation with "".
				getRepinAction().setArgs(mArgsPin.mRepinOrSharePin.pinid, mStrBoardID, mEtDes.getText().toString().trim(), mArgsPin.mRepinOrSharePin.mediaType + "",
						mArgsPin.mRepinOrSharePin.origSource, shareParams);
				// onPost clears the description and then reports either the stored exception or
				// success.
				getUILoader().action(getRepinAction(), new UICallback<Void>() {

					@Override
					public void onPre(UIResult<Void> caller) {

					}

					@Override
					public void onPost(UIResult<Void> caller, Void data) {
						mEtDes.setText("");
						if (caller.hasEx()) {
							caller.getEx().printStackTrace();
							getNotificationHelpger().showNotification(getString(R.string.pin_repin_failed),
									getString(R.string.pin_repin_failed), "", null);
						} else {
							getNotificationHelpger().showNotification(getString(R.string.pin_repin_success),
									getString(R.string.pin_repin_success), "", null);
						}
					}
				});
				finish();
			} else if (mArgsPin.mPinType == PinType.Share) {
				HashMap<String, String> shareParams = new HashMap<String, String>();
				// Only the network given in args is flagged; the checkboxes play no part in this
				// mode.
				shareParams.put(mArgsPin.mSnsType.strType, "1");
				getNotificationHelpger()
						.showNotification(getString(R.string.pin_share_pin), getString(R.string.pin_share_pin), "", null);
				getAppContext().getHBAPIHelper().getAPI().getPinAPI()
						.asyncShare(mArgsPin.mRepinOrSharePin.pinid, mEtDes.getText().toString().trim(), shareParams, new OnRequestListener() {

							@Override
							public void onFailed(APIException e) {
								e.printStackTrace();
								getNotificationHelpger().showNotification(getString(R.string.pin_share_failed),
										getString(R.string.pin_share_failed), "", null);
							}

							@Override
							public void onCompleted(Object... ob) {
								getNotificationHelpger().showNotification(getString(R.string.pin_share_success),
										getString(R.string.pin_share_success), "", null);
							}
						});
				finish();
			}
		}
	}

	private String getResString(int rid) {
		return getResources().getString(rid);
	}

	/**
	 * Created on first call and reused for the rest of the activity's life; the two getters below
	 * follow the same pattern.
	 */
	public PinAction getPinAction() {
		if (mPinAction == null) {
			mPinAction = new PinAction();
		}
		return mPinAction;
	}

	public RepinAction getRepinAction() {
		if (mRepinAction == null) {
			mRepinAction = new RepinAction();
		}
		return mRepinAction;
	}

	public NotificationHelper getNotificationHelpger() {
		if (mNotificationHelper == null) {
			mNotificationHelper = new NotificationHelper(getThis());
		}
		return mNotificationHelper;
	}
}
