/*
 * Sign-in entry screen that offers account login or social login. The account button opens
 * LoginActivity and closes this screen. The Weibo and Tencent buttons start SSO through lazily
 * created SinaManager and TencentManager, and their results come back through onActivityResult and
 * mSSOSigninListener. Douban and Renren get a URL from the OAuth API's requestToken and open
 * LoginSnsActivity with it. After SSO succeeds, a user without an email goes to
 * GuideCompleteInfoActivity and any other user goes to MainActivity.
 */
package com.huaban.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.huaban.android.AppContext;
import com.huaban.android.R;
import com.huaban.android.kit.OnRequestListener;
import com.huaban.android.kit.SinaManager;
import com.huaban.android.kit.TencentManager;
import com.huaban.android.widget.HuaBanToast;
import com.huaban.api.APIException;
import com.huaban.api.model.SNSType;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.view_guide_3)
public class SignInActivity extends BottomInHBActivity {
    @InjectView(R.id.btn_login)
    Button mBtnLogin;
    @InjectView(R.id.btn_no_login)
    Button mBtnNotLogin;
    @InjectView(R.id.btn_login_weibo)
    ImageButton mIBtnWeibo;
    @InjectView(R.id.btn_login_douban)
    ImageButton mIBtnDouban;
    @InjectView(R.id.btn_login_tqq)
    ImageButton mIBtnTqq;
    @InjectView(R.id.btn_login_renren)
    ImageButton mIBtnRenren;
    @InjectView(R.id.img_no_login)
    ImageView mImgNoLogin;

    SinaManager mSinaMan;
    TencentManager mTencentMan;

    public static void show(Context ctx) {
        Intent i = new Intent(ctx, SignInActivity.class);
        animShow(ctx, i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-login button and image in this layout are hidden on this screen.
        mBtnNotLogin.setVisibility(View.GONE);
        mImgNoLogin.setVisibility(View.GONE);
        mBtnLogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LoginActivity.show(getThis(), LoginActivity.LoginActivityType.FromMain);
                SignInActivity.this.finish();
            }
        });

        mIBtnWeibo.setOnClickListener(mSnsLoginListener);
        mIBtnDouban.setOnClickListener(mSnsLoginListener);
        mIBtnRenren.setOnClickListener(mSnsLoginListener);
        mIBtnTqq.setOnClickListener(mSnsLoginListener);

        // Both managers report to the same listener, so Weibo and Tencent sign-ins end the same
        // way.
        getSinaMan().setOnRequestListener(mSSOSigninListener);
        getTencentMan().setOnRequestListener(mSSOSigninListener);
    }

    /**
     * Field initializers run when the activity is constructed, so this listener already exists
     * when onCreate registers it.
     */
    OnRequestListener mSSOSigninListener = new OnRequestListener() {

        @Override
        public void onCompleted(Object... t) {
            // A null user and a null or empty email both lead to completing profile info; only a
            // user with an email goes to the main screen. Every success branch ends in finish.
            if (getCurrentUser() != null) {
                if (getCurrentUser().email == null || getCurrentUser().email.equals("")) {
                    HuaBanToast.showQuickToast(getApplicationContext(),
                            getResources().getString(R.string.login_sns_login_success_complete_info));
                    GuideCompleteInfoActivity.show(getThis());

                } else {
                    HuaBanToast.showQuickToast(getApplicationContext(),
                            getResources().getString(R.string.login_sns_login_success));
                    MainActivity.show(getThis());
                }
            } else {
                HuaBanToast.showQuickToast(getApplicationContext(),
                        getResources().getString(R.string.login_sns_login_success_complete_info));
                GuideCompleteInfoActivity.show(getThis());
            }
            finish();

        }

        @Override
        public void onFailed(APIException e) {
            // A failure only shows a toast and keeps the screen open.
            HuaBanToast.showQuickToast(getThis(), "注册失败");

        }
    };

    View.OnClickListener mSnsLoginListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Weibo and Tencent start their own SSO flow and return early, while Douban and Renren
            // set type and fall through to showLoginSnsActivity.
            SNSType type = null;
            switch (v.getId()) {
            case R.id.btn_login_weibo:
                type = SNSType.WEIBO;
                getSinaMan().bind();
                return;
            case R.id.btn_login_douban:
                type = SNSType.DOUBAN;
                break;
            case R.id.btn_login_tqq:
                getTencentMan().bind();
                return;
            case R.id.btn_login_renren:
                type = SNSType.RENREN;
                break;
            }
            showLoginSnsActivity(type);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to each SDK whose handler exists, so an SSO flow started by either
        // manager can complete. The getters create a manager here if none exists yet.
        if (getSinaMan().mSsoHandler != null) {
            getSinaMan().mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        if (getTencentMan().getTencent() != null) {
            getTencentMan().getTencent().onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The URL that requestToken returns for this SNS type is handed to LoginSnsActivity.
     */
    private void showLoginSnsActivity(SNSType type) {
        String url = AppContext.getInstance(getThis()).getHBAPIHelper().getAPI().getOAuthAPI()
                .requestToken(getThis(), type);
        LoginSnsActivity.show(getThis(), url);
    }

    /**
     * The manager is created on first use and kept for the life of the activity, so the listener
     * set in onCreate stays on the same instance that onActivityResult reaches.
     */
    public TencentManager getTencentMan() {
        if (mTencentMan == null) {
            mTencentMan = new TencentManager(getAct());
        }
        return mTencentMan;
    }

    /**
     * Created lazily the same way as getTencentMan.
     */
    public SinaManager getSinaMan() {
        if (mSinaMan == null) {
            mSinaMan = new SinaManager(getAct());
        }
        return mSinaMan;
    }
}
