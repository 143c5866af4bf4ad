/*
 * Result holder that carries either a list of boards or a single board; each field stays null
 * until its setter is called.
 */
package submodules.huaban.common.Models;

import java.util.List;

public class HBBoardResult {
    private List<HBBoard> boards;
    private HBBoard board;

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
