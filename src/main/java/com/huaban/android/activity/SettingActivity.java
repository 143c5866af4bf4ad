/*
 * Settings screen that wires each row to an action, shows the clear-cache progress that
 * ClearCacheBtn reports, and labels the logout button by login state. It also stores the
 * home-screen widget's column count. That count is kept through ConfigUtils as a string under
 * SETTING_WIDGET_COLUMN, and each spinner change asks HBWidgetProvider to redraw all widgets.
 */
package com.huaban.android.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.huaban.android.R;
import com.huaban.android.homewidget.HBWidgetProvider;
import com.huaban.android.kit.ConfigUtils;
import com.huaban.android.kit.HBLog;
import com.huaban.android.widget.ClearCacheBtn;
import com.huaban.android.widget.CustomPrsDialog;
import com.umeng.fb.UMFeedbackService;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_setting)
public class SettingActivity extends BottomInHBActivity implements View.OnClickListener {
    /**
     * Config key for the widget column count; this screen writes the spinner item string and reads
     * it with "3" as the default.
     */
    public static final String SETTING_WIDGET_COLUMN = "widget_column";

    @InjectView(R.id.btn_right)
    Button mBtnFinish;
    @InjectView(R.id.layout_setting_feedback)
    RelativeLayout mLayoutFeedback;
    @InjectView(R.id.layout_setting_score)
    RelativeLayout mLayoutScore;
    @InjectView(R.id.layout_setting_weixin)
    RelativeLayout mLayoutWeixin;
    @InjectView(R.id.layout_setting_app)
    RelativeLayout mLayoutApp;
    @InjectView(R.id.btn_setting_clear_cache)
    ClearCacheBtn mBtnClearCache;
    @InjectView(R.id.tv_version)
    TextView mTvVersion;
    @InjectView(R.id.btn_setting_logout)
    Button mBtnLogout;
    @InjectView(R.id.spinner_widget)
    Spinner mSpinner;
    @InjectView(R.id.pb_clear_cache)
    ProgressBar mPbClearCache;

    CustomPrsDialog mPd;

    ArrayAdapter<String> mSpinnerAdapter;

    public static void show(Context ctx) {
        Intent i = new Intent(ctx, SettingActivity.class);
        animShow(ctx, i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPd = CustomPrsDialog.createDialog(getThis());
        mPd.setMessage(getString(R.string.setting_clear_cache));
        // The activity itself listens to these rows and buttons, and onClick dispatches by view
        // id.
        mLayoutFeedback.setOnClickListener(this);
        mLayoutScore.setOnClickListener(this);
        mLayoutWeixin.setOnClickListener(this);
        mLayoutApp.setOnClickListener(this);
        mBtnClearCache.setOnClickListener(this);
        mBtnLogout.setOnClickListener(this);
        mBtnFinish.setOnClickListener(mFinishListener);
        // The version line joins a fixed prefix with the app's version name.
        mTvVersion.setText("花瓣网版权所有 " + getAppContext().getAppVersionName());
        // The progress bar is shown on onPre, given its maximum from the total in onStart, moved
        // forward by onUpdate and hidden again on onFinish.
        mBtnClearCache.setOnClearCacheListener(new ClearCacheBtn.OnClearCacheListener() {

            @Override
            public void onUpdate(int progress) {
                HBLog.i("onStart progress " + progress);
                mPbClearCache.setProgress(progress);
            }

            @Override
            public void onStart(int total) {
                HBLog.i("onStart total " + total);
                mPbClearCache.setMax(total);
            }

            @Override
            public void onPre() {
                mPbClearCache.setVisibility(ProgressBar.VISIBLE);
            }

            @Override
            public void onFinish() {
                mPbClearCache.setVisibility(ProgressBar.GONE);
            }
        });

        // Logged in with a user object, the button shows the logout label with the username in
        // parentheses. Logged in without a user object, it keeps the text from the layout. Logged
        // out, it shows the login label.
        if (getAppContext().getHBAPIHelper().isLogin()) {
            if (getAppContext().getHBAPIHelper().getUser() == null) {

            } else {
                String userName = getAppContext().getHBAPIHelper().getUser().username;
                mBtnLogout.setText(getString(R.string.setting_logout) + "(" + userName + ")");
            }
        } else {
            mBtnLogout.setText(getString(R.string.setting_login));
        }

        // Spinner position p holds a column count of p + 2.
        mSpinnerAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, new String[] {
                "2", "3", "4" });

        // With nothing stored, the default "3" selects position 1.
        String column = ConfigUtils.readString(getAct(), SETTING_WIDGET_COLUMN, "3");
        mSpinner.setAdapter(mSpinnerAdapter);
        // the spinner entries start at two columns
        mSpinner.setSelection(Integer.valueOf(column) - 2);
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the chosen string and redraws every widget so they pick up the new column
                // count.
                ConfigUtils.writeString(getAct(), SETTING_WIDGET_COLUMN, mSpinnerAdapter.getItem(position));
                HBWidgetProvider.updateAllRemoteViews(getAct());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.layout_setting_feedback:
            // Opens the Umeng feedback screen.
            UMFeedbackService.openUmengFeedbackSDK(this);
            break;
        case R.id.layout_setting_score:
            String URL_MARKET = "https://play.google.com/store/apps/details?id=com.huaban.android";
            Intent intentMarket = new Intent(Intent.ACTION_VIEW, Uri.parse(URL_MARKET));
            // FLAG_ACTIVITY_NEW_TASK starts the viewer in its own task.
            intentMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intentMarket);
            break;
        case R.id.layout_setting_weixin:
            String URI_FOLLOW_WX = "http://weixin.qq.com/r/EXAMPLE_ACCOUNT";
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(URI_FOLLOW_WX));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            break;
        case R.id.layout_setting_app:
            // Opens the promotion page chosen by distribution channel.
            PromotionActivity.show(getAct());
            break;
        case R.id.btn_setting_logout:
            // The same button logs out and closes the screen when logged in, or opens
            // LoginActivity when logged out, which matches the label set in onCreate.
            if (getAppContext().getHBAPIHelper().isLogin()) {
                getAppContext().getHBAPIHelper().logout();
                finish();

            } else {
                LoginActivity.show(getThis(), LoginActivity.LoginActivityType.FromMain);
            }
            break;
        }
    }
}
