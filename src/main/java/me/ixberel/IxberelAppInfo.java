/*
 * Gives the Titanium runtime constant app metadata through the ITiAppInfo getters. No getter reads
 * any state, so each one returns the same value for the app's whole lifetime.
 */
package me.ixberel;

import org.appcelerator.titanium.ITiAppInfo;
import org.appcelerator.titanium.TiApplication;

/**
 * Fixed app metadata; IxberelApplication installs one instance as appInfo before the runtime starts.
 */
public final class IxberelAppInfo implements ITiAppInfo
{
  private static final String LCAT = "AppInfo";

  public IxberelAppInfo(TiApplication app) {
  }
  public String getDeployType(){
    return "production";
  }
  public String getId(){
    return "me.ixberel";
  }
  public String getName(){
    return "Acmecard";
  }
  public String getVersion(){
    return "3.8.4";
  }
  public String getPublisher(){
    return "Acmecard";
  }
  public String getUrl(){
    return "http://acmecard.example";
  }
  public String getCopyright(){
    return "2017 by Acmecard";
  }
  public String getDescription(){
    return "Acmecard Pte Ltd";
  }
  public String getIcon(){
    return "appicon.png";
  }
  /**
   * Returning false keeps Titanium analytics switched off for this app.
   */
  public boolean isAnalyticsEnabled(){
    return false;
  }
  public String getGUID(){
    return "YOUR_APP_GUID";
  }
  /**
   * Returning false means the app does not request fullscreen mode.
   */
  public boolean isFullscreen(){
    return false;
  }
  public String getBuildType(){
    return "";
  }
};
