package unnamed;

/** Where a sprite draws its blobs and marks the areas it changes. */
public interface RenderLayer
{
  void drawBlob( int id, int x, int y, int z, int alpha );

  void invalidate( int x, int y, int w, int h );

  boolean isVisible( int x, int y, int w, int h );
}
