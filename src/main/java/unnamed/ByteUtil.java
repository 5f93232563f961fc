/*
 * Ints go through the short methods as two halves, high half first, four bytes in all.
 */
package unnamed;

// Big-endian ints and shorts in a byte array at an offset.
public final class ByteUtil
{
  public static void writeInt( byte[] buf, int offset, int value )
  {
    writeShort( buf, offset, (short)( value >> 16 ) );
    writeShort( buf, offset + 2, (short)value );
  }

  public static int readInt( byte[] buf, int offset )
  {
    // Masking stops a negative low half, as in 0x0001FFFF, from overwriting the high half.
    return readShort( buf, offset ) << 16 | readShort( buf, offset + 2 ) & 0xFFFF;
  }

  public static void writeShort( byte[] buf, int offset, short value )
  {
    buf[ offset ] = (byte)( value >> 8 );
    buf[ offset + 1 ] = (byte)value;
  }

  public static short readShort( byte[] buf, int offset )
  {
    // Low byte masked likewise.
    return (short)( buf[ offset ] << 8 | buf[ offset + 1 ] & 0xFF );
  }
}
