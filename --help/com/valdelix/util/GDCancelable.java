package com.valdelix.util;

public class GDCancelable {
    private Runnable mCancelAction;
    private boolean isInvalid = false;
    private GDMediaProcessListener mGDMediaProcessListener;

    public GDCancelable(Runnable mCancelAction) {
        this.mCancelAction = mCancelAction;
    }

    public GDCancelable(Runnable mCancelAction, GDMediaProcessListener mGDMediaProcessListener) {
        this.mCancelAction = mCancelAction;
        this.mGDMediaProcessListener = mGDMediaProcessListener;
    }

    /**
     * Runs the cancel action at most once. After invalid() or an earlier cancel() it returns at
     * once, so onCanceled fires at most once.
     */
    public synchronized void cancel() {
        if (isInvalid) {
            return;
        }
        isInvalid = true;
        if (mCancelAction != null) {
            mCancelAction.run();
        }
        mCancelAction = null;
        if(mGDMediaProcessListener != null){
            mGDMediaProcessListener.onCanceled();
        }
    }

    /**
     * Marks the task as finished without running the cancel action, so a later cancel() does
     * nothing.
     */
    public synchronized void invalid() {
        isInvalid = true;
    }

}
