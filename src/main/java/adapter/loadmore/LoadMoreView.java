/*
 * Drives a load-more footer from a single integer status: subclasses supply the footer layout and
 * three child ids, and updateView turns the stored status into one boolean per child and hands
 * each id with its flag to the holder. The status is written through setLoadMoreStatus and read
 * back through getLoadMoreStatus. The holder only reflects a change after updateView is called
 * again.
 */
package adapter.loadmore;

import com.chad.library.adapter.base.BaseViewHolder;

public abstract class LoadMoreView {
    /**
     * 代表当前"LoadMore"状态的常量
     */
    private int loadMoreStatus = 1;

    private boolean loadMoreEndGone = false;

    /**
     * 获取当前"LoadMore"的布局的layout的id
     */
    public abstract int getLayoutId();

    /**
     * 加载中时会显示的layout的id
     */
    protected abstract int getLoadingViewId();

    /**
     * 加载失败时会显示的layout的id
     */
    protected abstract int getLoadFailViewId();

    /**
     * 加载结束时会显示的layout的id
     */
    protected abstract int getLoadEndViewId();

    /**
     * Statuses 2, 3 and 4 each pass true for exactly one child, and status 1 passes false for all
     * three. Any other value leaves the holder untouched. Example: status 3 passes false, true and
     * false for the loading, fail and end ids.
     */
    public void updateView(BaseViewHolder holder) {
        switch (loadMoreStatus) {
            case 1: // 默认
                updateLoadingView(holder, false);
                updateLoadFailView(holder, false);
                updateLoadEndView(holder, false);
                break;
            case 2: // 加载中
                updateLoadingView(holder, true);
                updateLoadFailView(holder, false);
                updateLoadEndView(holder, false);
                break;

            case 3: // 加载失败
                updateLoadingView(holder, false);
                updateLoadFailView(holder, true);
                updateLoadEndView(holder, false);
                break;

            case 4: // 加载结束
                updateLoadingView(holder, false);
                updateLoadFailView(holder, false);
                updateLoadEndView(holder, true);

                break;
            default:
                break;
        }
    }

    private void updateLoadingView(BaseViewHolder holder, boolean visible) {
        int loadingViewId = getLoadingViewId();
        holder.f(loadingViewId, visible);
    }

    private void updateLoadFailView(BaseViewHolder holder, boolean visible) {
        int loadFailViewId = getLoadFailViewId();
        holder.f(loadFailViewId, visible);
    }

    private void updateLoadEndView(BaseViewHolder holder, boolean visible) {
        int loadEndViewId = getLoadEndViewId();
        // An end id of 0 means the subclass has no end view, so the holder gets no call for it.
        if (loadEndViewId != 0) {
            holder.f(loadEndViewId, visible);
        }
    }

    public int getLoadMoreStatus() {
        return loadMoreStatus;
    }

    public void setLoadMoreStatus(int loadMoreStatus) {
        this.loadMoreStatus = loadMoreStatus;
    }
}
