/*
 * Declares a package-private resource data manager that loads categories and resources from the
 * API or database, pages through category and storage lists, and reports load state for each
 * category. Subclasses implement the abstract loaders. The insert and delete hooks for storage and
 * recent resources do nothing by default, so a subclass that keeps such lists must override them.
 */
package com.ixsatix.module.ttxs.imageedit.common.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.ixsatix.foundations.framework.manager.IxsatixManager;
import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkCategoryBean;
import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkResourceBean;

import java.util.List;

abstract class AbsResourceDataManager extends IxsatixManager {

    abstract List<ImageMarkCategoryBean> getData(int type);

    @NonNull
    abstract List<ImageMarkCategoryBean> getData();

    @NonNull
    abstract List<ImageMarkResourceBean> getStorageData();

    public abstract void loadNextPage(@NonNull ImageMarkCategoryBean categoryBean);

    public abstract void loadStorageNextPage(@NonNull ImageMarkCategoryBean categoryBean);

    @WorkerThread
    void deleteStorageResources(@NonNull List<ImageMarkResourceBean> resourceBeans) {
    }

    @WorkerThread
    void deleteRecentResources(@NonNull List<ImageMarkResourceBean> resourceBeans) {
    }

    void insertStorageResource(@NonNull ImageMarkResourceBean resourceBean) {
    }

    void insertRecentResource(@NonNull ImageMarkResourceBean resourceBean) {
    }

    /**
     * The refresh flag and id are passed through to the subclass, which decides how cached rows
     * are replaced.
     */
    abstract void loadDataFromDb(int category, long id, boolean refresh);


    /**
     * The overloads narrow from a category with an id and an optional previous id down to the
     * category alone. preId may be null.
     */
    abstract boolean loadResourceDataFromApi(@NonNull ImageMarkCategoryBean categoryBean,
                                             long id, @Nullable String preId);

    abstract boolean loadResourceDataFromApi(@NonNull ImageMarkCategoryBean categoryBean, long id);

    abstract boolean loadResourceDataFromApi(@NonNull ImageMarkCategoryBean categoryBean);

    abstract boolean loadStorageDataFromApi();

    abstract boolean loadRecentDataFromApi();

    abstract void loadUserDataFromApi();

    abstract void loadUserResourcesFromApi();


    abstract boolean isStorageDataLoaded();

    abstract boolean isStorageDataLoading();

    abstract boolean isCategoryDataLoaded(@NonNull String categoryId);

    abstract boolean isCategoryDataLoading(@NonNull String categoryId);

    /**
     * The paging end is tracked per category id for categories, and as a single flag for the
     * storage list.
     */
    public abstract boolean isLoadNextPageEnd(String categoryId);

    public abstract boolean isLoadStorageNextPageEnd();

    public abstract boolean hasResourceListMapData();

}
