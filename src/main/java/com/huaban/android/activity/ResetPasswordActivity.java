/*
 * Takes an email address and asks the OAuth API to send a password reset for it. The click handler
 * trims the input and rejects an empty string with a toast. Otherwise RestTask shows the shared
 * progress dialog and calls resetPassword off the UI thread, then dismisses the dialog. On success
 * it closes the screen; on failure it prints the error and leaves the screen open.
 */
package com.huaban.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.huaban.android.R;
import com.huaban.android.kit.SimpleAsyncTask;
import com.huaban.android.widget.CustomPrsDialog;
import com.huaban.android.widget.HuaBanToast;
import com.huaban.api.APIException;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_forget_password)
public class ResetPasswordActivity extends BottomInHBActivity {
    @InjectView(R.id.btn_left)
    Button mBtnLeft;
    @InjectView(R.id.btn_forget)
    Button mBtnReset;
    @InjectView(R.id.et_forget)
    EditText mEtEmail;
    CustomPrsDialog mPd;

    public static void show(Context ctx) {
        Intent i = new Intent(ctx, ResetPasswordActivity.class);
        animShow(ctx, i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog is built once here and reused by every RestTask run.
        mPd = CustomPrsDialog.createDialog(getThis());
        mPd.setMessage(getString(R.string.reset_password_requesting));
        mBtnReset.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String email = mEtEmail.getText().toString().trim();
                if (verifyString(email)) {
                    new RestTask().execute(email);
                }
            }
        });
        mBtnLeft.setOnClickListener(mFinishListener);
    }

    /**
     * Checks only for emptiness, after the caller has trimmed the input; it shows a toast and
     * returns false when the string is empty.
     */
    private boolean verifyString(String email) {
        boolean verifyEmpty = true;
        if (email.equals("")) {
            HuaBanToast.showQuickToast(getThis(), getString(R.string.reset_password_entry_correct_email));
            verifyEmpty = false;
        }
        return verifyEmpty;
    }

    class RestTask extends SimpleAsyncTask<String, Void, Void> {
        /**
         * Set by doInBackground when the request throws, then read by onPostExecute on the UI
         * thread to choose between finishing and staying.
         */
        APIException mEx;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mPd.show();
        }

        @Override
        protected Void doInBackground(String... params) {
            try {
                getAppContext().getHBAPIHelper().getAPI().getOAuthAPI().resetPassword(params[0]);
            } catch (APIException e) {
                e.printStackTrace();
                mEx = e;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            mPd.dismiss();
            if (mEx != null) {
                mEx.printStackTrace();
            } else {
                // The screen closes only when no APIException was caught.
                ResetPasswordActivity.this.finish();
            }
        }

    }

}
