/*
 * Builds a popup of share actions for one pin and runs whichever action the user taps. init()
 * inflates the layout once, wires each button to one of two click listeners and creates the
 * PopupWindow. show(Pin) stores the pin that both listeners read and slides the panel in from the
 * bottom. The tqq and renren buttons first check login and account binding before opening the
 * share screen. The other buttons share, report, save, open the source or cancel straight away,
 * and saving reports its progress through a notification helper that is created lazily.
 */
package com.huaban.android.view;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.huaban.android.AppContext;
import com.huaban.android.R;
import com.huaban.android.activity.ArgsPin;
import com.huaban.android.activity.LoginActivity;
import com.huaban.android.activity.PinActivity;
import com.huaban.android.activity.PinFromWebActivity;
import com.huaban.android.activity.wxapi.WXBR;
import com.huaban.android.kit.ConfigUtils;
import com.huaban.android.kit.Constants;
import com.huaban.android.kit.MediaScannerNotifier;
import com.huaban.android.kit.NotificationHelper;
import com.huaban.android.kit.OnCommomListener;
import com.huaban.android.kit.OnRequestListener;
import com.huaban.android.kit.SinaManager;
import com.huaban.android.kit.TencentManager;
import com.huaban.android.widget.HBIBtn;
import com.huaban.android.widget.HuaBanToast;
import com.huaban.android.widget.LruCacheIBtn;
import com.huaban.api.APIException;
import com.huaban.api.model.Pin;
import com.huaban.api.model.SNSType;
import com.huaban.api.model.User;

import java.io.File;
import java.util.ArrayList;

public class ShareMenu {
	
	/**
	 * Created on first use by getNotificationHelper() and reused after that, so every download
	 * notification goes through the same helper.
	 */
	private NotificationHelper mNotificationHelper;
	
	public NotificationHelper getNotificationHelper(){
		if(mNotificationHelper == null){
			mNotificationHelper = new NotificationHelper(mContext);
		}
		return mNotificationHelper;
	}
	
	/**
	 * Host activity, used for inflating views, reading resources, showing toasts and starting
	 * screens, and passed as the context to each share call.
	 */
	private Activity mContext;

	private PopupWindow mShareMenu;
	private RelativeLayout mLayout;
	private HBIBtn mIBtnWeibo, mIBtnQZone, mIBtnTqq, mIBtnRenren;
	private LinearLayout mLayoutContain;
	/**
	 * Pin from the latest show(Pin) call. Every click handler reads it, so an action always
	 * applies to whichever pin was shown last.
	 */
	private Pin mSharePin;

	public ShareMenu(Activity ctx) {
		mContext = ctx;
		init();
	}

	@SuppressWarnings("deprecation")
	private void init() {
		mLayout = (RelativeLayout) View.inflate(mContext,
				R.layout.view_share, null);
		mLayoutContain = (LinearLayout) mLayout
				.findViewById(R.id.layout_share_contain);

		mIBtnWeibo = (HBIBtn) mLayout.findViewById(R.id.ibtn_share_weibo);
		// The weibo and qzone buttons use the listener that needs no login; only the tqq and
		// renren buttons below are gated by login and binding.
		mIBtnWeibo.setOnClickListener(mNotLoginClickListener);

		mIBtnQZone = (HBIBtn) mLayout.findViewById(R.id.ibtn_share_qzone);
		mIBtnQZone.setOnClickListener(mNotLoginClickListener);

		mIBtnTqq = (HBIBtn) mLayout.findViewById(R.id.ibtn_share_tqq);
		mIBtnTqq.setOnClickListener(mnLoginClickListener);

		mIBtnRenren = (HBIBtn) mLayout.findViewById(R.id.ibtn_share_renren);
		mIBtnRenren.setOnClickListener(mnLoginClickListener);

		mLayout.findViewById(R.id.ibtn_share_weixin).setOnClickListener(
				mNotLoginClickListener);
		mLayout.findViewById(R.id.ibtn_share_wxfriends).setOnClickListener(
				mNotLoginClickListener);
		mLayout.findViewById(R.id.ibtn_share_report).setOnClickListener(
				mNotLoginClickListener);
		mLayout.findViewById(R.id.ibtn_share_download).setOnClickListener(
				mNotLoginClickListener);
		mLayout.findViewById(R.id.ibtn_share_source).setOnClickListener(
				mNotLoginClickListener);

		mLayout.findViewById(R.id.btn_cancel).setOnClickListener(
				mNotLoginClickListener);

		// Closes the popup when back is pressed. Returning false still lets the event reach other
		// handlers.
		mLayoutContain.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN
						&& keyCode == KeyEvent.KEYCODE_BACK) {
					dismiss();
				}
				return false;
			}

		});

		// The last argument makes the window focusable when it is created. The width is then
		// replaced with the full screen width, so the panel spans the bottom edge.
		mShareMenu = new PopupWindow(mLayout, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);

		mShareMenu.setWidth(AppContext.getInstance(mContext).getScreenWidth(
				mContext));
		mShareMenu.setFocusable(true);
		mShareMenu.setOutsideTouchable(true);

	}

	/**
	 * True only when the current user has a binding of the given type. A missing user, binding set
	 * or type list gives false.
	 */
	private boolean checkEnabelSnsShare(SNSType type) {
		User user = AppContext.getInstance(mContext).getHBAPIHelper()
				.getUser();
		if (user != null && user.mBindings != null
				&& user.mBindings.mSnsTypes != null) {
			return user.mBindings.mSnsTypes.contains(type);
		}
		return false;
	}

	/**
	 * Login comes first. Once logged in, a tqq or renren tap opens the share screen only if that
	 * account is bound; otherwise the tap does nothing.
	 */
	View.OnClickListener mnLoginClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (LoginActivity.needLogin(mContext)) {
				LoginActivity.showFromMain(mContext);
			} else {
				ArgsPin args;
				switch (v.getId()) {
				case R.id.ibtn_share_tqq:
					if (checkEnabelSnsShare(SNSType.TENCENT)) {
						args = new ArgsPin(PinActivity.PinType.Share, null, mSharePin,
								SNSType.TENCENT);
						PinActivity.show(mContext, args);
					}
					break;
				case R.id.ibtn_share_renren:
					if (checkEnabelSnsShare(SNSType.RENREN)) {
						args = new ArgsPin(PinActivity.PinType.Share, null, mSharePin,
								SNSType.RENREN);
						PinActivity.show(mContext, args);
					}
					break;
				default:
					break;
				}

			}
		}
	};

	View.OnClickListener mNotLoginClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ibtn_share_weixin:
				// scene 0: chat session
				WXBR.shareToWX(mContext, mSharePin, 0);
				break;
			case R.id.ibtn_share_wxfriends:
				// scene 1: timeline
				WXBR.shareToWX(mContext, mSharePin, 1);
				break;
			case R.id.ibtn_share_weibo:
				// Loads the pin's FW554 image from the disk cache to attach to the post.
				Bitmap bitmap = HBIBtn.getBitmapFromDisk(mSharePin.imageFile.getFW554(),-1);
				String weiboText = mSharePin.rawText;
				// The post text is the pin text, then the KEY_TOPIC setting if one is stored, then
				// a fixed suffix. For text "cat" and topic "#art#" it becomes "cat #art#" followed
				// by the suffix.
				String topic = ConfigUtils.readString(mContext, "KEY_TOPIC", "");
				if(!TextUtils.isEmpty(topic)){
					weiboText += " " + topic;
				}
				weiboText += " http://weibo.example/p/1000000000";
				SinaManager.reqOrRespImageMsg(mContext, bitmap,
						weiboText);
				break;
			case R.id.ibtn_share_qzone:
				TencentManager.shareToQQ(mContext, mSharePin);
				break;
			case R.id.ibtn_share_report:
				// The report runs asynchronously and only shows a toast with the outcome; the menu
				// stays open.
				AppContext.getInstance(mContext).getHBAPIHelper().getAPI()
						.getPinAPI()
						.asyncReport(mSharePin.pinid, new OnRequestListener() {
							@Override
							public void onFailed(APIException ex) {
								HuaBanToast.showQuickToast(
										mContext,
										mContext.getString(R.string.share_report_failed));
							}

							@Override
							public void onCompleted(Object... ob) {
								HuaBanToast.showQuickToast(
										mContext,
										mContext.getString(R.string.share_report_success));
							}
						});
				break;
			case R.id.ibtn_share_download:
				// One timestamp names the file and also serves as the notification id after
				// intValue() narrows it to int. Because of that, the start, failure and success
				// notifications all share one id.
				final Long currentTime = System.currentTimeMillis();
				final File target = new File(Constants.BASE_PATH, currentTime + ".png");
				getNotificationHelper().showNotification(currentTime.intValue(),mContext.getString(R.string.share_download_img), mContext.getString(R.string.share_download_img), "", null);
				// Saves the original-size image to the target file in the background. The menu is
				// dismissed right after this call, without waiting for the save to finish.
				LruCacheIBtn.asyncSaveBitmap(target, mSharePin.imageFile.getOrignal(), new OnCommomListener(){

					@Override
					public void onPre() {
						
					}

					@Override
					public void onFailed(Exception ex) {
						ex.printStackTrace();
						getNotificationHelper().showNotification(currentTime.intValue(), mContext.getString(R.string.share_download_img), mContext.getString(R.string.share_download_img), mContext.getString(R.string.common_failed), null);
					}

					@Override
					public void onCompleted(Object... ob) {
						// Tapping the success notification opens the saved file in an image
						// viewer. NEW_TASK lets that activity start from outside the current task.
						Intent it = new Intent(Intent.ACTION_VIEW);
						Uri uri = Uri.fromFile(target);
						it.setDataAndType(uri, "image/*");
						it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						PendingIntent p = PendingIntent.getActivity(mContext, 0, it, PendingIntent.FLAG_IMMUTABLE);
						// The message shows at most the first 12 characters of the pin text: a
						// 20-character text shows 12, and a 5-character text shows all 5.
						getNotificationHelper().showNotification(currentTime.intValue(), mContext.getString(R.string.share_download_success), mContext.getString(R.string.share_download_success), mContext.getString(R.string.share_download_click) + mSharePin.rawText.substring(0, Math.min(12, mSharePin.rawText.length())) , p);
						// Passes the new file's path to MediaScannerNotifier with an image MIME
						// type.
						new MediaScannerNotifier(mContext, uri.getPath(), "image/*");
					}
					
				});
				dismiss();
				break;
			case R.id.ibtn_share_source:
				String url = mSharePin.source;
				PinFromWebActivity.show(mContext,url);
				break;
			case R.id.btn_cancel:
				dismiss();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The pin must be stored before the popup is shown, because the click listeners read
	 * mSharePin. The popup sits at the bottom-left with no offset, and only its inner container
	 * plays the slide-in animation.
	 */
	public void show(Pin pin) {
		mSharePin = pin;
		mShareMenu.showAtLocation(mLayout, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
		mLayoutContain.startAnimation(AnimationUtils.loadAnimation(mContext,
				R.anim.anim_bottom_in));
	}

	public boolean isShowing() {
		return mShareMenu.isShowing();
	}

	/**
	 * Returns true only when a showing popup was actually closed, and false when it was already
	 * hidden.
	 */
	public boolean dismiss() {
		if (mShareMenu != null && mShareMenu.isShowing()) {
			mShareMenu.dismiss();
			return true;
		}
		return false;
	}

}
