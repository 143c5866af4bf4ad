/*
 * Base support fragment that ties each instance to the shared AppContext. It registers itself as a
 * stack event callback when created. When destroyed, it unregisters and broadcasts an "hbfragment"
 * action bundle. Incoming bundles arrive through onDo, which turns that action into a call to the
 * onAddedFragmentPopBackStack hook for subclasses. It also lazily caches the AppContext and its
 * UILoader and exposes the signed-in user from the API helper.
 */
package com.huaban.android.activity.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huaban.android.AbsHBApp;
import com.huaban.android.AppContext;
import com.huaban.android.kit.uiload.UILoader;
import com.huaban.api.model.User;

public class HBFragment extends Fragment implements AbsHBApp.HBEventCallback {
    private Activity mActivity;
    private AppContext mAppContext;
    private UILoader mUILoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mActivity must be set before getAppContext is first called, because the context is
        // looked up from it.
        mActivity=getActivity();        
        getAppContext().registerStackEventCallback(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View layout=super.onCreateView(inflater, container, savedInstanceState);
        return layout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The callback is unregistered first, and only then is the action bundle that onDo matches
        // sent.
        getAppContext().unRegisterStackEventCallback();

        Bundle b=new Bundle();
        b.putString("action", "hbfragment");
        getAppContext().sendStackEvent(b);
    }

    public Activity getRefAct(){
        return mActivity;
    }
    
    public AppContext getAppContext() {
        // Caches the result on the first call; if called before onCreate, it passes a null
        // activity to getInstance.
        if (mAppContext == null) {
            mAppContext = AppContext.getInstance(mActivity);
        }
        return mAppContext;
    }

    public UILoader getUILoader() {
        if (mUILoader == null) {
            mAppContext = getAppContext();
            mUILoader = mAppContext.getUILoader();
        }
        return mUILoader;
    }

    public User getCurrentUser() {
        return getAppContext().getHBAPIHelper().getUser();
    }

    public boolean isCurrentUser(String userid) {
        // A null current user or a null userid argument yields false.
        return getCurrentUser() != null && getCurrentUser().userid.equals(userid);
    }

    @Override
    public void onDo(Bundle bundle) {
        if (bundle != null) {
            String action = bundle.getString("action");
            if (action != null) {
                if (action.equals("hbfragment")) {
                    onAddedFragmentPopBackStack();
                }
            }
        }
    }

    /**
     * The base hook only logs; subclasses override it to react when an "hbfragment" action bundle
     * arrives.
     */
    protected void onAddedFragmentPopBackStack() {
        Log.i("", "onAddedFragment Pop back stack ");
    }
}
