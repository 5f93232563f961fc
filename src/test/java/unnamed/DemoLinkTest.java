/*
 * Launches the app with a JAD properties file that gives an English label and URL. It then wraps
 * the emulator in a proxy that records platform requests instead of carrying them out. The test
 * checks that the title reports the label and that choosing the link row makes exactly one request
 * for that URL.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;

/** The label and URL properties of the language give the title menu its demo link. */
public class DemoLinkTest extends AppTestBase
{
  static final Vector requests = new Vector();

  @BeforeClass
  public static void startMidlet() throws Exception
  {
    File jad = File.createTempFile( "demo", ".jad" );
    FileWriter w = new FileWriter( jad );
    // The label holds a Java-style escape, and the assertion below expects it to arrive as plain
    // text.
    w.write( "C2M-Label-en-GB: Full \\u0076ersion\nC2M-URL-en-GB: http://localhost/full\n" );
    w.close();
    launch( new String[] { "--propertiesjad", jad.getPath() } );
    final MicroEmulator emulator = MIDletBridge.getMicroEmulator();
    // The proxy goes in only after launch, so it sees only requests made later. Every method
    // except platformRequest passes straight through to the real emulator.
    MIDletBridge.setMicroEmulator( (MicroEmulator) Proxy.newProxyInstance( MicroEmulator.class.getClassLoader(),
        new Class[] { MicroEmulator.class }, new InvocationHandler()
        {
          public Object invoke( Object proxy, Method m, Object[] args ) throws Throwable
          {
            if( m.getName().equals( "platformRequest" ) )
            {
              // The URL argument is kept so the test can check what was asked for.
              requests.addElement( args[0] );
              return Boolean.FALSE;
            }
            return m.invoke( emulator, args );
          }
        } ) );
  }

  @Test
  public void titleShowsTheLabelAndOpensTheUrl() throws Exception
  {
    assertEquals( "Full version", app.getLabel() );
    for( int i = 0; i < 5; i++ )
    {
      key( '\ue002' ); // down past Exit to the link
    }
    key( '\r' );
    assertEquals( 1, requests.size() );
    assertEquals( "http://localhost/full", requests.elementAt( 0 ) );
  }
}
