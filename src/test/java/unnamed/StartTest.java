package unnamed;

import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class StartTest extends AppTestBase
{
  /** The first run creates the settings store and the user "USER", then shows the title menu. */
  @Test
  public void firstRunCreatesProfileAndShowsTitle() throws Exception
  {
    assertTrue( top() instanceof MainMenuForm );
    assertEquals( 1000, app.ui.forms.getActiveId() );
    String[] stores = RecordStore.listRecordStores();
    // The first run must leave this record store behind.
    assertTrue( java.util.Arrays.asList( stores ).contains( "AwBG-Settings" ) );
    DataNode user = RootData.getRoot().getChild( "users", 1 ).next( true );
    user.setMode( 0 );
    // Mode 0 reads: the first stored user is named USER.
    assertEquals( "USER", user.exchange( "name", "", "" ) );
    assertNotNull( store() );
  }
}
