/*
 * Builds the sign-in page of the first-run guide, which offers account login, skipping login, and
 * four social logins. Weibo and Tencent log in through their SDK managers, which report back
 * through mSSOSigninListener. Douban and Renren open a web OAuth page in LoginSnsActivity instead.
 * The skip path and both SDK success outcomes mark the app as loaded and finish the guide
 * activity.
 */
package com.huaban.android.view;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.huaban.android.AppContext;
import com.huaban.android.R;
import com.huaban.android.activity.GuideCompleteInfoActivity;
import com.huaban.android.activity.LoginActivity;
import com.huaban.android.activity.LoginSnsActivity;
import com.huaban.android.activity.MainActivity;
import com.huaban.android.kit.OnRequestListener;
import com.huaban.android.kit.SinaManager;
import com.huaban.android.kit.TencentManager;
import com.huaban.android.widget.HuaBanToast;
import com.huaban.api.APIException;
import com.huaban.api.model.SNSType;
import com.huaban.api.model.User;

public class GuideView {
    View mView;
    Activity mActivity;
    SinaManager mSinaMan;
    TencentManager mTencentMan;
    Button mBtnLogin;
    Button mBtnNotLogin;
    ImageButton mIBtnWeibo;
    ImageButton mIBtnDouban;
    ImageButton mIBtnRenren;
    ImageButton mIBtnTqq;

    /**
     * Shared by both SDK managers. After a successful social sign-in, a user with a non-empty
     * email goes straight to the main screen. Otherwise the profile-completion screen opens so the
     * missing details can be filled in. The guide activity is finished either way.
     */
    OnRequestListener mSSOSigninListener = new OnRequestListener() {
        @Override
        public void onCompleted(Object... ob) {
            AppContext.getInstance(mActivity).setAppLoaded();
            User loginUser = AppContext.getInstance(mActivity).getHBAPIHelper().getUser();
            if (loginUser != null && loginUser.email != null && !loginUser.email.equals("")) {
                HuaBanToast.showQuickToast(mActivity, mActivity.getString(R.string.login_sns_login_success));
                MainActivity.show(mActivity);
            } else {
                HuaBanToast.showQuickToast(mActivity, mActivity.getString(R.string.login_sns_login_success_complete_info));
                GuideCompleteInfoActivity.show(mActivity);
            }
            mActivity.finish();
        }

        @Override
        public void onFailed(APIException e) {
            // Failure only shows a short toast. The guide stays open so another option can be
            // tried.
            HuaBanToast.showQuickToast(mActivity, "注册失败");
        }
    };

    public GuideView(Activity act) {
        this.mActivity = act;
        mView = View.inflate(act, R.layout.view_guide_3, null);

        mBtnLogin = (Button) mView.findViewById(R.id.btn_login);
        mBtnNotLogin = (Button) mView.findViewById(R.id.btn_no_login);

        mIBtnWeibo = (ImageButton) mView.findViewById(R.id.btn_login_weibo);
        mIBtnDouban = (ImageButton) mView.findViewById(R.id.btn_login_douban);
        mIBtnRenren = (ImageButton) mView.findViewById(R.id.btn_login_renren);
        mIBtnTqq = (ImageButton) mView.findViewById(R.id.btn_login_tqq);

        mIBtnWeibo.setOnClickListener(mSnsLoginListener);
        mIBtnDouban.setOnClickListener(mSnsLoginListener);
        mIBtnRenren.setOnClickListener(mSnsLoginListener);
        mIBtnTqq.setOnClickListener(mSnsLoginListener);

        mBtnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guide activity is stored in the app context under the "GuideActivity" key
                // before the login screen opens.
                AppContext.getInstance(mActivity).setObject("GuideActivity", mActivity);
                LoginActivity.show(mActivity, LoginActivity.LoginActivityType.FromGuide);
            }
        });

        mBtnNotLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping login still marks the app as loaded, the same as the social sign-in
                // paths do.
                MainActivity.show(mActivity);
                AppContext.getInstance(mActivity).setAppLoaded();
                mActivity.finish();
            }
        });

        // Calling the getters here creates both managers, so their listeners are registered before
        // any button can be pressed.
        this.getSinaMan().setOnRequestListener(mSSOSigninListener);
        this.getTencentMan().setOnRequestListener(mSSOSigninListener);
    }

    View.OnClickListener mSnsLoginListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SNSType type = null;
            switch (v.getId()) {
                // The SDK-based logins return early, because their result comes through
                // mSSOSigninListener rather than LoginSnsActivity.
                case R.id.btn_login_weibo:
                    SNSType mType = SNSType.WEIBO;
                    getSinaMan().bind();
                    return;
                case R.id.btn_login_douban:
                    type = SNSType.DOUBAN;
                    break;
                case R.id.btn_login_renren:
                    type = SNSType.RENREN;
                    break;
                case R.id.btn_login_tqq:
                    getTencentMan().bind();
                    return;
            }
            // Only Douban and Renren reach this point. They store the guide activity under the
            // same key the account login uses.
            AppContext.getInstance(mActivity).setObject("GuideActivity", mActivity);
            showLoginSnsActivity(type);
        }
    };


    public View getView() {
        return mView;
    }

    private void showLoginSnsActivity(SNSType type) {
        // Asks the OAuth API for a request-token URL for the chosen network; the login activity is
        // given that URL.
        String url = AppContext.getInstance(mActivity).getHBAPIHelper().getAPI().getOAuthAPI().requestToken(mActivity, type);
        LoginSnsActivity.show(mActivity, url);
    }

    /**
     * Created on first use and kept, so the manager that holds the listener is the same one that
     * handles the bind.
     */
    public SinaManager getSinaMan() {
        if (mSinaMan == null) {
            mSinaMan = new SinaManager(mActivity);
        }
        return mSinaMan;
    }

    public TencentManager getTencentMan() {
        if (mTencentMan == null) {
            mTencentMan = new TencentManager(mActivity);
        }
        return mTencentMan;
    }
}
