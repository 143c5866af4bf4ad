package com.ixsatix.painter.core.utils;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

/**
 * LinkedList with an optional size cap. The no-arg constructor leaves the cap off. Out-of-range
 * reads and removals from an empty list return null instead of throwing.
 */
public class LimitSizeList<E> extends LinkedList<E> {

    private int mLimitSize = Integer.MAX_VALUE;
    private DiscardHandler mDiscardHandler = new TailDiscardHandler(this);
	private boolean isEnableLimitSize;

    public LimitSizeList() {
		this.isEnableLimitSize = false;
    }

    /**
     * The lower bound of 1 is only an annotation and is not checked here.
     */
    public LimitSizeList(@IntRange(from = 1) int limitSize) {
		this.isEnableLimitSize = true;
        this.mLimitSize = limitSize;
    }

    /**
     * The discard handler must bring the size within the limit, otherwise this throws. The default
     * handler drops from the tail.
     */
    private void enforceLimit() {
        if (this.isEnableLimitSize && isOutOfLimit()) {
            int nrExcess = size() - mLimitSize;
            mDiscardHandler.discard(nrExcess);
            if (isOutOfLimit()) {
                throw new IllegalStateException("size: " + size() + ", limitSize: " + mLimitSize);
            }
        }
    }

    @Override
    public boolean add(E object) {
        // LinkedList.offerLast calls addLast, so add also enforces the cap and evicts the head.
        return offerLast(object);
    }

    /**
     * 根据 index 更靠近头部还是尾部，将 collection 整体添加到头部或尾部
     */
    @Override
    public boolean addAll(int index, Collection<? extends E> collection) {
        if (collection == null || collection.isEmpty()) return false;
        // Bad indexes return false instead of throwing.
        if (index < 0 || index > size()) return false;
        // The collection is added whole at the nearer end, e.g. size 10: index 3 prepends, index 5
        // appends. Overflow is trimmed from the opposite end.
        int position = index < size() / 2 ? 0 : size();
        if (!super.addAll(position, collection)) {
            return false;
        }
        if (this.isEnableLimitSize && size() > mLimitSize) {
            if (position == 0) {
                while (size() > mLimitSize) {
                    removeLast();
                }
            } else {
                while (size() > mLimitSize) {
                    removeFirst();
                }
            }
        }
        return true;
    }

    @Override
    public void addFirst(E object) {
        super.addFirst(object);
        // Each call adds one element, so at most one removal is needed. addFirst evicts the tail,
        // addLast the head.
        if (this.isEnableLimitSize && size() > mLimitSize) {
            removeLast();
        }
    }

    @Override
    public void addLast(E object) {
        super.addLast(object);
        if (this.isEnableLimitSize && size() > mLimitSize) {
            removeFirst();
        }
    }

    @Nullable
    @Override
    public E get(int index) {
        if (index < 0 || index >= size()) return null;
        return super.get(index);
    }

    @Nullable
    @Override
    public E getFirst() {
        return super.peekFirst();
    }

    @Nullable
    @Override
    public E getLast() {
        return super.peekLast();
    }

    public int getLimitSize() {
        return mLimitSize;
    }

	public boolean isEnableLimitSize() {
		return this.isEnableLimitSize;
	}

	public boolean isOutOfLimit() {
        return size() > mLimitSize;
    }

    @Override
    public E remove(int location) {
        // On an empty list, index 0 returns null through removeFirst instead of throwing. Other
        // invalid indexes still throw from LinkedList.
        if (location == 0) {
            return removeFirst();
        } else if (location == size() - 1) {
            return removeLast();
        } else {
            return super.remove(location);
        }
    }

    @Nullable
    @Override
    public E removeFirst() {
        return super.pollFirst();
    }

    @Nullable
    @Override
    public E removeLast() {
        return super.pollLast();
    }

    public void setDiscardHandler(@NonNull DiscardHandler discardHandler) {
        this.mDiscardHandler = discardHandler;
    }

	/**
	 * Enabling trims at once through the discard handler; disabling never shrinks the list.
	 */
	public void setEnableLimitSize(boolean isEnableLimitSize) {
		if (this.isEnableLimitSize != isEnableLimitSize) {
			this.isEnableLimitSize = isEnableLimitSize;
			if (this.isEnableLimitSize) enforceLimit();
		}
	}

    @Nullable
    @Override
    public List<E> subList(int start, int end) {
        // An invalid range returns null instead of throwing.
        if (start < 0 || end > size() || start > end) return null;
        return super.subList(start, end);
    }

    public static class TailDiscardHandler implements DiscardHandler {
        private LimitSizeList<?> list;

        public TailDiscardHandler(LimitSizeList<?> parent) {
            this.list = parent;
        }

        @Override
        public void discard(int exceed) {
            // Walks back from the end removing up to exceed elements and stops early if the list
            // runs out.
            ListIterator<?> iterator = list.listIterator(list.size());
            int discardCount = 0;
            while (iterator.hasPrevious() && discardCount < exceed) {
                iterator.previous();
                iterator.remove();
                ++discardCount;
            }
        }
    }

    public interface DiscardHandler {
        void discard(int exceed);
    }


}
