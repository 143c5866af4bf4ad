/*
 * Shows a user's boards two per row, each with a cover image, four square pin thumbnails, a name
 * and a follow control. getView fills both halves of a row from mBoards. Covers bound outside
 * first load and touch scrolling are queued by row and shown only when onLazyLoad gets the visible
 * range. notifyDataSetChanged decides whether the boards belong to the logged-in user, which hides
 * the follow controls. Tapping a cover opens that board's detail view.
 */
package com.huaban.android.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.LazyBaseAdapter;
import com.huaban.android.AppContext;
import com.huaban.android.R;
import com.huaban.android.activity.MainActivity;
import com.huaban.android.fragment.ActionOfReplace;
import com.huaban.android.fragment.AragsOfReplace;
import com.huaban.android.fragment.FragmentFactory;
import com.huaban.android.kit.uiload.IUILoader;
import com.huaban.android.widget.FollowBoardCb;
import com.huaban.android.widget.HBIBtn;
import com.huaban.api.model.Board;
import com.huaban.api.model.User;

import java.util.ArrayList;

public class UserBoardsListAdapter extends LazyBaseAdapter {

    /**
     * Filled directly by callers. Row r covers boards 2r and 2r+1, and getView assumes the list is
     * non-null whenever getCount is above zero.
     */
    public ArrayList<Board> mBoards;
    private boolean isCurrentUser = false;
    private IUILoader mMoreLoader;

    /**
     * Per-row view cache: index 0 is the left board, index 1 the right.
     */
    class Holder {
        HolderItem[] mItems;
    }

    class HolderItem {
        View mMainView;
        HBIBtn[] mListIBtn;
        FollowBoardCb mBtnFollow;
        TextView mTvDes;
    }

    /**
     * Covers waiting for onLazyLoad, keyed by list row. Left and right need separate maps because
     * both halves share one row key.
     */
    private SparseArray<HBIBtn> mLazyLeftIBtns = new SparseArray<HBIBtn>();
    private SparseArray<HBIBtn> mLazyRightIBtns = new SparseArray<HBIBtn>();

    View.OnClickListener mImgClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The tag is the board's index into mBoards, set on the cover in getView.
            int position = (Integer) v.getTag();
            Board board = mBoards.get(position);
            AragsOfReplace args = new AragsOfReplace(true, FragmentFactory.FragmentType.BoardDetail, ActionOfReplace.Itself, board.boardid);
            MainActivity.add(mContext, args);
        }
    };

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (null != mBoards && mBoards.size() != 0) {
            User userBySelf = AppContext.getInstance(mContext).getHBAPIHelper().getUser();
            // Only the first board's owner is compared with the logged-in user, so that entry
            // decides for the whole list. The flag is only ever set to true here.
            if (null != userBySelf && mBoards.get(0).mUserId != null && mBoards.get(0).mUserId.equals(userBySelf.userid)) {
                isCurrentUser = true;
            }
        }

    }

    public void setMoreLoader(IUILoader moreLoader) {
        mMoreLoader = moreLoader;
    }

    public UserBoardsListAdapter(Context context) {
        super(context);

    }

    @Override
    public int getCount() {
        // Two boards per row, rounded up: 5 boards give (5+1)/2 = 3 rows, and the last row holds
        // one board.
        if (mBoards == null)
            return 0;
        else
            return (mBoards.size() + 1) / 2;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            // Both halves use the same include layout, so the same child ids are looked up under
            // each include root.
            view = View.inflate(mContext, R.layout.cell_user_board_double, null);
            Holder holder = new Holder();
            holder.mItems = new HolderItem[2];
            View tmpView;
            holder.mItems[0] = new HolderItem();
            tmpView = view.findViewById(R.id.include_user_board_left);
            holder.mItems[0].mMainView = tmpView;
            holder.mItems[0].mTvDes = (TextView) tmpView.findViewById(R.id.tv_des);
            holder.mItems[0].mListIBtn = new HBIBtn[5];
            holder.mItems[0].mListIBtn[0] = (HBIBtn) tmpView.findViewById(R.id.ibtn_main);
            holder.mItems[0].mListIBtn[1] = (HBIBtn) tmpView.findViewById(R.id.ibtn_user_board_bottom_0);
            holder.mItems[0].mListIBtn[2] = (HBIBtn) tmpView.findViewById(R.id.ibtn_user_board_bottom_1);
            holder.mItems[0].mListIBtn[3] = (HBIBtn) tmpView.findViewById(R.id.ibtn_user_board_bottom_2);
            holder.mItems[0].mListIBtn[4] = (HBIBtn) tmpView.findViewById(R.id.ibtn_user_board_bottom_3);
            holder.mItems[0].mBtnFollow = (FollowBoardCb) tmpView.findViewById(R.id.btn_follow);

            holder.mItems[1] = new HolderItem();
            tmpView = view.findViewById(R.id.include_user_board_right);
            holder.mItems[1].mMainView = tmpView;
            holder.mItems[1].mTvDes = (TextView) tmpView.findViewById(R.id.tv_des);
            holder.mItems[1].mListIBtn = new HBIBtn[5];
            holder.mItems[1].mListIBtn[0] = (HBIBtn) tmpView.findViewById(R.id.ibtn_main);
            holder.mItems[1].mListIBtn[1] = (HBIBtn) tmpView.findViewById(R.id.ibtn_user_board_bottom_0);
            holder.mItems[1].mListIBtn[2] = (HBIBtn) tmpView.findViewById(R.id.ibtn_user_board_bottom_1);
            holder.mItems[1].mListIBtn[3] = (HBIBtn) tmpView.findViewById(R.id.ibtn_user_board_bottom_2);
            holder.mItems[1].mListIBtn[4] = (HBIBtn) tmpView.findViewById(R.id.ibtn_user_board_bottom_3);
            holder.mItems[1].mBtnFollow = (FollowBoardCb) tmpView.findViewById(R.id.btn_follow);
            view.setTag(holder);
        } else {
            view = convertView;
        }
        // Reached for new and reused rows alike, so the code below must overwrite whatever a
        // previous board left on these views.
        Holder holder = (Holder) view.getTag();
        for (int i = 0; i < 2; i++) {
            // Only the right half of the last row can be missing, because getCount rounds up. With
            // 5 boards, row 2 has index 4 on the left and index 5 out of range on the right.
            if (mBoards.size() <= position * 2 + i) {
                // 如果是最后没有了，把右边的也隐藏起来
                holder.mItems[1].mMainView.setVisibility(View.INVISIBLE);
            } else {
                // 曾经隐藏了，但很不幸，又被reuse了
                if (holder.mItems[1].mMainView.isShown() == false) {
                    holder.mItems[1].mMainView.setVisibility(View.VISIBLE);
                }

                HolderItem item = holder.mItems[i];
                Board board = mBoards.get(position * 2 + i);
                item.mTvDes.setText(board.boardName);
                HBIBtn[] btns = item.mListIBtn;
                for (HBIBtn btn : btns) {
                    // Clears images left on a reused row. Slots beyond the board's pin count keep
                    // this placeholder.
                    btn.setImageResource(R.drawable.verylightgray);
                }
                // Board index for mImgClick, set on the cover even when the board has no pins;
                // thumbnails get no tag or listener.
                item.mListIBtn[0].setTag(position * 2 + i);
                item.mListIBtn[0].setOnClickListener(mImgClick);
                // Boards with fewer than five pins fill only the first slots; a board with zero
                // pins keeps only placeholders.
                int max = Math.min(5, board.pins.size());
                for (int j = 0; j < max; j++) {
                    if (j == 0) {
                        item.mListIBtn[j].setUrl(board.pins.get(j).imageFile.getFW192());
                        // 第一次显示的时候，全部立即显示
                        if (isFirstLoad()) {
                            item.mListIBtn[0].displayWithMemory();
                            // TouchScroll
                        } else if (isTouchScrolling()) {
                            item.mListIBtn[0].displayWithMemory();
                        } else {
                            // The row position is the key, so a later bind of the same row
                            // replaces the queued cover.
                            if (i == 0) {
                                mLazyLeftIBtns.append(position, item.mListIBtn[0]);
                            } else {
                                mLazyRightIBtns.append(position, item.mListIBtn[0]);
                            }
                        }
                    } else {
                        // Thumbnails always load at once with the square image; only the cover can
                        // be deferred.
                        item.mListIBtn[j].setUrl(board.pins.get(j).imageFile.getSquare());
                        item.mListIBtn[j].displayWithMemory();
                    }
                }

                if (isCurrentUser) {
                    // Boards of the logged-in user get no follow control.
                    item.mBtnFollow.setVisibility(View.GONE);
                } else {
                    // Otherwise the control is bound to this board's id and its current follow
                    // state.
                    item.mBtnFollow.init(board.boardid, board.following);
                }
            }
        }
        return view;
    }

    @Override
    public void onLazyLoad(int firstVisiblePosition, int visibleCount) {
        // 从可见区域前一项开始加载
        for (int i = firstVisiblePosition - 1; i < firstVisiblePosition + visibleCount; i++) {
            HBIBtn ibtn = mLazyLeftIBtns.get(i);
            if (ibtn != null) {
                ibtn.displayWithMemory(ibtn.getLayoutParams().width);
            }

            HBIBtn ibtnRight = mLazyRightIBtns.get(i);
            if (null != ibtnRight) {
                ibtnRight.displayWithMemory(ibtnRight.getLayoutParams().width);
            }
        }
        // Both maps are emptied after each pass, so queued covers outside the range are dropped
        // until getView binds them again.
        mLazyLeftIBtns.clear();
        mLazyRightIBtns.clear();
    }
}
