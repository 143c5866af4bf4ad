/*
 * Collects one search result: lists of matching boards, pins and users, one HBFacet, and five int
 * counts covering boards, people, pins, selfBoardCount and selfPinCount. Each value has a plain
 * getter and setter, with no derivation between fields.
 */
package submodules.huaban.common.Models;

import java.util.List;

public class HBSearchResult {
    /**
     * The counts are stored separately from the lists; nothing here ties pinCount to pins.size(),
     * and a count that was never set reads 0.
     */
    private int boardCount, peopleCount, pinCount, selfBoardCount, selfPinCount;
    private List<HBBoard> boards;
    /**
     * A single facet object rather than a list; null when unset.
     */
    private HBFacet facets;
    private List<HBPin> pins;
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
