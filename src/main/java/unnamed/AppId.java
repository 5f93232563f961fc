/*
 * Holds the application id string, which setAppId can replace.
 */
package unnamed;

public final class AppId
{
  String appId = "AwZZ";

  protected AppId()
  {
  }

  public final void setAppId( String appId )
  {
    this.appId = appId;
  }

}
