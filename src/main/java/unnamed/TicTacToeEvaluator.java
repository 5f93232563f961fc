package unnamed;

/**
 * Tic-tac-toe search. Cells 0..8 run row by row, and -1 marks an empty cell. Search states come
 * from a pool of 30.
 */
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

        // A centre mark adds 20. Any corner mark adds 21 once, however many corners are held.
        if (cells[4] == player) {
            score += 20;
        }

        if (cells[0] == player || cells[2] == player || cells[6] == player || cells[8] == player) {
            score += 21;
        }

        return score;
    }

    private static int scoreLine(byte[] arr, int p, int o, int i1, int i2, int i3)
    {
        int score;

        // A completed line scores ±1000, far above the largest total of the lesser terms, so a win
        // always dominates.
        if (arr[i1] == p && arr[i2] == p && arr[i3] == p) {
            score = 1000;
        } else if (arr[i1] == o && arr[i2] == o && arr[i3] == o) {
            score = -1000;
        } else if (arr[i1] == p && arr[i2] == p && arr[i3] == o || arr[i1] == p && arr[i2] == o && arr[i3] == p
                || arr[i1] == o && arr[i2] == p && arr[i3] == p) {
            // Two own marks blocked by one opposing mark score -50. The reverse case scores +50
            // for the player.
            score = -50;
        } else if (arr[i1] == p && arr[i2] == o && arr[i3] == o || arr[i1] == o && arr[i2] == p && arr[i3] == o
                || arr[i1] == o && arr[i2] == o && arr[i3] == p) {
            score = 50;
        } else if (arr[i1] == p && arr[i2] == p && arr[i3] == -1 || arr[i1] == p && arr[i2] == -1 && arr[i3] == p
                || arr[i1] == -1 && arr[i2] == p && arr[i3] == p) {
            score = 40;
        } else if (arr[i1] == p && arr[i2] == o && arr[i3] == o || arr[i1] == o && arr[i2] == p && arr[i3] == o
                || arr[i1] == o && arr[i2] == o && arr[i3] == p) {
            score = 50;
        } else if (arr[i1] == p && arr[i2] == o && arr[i3] == -1 || arr[i1] == p && arr[i2] == -1 && arr[i3] == o
                || arr[i1] == o && arr[i2] == p && arr[i3] == -1 || arr[i1] == -1 && arr[i2] == p && arr[i3] == o
                || arr[i1] == o && arr[i2] == -1 && arr[i3] == p || arr[i1] == -1 && arr[i2] == o && arr[i3] == p) {
            score = 5;
        } else if (arr[i1] == p && arr[i2] == -1 && arr[i3] == -1 || arr[i1] == -1 && arr[i2] == p && arr[i3] == -1
                || arr[i1] == -1 && arr[i2] == -1 && arr[i3] == p) {
            score = 10;
        } else {
            score = 0;
        }

        return score;
    }

    public final int evaluate(BoardState board, int player)
    {
        int opponent;
        // The score is from player's view: their score minus the opponent's. Only players 0 and 1
        // are expected.
        int score = scoreBoard(board.cells, player, opponent = player == 0 ? 1 : 0) - scoreBoard(board.cells, opponent, player);

        return score;
    }

    public final Result generateMoves(BoardState board, MoveList moves, int level, int player, boolean ownMove)
    {
        int cell = 0;
        int opponent = player == 0 ? 1 : 0;
        // The mark placed is the player's on its own move, otherwise the opponent's.
        byte mark = (byte)(ownMove ? player : opponent);

        Result result;

        // A won or full board produces no children and is treated as a leaf.
        if (!hasWinningLine(board.cells, player) && !hasWinningLine(board.cells, opponent)) {
            for (int row = 0; row < 3; ++row) {
                for (int col = 0; col < 3; ++col) {
                    if (board.cells[cell] == -1) {
                        BoardState next;

                        (next = takeFree()).copyFrom(board.cells);
                        next.cells[cell] = mark;

                        MoveList list = moves;
                        BoardState added = next;
                        list.addElement(added);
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

    private static boolean hasWinningLine(byte[] arr, int p)
    {
        int i1 = 0;
        boolean result = false;
        int i2 = 0;

        // Builds two masks, one bit per cell (bit i = cell i): occupied cells and the player's
        // cells.
        for (int i3 = 0; i3 < 9; ++i3) {
            int i4 = 1 << i3;

            if (arr[i3] != -1) {
                i2 |= i4;
            }

            if (arr[i3] == p) {
                i1 |= i4;
            }
        }

        // 511 means all nine cells are filled, so a draw also counts as terminal. The others are
        // the lines: 7, 56 and 448 are rows; 73, 146 and 292 are columns; 273 is cells 0-4-8 and
        // 84 is cells 2-4-6.
        if ((i2 & 511) == 511 || (i1 & 7) == 7 || (i1 & 56) == 56 || (i1 & 448) == 448 || (i1 & 73) == 73 || (i1 & 146) == 146 || (i1 & 292) == 292
                || (i1 & 84) == 84 || (i1 & 273) == 273) {
            result = true;
        }

        return result;
    }
}
