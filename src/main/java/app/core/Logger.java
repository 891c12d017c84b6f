/*
 * A single shared instance, created lazily by getInstance, writes exceptions and messages to the
 * Android error log under the tag SW_RUN and ignores null input.
 */
package app.core;

import android.util.Log;

public class Logger
{
  public static Logger instance = null;
  
  public static Logger getInstance()
  {
    if (instance == null) {
      instance = new Logger();
    }
    return instance;
  }
  
  public void logError(Exception e)
  {
    if (e == null) {
      return;
    }
    Log.e("SW_RUN","---");
    Log.e("SW_RUN", "err:", e);
  }
  
  public void logMessage(String msg)
  {
    if (msg == null) {
      return;
    }
    Log.e("SW_RUN","-------------------  ");
    Log.e("SW_RUN", msg);
  }
}
