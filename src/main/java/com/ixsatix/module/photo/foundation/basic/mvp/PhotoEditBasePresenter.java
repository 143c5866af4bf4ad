/*
 * Base presenter that keeps its view weakly and, at construction, finds by reflection the MvpView
 * interface given as a type argument of its generic superclass. From that interface it builds a
 * proxy with InstanceProxy, and getView returns that proxy whenever no view is attached or the
 * attached one has been collected, so callers get a value without a null check as long as the
 * lookup succeeded. attachView and detachView manage the weak reference, and runOnUiThread lets
 * work from any thread reach the view on the main looper.
 */
package com.ixsatix.module.photo.foundation.basic.mvp;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;

import com.ixsatix.foundations.framework.config.EnvironmentManager;
import com.ixsatix.foundations.framework.lifecycle.proxy.InstanceProxy;

import java.lang.ref.WeakReference;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import mvp.MvpPresenter;
import mvp.MvpView;

public abstract class PhotoEditBasePresenter<V extends MvpView> implements MvpPresenter<V> {
    private Handler mainHandler;
    private WeakReference<V> viewRef;
    private V fallbackView;

    public PhotoEditBasePresenter() {
        this.mainHandler = new Handler(Looper.getMainLooper());
        Class superViewClass = null;

        try {
            Class<?> thisClass;
            // Walks up from the concrete class until a matching view interface is found; the inner
            // loop skips superclasses that are not parameterized.
            for(thisClass = getClass(); superViewClass == null && thisClass != null; thisClass = thisClass.getSuperclass()) {
                Type superclass;
                for(superclass = thisClass.getGenericSuperclass(); !(superclass instanceof ParameterizedType); superclass = thisClass.getGenericSuperclass()) {
                    thisClass = thisClass.getSuperclass();
                }

                Type[] superclassTypeParameters = ((ParameterizedType)superclass).getActualTypeArguments();

                for(Type superClassTypeParameter : superclassTypeParameters) {
                    // The cast expects a plain class argument; a hierarchy with no parameterized
                    // superclass or an argument that is not a Class ends in an exception handled
                    // below.
                    Class<?> superClassTypeParameterClass = (Class)superClassTypeParameter;
                    if (superClassTypeParameterClass.isInterface() && this.isMvpViewType(superClassTypeParameterClass)) {
                        superViewClass = superClassTypeParameterClass;
                        break;
                    }
                }
            }

            if (superViewClass != null) {
                // 未绑定 View 时返回的代理实例
                this.fallbackView = (V) InstanceProxy.newInstance(superViewClass);
            }
        } catch (Throwable e) {
            // Outside release builds a failed lookup is rethrown; in release it is swallowed and
            // fallbackView stays null.
            if (!EnvironmentManager.getInstance().isRelease()) {
                e.printStackTrace();
                throw new IllegalArgumentException("The generic type <V extends MvpView> must be the first generic type argument of class " + this.getClass().getSimpleName() + " (per convention). Otherwise we can't determine which type of View this Presenter coordinates.");
            }
        }
    }

    /**
     * Recursively checks the interface and all of its superinterfaces for MvpView.
     */
    private boolean isMvpViewType(Class<?> superClass) {
        if (superClass.equals(MvpView.class)) {
            return true;
        } else {
            Class<?>[] extended = superClass.getInterfaces();

            for(Class<?> extendedInterface : extended) {
                if (this.isMvpViewType(extendedInterface)) {
                    return true;
                }
            }

            return false;
        }
    }

    @UiThread
    public void attachView(V view) {
        // A weak reference, so the presenter does not keep the view alive.
        this.viewRef = new WeakReference<>(view);
    }

    @UiThread
    public void detachView() {
        if (this.viewRef == null) {
            return;
        }

        this.viewRef.clear();
        this.viewRef = null;
    }

    @UiThread
    public V getView() {
        if (this.viewRef != null && this.viewRef.get() != null) {
            return this.viewRef.get();
        } else {
            return this.fallbackView;
        }
    }

    @UiThread
    public boolean isViewAttached() {
        return this.viewRef != null && this.viewRef.get() != null;
    }

    @UiThread
    @WorkerThread
    protected void runOnUiThread(@NonNull Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            // Off the main thread the action is queued on the main looper and runs later, not
            // before this returns.
            this.mainHandler.post(action);
        }

    }

    /**
     * Empty hook for subclasses to override.
     */
    public void onDestroy() {
    }
}
