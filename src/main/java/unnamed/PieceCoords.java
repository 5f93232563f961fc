package unnamed;

/** The blobs that show one piece. */
public final class PieceCoords
{
  /**
   * Both ids stay 0 until the owner sets them.
   */
  public int blobId, reflectionBlobId;
}
