/*
 * Inflates the main content container and asks MainActivity to put the home fragment in it. On
 * launches other than the first, it also overlays a splash that is removed from the container when
 * it finishes.
 */
package com.huaban.android.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.huaban.android.AppContext;
import com.huaban.android.R;
import com.huaban.android.activity.MainActivity;
import com.huaban.android.fragment.ActionOfReplace;
import com.huaban.android.fragment.AragsOfReplace;
import com.huaban.android.fragment.FragmentFactory;
import com.slidingmenu.lib.SlidingMenu;

public class MainContainView extends BaseView {

    /**
     * Static, so it outlives any one instance. Once a splash has started, later constructions skip
     * it while the flag stays false.
     */
    public static boolean sShowSplashView = true;

    public MainContainView(Context ctx, SlidingMenu sm) {
        super(ctx, sm);

        mView = View.inflate(ctx, R.layout.view_main_contain, null);

        AragsOfReplace args = new AragsOfReplace(false, FragmentFactory.FragmentType.Home, ActionOfReplace.Itself);
        MainActivity.replace(mContext, args);

        // The splash is skipped when isFirstLoad returns true.
        if (!AppContext.getInstance(ctx).isFirstLoad() && sShowSplashView) {
            SplashView sv = new SplashView(ctx, mView);
            sv.setOnSplashEventListener(new SplashView.OnSplashEventListener() {
                @Override
                public void onSplashComplete() {
                    ((ViewGroup) mView).removeViewAt(1);
                }
            });
            sv.start();
            sShowSplashView = false;
        }
    }
}
