package com.ixsatix.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixsatix.share.platform.IPlatform;

/**
 * Runs the login or share that ShareManager left pending, and hands the platform's answer (an
 * activity result, or an intent with extras that starts or reaches this activity) to the current
 * platform, which finishes this activity.
 */
public class EventHandlerActivity extends Activity {

    public interface PendingAction {
        void execute(EventHandlerActivity activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        // ShareManager starts this activity with no extras; a platform's answer comes with them.
        if (getIntent().getExtras() != null) {
            handleResult(getIntent());
        } else {
            ShareManager.runPendingAction(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleResult(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        handleResult(data);
    }

    private void handleResult(Intent data) {
        IPlatform platform = ShareManager.getCurrentPlatform();
        if (platform != null) {
            platform.onResult(this, data);
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing()) {
            ShareManager.reset();
        }
    }
}
