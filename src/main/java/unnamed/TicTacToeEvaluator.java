/*
 * Scores and expands tic-tac-toe positions for the MoveSearch base. A board is nine bytes taken
 * row by row, with -1 for an empty cell and 0 or 1 for a player's mark. evaluate returns the
 * player's heuristic score minus the opponent's, and generateMoves makes one child board per empty
 * cell from the pool, unless the position is already won or full.
 */
package unnamed;

public final class TicTacToeEvaluator extends MoveSearch
{
    public TicTacToeEvaluator()
    {
        poolSize = 30;
        
        return;
    }

    public TicTacToeEvaluator(Engine parent)
    {
        super(parent);
        poolSize = 30;
        
        return;
    }

    /**
     * Sums the line scores of the three rows, three columns and two diagonals, then adds 20 for
     * the centre and 21 only once if any corner is owned, however many corners there are.
     */
    private int scoreBoard(byte[] cells, int player, int opponent)
    {
        int score = 0;
        score += scoreLine(cells, player, opponent, 0, 1, 2);
        score += scoreLine(cells, player, opponent, 3, 4, 5);
        score += scoreLine(cells, player, opponent, 6, 7, 8);
        score += scoreLine(cells, player, opponent, 0, 3, 6);
        score += scoreLine(cells, player, opponent, 1, 4, 7);
        score += scoreLine(cells, player, opponent, 2, 5, 8);
        score += scoreLine(cells, player, opponent, 0, 4, 8);
        score += scoreLine(cells, player, opponent, 2, 4, 6);

        if (cells[4] == player) {
            score += 20;
        }

        if (cells[0] == player || cells[2] == player || cells[6] == player || cells[8] == player) {
            score += 21;
        }

        return score;
    }

    /**
     * The first matching pattern sets the score: three own cells 1000, three opponent cells -1000,
     * two own plus one opponent -50, one own plus two opponent 50, two own plus an empty 40, own
     * plus opponent plus an empty 5, one own plus two empties 10, and 0 for anything else.
     */
    private static int scoreLine(byte[] arr, int p, int o, int cell1, int cell2, int cell3)
    {
        int score;

        if (arr[cell1] == p && arr[cell2] == p && arr[cell3] == p) {
            score = 1000;
        } else if (arr[cell1] == o && arr[cell2] == o && arr[cell3] == o) {
            score = -1000;
        } else if (arr[cell1] == p && arr[cell2] == p && arr[cell3] == o || arr[cell1] == p && arr[cell2] == o && arr[cell3] == p
                || arr[cell1] == o && arr[cell2] == p && arr[cell3] == p) {
            score = -50;
        } else if (arr[cell1] == p && arr[cell2] == o && arr[cell3] == o || arr[cell1] == o && arr[cell2] == p && arr[cell3] == o
                || arr[cell1] == o && arr[cell2] == o && arr[cell3] == p) {
            score = 50;
        } else if (arr[cell1] == p && arr[cell2] == p && arr[cell3] == -1 || arr[cell1] == p && arr[cell2] == -1 && arr[cell3] == p
                || arr[cell1] == -1 && arr[cell2] == p && arr[cell3] == p) {
            score = 40;
        } else if (arr[cell1] == p && arr[cell2] == o && arr[cell3] == o || arr[cell1] == o && arr[cell2] == p && arr[cell3] == o
                || arr[cell1] == o && arr[cell2] == o && arr[cell3] == p) {
            score = 50;
        } else if (arr[cell1] == p && arr[cell2] == o && arr[cell3] == -1 || arr[cell1] == p && arr[cell2] == -1 && arr[cell3] == o
                || arr[cell1] == o && arr[cell2] == p && arr[cell3] == -1 || arr[cell1] == -1 && arr[cell2] == p && arr[cell3] == o
                || arr[cell1] == o && arr[cell2] == -1 && arr[cell3] == p || arr[cell1] == -1 && arr[cell2] == o && arr[cell3] == p) {
            score = 5;
        } else if (arr[cell1] == p && arr[cell2] == -1 && arr[cell3] == -1 || arr[cell1] == -1 && arr[cell2] == p && arr[cell3] == -1
                || arr[cell1] == -1 && arr[cell2] == -1 && arr[cell3] == p) {
            score = 10;
        } else {
            score = 0;
        }

        return score;
    }

    public final int evaluate(BoardState board, int player)
    {
        int opponent;
        // Example: with only the centre held by player 0, that player's side gets 4 lines times 10
        // plus 20 = 60, and the other side gets 0, so the result is 60; every player value other
        // than 0 gets opponent 0.
        int score = scoreBoard(board.cells, player, opponent = player == 0 ? 1 : 0) - scoreBoard(board.cells, opponent, player);

        return score;
    }

    public final Result generateMoves(BoardState board, MoveList moves, int level, int player, boolean ownMove)
    {
        int cell = 0;
        int opponent = player == 0 ? 1 : 0;
        // Children carry the player's own mark when ownMove is true and the opponent's mark
        // otherwise.
        byte mark = (byte)(ownMove ? player : opponent);

        Result result;

        // A won or full board yields no children, and the result is OK either way, so the caller
        // sees an empty list.
        if (!hasWinningLine(board.cells, player) && !hasWinningLine(board.cells, opponent)) {
            for (int row = 0; row < 3; ++row) {
                for (int col = 0; col < 3; ++col) {
                    if (board.cells[cell] == -1) {
                        BoardState next;

                        (next = takeFree()).copyFrom(board.cells);
                        next.cells[cell] = mark;

                        moves.addElement(next);
                    }

                    ++cell;
                }
            }

            result = Result.OK;
        } else {
            result = Result.OK;
        }

        return result;
    }

    /**
     * Builds 9-bit masks with bit n for cell n. True when all nine cells are filled (511) or the
     * player's mask covers a row (7, 56, 448), a column (73, 146, 292) or a diagonal (273, 84), so
     * a full board counts as finished even with no line.
     */
    private static boolean hasWinningLine(byte[] arr, int p)
    {
        int mine = 0;
        boolean result = false;
        int filled = 0;

        for (int cell = 0; cell < 9; ++cell) {
            int bit = 1 << cell;

            if (arr[cell] != -1) {
                filled |= bit;
            }

            if (arr[cell] == p) {
                mine |= bit;
            }
        }

        if ((filled & 511) == 511 || (mine & 7) == 7 || (mine & 56) == 56 || (mine & 448) == 448 || (mine & 73) == 73 || (mine & 146) == 146 || (mine & 292) == 292
                || (mine & 84) == 84 || (mine & 273) == 273) {
            result = true;
        }

        return result;
    }
}
