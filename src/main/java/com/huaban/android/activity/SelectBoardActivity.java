/*
 * Lets the user pick one of their boards, or create a new one, and returns the choice to the
 * caller. onCreate loads the current user's boards through a UserBoards loader into BoardsAdapter.
 * Tapping a row and creating a board both go through sendResult, which puts the board id and name
 * into the result intent and into stored config; the activity then finishes. Pull-to-refresh is
 * disabled, so only the initial load fills the list.
 */
package com.huaban.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huaban.android.AppException;
import com.huaban.android.R;
import com.huaban.android.kit.ConfigUtils;
import com.huaban.android.kit.OnRequestListener;
import com.huaban.android.kit.uiload.IUILoader;
import com.huaban.android.kit.uiload.UICallback;
import com.huaban.android.kit.uiload.UIResult;
import com.huaban.android.uiloadimpl.UILoadFactory;
import com.huaban.android.widget.HuaBanToast;
import com.huaban.api.APIException;
import com.huaban.api.model.Board;

import java.util.ArrayList;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_select_board)
public class SelectBoardActivity extends BottomInHBActivity {
    @InjectView(R.id.btn_head_left)
    private Button mBtnBack;
    @InjectView(R.id.ptr_listview)
    PullToRefreshListView mPtrListView;
    @InjectView(R.id.et_add_board)
    EditText mEtAddBoard;
    @InjectView(R.id.btn_add_board)
    Button mBtnAddBoard;
    BoardsAdapter mAdapter;
    IUILoader mIUILoader;

    /**
     * resultCode is passed on to animShowForResult, and the caller gets the board_id and
     * board_name extras with RESULT_OK.
     */
    public static void showForResult(Context ctx, int resultCode) {
        Intent i = new Intent(ctx, SelectBoardActivity.class);
        animShowForResult(ctx, i, resultCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAdapter = new BoardsAdapter();
        mPtrListView.setAdapter(mAdapter);
        mPtrListView.setMode(PullToRefreshBase.Mode.DISABLED);
        // The loader is keyed by the signed-in user's id, so getUser() must be non-null when this
        // screen opens.
        mIUILoader = UILoadFactory.getIntance(UILoadFactory.UILoadTAG.UserBoards,
                getAppContext().getHBAPIHelper().getUser().userid);
        // Each successful onPost replaces the adapter's whole list and refreshes the view. An
        // error is only printed and leaves the list as it was.
        getUILoader().executeTwice(mIUILoader, new UICallback<ArrayList<Board>>() {
            @Override
            public void onPre(UIResult<ArrayList<Board>> result) {

            }

            @Override
            public void onPost(UIResult<ArrayList<Board>> result, ArrayList<Board> object) {
                if (result.hasEx()) {
                    result.getEx().printStackTrace();
                } else {
                    mAdapter.mBoards = object;
                    mAdapter.notifyDataSetChanged();
                }
            }

        });
        mPtrListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the pull-to-refresh header occupies the first position
                Board board = (Board) mAdapter.getItem(position - 1);
                // sendResult runs before finish so the result is set by the time the activity
                // closes.
                sendResult(board);
                finish();
            }

        });
        mBtnBack.setOnClickListener(mFinishListener);
        mBtnAddBoard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before validation, whether or not the title passes.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mEtAddBoard.getWindowToken(), 0);
                String title = mEtAddBoard.getText().toString();
                if (verify(title)) {
                    // The new board is created with category "other". On success the listener's
                    // first argument is the Board, which is returned the same way as a tapped row.
                    // On failure the error is shown and the screen stays open.
                    getAppContext().getHBAPIHelper().getAPI().getBoardAPI()
                            .asyncAddBoard(title, "other", new OnRequestListener() {

                                @Override
                                public void onFailed(APIException e) {
                                    e.printStackTrace();
                                    AppException.showAPIException(getThis(), e);
                                }

                                @Override
                                public void onCompleted(Object... t) {
                                    Board board = (Board) t[0];
                                    sendResult(board);
                                    finish();
                                }
                            });
                }
            }
        });
    }

    /**
     * Writes the board to the result intent and to ConfigUtils under the same "board_id" and
     * "board_name" keys, so the last choice is both returned and stored.
     */
    private void sendResult(Board board) {
        Intent i = new Intent();
        i.putExtra("board_id", board.boardid);
        i.putExtra("board_name", board.boardName);
        ConfigUtils.writeString(getThis(), "board_id", board.boardid);
        ConfigUtils.writeString(getThis(), "board_name", board.boardName);
        setResult(RESULT_OK, i);
    }

    /**
     * Returns false and shows a toast only when the title is empty.
     */
    private boolean verify(String title) {
        boolean verifyEmpty = true;
        if (title.equals("")) {
            HuaBanToast.showQuickToast(getThis(), getString(R.string.select_board_board_name_is_null));
            verifyEmpty = false;
        }
        return verifyEmpty;

    }

    class BoardsAdapter extends BaseAdapter {
        ArrayList<Board> mBoards;

        @Override
        public int getCount() {
            // A null list, which is the state before the first load, counts as zero rows.
            return mBoards == null ? 0 : mBoards.size();
        }

        @Override
        public Object getItem(int position) {
            return mBoards.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so item ids cannot tell rows apart.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View currentView = convertView;
            // On first inflation the TextView is cached as the view's tag, so recycled views skip
            // findViewById.
            if (currentView == null) {
                currentView = View.inflate(getThis(), R.layout.cell_select_board, null);
                TextView tvBoardName = (TextView) currentView.findViewById(R.id.tv_board_name);
                currentView.setTag(tvBoardName);
            }
            TextView tvBoardName = (TextView) currentView.getTag();
            Board board = mBoards.get(position);
            tvBoardName.setText(board.boardName);
            return currentView;
        }

    }

}
