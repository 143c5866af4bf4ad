package com.huaban.android.common.Models;

import java.util.List;

public class HBSearchResult {

    /**
     * Counts are stored separately from the lists, and nothing here ties boardCount to
     * boards.size() or pinCount to pins.size().
     */
    private int boardCount;
    private List<HBBoard> boards;
    /**
     * facets and every list stay null when not supplied, while the int counts default to 0.
     */
    private HBFacet facets;
    private int peopleCount;
    private int pinCount;
    private List<HBPin> pins;
    /**
     * selfBoardCount and selfPinCount are separate fields from boardCount and pinCount, not
     * subsets computed here.
     */
    private int selfBoardCount;
    private int selfPinCount;
    private List<HBUser> users;

    public int getBoardCount() {
        return boardCount;
    }

    public List<HBBoard> getBoards() {
        return boards;
    }

    public HBFacet getFacets() {
        return facets;
    }

    public int getPeopleCount() {
        return peopleCount;
    }

    public int getPinCount() {
        return pinCount;
    }

    public List<HBPin> getPins() {
        return pins;
    }

    public int getSelfBoardCount() {
        return selfBoardCount;
    }

    public int getSelfPinCount() {
        return selfPinCount;
    }

    public List<HBUser> getUsers() {
        return users;
    }

    public void setBoardCount(int boardCount) {
        this.boardCount = boardCount;
    }

    public void setBoards(List<HBBoard> boards) {
        this.boards = boards;
    }

    public void setFacets(HBFacet facets) {
        this.facets = facets;
    }

    public void setPeopleCount(int peopleCount) {
        this.peopleCount = peopleCount;
    }

    public void setPinCount(int pinCount) {
        this.pinCount = pinCount;
    }

    public void setPins(List<HBPin> pins) {
        this.pins = pins;
    }

    public void setSelfBoardCount(int selfBoardCount) {
        this.selfBoardCount = selfBoardCount;
    }

    public void setSelfPinCount(int selfPinCount) {
        this.selfPinCount = selfPinCount;
    }

    public void setUsers(List<HBUser> users) {
        this.users = users;
    }

}
