package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import javax.microedition.rms.RecordStore;

/**
 * A DataNode tree kept in record 1 of the RecordStore of the given name. The RecordStore is opened
 * only for the length of each call. The boolean passed to open and openFallback is not used.
 */
public class PrefsStore
{
  private String name;
  private DataNode root;
  boolean dirty;
  private boolean touched;

  /**
   * Every open resets the tree first, so a failed read leaves an empty tree rather than the old
   * one.
   */
  private void bind( String name )
  {
    this.name = name;
    root = new DataNode( "", this );
    dirty = false;
    touched = false;
  }

  // ERROR when the store is missing, has no record 1 or cannot be read.
  public Result open( String name, boolean f )
  {
    bind( name );
    try
    {
      RecordStore rs = RecordStore.openRecordStore( name, false );
      try
      {
        root.read( new DataInputStream( new ByteArrayInputStream( rs.getRecord( 1 ) ) ) );
      }
      finally
      {
        // The store is closed even when the read throws.
        rs.closeRecordStore();
      }
      return Result.OK;
    }
    catch ( Exception e )
    {
      return Result.ERROR;
    }
  }

  // Starts an empty tree under this name; ERROR when the store cannot be created.
  public Result openFallback( String name, boolean f )
  {
    bind( name );
    try
    {
      // This creates the store if needed but writes no record; commit adds record 1 later.
      RecordStore.openRecordStore( name, true ).closeRecordStore();
      return Result.OK;
    }
    catch ( Exception e )
    {
      return Result.ERROR;
    }
  }

  public DataNode getData()
  {
    // Handing out the root counts as use for commit, since the tree may be edited through it.
    touched = true;
    return root;
  }

  /**
   * Writes the tree to record 1. When getData was not called since the store was opened, the
   * RecordStore is deleted instead.
   */
  public Result commit()
  {
    try
    {
      if ( !touched )
      {
        // When the store does not exist, the delete throws: the result is ERROR and dirty stays
        // set.
        RecordStore.deleteRecordStore( name );
      }
      else
      {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        root.write( new DataOutputStream( bytes ) );
        byte[] data = bytes.toByteArray();
        RecordStore rs = RecordStore.openRecordStore( name, true );
        try
        {
          // A new store has no record, so the first write adds record 1, and later writes replace
          // it.
          if ( rs.getNumRecords() == 0 )
          {
            rs.addRecord( data, 0, data.length );
          }
          else
          {
            rs.setRecord( 1, data, 0, data.length );
          }
        }
        finally
        {
          rs.closeRecordStore();
        }
      }
      // dirty is cleared only on success, and an exception keeps it set.
      dirty = false;
      return Result.OK;
    }
    catch ( Exception e )
    {
      return Result.ERROR;
    }
  }

  // A modified tree is committed unless discard is true.
  public void close( boolean discard )
  {
    // Nothing is written while dirty is false, even if getData was called.
    if ( !discard && dirty )
    {
      commit();
    }
  }
}
