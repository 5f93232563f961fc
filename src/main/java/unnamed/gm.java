package unnamed;

/**
 * Reversi result menu: TicTacToeMenu's Replay (1070) and Menu (1071) on the "frmrevgo" layout.
 */
public class gm extends TicTacToeMenu
{
  public gm()
  {
    // Only the layout name differs; the commands are those TicTacToeMenu defines.
    setResourceName("frmrevgo");
  }
}
