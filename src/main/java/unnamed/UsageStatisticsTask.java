package unnamed;

import android.os.AsyncTask;

import org.json.JSONObject;

import ru.welrizo.ProBtn.ProBtn;
import ru.welrizo.ProBtn.ProBtn$StatisticsCallback;

/**
 * Asks the settings server for this app's event totals. Its one parameter is the callback, which
 * gets the answer's "result" object on the main thread, or the error.
 */
public final class UsageStatisticsTask extends AsyncTask {
    private ProBtn$StatisticsCallback callback;
    private Exception error;

    @Override
    protected final Object doInBackground(Object[] args) {
        callback = (ProBtn$StatisticsCallback) args[0];
        NetUtils.init();

        try {
            JSONObject arg = new JSONObject();
            arg.put("BundleID", ButtonConfig.bundleId);
            String answer = NetUtils.request("https://admin.settings.example/1/functions/getStatistics", arg, "UTF-8");
            return new JSONObject(answer).getJSONObject("result");
        }
        catch (Exception e) {
            error = e;
            return null;
        }
    }

    @Override
    protected final void onPostExecute(Object result) {
        callback.done((JSONObject) result, error);
    }
}
