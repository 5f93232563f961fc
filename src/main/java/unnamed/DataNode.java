package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * A named node of ordered values and children, part of a PrefsStore's tree. Mode 0 reads: exchange
 * returns the stored value, or the default when the key is missing. Mode 1 writes: exchange stores
 * the current value and returns it. Numbers and booleans are all kept as Long, strings as String.
 */
public class DataNode
{
  private String name;
  private PrefsStore store;
  private Vector keys = new Vector();
  private Vector values = new Vector();
  private Vector children = new Vector();
  private int mode;
  private int cursor;
  boolean active;

  DataNode( String name, PrefsStore store )
  {
    this.name = name;
    this.store = store;
  }

  private Object value( String key, Object current, Object def )
  {
    int i = keys.indexOf( key );
    // A write appends a new key at the end, so keys keep their first-write order.
    if ( mode == 1 )
    {
      if ( i < 0 )
      {
        keys.addElement( key );
        values.addElement( current );
      }
      else
      {
        values.setElementAt( current, i );
      }
      return current;
    }
    // A value of the other kind (a string for a number or the reverse) reads as missing.
    Object value = i < 0 ? def : values.elementAt( i );
    return ( value instanceof String ) == ( def instanceof String ) ? value : def;
  }

  public long exchange( String key, long current, long def )
  {
    return ( (Long)value( key, new Long( current ), new Long( def ) ) ).longValue();
  }

  public int exchange( String key, int current, int def )
  {
    // Narrowing keeps the low 32 bits, so a stored value beyond int range wraps.
    return (int)exchange( key, (long)current, (long)def );
  }

  public byte exchange( String key, byte current, byte def )
  {
    // Keeps the low 8 bits; e.g. a stored 300 reads as 44.
    return (byte)exchange( key, (long)current, (long)def );
  }

  public boolean exchange( String key, boolean current, boolean def )
  {
    // Any nonzero stored number reads as true.
    return exchange( key, current ? 1L : 0L, def ? 1L : 0L ) != 0L;
  }

  // A null string is stored as "".
  public String exchange( String key, String current, String def )
  {
    // With a null def, a missing key and every stored string both read as null.
    return (String)value( key, current == null ? "" : current, def );
  }

  /**
   * how 1 finds the child of that name or appends a new one; how 2 drops any child of that name
   * and appends a fresh one. The child takes this node's mode.
   */
  public DataNode getChild( String name, int how )
  {
    DataNode child;
    // The search runs from the end, so how 1 returns the newest match.
    for ( int i = children.size(); --i >= 0; )
    {
      child = (DataNode)children.elementAt( i );
      if ( child.name.equals( name ) )
      {
        // Any how other than 1 removes every child of that name, not just one.
        if ( how == 1 )
        {
          child.mode = mode;
          return child;
        }
        children.removeElementAt( i );
      }
    }
    // Reached when nothing matched or every match was removed; the new child goes last.
    child = new DataNode( name, store );
    child.mode = mode;
    children.addElement( child );
    return child;
  }

  // Steps through the children in order, from the first when restart is true; null at the end.
  public DataNode next( boolean restart )
  {
    if ( restart )
    {
      cursor = 0;
    }
    if ( cursor >= children.size() )
    {
      return null;
    }
    // There is one cursor per node, so two walks over the same node interfere.
    DataNode child = (DataNode)children.elementAt( cursor++ );
    child.mode = mode;
    return child;
  }

  public void setMode( int mode )
  {
    this.mode = mode;
  }

  public int getMode()
  {
    return mode;
  }

  // A modified store is written when it is closed.
  public void setModified( boolean modified )
  {
    // Sets the flag for the whole store, not just this node.
    store.dirty = modified;
  }

  public void setActive( boolean active )
  {
    this.active = active;
  }

  void write( DataOutputStream out ) throws IOException
  {
    out.writeUTF( name );
    // Counts are written as 16-bit shorts, and read only restores up to 32767 keys or children.
    out.writeShort( keys.size() );
    for ( int i = 0; i < keys.size(); i++ )
    {
      out.writeUTF( (String)keys.elementAt( i ) );
      Object value = values.elementAt( i );
      // A tag comes before each value: true means UTF text, false means an 8-byte long. read
      // expects the same order.
      out.writeBoolean( value instanceof String );
      if ( value instanceof String )
      {
        out.writeUTF( (String)value );
      }
      else
      {
        out.writeLong( ( (Long)value ).longValue() );
      }
    }
    out.writeShort( children.size() );
    // Children are written depth-first, after this node's own values.
    for ( int i = 0; i < children.size(); i++ )
    {
      ( (DataNode)children.elementAt( i ) ).write( out );
    }
  }

  void read( DataInputStream in ) throws IOException
  {
    // Appends to the keys and children already held; nothing is cleared first.
    name = in.readUTF();
    for ( int n = in.readShort(); n > 0; n-- )
    {
      keys.addElement( in.readUTF() );
      values.addElement( in.readBoolean() ? (Object)in.readUTF() : new Long( in.readLong() ) );
    }
    for ( int n = in.readShort(); n > 0; n-- )
    {
      // The name stays null until child.read takes it from the stream, and the child reads in mode
      // 0.
      DataNode child = new DataNode( null, store );
      child.read( in );
      children.addElement( child );
    }
  }
}
