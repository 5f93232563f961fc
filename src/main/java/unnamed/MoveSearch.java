/*
 * Picks a move by depth-limited minimax with alpha-beta bounds. searchBest generates the root
 * moves, scores each with evaluate or search, copies the best board into dst and releases every
 * generated board. resetWithOptions fills a ring pool with poolSize boards of width times height
 * cells, either grid or flat; takeFree and release hand boards out and back by two chasing
 * indices. While GameSettings.musicOn is set, a one-second limit stops the search, and an optional
 * pruning mode cuts moves once scores diverge sharply.
 */
package unnamed;

import com.drarolix.boardgames2.GameScreen;
import com.drarolix.boardgames2.GameSettings;

/**
 * Alpha-beta search over a fixed ring pool of preallocated boards; subclasses supply evaluate and
 * generateMoves, which return 0 and ERROR here.
 */
public class MoveSearch extends Engine
{
  public MoveSearch()
  {
    setClassId(2006);
  }

  public MoveSearch(Engine parent)
  {
    super(parent);
    setClassId(2006);
  }


  /**
   * Same as resetWithOptions with pruning off.
   */
  public Result reset(int width, int height, boolean useGrid)
  {
    return resetWithOptions(width, height, useGrid, false);
  }
  
  /*
   * Set prunning flag for AB
   */
  public final Result resetWithOptions(int width, int height, boolean useGrid, boolean pruning)
  {
    // Resets board size and search state. poolSize is read here, so it has to be set before this
    // call; with 0 the pool is empty.
    this.width = width;
    this.height = height;
    this.player = 0;
    this.bestScore = -99999;
    this.nodeCount = 0;
    if (profiling)
      initTimers();

    if (useGrid)
    {
      // Both indices start at 0 with every slot full.
      this.pool = new BoardState[this.poolSize];
      this.takeIndex = 0;
      this.putIndex = 0;
      for (int i = 0; i < this.poolSize; i++)
        this.pool[i] = new GridBoardState(this.width, this.height);
    }
    else
    {
      this.pool = new BoardState[this.poolSize];
      this.takeIndex = 0;
      this.putIndex = 0;
      for (int j = 0; j < this.poolSize; j++)
        this.pool[j] = new BoardState(this.width * this.height);
    }
    this.pruning = pruning;
    return Result.OK;
  }

  /**
   * Default score is 0. searchBest keeps the highest score, so higher scores favour player.
   */
  public int evaluate(BoardState board, int player)
  {
    return 0;
  }

  /**
   * The default adds nothing and returns ERROR. ownMove is true at the root and reply levels and
   * false at the minimizing level of search.
   */
  public Result generateMoves(BoardState board, MoveList moves, int start, int player, boolean ownMove)
  {
    return Result.ERROR;
  }

  /*
   * Minimizing search over the moves of board; the maximizing level below is
   * expanded inline. Every generated move is released back to the pool, even
   * once the time limit or the pruning heuristic has stopped the search.
   */
  private int search(int depth, BoardState board, int alpha, int beta)
  {
    // With musicOn off, time stays 0 and timeLimit is forced to 1, so the time test never stops
    // the loop.
    int time;
    if (GameSettings.musicOn)
    {
      time = GameClock.now();
    }
    else
    {
      time = 0;
      this.timeLimit = 1;
    }

    //Terminal node
    if (depth == 0)
    {
      startTimer(2);
      int score = evaluate(board, this.player);
      stopTimer(2);
      // A score tying the best root score is raised by one when GameClock.randomInt(100) is at
      // most 20.
      if ((score == this.bestScore) &&
        (GameClock.randomInt(100) <= 20)) {
        ++score;
      }
      return score;
    }

    MoveList moves = new MoveList();
    startTimer(1);
    generateMoves(board, moves, 0, this.player, false);
    stopTimer(1);

    //Number of moves..
    int moveCount = moves.size();
    // nodeCount totals the boards generated during the whole search.
    this.nodeCount += moveCount;

    // firstScore, exit and improved drive this level's pruning cutoffs, with 0 in firstScore
    // meaning nothing recorded yet.
    int firstScore = 0;
    boolean exit = false;
    boolean improved = false;
    for (int moveIdx = 0; moveIdx < moveCount; moveIdx++)
    {
      // Once time runs out or exit is set, the loop keeps going only to release the remaining
      // boards.
      if ((time < this.timeLimit) && (!exit))
      {
        // Once beta falls to alpha or below, the remaining moves are skipped but still released.
        if (alpha < beta)
        {
          BoardState child = (BoardState)moves.elementAt(moveIdx);
          int childBeta = beta;
          int childAlpha = alpha;
          int childDepth = depth - 1;

          int childTime;
          if (GameSettings.musicOn)
          {
            childTime = GameClock.now();
          }
          else
          {
            childTime = 0;
            this.timeLimit = 1;
          }

          int childScore;

          //Leaf node
          if (childDepth == 0)
          {
            startTimer(2);
            int score = evaluate(child, this.player);
            stopTimer(2);

            if ((score == this.bestScore) &&
              (GameClock.randomInt(100) <= 20)) {
              // At this leaf a tie is nudged down by one instead.
              score--;
            }

            childScore = score;
          }
          else
          {
            //Generate children
            MoveList replies = new MoveList();
            startTimer(1);
            generateMoves(child, replies, 0, this.player, true);
            stopTimer(1);

            //Number of children
            int replyCount = replies.size();
            this.nodeCount += replyCount;

            int firstReply = 0;
            boolean stopReplies = false;
            boolean highScoreFound = false;
            // Maximizing level expanded inline: childAlpha rises to the best reply, and each reply
            // board is released after use.
            for (int replyIdx = 0; replyIdx < replyCount; replyIdx++)
            {
              if ((childTime < this.timeLimit) && (!stopReplies))
              {
                int result;
                if ((childAlpha < childBeta) && ((result = search(childDepth - 1, (BoardState)replies.elementAt(replyIdx), childAlpha, childBeta)) > childAlpha))
                {
                  if (this.pruning)
                  {
                    if (firstReply == 0) {
                      firstReply = result;
                    }
                    // Example with pruning: a first improving reply of 50 followed by 180 gives
                    // diff 130 and sets highScoreFound. A later 400 gives 350 and stops the
                    // replies at once.
                    int diff = result - firstReply;

                    if (diff > 100) {
                      highScoreFound = true;
                    }
                    if (diff > 300) {
                      stopReplies = true;
                    }
                  }
                  childAlpha = result;
                }

                // Past half the replies, such as from index 6 of 10, a high score found stops the
                // rest.
                if ((replyIdx > replyCount / 2) && (highScoreFound)) {
                  stopReplies = true;
                }
                if (GameSettings.musicOn) {
                  childTime = GameClock.now();
                }
              }
              release((BoardState)replies.elementAt(replyIdx));
            }

            replies.removeAllElements();
            // A child without replies is scored directly plus 100 per remaining level, so at
            // childDepth 3 it gains 300.
            if (replyCount == 0)
            {
              startTimer(2);
              int score = evaluate(child, this.player);
              stopTimer(2);

              childScore = score + childDepth * 100;
            }
            else
            {
              childScore = childAlpha;
            }
          }

          if (childScore < beta)
          {
            if (this.pruning) {
              if (firstScore == 0) {
                firstScore = childScore;
              }
              // delta is how far below the first improving score this child falls. Beyond 300, the
              // remaining moves are skipped.
              int delta = firstScore - childScore;
              improved = true;
              if (delta > 300) {
                exit = true;
              }
            }

            beta = childScore;
          }
        }

        if ((moveIdx > moveCount / 2) && (improved)) {
          exit = true;
        }

        if (GameSettings.musicOn) {
          time = GameClock.now();
        }
      }

      release((BoardState)moves.elementAt(moveIdx));
    }

    moves.removeAllElements();

    // A board with no moves gets the same 100-per-level bonus.
    if (moveCount == 0) {
      startTimer(2);

      int score = evaluate(board, this.player);
      stopTimer(2);

      return score + depth * 100;
    }

    // Returns the lowest child score found, capped by the incoming beta.
    return beta;
  }
  
  
  
  /**
   * Hands out the board at takeIndex and empties its slot, or returns null when that slot is
   * already empty. With poolSize 8, takeIndex 5 and putIndex 2, peakUsed records at least 3 boards
   * out.
   */
  protected final BoardState takeFree()
  {
    startTimer(4);

    if (this.pool[this.takeIndex] != null)
    {
      BoardState local = this.pool[this.takeIndex];
      local.taken = true;

      this.pool[this.takeIndex] = null;
      this.takeIndex += 1;
      if (this.takeIndex >= this.poolSize)
        this.takeIndex = 0;

      int i = (this.takeIndex - this.putIndex + this.poolSize) % this.poolSize;

      if (this.peakUsed < i)
        this.peakUsed = i;

      stopTimer(4);
      return local;
    }

    stopTimer(4);

    return null;
  }

  /**
   * Same as takeFree, but casts to GridBoardState, so it applies to grid pools.
   */
  protected final GridBoardState takeFreeTyped()
  {
    startTimer(4);
    if (this.pool[this.takeIndex] != null)
    {
      GridBoardState local = (GridBoardState)this.pool[this.takeIndex];
      local.taken = true;

      this.pool[this.takeIndex] = null;
      this.takeIndex += 1;
      if (this.takeIndex >= this.poolSize)
        this.takeIndex = 0;


      int i = (this.takeIndex - this.putIndex + this.poolSize) % this.poolSize;

      if (this.peakUsed < i)
        this.peakUsed = i;

      stopTimer(4);
      return local;
    }

    stopTimer(4);

    return null;
  }

  /**
   * Returns board to the slot at putIndex when that slot is empty; otherwise the pool is left
   * unchanged.
   */
  protected final void release(BoardState board)
  {
    startTimer(5);

    if (this.pool[this.putIndex] == null)
    {
      board.taken = false;

      this.pool[this.putIndex] = board;
      this.putIndex += 1;
      if (this.putIndex >= this.poolSize)
        this.putIndex = 0;
    }

    stopTimer(5);
  }

  protected final void startTimer(int counter)
  {
    // markFrameTime runs on every call, even with profiling off. counter indexes timers, which
    // initTimers must have filled.
    BoardGameMidlet.markFrameTime();
    if (!profiling)
    {
      return;
    }

    this.timers[counter].running = true;
    this.timers[counter].startTime = GameClock.now();
  }

  protected final void stopTimer(int counter)
  {
    if (!profiling)
    {
      return;
    }

    // Only a running timer adds elapsed time and a call, so a stop without a start counts nothing.
    if (this.timers[counter].running)
    {
      this.timers[counter].running = false;
      this.timers[counter].totalTime += GameClock.now() - this.timers[counter].startTime;

      this.timers[counter].calls += 1;
    }
  }

  final void initTimers()
  {
    // Fills all TOTAL_COUNTERS slots with zeroed timers.
    for (int i = 0; i < TOTAL_COUNTERS; i++)
    {
      this.timers[i] = new SearchTimer(this);
      this.timers[i].running = false;
      this.timers[i].totalTime = 0;
      this.timers[i].startTime = 0;
      this.timers[i].calls = 0;
    }
  }

  /**
   * Root maximizing level: it keeps the highest-scoring move, and a single move is taken without
   * scoring. With no moves, bestIdx 0 is not below moveCount 0, so the result is ERROR.
   */
  public final Result searchBest(int depth, BoardState src, BoardState dst, int player)
  {
    GameScreen screen = (GameScreen)find(1);

    screen.markFrameStart();

    this.peakUsed = 0;
    this.nodeCount = 0;
    this.player = player;

    int bestIdx = 0;
    this.bestScore = -99999;

    startTimer(0);

    int time;

    if (GameSettings.musicOn) {
      time = GameClock.now();
      // The search may run one second from now.
      this.timeLimit = (GameClock.now() + 1000);
    } else {
      time = 0;
      this.timeLimit = 1;
    }

    MoveList moves = new MoveList();
    startTimer(1);

    generateMoves(src, moves, 0, this.player, true);

    stopTimer(1);

    int moveCount = moves.size();
    this.nodeCount += moveCount;

    if (moveCount == 1)
    {
      bestIdx = 0;
    }
    else {
      for (int idx = 0; (idx < moveCount) && (time < this.timeLimit); idx++) {
        BoardState board = (BoardState)moves.elementAt(idx);

        int score;

        if (depth == 0)
          score = evaluate(board, this.player);
        else {
          // Each root move is searched with alpha at the best score so far, so later moves only
          // have to beat it.
          score = search(depth, board, this.bestScore, 99999);
        }
        // A higher score replaces the best; at depth 0 an equal one does so about one time in five.
        if ((score > this.bestScore) || ((depth == 0) && (score == this.bestScore) && (GameClock.randomInt(100) <= 20))) {
          bestIdx = idx;
          this.bestScore = score;
        }

        if (GameSettings.musicOn) {
          time = GameClock.now();
        }
      }
    }

    Result result;
    // Copies the best board into dst by grid cell or flat cell array; dst is cast to the same kind
    // as the best board.
    if ((bestIdx != -1) && (bestIdx < moveCount) && (moves.elementAt(bestIdx) != null))
    {
      Object best = moves.elementAt(bestIdx);
      if ((best instanceof GridBoardState))
      {
        GridBoardState bestGrid = (GridBoardState)best;
        GridBoardState dstGrid = (GridBoardState)dst;
        for (int x = 0; x < this.width; x++)
        {
          for (int y = 0; y < this.height; y++)
          {
            dstGrid.grid[x][y] = bestGrid.grid[x][y];
          }
        }
      }
      else if ((best instanceof BoardState))
      {
        BoardState bestBoard = (BoardState)best;
        System.arraycopy(bestBoard.cells, 0, dst.cells, 0, bestBoard.length());
      }

      startTimer(3);
      // Every generated board, the chosen one included, goes back to the pool after the copy.
      for (int idx = 0; idx < moveCount; idx++) {
        release((BoardState)moves.elementAt(idx));
      }

      moves.removeAllElements();
      stopTimer(3);

      stopTimer(0);

      if (profiling)
      {
        String report = "\nCounter,timesRun,totalTime,Avg,(All in Ticks)\n";
        for (int i = 0; i < TOTAL_COUNTERS; i++)
        {
          // Stopping each counter first closes any timer left running. A counter never called
          // reports 1 call so the average cannot divide by zero.
          stopTimer(i);
          if (this.timers[i].calls == 0) {
            this.timers[i].calls = 1;
          }

          report = report + i + "," + this.timers[i].calls + "," + this.timers[i].totalTime + "," + this.timers[i].totalTime / this.timers[i].calls + "\n";
        }
        PlatformInfo.log(10, report);

      }

      result = Result.OK;
    }
    else
    {
      result = Result.ERROR;
    }

    // Paired with markFrameStart at the top of searchBest.
    screen.waitFrameEnd();

    return result;
  } 

  private int width;
  private int height;
  private int player;
  /**
   * Best root score so far, -99999 before any; leaf ties with it get a random nudge.
   */
  private int bestScore;
  private int nodeCount;
  private int peakUsed;
  /**
   * Ring positions: release fills the slot at putIndex and takeFree empties the slot at takeIndex.
   */
  private int putIndex;
  private int takeIndex;
  private BoardState[] pool;
  static final int TOTAL_COUNTERS = 13;
  /**
   * Tick deadline compared against GameClock.now(); forced to 1 when musicOn is off.
   */
  private int timeLimit = 0;
  private boolean pruning = false;
  /**
   * Number of pool boards, read by resetWithOptions.
   */
  protected int poolSize;

  /**
   * Static, so toggling it affects every MoveSearch.
   */
  public static boolean profiling = false;

  /**
   * Indices used here: 0 whole searchBest, 1 move generation, 2 evaluation, 3 final release, 4
   * take, 5 release.
   */
  private SearchTimer[] timers = new SearchTimer[TOTAL_COUNTERS];
}
