/*
 * Fetches the floating button's settings from a remote service on a background thread and copies
 * each key of the reply's "result" object into static fields of ButtonConfig. It then downloads
 * the images those fields name into ProBtn bitmap fields and fills any bitmap that is still null
 * with a bundled asset. Back on the main thread, it pushes the enabled and visible flags into
 * ProBtn and calls its start and resume hooks. All state is shared through static fields of
 * ButtonConfig and ProBtn, so a run changes only the values it actually reads and leaves the rest
 * as earlier runs or defaults set them. The order is fixed by AsyncTask: doInBackground calls
 * loadSettings, and its null result then goes to onPostExecute.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONObject;

import ru.welrizo.ProBtn.ProBtn;

/**
 * A raw, untyped AsyncTask, so the parameter and result types are Object. The task carries no
 * instance state, and all its input and output goes through static fields. Background work happens
 * in doInBackground and the UI-side follow-up in onPostExecute.
 */
public final class SettingsLoader extends AsyncTask {
    /**
     * Loads settings from server
     */
    private static Void loadSettings() {
        // Runs for every load, even when the request below is skipped, so NetUtils is ready before
        // request, fetch or downloadBitmap are called. loadSettings always returns null. Its only
        // effects are writes to ButtonConfig and ProBtn static fields.
        NetUtils.init();

        // Everything that follows sits in one outer try. A failed request, a reply that is not
        // JSON, or a reply without a "result" object jumps straight to the final catch. That skips
        // resetActivity and the bundled-default bitmaps for that run.
        try {
            // Request body sent to the settings service, describing the app and device so the
            // service can choose which settings to return.
            JSONObject arg = new JSONObject();
            // The package name comes from the application context of ProBtn.activity, so that
            // activity must already be set when the task runs.
            arg.put("BundleID", ProBtn.activity.getApplicationContext().getPackageName());
            arg.put("DeviceType", "android");
            // The version comes from ButtonConfig, the same class this method later fills from the
            // reply.
            arg.put("Version", ButtonConfig.version);
            // ProBtn.androidId is sent as the device identifier and the SIM operator name as the
            // mobile operator, both read from ProBtn statics.
            arg.put("DeviceUID", ProBtn.androidId);
            arg.put("MobileOperator", ProBtn.getSimOperatorName());
            // The location is optional. Any exception from the lookup is ignored, and location
            // then stays null.
            GeoLocation location = null;
            try {
                location = LocationProvider.lookup(ProBtn.getLocationManager());
            } catch(Exception e) {}
            // The "Location" object, with longitude before latitude, is added only when a lookup
            // succeeded. Otherwise the key is left out of the request.
            if (location != null) {
                JSONObject locationJson = new JSONObject();
                locationJson.put("Longitude", location.longitude);
                locationJson.put("Latitude", location.latitude);
                arg.put("Location", locationJson);
            }

            // json stays null when the hint was dismissed. Every later read of json sits under the
            // same !hintDismissed check, so it is only used after the reply has been parsed.
            JSONObject json = null;
            // When the hint has been dismissed, no request is made at all. The method still goes
            // on to resetActivity and the default bitmaps below.
            if (!ProBtn.hintDismissed) {
                // The request body is arg, with "UTF-8" passed as the charset. The reply text must
                // be a JSON object, or the JSONObject constructor throws into the outer catch.
                String reply = NetUtils.request("https://admin.settings.example/1/functions/getClientSettings", arg, "UTF-8");
                json = new JSONObject(reply);
                // Only the nested "result" object carries the settings. getJSONObject throws if it
                // is missing or not an object, which abandons the whole run through the outer
                // catch.
                json = json.getJSONObject("result");
            }
            // If ProBtn.resumed is already set when the reply arrives, nothing below runs: the
            // fetched settings are dropped and no bitmaps or defaults are touched.
            if (!ProBtn.resumed) {
                // resetActivity is called before any setting is applied, and it runs even when the
                // hint was dismissed and no reply exists.
                ProBtn.resetActivity();
                if (!ProBtn.hintDismissed) {
                    // Every setting block below follows one pattern. A missing key keeps whatever
                    // value ButtonConfig already holds, and each block has its own try, so a
                    // malformed value only skips that block while the rest still apply.
                    if (json.has("BaseInsets")) {
                        try {
                            JSONObject obj = json.getJSONObject("BaseInsets");
                            // Bottom, top, left and right are read in that order. If "R" is
                            // missing, the first three are already stored when getDouble throws,
                            // so the insets end up partly updated.
                            ButtonConfig.marginBottom = (float) obj.getDouble("B");
                            ButtonConfig.marginTop = (float) obj.getDouble("T");
                            ButtonConfig.marginLeft = (float) obj.getDouble("L");
                            ButtonConfig.marginRight = (float) obj.getDouble("R");
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("ButtonEnabled")) {
                        try {
                            // getBoolean also accepts the strings "true" and "false". This value
                            // is copied to ProBtn.buttonEnabled in onPostExecute, unless the
                            // ContentURL check further down overrides it first.
                            ButtonConfig.buttonEnabled = json.getBoolean("ButtonEnabled");
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("ButtonVisible")) {
                        try {
                            // Like buttonEnabled, this is copied to ProBtn.visible in
                            // onPostExecute and can be forced to false by a failing ContentURL
                            // fetch.
                            ButtonConfig.buttonVisible = json.getBoolean("ButtonVisible");
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("ButtonOpenInsets")) {
                        try {
                            // The open-state insets use the same B, T, L, R order, so a missing
                            // later key leaves the earlier ones updated.
                            JSONObject obj = json.getJSONObject("ButtonOpenInsets");
                            ButtonConfig.openInsetBottom = (float) obj.getDouble("B");
                            ButtonConfig.openInsetTop = (float) obj.getDouble("T");
                            ButtonConfig.openInsetLeft = (float) obj.getDouble("L");
                            ButtonConfig.openInsetRight = (float) obj.getDouble("R");
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("ButtonPosition")) {
                        try {
                            // Unlike the sizes and insets, only this position is scaled here by
                            // screen metrics, using ProBtn.displayMetrics and
                            // ProBtn.statusBarHeight as they are when the task runs.
                            JSONObject obj = json.getJSONObject("ButtonPosition");
                            // The position comes as fractions of the usable screen, and the status
                            // bar is taken off the height. For example, width 1080 and X = 0.5
                            // give buttonX = 540. Height 1920, a status bar of 72 and Y = 0.25
                            // give buttonY = (1920 - 72) * 0.25 = 462.
                            ButtonConfig.buttonX = (float) ProBtn.displayMetrics.widthPixels * (float) obj.getDouble("X");
                            // Both X and Y must parse. If "Y" throws, buttonX has already been
                            // replaced while buttonY keeps its old value.
                            ButtonConfig.buttonY = (float) (ProBtn.displayMetrics.heightPixels - ProBtn.statusBarHeight) * (float) obj.getDouble("Y");
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("ButtonSize")) {
                        try {
                            // Width is read before height. If "H" is missing or not a number, only
                            // buttonWidth changes.
                            JSONObject obj = json.getJSONObject("ButtonSize");
                            ButtonConfig.buttonWidth = (float) obj.getDouble("W");
                            ButtonConfig.buttonHeight = (float) obj.getDouble("H");
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The drag, open and inactive size blocks below follow the same W-then-H
                    // pattern, each filling its own pair of ButtonConfig fields.
                    if (json.has("ButtonDragSize")) {
                        try {
                            JSONObject obj = json.getJSONObject("ButtonDragSize");
                            ButtonConfig.dragWidth = (float) obj.getDouble("W");
                            ButtonConfig.dragHeight = (float) obj.getDouble("H");
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("ButtonOpenSize")) {
                        try {
                            JSONObject obj = json.getJSONObject("ButtonOpenSize");
                            ButtonConfig.openWidth = (float) obj.getDouble("W");
                            ButtonConfig.openHeight = (float) obj.getDouble("H");
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("ButtonInactiveSize")) {
                        try {
                            JSONObject obj = json.getJSONObject("ButtonInactiveSize");
                            ButtonConfig.inactiveWidth = (float) obj.getDouble("W");
                            ButtonConfig.inactiveHeight = (float) obj.getDouble("H");
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("ButtonOpacity")) {
                        try {
                            // Opacities arrive as JSON numbers and are narrowed from double to
                            // float. No range is enforced here, so whatever the service sends is
                            // stored.
                            ButtonConfig.buttonOpacity = (float) json.getDouble("ButtonOpacity");
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("ButtonDragOpacity")) {
                        try {
                            ButtonConfig.dragOpacity = (float) json.getDouble("ButtonDragOpacity");
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("ButtonOpenOpacity")) {
                        try {
                            ButtonConfig.openOpacity = (float) json.getDouble("ButtonOpenOpacity");
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("ButtonInactiveOpacity")) {
                        try {
                            ButtonConfig.inactiveOpacity = (float) json.getDouble("ButtonInactiveOpacity");
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("ButtonImage")) {
                        try {
                            // The image keys store URLs only. The downloads happen later, after
                            // every key has been read, and an image string left empty there skips
                            // its download, so the bundled default is used.
                            ButtonConfig.buttonImage = json.getString("ButtonImage");
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("ButtonDragImage")) {
                        try {
                            // The drag image string feeds the dragBitmap download below, and its
                            // fallback uses the normal button bitmap when the download gives
                            // nothing.
                            ButtonConfig.dragImage = json.getString("ButtonDragImage");
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("ButtonOpenImage")) {
                        try {
                            ButtonConfig.openImage = json.getString("ButtonOpenImage");
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("ButtonInactiveImage")) {
                        try {
                            ButtonConfig.inactiveImage = json.getString("ButtonInactiveImage");
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("ClosePosition")) {
                        try {
                            JSONObject obj = json.getJSONObject("ClosePosition");
                            // The close position is stored as raw values, without the screen
                            // scaling applied to ButtonPosition.
                            ButtonConfig.closeX = (float) obj.getDouble("X");
                            ButtonConfig.closeY = (float) obj.getDouble("Y");
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("CloseSize")) {
                        try {
                            JSONObject obj = json.getJSONObject("CloseSize");
                            // Close sizes follow the W-then-H order, so a bad "H" leaves only the
                            // width updated.
                            ButtonConfig.closeWidth = (float) obj.getDouble("W");
                            ButtonConfig.closeHeight = (float) obj.getDouble("H");
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("CloseActiveSize")) {
                        try {
                            JSONObject obj = json.getJSONObject("CloseActiveSize");
                            ButtonConfig.closeActiveWidth = (float) obj.getDouble("W");
                            ButtonConfig.closeActiveHeight = (float) obj.getDouble("H");
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("CloseOpacity")) {
                        try {
                            ButtonConfig.closeOpacity = (float) json.getDouble("CloseOpacity");
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("CloseActiveOpacity")) {
                        try {
                            ButtonConfig.closeActiveOpacity = (float) json.getDouble("CloseActiveOpacity");
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("CloseImage")) {
                        try {
                            // closeImage and closeActiveImage are read separately, but the
                            // download step treats them as a pair: when one is empty, its bitmap
                            // is derived from the other.
                            ButtonConfig.closeImage = json.getString("CloseImage");
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("CloseActiveImage")) {
                        try {
                            ButtonConfig.closeActiveImage = json.getString("CloseActiveImage");
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("HintInsets")) {
                        try {
                            // Hint insets use the B, T, L, R order and fill the plain inset
                            // fields, which are separate from the button, label and image insets.
                            JSONObject obj = json.getJSONObject("HintInsets");
                            ButtonConfig.insetBottom = (float) obj.getDouble("B");
                            ButtonConfig.insetTop = (float) obj.getDouble("T");
                            ButtonConfig.insetLeft = (float) obj.getDouble("L");
                            ButtonConfig.insetRight = (float) obj.getDouble("R");
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("HintLabelInsets")) {
                        try {
                            JSONObject obj = json.getJSONObject("HintLabelInsets");
                            // Label insets fill the textPad fields, which are kept apart from the
                            // outer hint insets above.
                            ButtonConfig.textPadBottom = (float) obj.getDouble("B");
                            ButtonConfig.textPadTop = (float) obj.getDouble("T");
                            ButtonConfig.textPadLeft = (float) obj.getDouble("L");
                            ButtonConfig.textPadRight = (float) obj.getDouble("R");
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("HintImageInsets")) {
                        try {
                            JSONObject obj = json.getJSONObject("HintImageInsets");
                            // Image insets fill the patch fields, again in B, T, L, R order with
                            // partial updates on a missing key.
                            ButtonConfig.patchBottom = (float) obj.getDouble("B");
                            ButtonConfig.patchTop = (float) obj.getDouble("T");
                            ButtonConfig.patchLeft = (float) obj.getDouble("L");
                            ButtonConfig.patchRight = (float) obj.getDouble("R");
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // An empty hint text sets ProBtn.hintTextEmpty, and any other text clears it.
                    // If reading the string throws, neither hintTextEmpty nor hintText changes.
                    if (json.has("HintText")) {
                        try {
                            if (json.getString("HintText").equals("")) {
                                ProBtn.hintTextEmpty = true;
                            }
                            else {
                                ProBtn.hintTextEmpty = false;
                            }
                            // The string is read a second time here. hintText is assigned only
                            // after the empty check above succeeded.
                            ButtonConfig.hintText = json.getString("HintText");
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("HintFont")) {
                        try {
                            JSONObject obj = json.getJSONObject("HintFont");
                            // Size is read before Family. If "Size" fails, fontName is not
                            // changed. getInt also accepts a numeric string or a number with a
                            // fraction, which is cut to an int.
                            ButtonConfig.textSize = obj.getInt("Size");
                            ButtonConfig.fontName = obj.getString("Family");
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("HintFontColor")) {
                        try {
                            JSONObject obj = json.getJSONObject("HintFontColor");
                            // Colour components are parsed as doubles and cast to int, which cuts
                            // off the fraction: 200.9 becomes 200. A missing later component
                            // leaves the earlier ones updated.
                            ButtonConfig.textRed = (int) obj.getDouble("R");
                            ButtonConfig.textGreen = (int) obj.getDouble("G");
                            ButtonConfig.textBlue = (int) obj.getDouble("B");
                            ButtonConfig.textAlpha = (int) obj.getDouble("A");
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("HintOpacity")) {
                        try {
                            // The hint's own opacity, stored as a float like the button and close
                            // opacities.
                            ButtonConfig.hintOpacity = (float) json.getDouble("HintOpacity");
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("HintImage")) {
                        try {
                            // The hint image URL is downloaded later into hintBitmap. Unlike the
                            // button images, it has no fallback to another downloaded bitmap.
                            ButtonConfig.hintImage = json.getString("HintImage");
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("HintArrowSize")) {
                        try {
                            JSONObject obj = json.getJSONObject("HintArrowSize");
                            // The arrow size follows the W-then-H order.
                            ButtonConfig.arrowWidth = (float) obj.getDouble("W");
                            ButtonConfig.arrowHeight = (float) obj.getDouble("H");
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("HintArrowOffset")) {
                        try {
                            JSONObject obj = json.getJSONObject("HintArrowOffset");
                            // This offset is read in T, B, L, R order, unlike the B-first inset
                            // blocks. A missing "B" leaves only arrowOffsetTop updated.
                            ButtonConfig.arrowOffsetTop = (float) obj.getDouble("T");
                            ButtonConfig.arrowOffsetBottom = (float) obj.getDouble("B");
                            ButtonConfig.arrowOffsetLeft = (float) obj.getDouble("L");
                            ButtonConfig.arrowOffsetRight = (float) obj.getDouble("R");
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("HintArrowImageT")) {
                        try {
                            // The arrow image keys end in T, B, L or R and map to the top, bottom,
                            // left and right arrow URLs. Each is downloaded later only if it is
                            // not empty.
                            ButtonConfig.arrowImageTop = json.getString("HintArrowImageT");
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("HintArrowImageB")) {
                        try {
                            ButtonConfig.arrowImageBottom = json.getString("HintArrowImageB");
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("HintArrowImageL")) {
                        try {
                            ButtonConfig.arrowImageLeft = json.getString("HintArrowImageL");
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("HintArrowImageR")) {
                        try {
                            ButtonConfig.arrowImageRight = json.getString("HintArrowImageR");
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Content sizes are reset to 0 on every applied reply before reading. Unlike
                    // the other keys, a reply without ContentSize clears any earlier size instead
                    // of keeping it.
                    ButtonConfig.contentWidth = 0.0f;
                    ButtonConfig.contentHeight = 0.0f;
                    if (json.has("ContentSize")) {
                        try {
                            JSONObject obj = json.getJSONObject("ContentSize");

                            // Each dimension is checked separately, so an object with only "W"
                            // sets the width and leaves the height at 0.
                            if (obj.has("W")) ButtonConfig.contentWidth = (float) obj.getDouble("W");
                            if (obj.has("H")) ButtonConfig.contentHeight = (float) obj.getDouble("H");

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // These are reset to 0 the same way as contentWidth and contentHeight above, so
                    // missing landscape values become 0.
                    ButtonConfig.contentLandscapeWidth = 0.0f;
                    ButtonConfig.contentLandscapeHeight = 0.0f;
                    if (json.has("ContentSizeLandscape")) {
                        try {
                            JSONObject obj = json.getJSONObject("ContentSizeLandscape");
                            // As with the portrait size, each landscape dimension is read only if
                            // present. The other one stays at the 0 it was just reset to.
                            if (obj.has("W")) ButtonConfig.contentLandscapeWidth = (float) obj.getDouble("W");
                            if (obj.has("H")) ButtonConfig.contentLandscapeHeight = (float) obj.getDouble("H");

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (json.has("ContentInsets")) {
                        try {
                            JSONObject obj = json.getJSONObject("ContentInsets");
                            // Content insets are read in T, B, L, R order into the contentInset
                            // fields.
                            ButtonConfig.contentInsetTop = (float) obj.getDouble("T");
                            ButtonConfig.contentInsetBottom = (float) obj.getDouble("B");
                            ButtonConfig.contentInsetLeft = (float) obj.getDouble("L");
                            ButtonConfig.contentInsetRight = (float) obj.getDouble("R");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("ContentWebViewInsets")) {
                        try {
                            JSONObject obj = json.getJSONObject("ContentWebViewInsets");
                            // Web view insets go into the topMargin, bottomMargin, leftMargin and
                            // rightMargin fields. These are distinct from the marginTop and
                            // related fields set from BaseInsets.
                            ButtonConfig.topMargin = (float) obj.getDouble("T");
                            ButtonConfig.bottomMargin = (float) obj.getDouble("B");
                            ButtonConfig.leftMargin = (float) obj.getDouble("L");
                            ButtonConfig.rightMargin = (float) obj.getDouble("R");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("ContentImageInsets"))  {
                        try {
                            JSONObject obj = json.getJSONObject("ContentImageInsets");
                            // Content image insets fill the bg fields in T, B, L, R order.
                            ButtonConfig.bgTop = (float) obj.getDouble("T");
                            ButtonConfig.bgBottom = (float) obj.getDouble("B");
                            ButtonConfig.bgLeft = (float) obj.getDouble("L");
                            ButtonConfig.bgRight = (float) obj.getDouble("R");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // contentUrl is stored before the fetch, so it stays set even when the fetch
                    // fails. The fetch only checks that the URL can be loaded.
                    if (json.has("ContentURL")) {
                        try {
                            ButtonConfig.contentUrl = json.getString("ContentURL");
                            // The fetched body is not used. Only whether the call completes
                            // without an exception matters.
                            NetUtils.fetch(ButtonConfig.contentUrl, "UTF-8");
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Because this block runs after ButtonEnabled and ButtonVisible were
                            // read, a failed content fetch overrides both with false.
                            // onPostExecute then copies those false values into ProBtn.
                            ButtonConfig.buttonEnabled = false;
                            ButtonConfig.buttonVisible = false;
                            // The message is logged under ProBtn.logTag at debug level, next to
                            // the stack trace printed just above.
                            Log.d(ProBtn.logTag, "CONTENT ERROR: PLEASE, UPDATE URL");
                        }
                    }

                    if (json.has("ContentOpacity"))   {
                        try {
                            // The content opacity is stored as a float, with no range check.
                            ButtonConfig.contentOpacity = (float) json.getDouble("ContentOpacity");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (json.has("ContentActivityColor"))   {
                        try {
                            JSONObject obj = json.getJSONObject("ContentActivityColor");
                            // As with the hint font colour, each component is cut to an int, so
                            // 127.6 becomes 127.
                            ButtonConfig.activityRed = (int) obj.getDouble("R");
                            ButtonConfig.activityGreen = (int) obj.getDouble("G");
                            ButtonConfig.activityBlue = (int) obj.getDouble("B");
                            ButtonConfig.activityAlpha = (int) obj.getDouble("A");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (json.has("ContentImage"))   {
                        try {
                            // The content image URL is downloaded near the end. If it is empty or
                            // the download fails, the bundled content asset is used.
                            ButtonConfig.contentImage = json.getString("ContentImage");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (json.has("ContentArrowSize"))   {
                        try {
                            JSONObject obj = json.getJSONObject("ContentArrowSize");
                            // The content arrow size follows the same W-then-H order as the hint
                            // arrow.
                            ButtonConfig.contentArrowWidth = (float) obj.getDouble("W");
                            ButtonConfig.contentArrowHeight = (float) obj.getDouble("H");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (json.has("ContentArrowOffset"))   {
                        try {
                            JSONObject obj = json.getJSONObject("ContentArrowOffset");
                            // The content arrow offsets use the T, B, L, R order of the hint arrow
                            // offsets.
                            ButtonConfig.contentArrowOffsetTop = (float) obj.getDouble("T");
                            ButtonConfig.contentArrowOffsetBottom = (float) obj.getDouble("B");
                            ButtonConfig.contentArrowOffsetLeft = (float) obj.getDouble("L");
                            ButtonConfig.contentArrowOffsetRight = (float) obj.getDouble("R");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (json.has("ContentArrowImageT"))   {
                        try {
                            // The four content arrow image keys map to top, bottom, left and right
                            // in the same way as the hint arrow images.
                            ButtonConfig.contentArrowImageTop = json.getString("ContentArrowImageT");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (json.has("ContentArrowImageB"))   {
                        try {
                            ButtonConfig.contentArrowImageBottom = json.getString("ContentArrowImageB");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (json.has("ContentArrowImageL"))   {
                        try {
                            ButtonConfig.contentArrowImageLeft = json.getString("ContentArrowImageL");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (json.has("ContentArrowImageR"))   {
                        try {
                            ButtonConfig.contentArrowImageRight = json.getString("ContentArrowImageR");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (json.has("DefaultDuration"))   {
                        try {
                            // Timing values come in duration and delay pairs and are narrowed to
                            // float. Their units are not fixed here, and whatever number arrives
                            // is stored.
                            ButtonConfig.defaultDuration = (float) json.getDouble("DefaultDuration");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("DefaultDelay"))   {
                        try {
                            ButtonConfig.defaultDelay = (float) json.getDouble("DefaultDelay");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("OpenDuration"))   {
                        try {
                            // The open, close, button show, hide, drag and undrag timings below
                            // repeat the same pattern. Each key is independent, so a reply may set
                            // a duration without its delay.
                            ButtonConfig.openDuration = (float) json.getDouble("OpenDuration");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("OpenDelay"))   {
                        try {
                            ButtonConfig.openDelay = (float) json.getDouble("OpenDelay");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("CloseDuration"))   {
                        try {
                            ButtonConfig.closeDuration = (float) json.getDouble("CloseDuration");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("CloseDelay"))   {
                        try {
                            ButtonConfig.closeDelay = (float) json.getDouble("CloseDelay");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("ButtonShowDuration"))   {
                        try {
                            ButtonConfig.buttonShowDuration = (float) json.getDouble("ButtonShowDuration");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("ButtonShowDelay"))   {
                        try {
                            ButtonConfig.buttonShowDelay = (float) json.getDouble("ButtonShowDelay");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("ButtonHideDuration"))   {
                        try {
                            ButtonConfig.buttonHideDuration = (float) json.getDouble("ButtonHideDuration");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("ButtonHideDelay"))   {
                        try {
                            ButtonConfig.buttonHideDelay = (float) json.getDouble("ButtonHideDelay");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("ButtonDragDuration"))   {
                        try {
                            ButtonConfig.buttonDragDuration = (float) json.getDouble("ButtonDragDuration");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("ButtonDragDelay"))   {
                        try {
                            ButtonConfig.buttonDragDelay = (float) json.getDouble("ButtonDragDelay");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("ButtonUndragDuration"))   {
                        try {
                            ButtonConfig.buttonUndragDuration = (float) json.getDouble("ButtonUndragDuration");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("ButtonUndragDelay"))   {
                        try {
                            ButtonConfig.buttonUndragDelay = (float) json.getDouble("ButtonUndragDelay");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("ButtonInertiaSpeed"))   {
                        try {
                            // Inertia speed, its minimum and maximum, and the factor are stored
                            // independently. Nothing here checks that the minimum stays below the
                            // maximum.
                            ButtonConfig.inertiaSpeed = (float) json.getDouble("ButtonInertiaSpeed");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("ButtonInertiaSpeedMin"))   {
                        try {
                            ButtonConfig.inertiaSpeedMin = (float) json.getDouble("ButtonInertiaSpeedMin");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("ButtonInertiaSpeedMax"))   {
                        try {
                            ButtonConfig.inertiaSpeedMax = (float) json.getDouble("ButtonInertiaSpeedMax");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("ButtonInertiaFactor"))   {
                        try {
                            ButtonConfig.inertiaFactor = (float) json.getDouble("ButtonInertiaFactor");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("CloseShowDuration"))   {
                        try {
                            // The close control has its own show, hide, active and unactive timing
                            // pairs, each read in the same optional way.
                            ButtonConfig.closeShowDuration = (float) json.getDouble("CloseShowDuration");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("CloseShowDelay"))   {
                        try {
                            ButtonConfig.closeShowDelay = (float) json.getDouble("CloseShowDelay");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("CloseHideDuration"))   {
                        try {
                            ButtonConfig.closeHideDuration = (float) json.getDouble("CloseHideDuration");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("CloseHideDelay"))   {
                        try {
                            ButtonConfig.closeHideDelay = (float) json.getDouble("CloseHideDelay");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("CloseActiveDuration"))   {
                        try {
                            ButtonConfig.closeActiveDuration = (float) json.getDouble("CloseActiveDuration");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("CloseActiveDelay"))   {
                        try {
                            ButtonConfig.closeActiveDelay = (float) json.getDouble("CloseActiveDelay");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("CloseUnactiveDuration"))   {
                        try {
                            ButtonConfig.closeUnactiveDuration = (float) json.getDouble("CloseUnactiveDuration");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("CloseUnactiveDelay"))   {
                        try {
                            ButtonConfig.closeUnactiveDelay = (float) json.getDouble("CloseUnactiveDelay");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("HintLaunchDuration"))   {
                        try {
                            // The hint has launch, show and hide timing pairs. A missing key keeps
                            // the previous value.
                            ButtonConfig.hintLaunchDuration = (float) json.getDouble("HintLaunchDuration");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("HintLaunchDelay"))   {
                        try {
                            ButtonConfig.hintLaunchDelay = (float) json.getDouble("HintLaunchDelay");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("HintShowDuration"))   {
                        try {
                            ButtonConfig.hintShowDuration = (float) json.getDouble("HintShowDuration");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (json.has("HintShowDelay"))   {
                        try {
                            ButtonConfig.hintShowDelay = (float) json.getDouble("HintShowDelay");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("HintHideDuration"))   {
                        try {
                            ButtonConfig.hintHideDuration = (float) json.getDouble("HintHideDuration");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (json.has("HintHideDelay"))   {
                        try {
                            ButtonConfig.hintHideDelay = (float) json.getDouble("HintHideDelay");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("ContentShowDuration"))   {
                        try {
                            // The content show and hide timing pairs complete the animation
                            // settings.
                            ButtonConfig.contentShowDuration = (float) json.getDouble("ContentShowDuration");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (json.has("ContentShowDelay"))   {
                        try {
                            ButtonConfig.contentShowDelay = (float) json.getDouble("ContentShowDelay");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("ContentHideDuration"))   {
                        try {
                            ButtonConfig.contentHideDuration = (float) json.getDouble("ContentHideDuration");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (json.has("ContentHideDelay"))   {
                        try {
                            ButtonConfig.contentHideDelay = (float) json.getDouble("ContentHideDelay");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (json.has("VendorColor"))   {
                        try {
                            JSONObject obj = json.getJSONObject("VendorColor");
                            // Unlike the hint and content colours, vendor colour components stay
                            // floats, so 0.5 is kept as 0.5.
                            ButtonConfig.vendorRed = (float) obj.getDouble("R");
                            ButtonConfig.vendorGreen = (float) obj.getDouble("G");
                            ButtonConfig.vendorBlue = (float) obj.getDouble("B");
                            ButtonConfig.vendorAlpha = (float) obj.getDouble("A");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("VendorOpacity"))   {
                        try {
                            // The vendor opacity is stored as a float, like the other opacities.
                            ButtonConfig.vendorOpacity = (float) json.getDouble("VendorOpacity");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (json.has("VendorText"))   {
                        try {
                            // The vendor text is stored as given, including an empty string.
                            ButtonConfig.vendorText = json.getString("VendorText");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (json.has("VendorTextColor"))   {
                        try {
                            JSONObject obj = json.getJSONObject("VendorTextColor");
                            // The vendor text colour is also kept as floats, with all four
                            // components replaced only if all four parse.
                            ButtonConfig.vendorTextRed = (float) obj.getDouble("R");
                            ButtonConfig.vendorTextGreen = (float) obj.getDouble("G");
                            ButtonConfig.vendorTextBlue = (float) obj.getDouble("B");
                            ButtonConfig.vendorTextAlpha = (float) obj.getDouble("A");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("VendorTextFont"))   {
                        try {
                            JSONObject obj = json.getJSONObject("VendorTextFont");
                            // Family is read before Size here, the reverse of HintFont. A bad
                            // "Size" still leaves vendorFontFamily updated.
                            ButtonConfig.vendorFontFamily = obj.getString("Family");
                            ButtonConfig.vendorFontSize = obj.getInt("Size");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (json.has("VendorSite"))   {
                        try {
                            // The vendor site string is stored without any check or fetch.
                            ButtonConfig.vendorSite = json.getString("VendorSite");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (json.has("HideAfterFirstShow"))   {
                        try {
                            // This flag is stored in ButtonConfig only. Nothing in this class acts
                            // on it.
                            ButtonConfig.hideAfterFirstShow = json.getBoolean("HideAfterFirstShow");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Downloads start only after every key has been read. The URLs checked here
                    // can come from this reply or from earlier values that the reply left
                    // unchanged. normalBitmap is downloaded first because later fallbacks build on
                    // it.
                    if (!ButtonConfig.buttonImage.isEmpty()) {
                        try {
                            // If the download throws, normalBitmap keeps its previous value, which
                            // may be null until the bundled default is applied further down.
                            ProBtn.normalBitmap = NetUtils.downloadBitmap(ButtonConfig.buttonImage);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (!ButtonConfig.openImage.isEmpty()) {
                        try {
                            // A failed or empty download of the open image is covered by the check
                            // that follows the try.
                            ProBtn.openBitmap = NetUtils.downloadBitmap(ButtonConfig.openImage);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The fallback runs after the try even when the download threw, and it
                        // depends on normalBitmap having been attempted first. A custom normal
                        // image therefore also stands in for a missing open image.
                        if (ProBtn.openBitmap == null && ProBtn.normalBitmap != null) {
                            ProBtn.openBitmap = Bitmap.createBitmap(ProBtn.normalBitmap);
                        }
                    }
                    if (!ButtonConfig.dragImage.isEmpty()) {
                        try {
                            ProBtn.dragBitmap = NetUtils.downloadBitmap(ButtonConfig.dragImage);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Same fallback for the drag image. It applies only when a drag URL was
                        // given, and otherwise the bundled drag asset is used.
                        if (ProBtn.dragBitmap == null && ProBtn.normalBitmap != null) {
                            ProBtn.dragBitmap = Bitmap.createBitmap(ProBtn.normalBitmap);
                        }
                    }
                    if (!ButtonConfig.inactiveImage.isEmpty()) {
                        try {
                            ProBtn.inactiveBitmap = NetUtils.downloadBitmap(ButtonConfig.inactiveImage);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Same fallback for the inactive image. Without an inactive URL, the
                        // defaults step reuses normalBitmap itself instead.
                        if (ProBtn.inactiveBitmap == null && ProBtn.normalBitmap != null) {
                            ProBtn.inactiveBitmap = Bitmap.createBitmap(ProBtn.normalBitmap);
                        }
                    }
                    if (!ButtonConfig.hintImage.isEmpty()) {
                        try {
                            // The hint bitmap has no derived fallback. If the download gives null,
                            // the bundled hint asset is used later.
                            ProBtn.hintBitmap = NetUtils.downloadBitmap(ButtonConfig.hintImage);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (!ButtonConfig.arrowImageTop.isEmpty()) {
                        try {
                            // Each hint arrow is downloaded only when its URL is not empty.
                            // Failures leave the field for the bundled per-side default.
                            ProBtn.arrowTopBitmap = NetUtils.downloadBitmap(ButtonConfig.arrowImageTop);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (!ButtonConfig.arrowImageBottom.isEmpty()) {
                        try {
                            ProBtn.arrowBottomBitmap = NetUtils.downloadBitmap(ButtonConfig.arrowImageBottom);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (!ButtonConfig.arrowImageLeft.isEmpty()) {
                        try {
                            ProBtn.arrowLeftBitmap = NetUtils.downloadBitmap(ButtonConfig.arrowImageLeft);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (!ButtonConfig.arrowImageRight.isEmpty()) {
                        try {
                            ProBtn.arrowRightBitmap = NetUtils.downloadBitmap(ButtonConfig.arrowImageRight);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (!ButtonConfig.contentArrowImageTop.isEmpty())   {
                        try {
                            // The content arrows follow the same rule: download when the URL is
                            // not empty, otherwise keep the bundled default applied below.
                            ProBtn.contentArrowTopBitmap = NetUtils.downloadBitmap(ButtonConfig.contentArrowImageTop);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (!ButtonConfig.contentArrowImageBottom.isEmpty())   {
                        try {
                            ProBtn.contentArrowBottomBitmap = NetUtils.downloadBitmap(ButtonConfig.contentArrowImageBottom);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (!ButtonConfig.contentArrowImageLeft.isEmpty())   {
                        try {
                            ProBtn.contentArrowLeftBitmap = NetUtils.downloadBitmap(ButtonConfig.contentArrowImageLeft);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (!ButtonConfig.contentArrowImageRight.isEmpty())   {
                        try {
                            ProBtn.contentArrowRightBitmap = NetUtils.downloadBitmap(ButtonConfig.contentArrowImageRight);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (!ButtonConfig.closeImage.isEmpty())   {
                        try {
                            // The close image is downloaded before the close-active image, so the
                            // derivation in the next block can use it.
                            ProBtn.closeBitmap = NetUtils.downloadBitmap(ButtonConfig.closeImage);

                            if (ButtonConfig.closeActiveImage.isEmpty())   {
                                // With no active URL, the active bitmap is built from the close
                                // bitmap just downloaded. This step is inside the same try, so any
                                // failure in it is caught here.
                                ProBtn.closeActiveBitmap = Bitmap.createBitmap(ProBtn.closeBitmap);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (!ButtonConfig.closeActiveImage.isEmpty())   {
                        try {
                            // The mirror of the block above: the active image is downloaded, and
                            // the close bitmap is derived from it when no close URL was given.
                            ProBtn.closeActiveBitmap = NetUtils.downloadBitmap(ButtonConfig.closeActiveImage);

                            if (ButtonConfig.closeImage.isEmpty())   {
                                ProBtn.closeBitmap = Bitmap.createBitmap(ProBtn.closeActiveBitmap);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // If the active bitmap is still null after the download, it falls back to
                        // the normal button bitmap, and only when that bitmap is present.
                        if (ProBtn.closeActiveBitmap == null && ProBtn.normalBitmap != null)  {
                            ProBtn.closeActiveBitmap = Bitmap.createBitmap(ProBtn.normalBitmap);
                        }
                    }
                    if (!ButtonConfig.contentImage.isEmpty())   {
                        try {
                            // The content bitmap is the last download. The bundled content asset
                            // below covers it when this is empty or fails.
                            ProBtn.contentBitmap = NetUtils.downloadBitmap(ButtonConfig.contentImage);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }




                // The defaults run whenever the task was not resumed, including runs where the
                // hint was dismissed and nothing was downloaded. Only bitmaps that are still null
                // are replaced, so bitmaps from earlier runs are kept.
                if (ProBtn.contentBitmap == null) {
                    ProBtn.contentBitmap = ProBtn.loadBitmap("hint_button_content.png");
                }
                // normalBitmap must get its default before inactiveBitmap, because inactiveBitmap
                // takes it next.
                if (ProBtn.normalBitmap == null) {
                    ProBtn.normalBitmap = ProBtn.loadBitmap("hint_button_gray.png");
                }
                if (ProBtn.inactiveBitmap == null) {
                    // inactiveBitmap is given the same Bitmap reference as normalBitmap here, not
                    // a separately created bitmap as in the download fallback above.
                    ProBtn.inactiveBitmap = ProBtn.normalBitmap;
                }
                if (ProBtn.dragBitmap == null) {
                    // The drag default is its own bundled asset. It is not derived from
                    // normalBitmap, unlike the fallback used after a failed drag download.
                    ProBtn.dragBitmap = ProBtn.loadBitmap("hint_button_drag_gray.png");
                }
                if (ProBtn.openBitmap == null) {
                    // The open state likewise gets a dedicated bundled asset when nothing was
                    // downloaded or derived.
                    ProBtn.openBitmap = ProBtn.loadBitmap("hint_button_open_gray.png");
                }
                if (ProBtn.closeBitmap == null) {
                    ProBtn.closeBitmap = ProBtn.loadBitmap("hint_button_close.png");
                }
                if (ProBtn.closeActiveBitmap == null) {
                    // This is reached only if neither download nor derivation produced an active
                    // close bitmap.
                    ProBtn.closeActiveBitmap = ProBtn.loadBitmap("hint_button_close_active.png");
                }
                if (ProBtn.hintBitmap == null) {
                    ProBtn.hintBitmap = ProBtn.loadBitmap("hint_button_hint.png");
                }
                if (ProBtn.arrowBottomBitmap == null) {
                    // Each of the four hint arrow sides has its own bundled asset, and each field
                    // is filled independently.
                    ProBtn.arrowBottomBitmap = ProBtn.loadBitmap("hint_button_hint_arrow_b.png");
                }
                if (ProBtn.arrowTopBitmap == null) {
                    ProBtn.arrowTopBitmap = ProBtn.loadBitmap("hint_button_hint_arrow_t.png");
                }
                if (ProBtn.arrowRightBitmap == null) {
                    ProBtn.arrowRightBitmap = ProBtn.loadBitmap("hint_button_hint_arrow_r.png");
                }
                if (ProBtn.arrowLeftBitmap == null) {
                    ProBtn.arrowLeftBitmap = ProBtn.loadBitmap("hint_button_hint_arrow_l.png");
                }

                if (ProBtn.contentArrowTopBitmap == null) {
                    // The content arrows have bundled defaults separate from the hint arrows.
                    ProBtn.contentArrowTopBitmap = ProBtn.loadBitmap("hint_button_content_arrow_t.png");
                }
                if (ProBtn.contentArrowBottomBitmap == null) {
                    ProBtn.contentArrowBottomBitmap = ProBtn.loadBitmap("hint_button_content_arrow_b.png");
                }
                if (ProBtn.contentArrowLeftBitmap == null) {
                    ProBtn.contentArrowLeftBitmap = ProBtn.loadBitmap("hint_button_content_arrow_l.png");
                }
                if (ProBtn.contentArrowRightBitmap == null) {
                    ProBtn.contentArrowRightBitmap = ProBtn.loadBitmap("hint_button_content_arrow_r.png");
                }
            }


        } catch (Exception e) {
            // Any failure that escapes the per-key handlers ends here. The task still completes
            // normally, so onPostExecute runs with whatever ButtonConfig already held.
            e.printStackTrace();
        }
        // There is never a result value, and onPostExecute gets null.
        return null;
    }

    @Override
    protected final void onPostExecute(Object o) {
        // The cast is only to match the Void signature, and o is always null here.
        super.onPostExecute((Void) o);

        // The flags are copied from ButtonConfig, so a failed ContentURL fetch shows up here as a
        // disabled, hidden button.
        ProBtn.buttonEnabled = ButtonConfig.buttonEnabled;
        ProBtn.visible = ButtonConfig.buttonVisible;
        // markStarted is called only after both flags are stored, and the resume hook then gets
        // the activity that loadSettings used for the package name.
        ProBtn.markStarted();
        ProBtn.onActivityResumed(ProBtn.activity);
    }

    @Override // android.os.AsyncTask
    protected final Object doInBackground(Object[] args) {
        return loadSettings();
    }
}
