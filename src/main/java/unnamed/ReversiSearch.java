package unnamed;

/**
 * Reversi search. Cells 0..63 run row by row, -1 empty. A mover with no move but an opponent who
 * has one passes (one unchanged child); no moves for either is a finished game (no children).
 */
public final class ReversiSearch extends MoveSearch
{
  /** Square weights of one corner quarter, mirrored to the others. */
  private static final int[] WEIGHTS = { 100, -20, 10, 5, -20, -50, -2, -2, 10, -2, -1, -1, 5, -2, -1, -1 };

  public ReversiSearch(Engine parent)
  {
    super(parent);
    // depth 2 keeps three plies of children out of the pool at once
    poolSize = 128;
  }

  /** Squares and mobility from player's view; a finished game scores the count with 5000. */
  public final int evaluate(BoardState board, int player)
  {
    byte[] c = board.cells;
    int score = 0, mine = 0, theirs = 0;
    for (int i = 0; i < 64; i++)
    {
      int x = i % 8, y = i / 8;
      // Each cell is folded into the corner quarter: cell 63 (x 7, y 7) uses index 0, weight 100.
      int w = WEIGHTS[(y < 4 ? y : 7 - y) * 4 + (x < 4 ? x : 7 - x)];
      if (c[i] == player)
        score += w;
      else if (c[i] == 1 - player)
        score -= w;
      // A positive count counts as a legal move for mobility.
      if (Board.flip(c, i, player, false) > 0)
        mine++;
      if (Board.flip(c, i, 1 - player, false) > 0)
        theirs++;
    }
    // When neither side can move, the game is over and the disc count decides.
    if (mine + theirs == 0)
    {
      int d = Board.count(c, player) - Board.count(c, 1 - player);
      // Adding or subtracting 5000 puts any win or loss beyond square and mobility scores: a 40-24
      // win scores 5016.
      return d > 0 ? 5000 + d : d < 0 ? d - 5000 : 0;
    }
    // Each move of mobility difference is worth 5 weight points.
    return score + (mine - theirs) * 5;
  }

  public final Result generateMoves(BoardState board, MoveList moves, int start, int player, boolean ownMove)
  {
    // When ownMove is false, the moves generated are the opponent's replies.
    int p = ownMove ? player : 1 - player;
    for (int i = 0; i < 64; i++)
    {
      if (Board.flip(board.cells, i, p, false) > 0)
      {
        // Children come from the pool, so poolSize bounds how many exist at once.
        BoardState next = takeFree();
        next.copyFrom(board.cells);
        Board.flip(next.cells, i, p, true);
        moves.addElement(next);
      }
    }
    if (moves.isEmpty() && Board.hasMove(board.cells, 1 - p))
    {
      BoardState next = takeFree();
      next.copyFrom(board.cells);
      moves.addElement(next);
    }
    return Result.OK;
  }
}
