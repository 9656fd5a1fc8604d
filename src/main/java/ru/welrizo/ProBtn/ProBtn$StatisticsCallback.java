/*
 * Callback for getUsageStatistics: done receives the JSON result or the error raised.
 */
package ru.welrizo.ProBtn;

import org.json.JSONObject;

public abstract interface ProBtn$StatisticsCallback
{
  public abstract void done(JSONObject result, Exception error);
}
