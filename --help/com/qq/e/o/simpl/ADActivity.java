package com.qq.e.o.simpl;

import android.app.Activity;
import android.os.Bundle;

import com.qq.e.o.utils.ActivityManager;
import com.qq.e.o.utils.ILog;

/**
 * The ad SDK's full-screen host for an ad named by its extras (activity_delegate_name, sdk_type,
 * ad_type, app_id, pos_id). No network here hands it an ad to show, so it closes at once.
 */
public class ADActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.onCreated(this);
        ILog.i("ADActivity " + getIntent().getStringExtra("activity_delegate_name") + ": no ad to show");
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityManager.onResumed(this);
    }

    @Override
    protected void onPause() {
        ActivityManager.onPaused(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        ActivityManager.onDestroyed(this);
        super.onDestroy();
    }
}
