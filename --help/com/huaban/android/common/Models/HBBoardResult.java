package com.huaban.android.common.Models;

import java.util.List;

/**
 * Holder with both a single board and a list of boards; either may be null.
 */
public class HBBoardResult {
    private HBBoard board;
    private List<HBBoard> boards;

    public HBBoard getBoard() {
        return board;
    }

    public List<HBBoard> getBoards() {
        return boards;
    }

    public void setBoard(HBBoard board) {
        this.board = board;
    }

    public void setBoards(List<HBBoard> boards) {
        this.boards = boards;
    }
}
