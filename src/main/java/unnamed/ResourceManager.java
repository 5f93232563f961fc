package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Strings, image sizes and colours and form layouts from the resource files. Lines:
 * "S id text", "I id w h [rgb565]", and "F formName" followed by the form's layout lines,
 * which run to the next F line or "# ---" marker. Blank lines and "#" comments are skipped.
 */
public final class ResourceManager
{
  private static final ResourceManager instance = new ResourceManager();
  // size and colour (-1: none) of an image the files do not list
  private static final int[] unknownImage = { 16, 16, -1 };

  private final Hashtable strings = new Hashtable(), images = new Hashtable(),
      layouts = new Hashtable();

  public static ResourceManager getInstance()
  {
    return instance;
  }

  public final void addSource( ResourceFile file )
  {
    Vector layout = null;
    for ( int i = 0; i < file.lines.size(); i++ )
    {
      String s = (String) file.lines.elementAt( i );
      // This is checked before the comment skip below, because the marker is itself a # line.
      if ( s.startsWith( "# ---" ) )
      {
        layout = null;
      }
      // Inside a layout too, blank and # lines are skipped rather than stored.
      if ( s.trim().length() == 0 || s.charAt( 0 ) == '#' )
      {
        continue;
      }
      if ( s.startsWith( "F " ) )
      {
        // A repeated form name replaces the earlier layout.
        layouts.put( s.substring( 2 ).trim(), layout = new Vector() );
      }
      else if ( layout != null )
      {
        layout.addElement( s );
      }
      else
      {
        // The id runs from column 2 to the next space: "S 12 Hello" gives id 12 and value "Hello",
        // and a line with only an id gets an empty value.
        int end = s.indexOf( ' ', 2 );
        if ( end < 0 )
        {
          end = s.length();
        }
        // A non-numeric id throws NumberFormatException, which is not caught here.
        Integer id = new Integer( Integer.parseInt( s.substring( 2, end ) ) );
        String value = s.substring( end ).trim();
        if ( s.charAt( 0 ) == 'S' )
        {
          strings.put( id, value );
        }
        else if ( s.charAt( 0 ) == 'I' )
        {
          // Missing fields keep their defaults: "I 5 32" gives { 32, 16, -1 }.
          int[] size = { 16, 16, -1 };
          for ( int p = 0, q, n = 0; p < value.length(); p = q + 1 )
          {
            q = value.indexOf( ' ', p );
            if ( q < 0 )
            {
              q = value.length();
            }
            // Repeated spaces make empty fields, and these are skipped.
            if ( q > p )
            {
              String t = value.substring( p, q );
              // "0x" marks hex, as in "I 7 40 40 0xf800"; a fourth number overruns the array and
              // throws.
              size[n++] = t.startsWith( "0x" ) ? Integer.parseInt( t.substring( 2 ), 16 ) : Integer.parseInt( t );
            }
          }
          images.put( id, size );
        }
      }
    }
  }

  // unknown id: ""
  public final String getString( int id )
  {
    String s = (String) strings.get( new Integer( id ) );
    return s == null ? "" : s;
  }

  // { width, height, rgb565 or -1 }; 16x16 with no colour for an unknown id
  public final int[] getImage( int id )
  {
    int[] size = (int[]) images.get( new Integer( id ) );
    // The shared default array is returned, so callers must not change it.
    return size == null ? unknownImage : size;
  }

  // the layout lines of a form, without its F line; none for an unknown form
  public final String[] getLayout( String formName )
  {
    Vector layout = (Vector) layouts.get( formName );
    String[] lines = new String[layout == null ? 0 : layout.size()];
    if ( layout != null )
    {
      layout.copyInto( lines );
    }
    return lines;
  }
}
