package unnamed;

/** The app's strings by id, from the resource file; an unknown id gives "". */
public final class AppStrings
{
  /**
   * An unknown id gives "", not null, so callers can append or replace without a check.
   */
  public final String get( int id )
  {
    return ResourceManager.getInstance().getString( id );
  }
}
