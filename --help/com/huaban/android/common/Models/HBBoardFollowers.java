package com.huaban.android.common.Models;

import java.util.List;

/**
 * Holder for a board, its title as a separate string and a list of following users. Each may be
 * null.
 */
public class HBBoardFollowers {
    private HBBoard board;
    private String boardTitle;
    private List<HBUser> followers;

    public HBBoard getBoard() {
        return board;
    }

    public String getBoardTitle() {
        return boardTitle;
    }

    public List<HBUser> getFollowers() {
        return followers;
    }

    public void setBoard(HBBoard board) {
        this.board = board;
    }

    public void setBoardTitle(String boardTitle) {
        this.boardTitle = boardTitle;
    }

    public void setFollowers(List<HBUser> followers) {
        this.followers = followers;
    }
}
