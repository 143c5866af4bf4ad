package com.ixsatix.foundations.framework.lifecycle.context;

import static android.os.Build.VERSION_CODES.JELLY_BEAN_MR1;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;

/**
 * Static checks on a Context before it is used.
 */
public class ContextCheckUtils {
    public static boolean isActivityContext(Context context) {
        return context instanceof Activity;
    }

    public static boolean isAppContext(Context context) {
        return context instanceof Application;
    }

    /**
     * 判断传入的上下文是否还存活；
     * 仅当上下文是 Activity 时才存在判断是否存活的意义
     * @param context 上下文
     * @return true 存活，上下文有效，此时可以执行操作 context 的方法
     */
    public static boolean isHostAlive(Context context) {
        if (context == null) {
            return false;
        } else if (context instanceof Activity) {
            return isHostAlive((Activity) context);
        } else {
            // 在此可认为，不属于 Activity 就是一定存活的
            return true;
        }
    }

    /**
     * 判断 Activity 是否存活
     * @param activity 需要判断的 Activity
     * @return true 存活，上下文有效，此时可以执行操作 context 的方法
     */
    public static boolean isHostAlive(Activity activity) {
        if (activity == null) {
            return false;
        } else {
            // An activity that is finishing but not yet destroyed already counts as not alive.
            return !isActivityDestroyed(activity) && !activity.isFinishing();
        }
    }

    /**
     * Activity.isDestroyed() exists from API 17 (JELLY_BEAN_MR1); the annotation marks that level
     * for lint and adds no runtime check.
     */
    @TargetApi(JELLY_BEAN_MR1)
    private static boolean isActivityDestroyed(Activity activity) {
        return activity.isDestroyed();
    }
}
