package unnamed;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONObject;

import ru.welrizo.ProBtn.ProBtn;

/**
 * Background task that asks the settings server for this app's button configuration and writes it
 * into the static fields of ButtonConfig and the bitmaps held by ProBtn. onPostExecute then
 * applies the result on the main thread. Work that uses the network must stay in doInBackground.
 */
public final class SettingsLoader extends AsyncTask {
    /**
     * Loads settings from server
     */
    private static Void loadSettings() {
        // NetUtils must be set up before the request and the image downloads below use it.
        NetUtils.init();

        try {
            JSONObject arg = new JSONObject();
            arg.put("BundleID", ProBtn.activity.getApplicationContext().getPackageName());
            arg.put("DeviceType", "android");
            arg.put("Version", ButtonConfig.partnerId);
            arg.put("DeviceUID", ProBtn.androidId);
            arg.put("MobileOperator", ProBtn.getSimOperatorName());
            // The location is optional. A lookup that throws is ignored and counts as no location,
            // and then the "Location" key is left out of the request.
            GeoLocation location = null;
            try {
                location = LocationProvider.lookup(ProBtn.getLocationManager());
            } catch(Exception e) {}
            if (location != null) {
                JSONObject location2 = new JSONObject();
                location2.put("Longitude", location.longitude);
                location2.put("Latitude", location.latitude);
                arg.put("Location", location2);
            }

            JSONObject response = null;
            if (!ProBtn.hintDismissed) {
                String str2 = NetUtils.request("https://admin.settings.example/1/functions/getClientSettings", arg, "UTF-8");
                response = new JSONObject(str2);
                // Only the "result" object is used. A reply that is not JSON, or that has no
                // "result" object, throws here and ends the whole method.
                response = response.getJSONObject("result");
            }
            // Nothing is applied once ProBtn.resumed is set, not even the bundled default images.
            // resetActivity runs before any field changes.
            if (!ProBtn.resumed) {
                ProBtn.resetActivity();
                if (!ProBtn.hintDismissed) {
                    JSONObject json = response;


                    if (json.has("BaseInsets")) {
                        try {
                            JSONObject obj = json.getJSONObject("BaseInsets");
                            ButtonConfig.marginTop = (float) obj.getDouble("B");
                            ButtonConfig.marginLeft = (float) obj.getDouble("T");
                            ButtonConfig.marginRight = (float) obj.getDouble("L");
                            ButtonConfig.marginBottom = (float) obj.getDouble("R");
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("ButtonEnabled")) {
                        try {
                            ButtonConfig.visibleOnStart = json.getBoolean("ButtonEnabled");
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("ButtonVisible")) {
                        try {
                            ButtonConfig.clickable = json.getBoolean("ButtonVisible");
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("ButtonOpenInsets")) {
                        try {
                            JSONObject obj = json.getJSONObject("ButtonOpenInsets");
                            ButtonConfig.buttonHeight = (float) obj.getDouble("B");
                            ButtonConfig.buttonWidth = (float) obj.getDouble("T");
                            ButtonConfig.iconWidth = (float) obj.getDouble("L");
                            ButtonConfig.iconHeight = (float) obj.getDouble("R");
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("ButtonPosition")) {
                        try {
                            JSONObject obj = json.getJSONObject("ButtonPosition");
                            // The position comes as fractions of the usable screen, and the status
                            // bar is taken off the height. For example, width 1080 and X = 0.5
                            // give anchorX = 540. Height 1920, a status bar of 72 and Y = 0.25
                            // give anchorY = (1920 - 72) * 0.25 = 462.
                            ButtonConfig.anchorX = (float) ProBtn.displayMetrics.widthPixels * (float) obj.getDouble("X");
                            ButtonConfig.anchorY = (float) (ProBtn.displayMetrics.heightPixels - ProBtn.statusBarHeight) * (float) obj.getDouble("Y");
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("ButtonSize")) {
                        try {
                            JSONObject obj = json.getJSONObject("ButtonSize");
                            ButtonConfig.anchorWidth = (float) obj.getDouble("W");
                            ButtonConfig.anchorHeight = (float) obj.getDouble("H");
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("ButtonDragSize")) {
                        try {
                            JSONObject obj = json.getJSONObject("ButtonDragSize");
                            ButtonConfig.hintWidth = (float) obj.getDouble("W");
                            ButtonConfig.hintHeight = (float) obj.getDouble("H");
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("ButtonOpenSize")) {
                        try {
                            JSONObject obj = json.getJSONObject("ButtonOpenSize");
                            ButtonConfig.tipWidth = (float) obj.getDouble("W");
                            ButtonConfig.tipHeight = (float) obj.getDouble("H");
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("ButtonInactiveSize")) {
                        try {
                            JSONObject obj = json.getJSONObject("ButtonInactiveSize");
                            ButtonConfig.popupWidth = (float) obj.getDouble("W");
                            ButtonConfig.popupHeight = (float) obj.getDouble("H");
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("ButtonOpacity")) {
                        try {
                            ButtonConfig.tipAlpha = (float) json.getDouble("ButtonOpacity");
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("ButtonDragOpacity")) {
                        try {
                            ButtonConfig.tipScaleY = (float) json.getDouble("ButtonDragOpacity");
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("ButtonOpenOpacity")) {
                        try {
                            ButtonConfig.tipScaleX = (float) json.getDouble("ButtonOpenOpacity");
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("ButtonInactiveOpacity")) {
                        try {
                            ButtonConfig.tipShadow = (float) json.getDouble("ButtonInactiveOpacity");
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("ButtonImage")) {
                        try {
                            ButtonConfig.popupTitle = json.getString("ButtonImage");
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("ButtonDragImage")) {
                        try {
                            ButtonConfig.popupBody = json.getString("ButtonDragImage");
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("ButtonOpenImage")) {
                        try {
                            ButtonConfig.popupFooter = json.getString("ButtonOpenImage");
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("ButtonInactiveImage")) {
                        try {
                            ButtonConfig.popupImage = json.getString("ButtonInactiveImage");
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("ClosePosition")) {
                        try {
                            JSONObject obj = json.getJSONObject("ClosePosition");
                            ButtonConfig.popupOpacity = (float) obj.getDouble("X");
                            ButtonConfig.popupDimAlpha = (float) obj.getDouble("Y");
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("CloseSize")) {
                        try {
                            JSONObject obj = json.getJSONObject("CloseSize");
                            ButtonConfig.previewWidth = (float) obj.getDouble("W");
                            ButtonConfig.previewHeight = (float) obj.getDouble("H");
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("CloseActiveSize")) {
                        try {
                            JSONObject obj = json.getJSONObject("CloseActiveSize");
                            ButtonConfig.panelWidth = (float) obj.getDouble("W");
                            ButtonConfig.panelHeight = (float) obj.getDouble("H");
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("CloseOpacity")) {
                        try {
                            ButtonConfig.panelOpacity = (float) json.getDouble("CloseOpacity");
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("CloseActiveOpacity")) {
                        try {
                            ButtonConfig.panelScale = (float) json.getDouble("CloseActiveOpacity");
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("CloseImage")) {
                        try {
                            ButtonConfig.panelTitle = json.getString("CloseImage");
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("CloseActiveImage")) {
                        try {
                            ButtonConfig.panelBody = json.getString("CloseActiveImage");
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("HintInsets")) {
                        try {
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
                            ButtonConfig.patchTop = (float) obj.getDouble("B");
                            ButtonConfig.patchLeft = (float) obj.getDouble("T");
                            ButtonConfig.patchRight = (float) obj.getDouble("L");
                            ButtonConfig.patchBottom = (float) obj.getDouble("R");
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // An empty hint text sets ProBtn.contentOpen, and any other text clears it. If
                    // reading the string throws, neither contentOpen nor buttonText changes.
                    if (json.has("HintText")) {
                        try {
                            if (json.getString("HintText").equals("")) {
                                ProBtn.contentOpen = true;
                            }
                            else {
                                ProBtn.contentOpen = false;
                            }
                            ButtonConfig.buttonText = json.getString("HintText");
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("HintFont")) {
                        try {
                            JSONObject obj = json.getJSONObject("HintFont");
                            // Size is read before Family. A non-integer Size therefore leaves both
                            // textSize and fontName as they were.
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
                            // The colour channels are truncated to int rather than rounded. For
                            // example, 127.9 becomes 127.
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
                            ButtonConfig.iconScale = (float) json.getDouble("HintOpacity");
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("HintImage")) {
                        try {
                            ButtonConfig.iconCaption = json.getString("HintImage");
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("HintArrowSize")) {
                        try {
                            JSONObject obj = json.getJSONObject("HintArrowSize");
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
                            ButtonConfig.arrowStartX = (float) obj.getDouble("T");
                            ButtonConfig.arrowEndX = (float) obj.getDouble("B");
                            ButtonConfig.arrowStartY = (float) obj.getDouble("L");
                            ButtonConfig.arrowEndY = (float) obj.getDouble("R");
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("HintArrowImageT")) {
                        try {
                            ButtonConfig.leftImage = json.getString("HintArrowImageT");
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("HintArrowImageB")) {
                        try {
                            ButtonConfig.rightImage = json.getString("HintArrowImageB");
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("HintArrowImageL")) {
                        try {
                            ButtonConfig.topImage = json.getString("HintArrowImageL");
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("HintArrowImageR")) {
                        try {
                            ButtonConfig.bottomImage = json.getString("HintArrowImageR");
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Unlike the other keys, these two are reset to 0 on every load. A reply
                    // without "ContentSize", or without one of its W and H entries, therefore
                    // yields 0 for that value and not the value from an earlier load.
                    ButtonConfig.offsetX = 0.0f;
                    ButtonConfig.offsetY = 0.0f;
                    if (json.has("ContentSize")) {
                        try {
                            JSONObject obj = json.getJSONObject("ContentSize");

                            if (obj.has("W")) ButtonConfig.offsetX = (float) obj.getDouble("W");
                            if (obj.has("H")) ButtonConfig.offsetY = (float) obj.getDouble("H");

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // These are reset to 0 the same way as offsetX and offsetY above, so missing
                    // landscape values become 0.
                    ButtonConfig.paddingX = 0.0f;
                    ButtonConfig.paddingY = 0.0f;
                    if (json.has("ContentSizeLandscape")) {
                        try {
                            JSONObject obj = json.getJSONObject("ContentSizeLandscape");
                            if (obj.has("W")) ButtonConfig.paddingX = (float) obj.getDouble("W");
                            if (obj.has("H")) ButtonConfig.paddingY = (float) obj.getDouble("H");

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (json.has("ContentInsets")) {
                        try {
                            JSONObject obj = json.getJSONObject("ContentInsets");
                            ButtonConfig.layoutLeft = (float) obj.getDouble("T");
                            ButtonConfig.layoutTop = (float) obj.getDouble("B");
                            ButtonConfig.layoutRight = (float) obj.getDouble("L");
                            ButtonConfig.layoutBottom = (float) obj.getDouble("R");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("ContentWebViewInsets")) {
                        try {
                            JSONObject obj = json.getJSONObject("ContentWebViewInsets");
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
                            ButtonConfig.bgLeft = (float) obj.getDouble("T");
                            ButtonConfig.bgTop = (float) obj.getDouble("B");
                            ButtonConfig.bgRight = (float) obj.getDouble("L");
                            ButtonConfig.bgBottom = (float) obj.getDouble("R");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // homepageUrl is stored before the fetch, so it stays set even when the fetch
                    // fails. The fetch only checks that the URL can be loaded.
                    if (json.has("ContentURL")) {
                        try {
                            ButtonConfig.homepageUrl = json.getString("ContentURL");
                            NetUtils.fetch(ButtonConfig.homepageUrl, "UTF-8");
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A content URL that cannot be loaded turns both flags off. This
                            // overrides "ButtonEnabled" and "ButtonVisible", so this block must
                            // stay after the blocks that read those keys.
                            ButtonConfig.visibleOnStart = false;
                            ButtonConfig.clickable = false;
                            Log.d(ProBtn.logTag, "CONTENT ERROR: PLEASE, UPDATE URL");
                        }
                    }

                    if (json.has("ContentOpacity"))   {
                        try {
                            ButtonConfig.zoom = (float) json.getDouble("ContentOpacity");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (json.has("ContentActivityColor"))   {
                        try {
                            JSONObject obj = json.getJSONObject("ContentActivityColor");
                            ButtonConfig.lastOffsetX = (int) obj.getDouble("R");
                            ButtonConfig.lastOffsetY = (int) obj.getDouble("G");
                            ButtonConfig.lastIndex = (int) obj.getDouble("B");
                            ButtonConfig.defaultIndex = (int) obj.getDouble("A");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (json.has("ContentImage"))   {
                        try {
                            ButtonConfig.emptyLabel = json.getString("ContentImage");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (json.has("ContentArrowSize"))   {
                        try {
                            JSONObject obj = json.getJSONObject("ContentArrowSize");
                            ButtonConfig.minTextWidth = (float) obj.getDouble("W");
                            ButtonConfig.minTextHeight = (float) obj.getDouble("H");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (json.has("ContentArrowOffset"))   {
                        try {
                            JSONObject obj = json.getJSONObject("ContentArrowOffset");
                            ButtonConfig.shadowX = (float) obj.getDouble("T");
                            ButtonConfig.shadowY = (float) obj.getDouble("B");
                            ButtonConfig.blurX = (float) obj.getDouble("L");
                            ButtonConfig.blurY = (float) obj.getDouble("R");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (json.has("ContentArrowImageT"))   {
                        try {
                            ButtonConfig.sharePrefix = json.getString("ContentArrowImageT");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (json.has("ContentArrowImageB"))   {
                        try {
                            ButtonConfig.shareSuffix = json.getString("ContentArrowImageB");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (json.has("ContentArrowImageL"))   {
                        try {
                            ButtonConfig.shareTitle = json.getString("ContentArrowImageL");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (json.has("ContentArrowImageR"))   {
                        try {
                            ButtonConfig.shareBody = json.getString("ContentArrowImageR");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // The timing values are copied as they come, with no unit conversion.
                    if (json.has("DefaultDuration"))   {
                        try {
                            ButtonConfig.fadeInDelay = (float) json.getDouble("DefaultDuration");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("DefaultDelay"))   {
                        try {
                            ButtonConfig.fadeInStart = (float) json.getDouble("DefaultDelay");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("OpenDuration"))   {
                        try {
                            ButtonConfig.fadeOutDelay = (float) json.getDouble("OpenDuration");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("OpenDelay"))   {
                        try {
                            ButtonConfig.fadeOutEnd = (float) json.getDouble("OpenDelay");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("CloseDuration"))   {
                        try {
                            ButtonConfig.pulseDelay = (float) json.getDouble("CloseDuration");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("CloseDelay"))   {
                        try {
                            ButtonConfig.pulseAmplitude = (float) json.getDouble("CloseDelay");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("ButtonShowDuration"))   {
                        try {
                            ButtonConfig.pulseDuration = (float) json.getDouble("ButtonShowDuration");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("ButtonShowDelay"))   {
                        try {
                            ButtonConfig.pulseStart = (float) json.getDouble("ButtonShowDelay");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("ButtonHideDuration"))   {
                        try {
                            ButtonConfig.bounceDelay = (float) json.getDouble("ButtonHideDuration");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("ButtonHideDelay"))   {
                        try {
                            ButtonConfig.bounceStart = (float) json.getDouble("ButtonHideDelay");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("ButtonDragDuration"))   {
                        try {
                            ButtonConfig.shakeDelay = (float) json.getDouble("ButtonDragDuration");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("ButtonDragDelay"))   {
                        try {
                            ButtonConfig.shakeAmplitude = (float) json.getDouble("ButtonDragDelay");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("ButtonUndragDuration"))   {
                        try {
                            ButtonConfig.shakeDuration = (float) json.getDouble("ButtonUndragDuration");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("ButtonUndragDelay"))   {
                        try {
                            ButtonConfig.shakeStart = (float) json.getDouble("ButtonUndragDelay");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("ButtonInertiaSpeed"))   {
                        try {
                            ButtonConfig.maxImageSize = (float) json.getDouble("ButtonInertiaSpeed");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("ButtonInertiaSpeedMin"))   {
                        try {
                            ButtonConfig.minImageSize = (float) json.getDouble("ButtonInertiaSpeedMin");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("ButtonInertiaSpeedMax"))   {
                        try {
                            ButtonConfig.maxCacheSize = (float) json.getDouble("ButtonInertiaSpeedMax");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("ButtonInertiaFactor"))   {
                        try {
                            ButtonConfig.cacheTimeoutHours = (float) json.getDouble("ButtonInertiaFactor");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("CloseShowDuration"))   {
                        try {
                            ButtonConfig.hoverDelay = (float) json.getDouble("CloseShowDuration");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("CloseShowDelay"))   {
                        try {
                            ButtonConfig.hoverStart = (float) json.getDouble("CloseShowDelay");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("CloseHideDuration"))   {
                        try {
                            ButtonConfig.hoverEnd = (float) json.getDouble("CloseHideDuration");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("CloseHideDelay"))   {
                        try {
                            ButtonConfig.pressDelay = (float) json.getDouble("CloseHideDelay");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("CloseActiveDuration"))   {
                        try {
                            ButtonConfig.pressAmount = (float) json.getDouble("CloseActiveDuration");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("CloseActiveDelay"))   {
                        try {
                            ButtonConfig.pressStart = (float) json.getDouble("CloseActiveDelay");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("CloseUnactiveDuration"))   {
                        try {
                            ButtonConfig.releaseDelay = (float) json.getDouble("CloseUnactiveDuration");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("CloseUnactiveDelay"))   {
                        try {
                            ButtonConfig.releaseStart = (float) json.getDouble("CloseUnactiveDelay");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("HintLaunchDuration"))   {
                        try {
                            ButtonConfig.timeoutMillis = (float) json.getDouble("HintLaunchDuration");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("HintLaunchDelay"))   {
                        try {
                            ButtonConfig.idleStart = (float) json.getDouble("HintLaunchDelay");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("HintShowDuration"))   {
                        try {
                            ButtonConfig.focusDelay = (float) json.getDouble("HintShowDuration");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (json.has("HintShowDelay"))   {
                        try {
                            ButtonConfig.focusStart = (float) json.getDouble("HintShowDelay");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("HintHideDuration"))   {
                        try {
                            ButtonConfig.focusEnd = (float) json.getDouble("HintHideDuration");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (json.has("HintHideDelay"))   {
                        try {
                            ButtonConfig.blinkDelay = (float) json.getDouble("HintHideDelay");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("ContentShowDuration"))   {
                        try {
                            ButtonConfig.blinkAmount = (float) json.getDouble("ContentShowDuration");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (json.has("ContentShowDelay"))   {
                        try {
                            ButtonConfig.blinkStart = (float) json.getDouble("ContentShowDelay");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("ContentHideDuration"))   {
                        try {
                            ButtonConfig.blinkEnd = (float) json.getDouble("ContentHideDuration");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (json.has("ContentHideDelay"))   {
                        try {
                            ButtonConfig.rotateAmount = (float) json.getDouble("ContentHideDelay");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (json.has("VendorColor"))   {
                        try {
                            JSONObject obj = json.getJSONObject("VendorColor");
                            ButtonConfig.idleX = (float) obj.getDouble("R");
                            ButtonConfig.idleY = (float) obj.getDouble("G");
                            ButtonConfig.idleRotation = (float) obj.getDouble("B");
                            ButtonConfig.idleScale = (float) obj.getDouble("A");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("VendorOpacity"))   {
                        try {
                            ButtonConfig.idleAlpha = (float) json.getDouble("VendorOpacity");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (json.has("VendorText"))   {
                        try {
                            ButtonConfig.titleText = json.getString("VendorText");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (json.has("VendorTextColor"))   {
                        try {
                            JSONObject obj = json.getJSONObject("VendorTextColor");
                            ButtonConfig.titleScaleX = (float) obj.getDouble("R");
                            ButtonConfig.titleScaleY = (float) obj.getDouble("G");
                            ButtonConfig.titleAlphaA = (float) obj.getDouble("B");
                            ButtonConfig.titleAlphaB = (float) obj.getDouble("A");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("VendorTextFont"))   {
                        try {
                            JSONObject obj = json.getJSONObject("VendorTextFont");
                            ButtonConfig.fallbackFont = obj.getString("Family");
                            ButtonConfig.fallbackTextSize = obj.getInt("Size");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (json.has("VendorSite"))   {
                        try {
                            ButtonConfig.productUrl = json.getString("VendorSite");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (json.has("HideAfterFirstShow"))   {
                        try {
                            ButtonConfig.configured = json.getBoolean("HideAfterFirstShow");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // The image downloads run only after all keys are read, because they use the
                    // URLs stored above. This first image goes into normalBitmap. It must be
                    // downloaded before the next three blocks, because each of them falls back to
                    // a copy of normalBitmap when its own download yields nothing.
                    if (!ButtonConfig.popupTitle.isEmpty()) {
                        try {
                            ProBtn.normalBitmap = NetUtils.downloadBitmap(ButtonConfig.popupTitle);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (!ButtonConfig.popupFooter.isEmpty()) {
                        try {
                            ProBtn.openBitmap = NetUtils.downloadBitmap(ButtonConfig.popupFooter);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The open image falls back to a copy of normalBitmap, if there is one.
                        // Otherwise it is filled from the bundled asset further down.
                        if (ProBtn.openBitmap == null && ProBtn.normalBitmap != null) {
                            ProBtn.openBitmap = Bitmap.createBitmap(ProBtn.normalBitmap);
                        }
                    }
                    if (!ButtonConfig.popupBody.isEmpty()) {
                        try {
                            ProBtn.dragBitmap = NetUtils.downloadBitmap(ButtonConfig.popupBody);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The drag image uses the same fallback to a copy of normalBitmap.
                        if (ProBtn.dragBitmap == null && ProBtn.normalBitmap != null) {
                            ProBtn.dragBitmap = Bitmap.createBitmap(ProBtn.normalBitmap);
                        }
                    }
                    // The button image uses the same fallback to a copy of normalBitmap.
                    if (!ButtonConfig.popupImage.isEmpty()) {
                        try {
                            ProBtn.buttonBitmap = NetUtils.downloadBitmap(ButtonConfig.popupImage);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (ProBtn.buttonBitmap == null && ProBtn.normalBitmap != null) {
                            ProBtn.buttonBitmap = Bitmap.createBitmap(ProBtn.normalBitmap);
                        }
                    }
                    if (!ButtonConfig.iconCaption.isEmpty()) {
                        try {
                            ProBtn.shadowBitmap = NetUtils.downloadBitmap(ButtonConfig.iconCaption);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (!ButtonConfig.leftImage.isEmpty()) {
                        try {
                            ProBtn.leftBitmap = NetUtils.downloadBitmap(ButtonConfig.leftImage);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (!ButtonConfig.rightImage.isEmpty()) {
                        try {
                            ProBtn.rightBitmap = NetUtils.downloadBitmap(ButtonConfig.rightImage);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (!ButtonConfig.topImage.isEmpty()) {
                        try {
                            ProBtn.topBitmap = NetUtils.downloadBitmap(ButtonConfig.topImage);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (!ButtonConfig.bottomImage.isEmpty()) {
                        try {
                            ProBtn.bottomBitmap = NetUtils.downloadBitmap(ButtonConfig.bottomImage);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (!ButtonConfig.sharePrefix.isEmpty())   {
                        try {
                            ProBtn.leftArrowBitmap = NetUtils.downloadBitmap(ButtonConfig.sharePrefix);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (!ButtonConfig.shareSuffix.isEmpty())   {
                        try {
                            ProBtn.rightArrowBitmap = NetUtils.downloadBitmap(ButtonConfig.shareSuffix);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (!ButtonConfig.shareTitle.isEmpty())   {
                        try {
                            ProBtn.topArrowBitmap = NetUtils.downloadBitmap(ButtonConfig.shareTitle);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (!ButtonConfig.shareBody.isEmpty())   {
                        try {
                            ProBtn.bottomArrowBitmap = NetUtils.downloadBitmap(ButtonConfig.shareBody);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // When only one of the two close images has a URL, the other is made as a copy
                    // of it. An exception inside this try, including one from the copy, is logged.
                    // The affected image is then left for the later fallbacks.
                    if (!ButtonConfig.panelTitle.isEmpty())   {
                        try {
                            ProBtn.hintBitmap = NetUtils.downloadBitmap(ButtonConfig.panelTitle);

                            if (ButtonConfig.panelBody.isEmpty())   {
                                ProBtn.pressedBitmap = Bitmap.createBitmap(ProBtn.hintBitmap);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (!ButtonConfig.panelBody.isEmpty())   {
                        try {
                            ProBtn.pressedBitmap = NetUtils.downloadBitmap(ButtonConfig.panelBody);

                            if (ButtonConfig.panelTitle.isEmpty())   {
                                ProBtn.hintBitmap = Bitmap.createBitmap(ProBtn.pressedBitmap);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // If the pressed image is still null, it falls back to a copy of
                        // normalBitmap. If normalBitmap is also null, the bundled "close_active"
                        // asset is used below.
                        if (ProBtn.pressedBitmap == null && ProBtn.normalBitmap != null)  {
                            ProBtn.pressedBitmap = Bitmap.createBitmap(ProBtn.normalBitmap);
                        }
                    }
                    if (!ButtonConfig.emptyLabel.isEmpty())   {
                        try {
                            ProBtn.hintIconBitmap = NetUtils.downloadBitmap(ButtonConfig.emptyLabel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }




                if (ProBtn.hintIconBitmap == null) {
                    ProBtn.hintIconBitmap = ProBtn.loadBitmap("hint_button_content.png");
                }
                // normalBitmap must get its default before buttonBitmap, because buttonBitmap
                // takes it next.
                if (ProBtn.normalBitmap == null) {
                    ProBtn.normalBitmap = ProBtn.loadBitmap("hint_button_gray.png");
                }
                if (ProBtn.buttonBitmap == null) {
                    // This shares the same Bitmap object instead of making a copy as the blocks
                    // above do. A change to one therefore shows in the other.
                    ProBtn.buttonBitmap = ProBtn.normalBitmap;
                }
                if (ProBtn.dragBitmap == null) {
                    ProBtn.dragBitmap = ProBtn.loadBitmap("hint_button_drag_gray.png");
                }
                if (ProBtn.openBitmap == null) {
                    ProBtn.openBitmap = ProBtn.loadBitmap("hint_button_open_gray.png");
                }
                if (ProBtn.hintBitmap == null) {
                    ProBtn.hintBitmap = ProBtn.loadBitmap("hint_button_close.png");
                }
                if (ProBtn.pressedBitmap == null) {
                    ProBtn.pressedBitmap = ProBtn.loadBitmap("hint_button_close_active.png");
                }
                if (ProBtn.shadowBitmap == null) {
                    ProBtn.shadowBitmap = ProBtn.loadBitmap("hint_button_hint.png");
                }
                if (ProBtn.rightBitmap == null) {
                    ProBtn.rightBitmap = ProBtn.loadBitmap("hint_button_hint_arrow_b.png");
                }
                if (ProBtn.leftBitmap == null) {
                    ProBtn.leftBitmap = ProBtn.loadBitmap("hint_button_hint_arrow_t.png");
                }
                if (ProBtn.bottomBitmap == null) {
                    ProBtn.bottomBitmap = ProBtn.loadBitmap("hint_button_hint_arrow_r.png");
                }
                if (ProBtn.topBitmap == null) {
                    ProBtn.topBitmap = ProBtn.loadBitmap("hint_button_hint_arrow_l.png");
                }

                if (ProBtn.leftArrowBitmap == null) {
                    ProBtn.leftArrowBitmap = ProBtn.loadBitmap("hint_button_content_arrow_t.png");
                }
                if (ProBtn.rightArrowBitmap == null) {
                    ProBtn.rightArrowBitmap = ProBtn.loadBitmap("hint_button_content_arrow_b.png");
                }
                if (ProBtn.topArrowBitmap == null) {
                    ProBtn.topArrowBitmap = ProBtn.loadBitmap("hint_button_content_arrow_l.png");
                }
                if (ProBtn.bottomArrowBitmap == null) {
                    ProBtn.bottomArrowBitmap = ProBtn.loadBitmap("hint_button_content_arrow_r.png");
                }
            }


        } catch (Exception e) {
            final JSONObject json = null;
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected final void onPostExecute(Object o) {
        super.onPostExecute((Void) o);

        ProBtn.closed = ButtonConfig.visibleOnStart;
        ProBtn.visible = ButtonConfig.clickable;
        // markStarted is called before onActivityResumed, so the resume handling runs with the
        // task marked as started.
        ProBtn.markStarted();
        ProBtn.onActivityResumed(ProBtn.activity);
    }

    @Override // android.os.AsyncTask
    protected final Object doInBackground(Object[] args) {
        return loadSettings();
    }
}
