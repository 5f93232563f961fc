/*
 * Reads a classpath resource as UTF-8 and splits it at newlines into lines, dropping carriage
 * returns so that CRLF and LF files give the same lines.
 */
package unnamed;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

/**
 * A UTF-8 text resource read as lines; ResourceManager parses them. A missing file gives no lines.
 */
public final class ResourceFile
{
  final Vector lines = new Vector();

  public ResourceFile( String path )
  {
    InputStream in = getClass().getResourceAsStream( path );
    if ( in == null )
    {
      return;
    }
    try
    {
      InputStreamReader r = new InputStreamReader( in, "UTF-8" );
      StringBuffer line = new StringBuffer();
      for ( int c; ( c = r.read() ) != -1; )
      {
        if ( c == '\n' )
        {
          lines.addElement( line.toString() );
          line.setLength( 0 );
        }
        else if ( c != '\r' )
        {
          line.append( (char) c );
        }
      }
      // The text after the last newline is always added, so a trailing newline gives a final empty
      // line and an empty file gives one empty line.
      lines.addElement( line.toString() );
      r.close();
    }
    catch ( Exception e )
    {
      // Lines completed before the failure stay in the list.
      e.printStackTrace();
    }
  }
}
