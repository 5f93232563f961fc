package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** A trophy is shown once when it is won, and the trophy case shows it. */
public class TrophyTest extends AppTestBase
{
  @Test
  public void fifthWinShowsTrophyFourAndTheCaseOpensItOnASecondTap() throws Exception
  {
    // Four earlier wins make this game the fifth, which earns trophy 4 but not trophy 5.
    store().stats[6].gamesHumanWon = 4;
    startTicTacToe( 1, 1, 0 );
    crossesWinByTaps(); // the release of that tap does not close the trophy screen
    assertTrue( top() instanceof TrophyScreen );
    assertTrue( store().trophies[4] );
    assertFalse( store().trophies[5] );
    // A fresh tap dismisses the trophy screen and returns to the game menu.
    tap( 120, 160 );
    assertTrue( top() instanceof TicTacToeMenu );
    key( '\ue007' ); // Menu
    assertTrue( top() instanceof MainMenuForm );
    assertNull( app.ui.forms.get( 1010 ) );
    for( int i = 0; i < 3; i++ )
    {
      key( '\ue002' );
    }
    key( '\r' ); // Trophies
    assertTrue( top() instanceof TrophyCaseForm );
    tap( 208, 74 ); // trophy 4: the first tap focuses it
    assertTrue( top() instanceof TrophyCaseForm );
    tap( 208, 74 );
    assertTrue( top() instanceof TrophyScreen );
  }
}
