/*
 * Drives a private FormManager to check the stack rules. These are: the newest form per id wins,
 * removing a form pops the forms above it, a persistent form survives removal, and an empty stack
 * reports 65535. It then writes a PrefsStore tree in mode 1, reads it back in mode 0, and checks
 * that an untouched commit deletes the store. Last, it restarts the app with no remembered user,
 * so a new "USER" is created and Bob's saved stats stay put.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** The registry's stack rules and the record-store tree that the games rest on. */
public class EngineRulesTest extends AppTestBase
{
  @Test
  public void removingAFormPopsTheFormsAboveItButKeepsAPersistentOne() throws Exception
  {
    // A fresh registry, so the app's own forms stay untouched.
    FormManager forms = new FormManager( app );
    Form store = new Form(), title = new Form(), game = new Form(), newer = new Form();
    store.persistent = true;
    forms.addForm( 1190, store, null );
    forms.addForm( 1000, title, null );
    forms.addForm( 1010, game, null );
    // Adding a second form under 1010 makes the newer one the form that get returns and the active
    // id.
    forms.addForm( 1010, newer, null );
    assertSame( newer, forms.get( 1010 ) );
    assertEquals( 1010, forms.getActiveId() );
    // Removing 1000 also drops 1010, which was stacked above it.
    forms.removeForm( 1000 );
    assertNull( forms.get( 1010 ) );
    assertNull( forms.get( 1000 ) );
    forms.addForm( 1000, title, null );
    // The persistent store stays and becomes active again, so the title above it is gone.
    forms.removeForm( 1190 );
    assertSame( store, forms.get( 1190 ) );
    assertEquals( 1190, forms.getActiveId() );
    forms.removeAll();
    assertEquals( 65535, forms.getActiveId() );
  }

  @Test
  public void aStoreReadsBackWhatWasWrittenAndDeletesWhenCommittedUntouched() throws Exception
  {
    PrefsStore out = new PrefsStore();
    // A plain open of an absent store fails, and openFallback then succeeds on the same name.
    assertTrue( out.open( "AwBG-test", false ).isError() );
    assertFalse( out.openFallback( "AwBG-test", false ).isError() );
    DataNode node = out.getData().getChild( "a", 1 );
    // In mode 1, exchange stores the given value and returns it. In mode 0 (below) it returns the
    // stored value, or the default when the key is absent, as "missing" shows with 5.
    node.setMode( 1 );
    assertEquals( 7, node.exchange( "i", 7, 0 ) );
    node.exchange( "l", 1L << 40, 0L );
    node.exchange( "z", true, false );
    node.exchange( "s", "Ann", "" );
    node.exchange( "b", (byte) -3, (byte) 0 );
    node.getChild( "gone", 1 ).exchange( "x", 1, 0 );
    // Asking for "gone" again with 2 leaves it without the x written above, so the read below gets
    // the default 9.
    node.getChild( "gone", 2 );
    assertFalse( out.commit().isError() );

    PrefsStore in = new PrefsStore();
    assertFalse( in.open( "AwBG-test", false ).isError() );
    node = in.getData().getChild( "a", 1 );
    node.setMode( 0 );
    assertEquals( 7, node.exchange( "i", 0, 0 ) );
    assertEquals( 1L << 40, node.exchange( "l", 0L, 0L ) );
    assertTrue( node.exchange( "z", false, false ) );
    assertEquals( "Ann", node.exchange( "s", "", "" ) );
    assertEquals( -3, node.exchange( "b", (byte) 0, (byte) 0 ) );
    assertEquals( 5, node.exchange( "missing", 0, 5 ) );
    assertEquals( 9, node.getChild( "gone", 1 ).exchange( "x", 0, 9 ) );

    PrefsStore delete = new PrefsStore();
    assertFalse( delete.open( "AwBG-test", false ).isError() );
    // Nothing was read or written before this commit, and afterwards the store can no longer be
    // opened.
    delete.commit();
    assertTrue( new PrefsStore().open( "AwBG-test", false ).isError() );
  }

  @Test
  public void aFirstRunUserDoesNotOverwriteAStoredUser() throws Exception
  {
    midlet.setState( 0 ); // the frame loop stops while the app restarts
    RootData.getRoot().getChild( "users", 2 ); // the stored list holds Bob only
    com.drarolix.boardgames2.UserPrefs prefs = app.prefs;
    prefs.resetUserList();
    prefs.selectUser( prefs.addUser( "Bob" ) );
    store().stats[6].gamesHumanWon = 7;
    store().createUser();
    RootData.getRoot().getChild( "CTLJ", 1 ).getChild( "userPrefs", 2 ); // no remembered user
    // The first-run path makes a new user, "USER", with zeroed stats instead of loading over Bob.
    assertFalse( app.startGame().isError() );

    StringBuffer name = new StringBuffer();
    assertTrue( app.prefs.getUserName( app.prefs.currentUser.id, name ) );
    assertEquals( "USER", name.toString() );
    assertEquals( 0, store().stats[6].gamesHumanWon );
    GameSettingsStore bob = new GameSettingsStore();
    app.ui.forms.addForm( 1191, bob, null );
    // Bob's record still holds the 7 wins that were set before the restart.
    assertFalse( bob.loadUser( app.prefs.findUser( "Bob" ) ).isError() );
    assertEquals( 7, bob.stats[6].gamesHumanWon );
    midlet.setState( AppMidlet.FRAME_STATE );
  }
}
