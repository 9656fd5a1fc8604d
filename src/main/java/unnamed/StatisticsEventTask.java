package unnamed;

import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONObject;

import ru.welrizo.ProBtn.ProBtn;

/**
 * Sends one event to the settings server. Its parameters are the event name, such as
 * "Statistic[Opened]", and the count to add. A failure only logs.
 */
public final class StatisticsEventTask extends AsyncTask {
    @Override
    protected final Object doInBackground(Object[] args) {
        NetUtils.init();

        try {
            JSONObject arg = new JSONObject();
            arg.put("BundleID", ButtonConfig.bundleId);
            arg.put("DeviceUID", ProBtn.androidId);
            arg.put("DeviceType", "android");
            arg.put("Event", args[0]);
            arg.put("Count", args[1]);
            NetUtils.request("https://admin.settings.example/1/functions/addStatistic", arg, "UTF-8");
        }
        catch (Exception e) {
            Log.d(ProBtn.logTag, "Unable to send " + args[0] + ": " + e);
        }
        return null;
    }
}
