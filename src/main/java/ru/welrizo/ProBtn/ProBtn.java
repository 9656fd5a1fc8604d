/*
 * Drives a single floating button whose state is held entirely in static fields. open runs
 * one-time setup: config defaults, statistics, settings, lifecycle callbacks and GPS updates.
 * After markStarted, each resume rebuilds the button, the close-icon layer and the web view for
 * the resumed activity, each pause detaches them, and close releases everything. onTouchEvent
 * turns presses into drag, fling, tap-to-toggle and drop-on-close-icon gestures, while a shared
 * Handler sequences hint and idle messages. Expanded geometry flows through computeBounds,
 * computeTargetRect, computeContentRect and computeArrowPosition into showContentContainer. View
 * property helpers fall back to ViewHelper or layout margins below API 11.
 */
package ru.welrizo.ProBtn;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;

import unnamed.ActivityLifecycleListener;
import unnamed.AlphaResetListener;
import unnamed.AnimatedLayout;
import unnamed.ButtonConfig;
import unnamed.ButtonContainer;
import unnamed.CollapseAnimatorListener;
import unnamed.DelayedHintListener;
import unnamed.DismissAnimationListener;
import unnamed.FadeInListener;
import unnamed.FadeOutListener;
import unnamed.HideViewListener;
import unnamed.HintFadeListener;
import unnamed.HintHandler;
import unnamed.HintIconExpandListener;
import unnamed.Initializer;
import unnamed.LocationUpdateListener;
import unnamed.NewTabWebViewClient;
import unnamed.PathAnimation;
import unnamed.PositionEndListener;
import unnamed.RemoveHintViewListener;
import unnamed.RemoveViewAnimationListener;
import unnamed.ResetFlagListener;
import unnamed.ResetPositionListener;
import unnamed.ResizeListener;
import unnamed.RestoreImageListener;
import unnamed.SetReadyListener;
import unnamed.SettingsLoader;
import unnamed.ShowContentListener;
import unnamed.StatisticsEventTask;
import unnamed.TooltipLayout;
import unnamed.TouchStartListener;
import unnamed.UsageStatisticsTask;

/**
 * Floating button that opens web content next to itself.
 */

public class ProBtn extends ImageView {

    /**
     * Activity count: onActivityCreated adds one and onActivityDestroyed removes one. A finishing
     * activity that leaves it at zero or below triggers close, which resets it to 0.
     */
    public static int openCount=0;

    /**
     * Flag for visibility to user.
     */
    public static boolean visible = false;

    /**
     * Set from the settings' ButtonEnabled when they load, and by close(). onTouchEvent only goes
     * past its early return while this is true.
     */
    public static boolean buttonEnabled = false;

    /**
     * Public flag that close resets to false; nothing in this class sets it true.
     */
    public static boolean hintTextEmpty = false;

    /**
     * Is display orientation changed?
     */
    private static boolean orientationChanged = false;
    
    /**
     * Whether the content URL has been loaded into the web view.
     */
    private static boolean urlLoaded;


    /**
     * The one button instance. Its constructor is private, so only onActivityResumed creates it,
     * and only when it is null. clearViews detaches and drops it on every pause and on close.
     */
    private static ProBtn button;

    /**
     * Whether the expanded state should be restored on the next resume.
     */
    public static boolean restoring = false;

    /**
     * Last known display rotation, -1 before the first resume.
     */
    static int rotation = -1;

    /**
     * Flag for old android versions. If true, old android versions will not be supported.
     */
    static boolean oldAndroidsDisabled = false;

    public static boolean hintDismissed = false;

    /**
     * Saved x coordinate for the button on the screen.
     */
    private static float savedX;

    /**
     * Saved y coordinate for the button on the screen.
     */
    private static float savedY;

    /**
     * Activity most recently resumed. The touch handler, the rotation branch of resume and
     * showContentContainer build views and read metrics from it; close sets it to null.
     */
    public static Activity currentActivity;

    /**
     * First activity since open was called.
     */
    public static Activity firstActivity;

    /**
     * Set by open and by each resume, and cleared when the last finishing activity is destroyed.
     */
    public static Activity activity;

    /**
     * Android display parameters.
     */
    public static DisplayMetrics displayMetrics;
    
    /**
     * Status bar height.
     */
    public static int statusBarHeight;


    public static RelativeLayout.LayoutParams defaultLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);


    /**
     * Lifecycle callbacks for compatibility with new android versions.
     */
    static ActivityLifecycleListener lifecycleCallbacks;


    /**
     * Set true by open and in onActivityDestroyed; exposed through isReady and setReady.
     */
    private static boolean ready;

    /**
     * Container shown next to the expanded button.
     */
    private static ButtonContainer contentContainer;


    /**
     * Web view with button content.
     */
    public static WebView webView;


    /**
     * Replaced on every resume. showContentContainer also replaces it when showProgress is set.
     */
    public static ProgressBar progressBar;

    /**
     * GPS location context.
     */
    private static LocationManager locationManager;

    /**
     * Registered for GPS updates by open and removed by close.
     */
    private static LocationUpdateListener locationListener;

    /**
     * Arrow image between the button and its container.
     */
    static ImageView contentArrow;


    /**
     * Side of the container the arrow is placed on (1-4).
     */
    public static int arrowPosition = 0;

    /**
     * Image assets. close() drops every reference; setImageSet fills the normal, drag, open and
     * inactive images.
     */
    public static Bitmap hintBitmap = null;

    public static Bitmap arrowTopBitmap = null;

    public static Bitmap arrowBottomBitmap = null;

    public static Bitmap arrowLeftBitmap = null;

    public static Bitmap arrowRightBitmap = null;

    public static Bitmap normalBitmap = null;

    public static Bitmap dragBitmap = null;

    public static Bitmap openBitmap = null;

    public static Bitmap inactiveBitmap = null;

    public static Bitmap closeBitmap = null;

    public static Bitmap closeActiveBitmap = null;

    public static Bitmap contentBitmap = null;

    public static Bitmap contentArrowTopBitmap = null;

    public static Bitmap contentArrowBottomBitmap = null;

    public static Bitmap contentArrowLeftBitmap = null;

    public static Bitmap contentArrowRightBitmap = null;

    /**
     * Drop target. Releasing the pressed button over it hides the button (see checkCloseOverlap).
     * Its position comes from the closeX and closeY fractions (ClosePosition) of the
     * screen size.
     */
    public static ImageView closeIcon;

    /**
     * Full-screen layer that holds the button and, while expanded, the content container and
     * arrow. It is created on resume when null, and clearViews detaches and drops it.
     */
    public static AnimatedLayout buttonLayer;

    /**
     * Full-screen layer that holds closeIcon. When visible was false at resume, touch down attaches
     * it on API 11+.
     */
    static AnimatedLayout rootLayer;

    /**
     * Screen area the button may use: the display minus the status bar and margins. computeBounds
     * rebuilds it at the start of each geometry pass.
     */
    static RectF bounds;

    /**
     * Pixel rectangle of the expanded button, written by computeTargetRect or by the restoring
     * branch of computeArrowPosition; computeContentRect reads it.
     */
    public static RectF buttonRect;


    /**
     * Pixel rectangle of the content container. computeContentRect fills it, and
     * computeArrowPosition may trim it to the configured content size before showContentContainer
     * uses it for size and margins.
     */
    public static RectF targetRect;

    /**
     * Rectangle for the arrow image, set at the end of computeArrowPosition.
     */
    static RectF arrowRect;

    /**
     * Scaled button area clamped to bounds, rebuilt by updateTouchArea.
     */
    static RectF touchRect;

    /**
     * Set on touch down to the raw screen coordinate minus the view-local one minus the button
     * position. While the button is unscaled this leaves the screen offset of the button's parent,
     * which moves subtract to turn raw coordinates into layer coordinates.
     */
    static float touchOffsetX;

    static float touchOffsetY;

    public static float pressPivotX, pressPivotY;

    /**
     * Collapse target as fractions of the usable screen width and height; expandButton multiplies
     * them by the display size.
     */
    public static float homeX, homeY;

    /**
     * True while the content panel is shown. showContentContainer sets it; collapsing in
     * expandButton, pause, every later resume and close clear it. While it is true, dragging, the
     * close icon and fling handling are skipped.
     */
    public static boolean expanded = false;


    /**
     * Last moveTo target, read back by the restoring branch of computeArrowPosition.
     */
    private static float targetX, targetY;


    /**
     * Flag for lifecycle callbacks initialization.
     */
    private static boolean lifecycleRegistered = false;

    /**
     * Whether the activity callbacks are active.
     */
    private static boolean started = false;

    /**
     * When true, onTouchEvent consumes every event without acting on it.
     */
    public static boolean disabled;

    /**
     * closeIcon position captured when it starts growing under the dragged button.
     */
    static float closeIconX;

    static float closeIconY;

    /**
     * Set on touch down. checkCloseOverlap does nothing until it is true.
     */
    public static boolean pressed = false;

    /**
     * Set on every resume after the first and cleared by close.
     */
    public static boolean layoutChanged = false;

    /**
     * When true, showContentContainer adds a spinner centred in the container.
     */
    public static boolean showProgress = false;

    /**
     * Button position that clearViews records just before dropping the button.
     */
    private static float savedButtonX;

    private static float savedButtonY;

    /**
     * Set when expandButton collapses the panel. While it is true, expandButton returns before
     * toggling, until setHintHidden clears it.
     */
    private static boolean hintHidden;


    /**
     * Gates open's one-time setup. open clears it and close sets it back, so the next open repeats
     * setup.
     */
    private static boolean firstOpen = true;

    /**
     * Set by disableHint; resume then skips scheduling hint message 1. close clears it.
     */
    private static boolean hintDisabled = false;

    /**
     * Cleared on the first started resume and set again by close.
     */
    static boolean firstResume = true;

    /**
     * Settings.Secure.ANDROID_ID, read on each open.
     */
    public static String androidId;

    /**
     * Only used to log a repeated open; setup is still guarded by firstOpen.
     */
    private static boolean alreadyOpened = false;

    public static String logTag = "ProButton";

    /**
     * Flag for button visibility which is disabled by user.
     */
    private static boolean hiddenByUser = false;

    /**
     * Smoothed pointer velocity in pixels per second. It is cleared on touch down, updated on each
     * move and handed to computeFlingPath at release.
     */
    static double velocityX;
    static double velocityY;
    /**
     * Wall-clock time of the previous handled touch event, used for eventDelta.
     */
    static long lastEventTime = 0L;
    /**
     * Sum that computeFlingPath builds by adding flingStepMillis once per path step. Zero means no
     * step was taken.
     */
    static long animationDuration = 0L;
    /**
     * Finger position relative to the button at touch down; the y value also removes the status
     * bar height.
     */
    static float touchDownOffsetX = 0.0F;
    static float touchDownOffsetY = 0.0F;

    /**
     * Up to five recent move samples, each Pair(Pair(rawX, rawY), eventTime). They are cleared at
     * the end of a collapsed release.
     */
    private static ArrayList touchHistory = new ArrayList();
    /**
     * Wall-clock time of the last accepted touch down, used for tap detection.
     */
    private static long touchDownTime;

    /**
     * Raw screen coordinates at touch down and at release; their difference decides whether a
     * release is a tap.
     */
    private static float downRawX;
    private static float downRawY;
    private static float upRawX;
    private static float upRawY;
    private static float deltaX;
    private static float deltaY;
    /**
     * Button position at a collapsed release.
     */
    private static float releaseX;
    private static float releaseY;
    /**
     * True between an accepted touch down and the release or abort; move and up events are ignored
     * while it is false. onAnimationEnd and resetTouch also clear it.
     */
    private static boolean touchActive = false;
    /**
     * Hint tooltip set through setHintLabel; clearViews detaches and drops it.
     */
    private static TooltipLayout hintLabel;
    /**
     * True while the hint label is open; HintHandler shows no other hint until message 2.
     */
    public static boolean hintShown = false;
    /**
     * Set once the web view has handed a details page to an outside activity, until the next
     * page starts.
     */
    public static boolean loaded = false;
    /**
     * While true, SettingsLoader applies nothing it loaded.
     */
    public static boolean resumed = false;
    /**
     * When true, fadeButtonIn posts message 3 instead of fading the button in. show() and touch
     * down clear it.
     */
    public static boolean skipFadeIn = false;
    /**
     * While true, onTouchEvent consumes every event. onAnimationEnd clears it and
     * setAnimationRunning sets it.
     */
    private static boolean animationRunning = false;
    /**
     * Milliseconds between this touch event and the previous handled one, used to weight velocity
     * smoothing.
     */
    private long eventDelta;
    /**
     * Button position where the latest fling path starts.
     */
    private float animStartX;
    private float animStartY;

    /**
     * Per instance. True while closeIcon is enlarged under the dragged button.
     */
    private boolean closeIconExpanded = false;

    /**
     * While true, the overlap check and restoreCloseIcon do nothing.
     */
    private static boolean closeIconBlocked = false;

    /**
     * While true, move events return at once, skipping even the lastEventTime update;
     * setMessagesBlocked changes it.
     */
    private static boolean messagesBlocked = false;

    /**
     * Codes sent here: 1 from showHint and after hintLaunchDelay; 2 from hideHint, touch down and
     * rotation; 3 as the delayed idle timeout, cleared on touch down; 4 once per visible resume.
     */
    private static Handler messageHandler = new HintHandler();

    /**
     * Requests the usage statistics in the background.
     * @param callback receives the result
     */
    public static void getUsageStatistics(ProBtn$StatisticsCallback callback) {
        // Started with plain execute, unlike the event reports, which choose the serial executor
        // explicitly from API 11.
        new UsageStatisticsTask().execute(callback);
    }

    /**
     * Method for disabling support for old android versions.
     * @param val
     */
    public static void disableOldAndroids(boolean val) {
        ProBtn.oldAndroidsDisabled = val;
    }

    /**
     * Creates the button view.
     * @param context application context
     */
    private ProBtn(Context context) {
        super(context);
    }

    /**
     * As per documentation we should call open in onCreate method of our activity.
     * @param act first activity of our app
     */
    public static void open(Activity act) {

        // check for old versions and disable button
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB && ProBtn.oldAndroidsDisabled)
            return;

        // A repeated open still replaces activity and re-reads androidId; only the firstOpen block
        // is skipped.
        activity = act;
        if (ProBtn.alreadyOpened)
            Log.d("ProBtn", "Button already opened");

        ProBtn.alreadyOpened = true;


        ProBtn.androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);

        // ButtonConfig.resetDefaults runs first, so every config value assigned below and later by
        // the settings loader lands on fresh defaults.
        if (firstOpen) {

            ButtonConfig.resetDefaults();

            // open counts the first activity itself through onActivityCreated, raising openCount
            // to 1 so that its later destroy balances.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                ProBtn.onActivityCreated();

            // store the package name
            ButtonConfig.bundleId = act.getApplicationContext().getPackageName();

            // report the open event
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                new StatisticsEventTask().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, "Statistic[Opened]", 1);
            else
                new StatisticsEventTask().execute("Statistic[Opened]", 1);

            Initializer.initialize();

            // handle opened activity as first
            ProBtn.firstActivity = act;

            // load settings
            new SettingsLoader().execute();

            // now, not first open anymore
            firstOpen = false;
            // started stays false, so onActivityResumed and onActivityPaused are no-ops until
            // markStarted sets it.
            ready = true;
            started = false;
            showProgress = false;

            // register lifecycle callbacks on API 14+
            if (!lifecycleRegistered) {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        if (lifecycleCallbacks == null)
                            lifecycleCallbacks = new ActivityLifecycleListener();

                        // Registered on the Application, so the listener hears about every
                        // activity of the app, not just this one.
                        ProBtn.firstActivity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
                    }
                }
                catch (Exception e) {
                    Log.d(ProBtn.logTag, "Unable to register the callbacks");
                }

                lifecycleRegistered = true;
            }

            // request GPS location updates
            locationManager = (LocationManager) ProBtn.firstActivity.getSystemService(Context.LOCATION_SERVICE);

            // GPS updates come at most every 1000 ms and 500 m. Any exception, such as a missing
            // location permission, is swallowed, so open completes without location.
            try {
                locationListener = new LocationUpdateListener();
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 500.0F, locationListener);
            }
            catch (Exception e) {

            }
        }

        Log.d(ProBtn.logTag, "open: done");
    }

    /**
     * Method for destroying resources of the app
     */
    public static void close() {
        // unregister lifecycle callbacks
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                ProBtn.firstActivity.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        }
        catch (Exception e) {

        }

        // Any exception, such as no open before, is swallowed like the request in open.
        try {
            locationManager.removeUpdates(locationListener);
        }
        catch (Exception e) {

        }

        // clear views
        ProBtn.clearViews();

        // null all the bitmaps
        if (ProBtn.normalBitmap != null)
            ProBtn.normalBitmap = null;

        // References are nulled without Bitmap.recycle, so a view still holding one keeps drawing
        // it.
        if (ProBtn.inactiveBitmap != null)
            ProBtn.inactiveBitmap = null;

        if (ProBtn.dragBitmap != null)
            ProBtn.dragBitmap = null;

        if (ProBtn.openBitmap != null)
            ProBtn.openBitmap = null;

        if (ProBtn.closeBitmap != null)
            ProBtn.closeBitmap = null;

        if (ProBtn.closeActiveBitmap != null)
            ProBtn.closeActiveBitmap = null;

        if (ProBtn.hintBitmap != null)
            ProBtn.hintBitmap = null;

        if (ProBtn.arrowBottomBitmap != null)
            ProBtn.arrowBottomBitmap = null;

        if (ProBtn.arrowTopBitmap != null)
            ProBtn.arrowTopBitmap = null;

        if (ProBtn.arrowRightBitmap != null)
            ProBtn.arrowRightBitmap = null;

        if (ProBtn.arrowLeftBitmap != null)
            ProBtn.arrowLeftBitmap = null;

        if (ProBtn.contentArrowTopBitmap != null)
            ProBtn.contentArrowTopBitmap = null;

        if (ProBtn.contentArrowBottomBitmap != null)
            ProBtn.contentArrowBottomBitmap = null;

        if (ProBtn.contentArrowLeftBitmap != null)
            ProBtn.contentArrowLeftBitmap = null;

        if (ProBtn.contentArrowRightBitmap != null)
            ProBtn.contentArrowRightBitmap = null;

        // Flags return to their initial values, except buttonEnabled, which ends true.
        ProBtn.buttonEnabled = true;
        ProBtn.openCount = 0;
        ProBtn.hintShown = false;
        ProBtn.hintTextEmpty = false;
        ProBtn.skipFadeIn = false;
        ProBtn.layoutChanged = false;
        // rotation -1 sends the next resume down its first-resume path, which re-centres the
        // button if its config position is unset.
        ProBtn.firstOpen = true;
        ProBtn.rotation = -1;
        // With lifecycleRegistered false, the next open registers the callbacks again.
        ProBtn.lifecycleRegistered = false;
        ProBtn.firstResume = true;
        ProBtn.expanded = false;
        ProBtn.restoring = false;
        ProBtn.animationRunning = false;
        ProBtn.started = false;
        ProBtn.showProgress = false;
        ProBtn.hintDisabled = false;

        if (currentActivity != null)
            currentActivity = null;

        if (firstActivity != null)
            firstActivity = null;

        Log.d(ProBtn.logTag, "close: done");
    }

    /**
     * Public method for showing the button.
     * @param act activity to place button on
     */
    public static void show(Activity act) {
        // Returns at once when visible is already true; show itself does not change visible.
        if (ProBtn.visible)
            return;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB && ProBtn.oldAndroidsDisabled)
            return;

        // rootLayer is attached only when it has no parent, while buttonLayer is always
        // re-attached, so buttonLayer ends up as the later, topmost child.
        if (rootLayer != null && rootLayer.getParent() == null)
            act.addContentView(rootLayer, rootLayer.getLayoutParams());

        if (buttonLayer != null) {
            // A view that already has a parent cannot be added again, so it is removed from its
            // old parent first.
            if (buttonLayer.getParent() != null)
                ((ViewGroup) buttonLayer.getParent()).removeView(buttonLayer);

            act.addContentView(buttonLayer, buttonLayer.getLayoutParams());

            // Without a button, before a started resume or after a pause, the layer is attached
            // but nothing fades in.
            if (button != null) {
                buttonLayer.setVisibility(VISIBLE);
                ProBtn.setViewAlpha(buttonLayer, 1.0F);
                // Clearing skipFadeIn makes fadeButtonIn animate alpha from 0 instead of posting
                // message 3.
                ProBtn.skipFadeIn = false;
                fadeButtonIn();
                Initializer.initialize();
            }
        }

        Log.d(ProBtn.logTag, "show: done");
    }

    /**
     * Like show, but it ignores visible, leaves rootLayer alone, and does nothing after the user
     * dropped the button on the close icon.
     */
    public static void showIfNotHiddenByUser(Activity act) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB && ProBtn.oldAndroidsDisabled)
            return;

        // hiddenByUser is set when a release over the close icon hides the button.
        if (ProBtn.hiddenByUser)
            return;

        if (buttonLayer != null) {
            if (buttonLayer.getParent() != null)
                ((ViewGroup) buttonLayer.getParent()).removeView(buttonLayer);

            act.addContentView(buttonLayer, buttonLayer.getLayoutParams());

            if (button != null) {
                buttonLayer.setVisibility(VISIBLE);
                ProBtn.setViewAlpha(buttonLayer, 1.0F);
                ProBtn.skipFadeIn = false;
                fadeButtonIn();
                Initializer.initialize();
            }
        }

        Log.d(ProBtn.logTag, "show: done");
    }


    /**
     * Method for hiding button
     */
    public static void hide() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB && ProBtn.oldAndroidsDisabled)
            return;

        // Hint message 2 is posted even when there is no button to fade.
        hideHint();

        if (buttonLayer != null && button != null) {
            // The arrow fades only while a panel is open or waiting to be restored.
            if (ProBtn.expanded || ProBtn.restoring)
                try {
                    hideContentArrow();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            // Fades from the current alpha, so hiding mid-fade continues smoothly. Config seconds
            // become milliseconds, e.g. buttonHideDelay 0.5 gives 500 ms.
            ObjectAnimator anim = ObjectAnimator.ofFloat(button, "alpha", ProBtn.getViewAlpha(button), 0.0F);
            anim.setStartDelay((long) (ButtonConfig.buttonHideDelay * 1000.0D));
            anim.setDuration((long) (ButtonConfig.buttonHideDuration * 1000.0D));
            anim.addListener(new HideViewListener());
            anim.start();

            // From API 11 the Hidded event goes to AsyncTask's serial executor, so statistics
            // tasks run one at a time in submission order.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                new StatisticsEventTask().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, "Statistic[Hidded]", 1);
            else
                new StatisticsEventTask().execute("Statistic[Hidded]", 1);
        }

        Log.d(ProBtn.logTag, "hide: done");
    }

    /**
     * Method for Activity's onCreate callback.
     */
    public static void onActivityCreated() {
        // Counted before any check, so onActivityDestroyed, which decrements unconditionally,
        // stays balanced even when old Android versions are disabled.
        ++ProBtn.openCount;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB && ProBtn.oldAndroidsDisabled)
            return;

        if (!ProBtn.started)
            return;

        Log.d(ProBtn.logTag, "onActivityCreated: done");
    }

    /**
     * Rebuilds every view for act. It recomputes metrics, handles first placement or rotation, and
     * creates a new web view and progress bar. It re-creates missing layers and the close icon,
     * then positions the button or reopens the panel when restoring. Finally it re-attaches the
     * layers if visible and schedules the hint and idle messages.
     */
    public static void onActivityResumed(Activity act) {
        activity = act;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB && ProBtn.oldAndroidsDisabled)
            return;

        if (!ProBtn.started)
            return;

        // The web view created below is new, so expandButton must load contentUrl again.
        ProBtn.urlLoaded = false;
        if (ProBtn.firstResume) {
            ProBtn.firstResume = false;
        }

        // Keeps the old rotation if the window service read below throws.
        int newRotation = ProBtn.rotation;

        try {
            WindowManager manager = (WindowManager) act.getSystemService(Context.WINDOW_SERVICE);
            newRotation = manager.getDefaultDisplay().getRotation();
        }
        catch (Exception e) {

        }

        // rotation is -1 only before the first started resume and after close.
        if (ProBtn.rotation == -1) {
            ProBtn.updateDisplayMetrics(act);
            if (displayMetrics != null) {
                // Float.MIN_VALUE marks an unset anchor, and either unset coordinate recentres
                // both. E.g. 1080 px width, density 3, buttonWidth 60: 540 - 90 = 450.
                if (ButtonConfig.buttonX == Float.MIN_VALUE || ButtonConfig.buttonY == Float.MIN_VALUE) {
                    ButtonConfig.buttonX = (float) (displayMetrics.widthPixels / 2 - (int) (getDensity() * ButtonConfig.buttonWidth / 2.0F));
                    ButtonConfig.buttonY = (float) ((displayMetrics.heightPixels - statusBarHeight) / 2 - (int) (getDensity() * ButtonConfig.buttonHeight / 2.0F));
                }
                // savedX and savedY hold the start position that the rotation swap works from.
                ProBtn.savedX = ButtonConfig.buttonX;
                ProBtn.savedY = ButtonConfig.buttonY;
            }
        } else {
            // Every later resume passes through here, rotated or not: expansion is dropped (a
            // panel open at the pause is reopened below, as restoring says), the hint is hidden
            // and layoutChanged is set.
            ProBtn.orientationChanged = true;
            ProBtn.expanded = false;
            Message msg = new Message();
            msg.what = 2;
            ProBtn.messageHandler.sendMessage(msg);
            ProBtn.layoutChanged = true;

            if (newRotation != ProBtn.rotation) {
                // Metrics are re-read through currentActivity, which is only replaced by act
                // further down.
                ProBtn.updateDisplayMetrics(currentActivity);
                Rect visibleFrame = new Rect();
                Window w = currentActivity.getWindow();
                w.getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
                int titleBarHeight = visibleFrame.top;
                // Title height is the content view's top minus the visible frame top, plus the
                // action bar size when the theme gives one.
                float titleHeight = w.findViewById(android.R.id.content).getTop() - titleBarHeight;
                TypedValue tv = new TypedValue();

                if (currentActivity.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                    titleHeight += TypedValue.complexToDimensionPixelSize(tv.data, ProBtn.displayMetrics) * getDensity();
                }

                // savedX becomes the new y below, so it is clamped against the new height. E.g.
                // height 1080, titleHeight 100 and a 60 px half button turn a savedX of 1800 into
                // 920.
                if (ProBtn.savedX + titleHeight + getDensity() * ButtonConfig.buttonHeight / 2.0F > (float) displayMetrics.heightPixels)
                    ProBtn.savedX = (float) displayMetrics.heightPixels - titleHeight - getDensity() * ButtonConfig.buttonHeight / 2.0F;

                // The axes swap: the old x becomes the new y and the old y the new x, in both
                // ButtonConfig and the saved pair.
                ButtonConfig.buttonX = ProBtn.savedY;
                ButtonConfig.buttonY = ProBtn.savedX;
                float swap = ProBtn.savedX;
                ProBtn.savedX = ProBtn.savedY;
                ProBtn.savedY = swap;
                ProBtn.setViewX(ProBtn.closeIcon, (float) displayMetrics.widthPixels * ButtonConfig.closeX - (float) ((int) (getDensity() * ButtonConfig.closeWidth / 2.0F)));
                ProBtn.setViewY(ProBtn.closeIcon, (float) displayMetrics.heightPixels * ButtonConfig.closeY - (float) ((int) (getDensity() * ButtonConfig.closeHeight)));
            }
        }

        // Created only here, and only when clearViews has dropped the previous instance.
        if (button == null)
            button = new ProBtn(act);

        // currentActivity is null on the first resume and after close, so that activity also
        // becomes firstActivity.
        if (ProBtn.currentActivity == null)
            ProBtn.firstActivity = act;

        ProBtn.currentActivity = act;
        // Metrics are taken again from act, overwriting those read above.
        ProBtn.displayMetrics = new DisplayMetrics();
        ProBtn.currentActivity.getWindowManager().getDefaultDisplay().getMetrics(ProBtn.displayMetrics);

        // A new WebView and ProgressBar are built on the resumed activity at each resume, with
        // JavaScript and script-opened windows allowed.
        ProBtn.webView = new WebView(ProBtn.currentActivity);
        ProBtn.webView.getSettings().setSupportMultipleWindows(true);
        ProBtn.webView.setWebViewClient(new NewTabWebViewClient());
        ProBtn.webView.getSettings().setJavaScriptEnabled(true);
        ProBtn.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        ProBtn.progressBar = new ProgressBar(ProBtn.currentActivity);
        // The status bar height is then recomputed through firstActivity's content view.
        ProBtn.updateDisplayMetrics(null);
        if (ProBtn.rootLayer == null)
            ProBtn.rootLayer = new AnimatedLayout(act);

        // rootLayer fills the content area, so closeIcon coordinates are relative to that whole
        // area.
        RelativeLayout.LayoutParams rootLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        ProBtn.rootLayer.setLayoutParams(rootLayout);
        if (ProBtn.closeIcon == null)
            ProBtn.closeIcon = new ImageView(act);

        // Icon size is closeWidth x closeHeight, scaled by density.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (getDensity() * ButtonConfig.closeWidth), (int) (getDensity() * ButtonConfig.closeHeight));
        ProBtn.closeIcon.setLayoutParams(params);
        ProBtn.closeIcon.setImageBitmap(ProBtn.closeBitmap);
        // closeIcon may still sit in an old layer from an earlier resume, so it is detached before
        // being added.
        if (ProBtn.closeIcon.getParent() != null)
            ((ViewGroup) ProBtn.closeIcon.getParent()).removeView(ProBtn.closeIcon);

        ProBtn.rootLayer.addView(ProBtn.closeIcon);
        ProBtn.setViewX(ProBtn.rootLayer, 0.0F);
        ProBtn.setViewY(ProBtn.rootLayer, 0.0F);
        // Centred on the closeX fraction of the width. E.g. 0.5 * 1080 - 3*40/2 = 480 px.
        ProBtn.setViewX(ProBtn.closeIcon, (float) displayMetrics.widthPixels * ButtonConfig.closeX - getDensity() * ButtonConfig.closeWidth / 2.0F);
        // y is the closeY fraction of the height minus the status bar, e.g. 1920 * 0.9 - 60 =
        // 1668. The icon starts at alpha 0 until a touch fades it in.
        ProBtn.setViewY(ProBtn.closeIcon, (float) displayMetrics.heightPixels * ButtonConfig.closeY - (float) statusBarHeight);
        ProBtn.setViewAlpha(ProBtn.closeIcon, 0.0F);
        if (ProBtn.buttonLayer == null)
            ProBtn.buttonLayer = new AnimatedLayout(act);

        // The button size in pixels is the configured size times density, e.g. 60 x 3 = 180.
        button.setLayoutParams(new RelativeLayout.LayoutParams((int) (getDensity() * ButtonConfig.buttonWidth), (int) (getDensity() * ButtonConfig.buttonHeight)));
        buttonLayer.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        if (button.getParent() != null)
            ((ViewGroup) button.getParent()).removeView(button);

        buttonLayer.addView(button);
        // While not visible, the layer stays invisible and, below, unattached; show or
        // showIfNotHiddenByUser attach it later.
        if (!visible) {
            buttonLayer.setVisibility(INVISIBLE);
            ProBtn.setViewAlpha(ProBtn.closeIcon, 0.0F);
        }
        else {
            buttonLayer.setVisibility(VISIBLE);
            ProBtn.setViewAlpha(ProBtn.buttonLayer, 1.0F);
        }

        // buttonEnabled enables both layers. expandButton also returns early without it.
        buttonLayer.setEnabled(ButtonConfig.buttonEnabled);
        rootLayer.setEnabled(ButtonConfig.buttonEnabled);


        // Alpha 0.0001 keeps the button almost invisible until fadeButtonIn raises it.
        if (!ProBtn.restoring) {
            ProBtn.setViewX(button, ButtonConfig.buttonX);
            ProBtn.setViewY(button, ButtonConfig.buttonY);
            ProBtn.setViewAlpha(button, 1.0E-4F);
            button.setImageBitmap(ProBtn.normalBitmap);
        }
        else {
            // When restoring, the panel that was open at the pause is reopened instead of placing
            // the button.
            expandButton();
        }

        // Both layers are detached first. They are re-attached only when visible, rootLayer after
        // buttonLayer.
        if (buttonLayer.getParent() != null)
            ((ViewGroup) buttonLayer.getParent()).removeView(buttonLayer);

        if (rootLayer.getParent() != null)
            ((ViewGroup) rootLayer.getParent()).removeView(rootLayer);

        if (visible) {
            act.addContentView(buttonLayer, buttonLayer.getLayoutParams());
            act.addContentView(rootLayer, rootLayer.getLayoutParams());
        }

        // When the layers are attached, rootLayer went in last and sits above; bringToFront lifts
        // buttonLayer back over the close icon.
        buttonLayer.bringToFront();
        buttonLayer.invalidate();

        // Idle timers for a fresh show. E.g. hintLaunchDelay 2, idleTimeout 3, hintLaunchDuration 1
        // gives message 1 at 2000 ms and message 3 at 6000 ms.
        if (!ProBtn.restoring && visible) {
            ProBtn.messageHandler.sendEmptyMessage(4);

            if (!ProBtn.hintDisabled) {
                Message hintMsg = new Message();
                hintMsg.what = 1;
                ProBtn.messageHandler.sendMessageDelayed(hintMsg, (long) (ButtonConfig.hintLaunchDelay * 1000.0D));
            }

            Message timeoutMsg = new Message();
            timeoutMsg.what = 3;
            ProBtn.messageHandler.sendMessageDelayed(timeoutMsg, (long) (ButtonConfig.idleTimeout * 1000.0D) + (long) (ButtonConfig.hintLaunchDelay * 1000.0D) + (long) (ButtonConfig.hintLaunchDuration * 1000.0D));
        }
        else {
            // Reached when restoring or when not visible; either way a pending restore is consumed
            // here.
            ProBtn.restoring = false;
        }

        // Stored last, so the next resume compares its rotation against this one.
        ProBtn.rotation = newRotation;
        Log.d(ProBtn.logTag, "onActivityResumed: done");
    }

    /**
     * Tears the views down on each started pause. An open panel is noted in restoring, so the next
     * resume reopens it.
     */
    public static void onActivityPaused() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB && ProBtn.oldAndroidsDisabled)
            return;

        if (!ProBtn.started)
            return;

        // Metrics are refreshed before teardown through the still-current activity.
        ProBtn.updateDisplayMetrics(currentActivity);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB && ProBtn.oldAndroidsDisabled)
            return;

        if (ProBtn.expanded) {
            ProBtn.expanded = false;
            ProBtn.restoring = true;
            // Only the content views go here; the arrow reference survives until clearViews below
            // drops it.
            ProBtn.clearContentContainer();
            // The button is hidden only when ButtonConfig.hideAfterFirstShow is set.
            if(ButtonConfig.hideAfterFirstShow) {
                hide();
            }
        }

        // Every view, including the button, is detached and dropped, so the next resume starts
        // from fresh instances.
        clearViews();
        Log.d(ProBtn.logTag, "onActivityPaused: done");
    }

    /**
     * Decrements openCount on every destroy. close runs only when the activity is finishing and
     * the count has reached zero, so a configuration change, which destroys without finishing,
     * keeps the state.
     */
    public static void onActivityDestroyed(Activity act) {
        --ProBtn.openCount;

        try {
            if (act.isFinishing() && ProBtn.openCount <= 0) {
                ProBtn.close();
                if (ProBtn.lifecycleRegistered) {
                    try {
                        ProBtn.firstActivity.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ProBtn.lifecycleRegistered = false;
                    ProBtn.firstOpen = true;
                    ready = true;
                }

                // With started false, the lifecycle hooks are no-ops until markStarted runs again.
                ProBtn.started = false;
                activity = null;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB && ProBtn.oldAndroidsDisabled)
            return;

        Log.d(ProBtn.logTag, "onActivityDestroyed: done");
    }


    /**
     * Detaches each view from its parent and nulls its reference, arrow and container first. The
     * button's position is saved into savedButtonX and savedButtonY before it goes. Views without
     * a parent are just dropped.
     */
    private static void clearViews() {
        if (ProBtn.contentArrow != null) {
            if (ProBtn.contentArrow.getParent() != null)
                ((ViewGroup) ProBtn.contentArrow.getParent()).removeView(ProBtn.contentArrow);

            ProBtn.contentArrow = null;
        }

        if (ProBtn.contentContainer != null) {
            if (ProBtn.contentContainer.getParent() != null)
                ((ViewGroup) ProBtn.contentContainer.getParent()).removeView(ProBtn.contentContainer);

            ProBtn.contentContainer = null;
        }

        if (button != null) {
            ProBtn.savedButtonX = getViewX(button);
            ProBtn.savedButtonY = getViewY(button);
            if (button.getParent() != null)
                ((ViewGroup) button.getParent()).removeView(button);

            button = null;
        }

        if (ProBtn.buttonLayer != null) {
            if (ProBtn.buttonLayer.getParent() != null)
                ((ViewGroup) ProBtn.buttonLayer.getParent()).removeView(ProBtn.buttonLayer);

            ProBtn.buttonLayer = null;
        }

        if (ProBtn.closeIcon != null) {
            if (ProBtn.closeIcon.getParent() != null)
                ((ViewGroup) ProBtn.closeIcon.getParent()).removeView(ProBtn.closeIcon);

            ProBtn.closeIcon = null;
        }

        if (ProBtn.rootLayer != null) {
            if (ProBtn.rootLayer.getParent() != null)
                ((ViewGroup) ProBtn.rootLayer.getParent()).removeView(ProBtn.rootLayer);

            ProBtn.rootLayer = null;
        }

        if (ProBtn.hintLabel != null) {
            if (ProBtn.hintLabel.getParent() != null)
                ((ViewGroup) ProBtn.hintLabel.getParent()).removeView(ProBtn.hintLabel);

            ProBtn.hintLabel = null;
        }

    }


    /**
     * Uses the system resources' density, not an activity's; the configured sizes are multiplied
     * by it throughout.
     */
    public static float getDensity() {
        return Resources.getSystem().getDisplayMetrics().density;
    }


    /**
     * Status bar removed from the height. Left uses marginLeft, top marginTop, right
     * marginRight, bottom marginBottom, all unscaled. E.g. 1080x1920, status 60, margins 10: (10,
     * 10, 1070, 1850).
     */
    private static void computeBounds() {
        int width = ProBtn.displayMetrics.widthPixels;
        int height = ProBtn.displayMetrics.heightPixels;
        height -= ProBtn.statusBarHeight;
        ProBtn.bounds = new RectF();
        bounds.left = ButtonConfig.marginLeft;
        bounds.top = ButtonConfig.marginTop;
        bounds.right = (float) width - ButtonConfig.marginRight;
        bounds.bottom = (float) height - ButtonConfig.marginBottom;
    }

    /**
     * Places the expanded button. It starts from the button centre (or its top-left when
     * restoring), snaps it to the nearer side across the longer axis of bounds, clamps it to the
     * screen and floors the result into buttonRect. E.g. bounds (10,10,1070,1850), density 3, open
     * size 40x40, button at (500,300): the centre (560,360) lies above 930, so y snaps to 70 and
     * buttonRect becomes (500,10,620,130).
     */
    private static void computeTargetRect() {
        computeBounds();
        ProBtn.buttonRect = new RectF();
        float width = bounds.width();
        float height = bounds.height();
        float boundsLeft = bounds.left;
        float boundsRight = bounds.right;
        float boundsTop = bounds.top;
        float boundsBottom = bounds.bottom;
        float centerX = (bounds.left + bounds.right) / 2.0F;
        float centerY = (bounds.top + bounds.bottom) / 2.0F;
        float xTarget;
        float yTarget;

        // Restoring starts from the raw position, without the half-size offset.
        if (ProBtn.restoring) {
            xTarget = getViewX(button);
            yTarget = getViewY(button);
        }
        else {
            xTarget = getViewX(button) + getDensity() * ButtonConfig.openWidth / 2.0F;
            yTarget = getViewY(button) + getDensity() * ButtonConfig.openHeight / 2.0F;
        }

        // Wide bounds: y is kept inside by openInsetTop and openInsetBottom, and x snaps to the
        // nearer side. An exact centre goes right.
        if (width >= height) {
            float topShifted = boundsTop + ButtonConfig.openInsetTop;
            float bottomShifted = boundsBottom - ButtonConfig.openInsetBottom;
            if (yTarget < topShifted)
                yTarget = topShifted;

            if (yTarget > bottomShifted)
                yTarget = bottomShifted;

            if (xTarget < centerX)
                xTarget = boundsLeft + getDensity() * ButtonConfig.openWidth / 2.0F;
            else
                xTarget = boundsRight - getDensity() * ButtonConfig.openWidth / 2.0F;
        }
        else {
            // Tall bounds: x is kept inside by openInsetLeft and openInsetRight, and y snaps to the
            // nearer edge. An exact centre goes to the top.
            float leftShifted = boundsLeft + ButtonConfig.openInsetLeft;
            float rightShifted = boundsRight - ButtonConfig.openInsetRight;
            if (xTarget < leftShifted)
                xTarget = leftShifted;

            if (xTarget > rightShifted)
                xTarget = rightShifted;

            if (yTarget <= centerY)
                yTarget = boundsTop + getDensity() * ButtonConfig.openHeight / 2.0F;
            else
                yTarget = boundsBottom - getDensity() * ButtonConfig.openHeight / 2.0F;
        }

        // Turns the chosen centre back into a floored top-left corner.
        float x = (float) Math.floor(xTarget - getDensity() * ButtonConfig.openWidth / 2.0F);
        if (x < ButtonConfig.marginLeft)
            x = getDensity() * ButtonConfig.marginLeft;

        // The right limit keeps the whole scaled button inside the right margin, e.g. 1080 - 30 -
        // 120 = 930 at density 3.
        if (x > (float) displayMetrics.widthPixels - getDensity() * ButtonConfig.marginRight - getDensity() * ButtonConfig.openWidth)
            x = (float) displayMetrics.widthPixels - getDensity() * ButtonConfig.marginRight - getDensity() * ButtonConfig.openWidth;

        float y = (float) Math.floor(yTarget - getDensity() * ButtonConfig.openHeight / 2.0F);
        // Only a negative y is pulled in, and then to the scaled top margin.
        if (y < 0.0F)
            y = getDensity() * ButtonConfig.marginTop;

        if (y > (float) displayMetrics.heightPixels - (float) statusBarHeight - ButtonConfig.marginBottom * getDensity() - getDensity() * ButtonConfig.openHeight)
            y = (float) displayMetrics.heightPixels - (float) statusBarHeight - ButtonConfig.marginBottom * getDensity() - getDensity() * ButtonConfig.openHeight;

        float w = (float) Math.floor(getDensity() * ButtonConfig.openWidth);
        float h = (float) Math.floor(getDensity() * ButtonConfig.openHeight);
        ProBtn.buttonRect.left = x;
        ProBtn.buttonRect.top = y;
        ProBtn.buttonRect.right = (ProBtn.buttonRect.left + w);
        ProBtn.buttonRect.bottom = (ProBtn.buttonRect.top + h);
    }

    /**
     * Fills targetRect with the space on the roomier side of buttonRect, inside bounds shrunk by
     * the content insets. The space lies beside the button when the inner area is at least as wide
     * as tall, else above or below, with room left for the arrow. E.g. insets 0, bounds
     * (10,10,1070,1850), buttonRect (500,10,620,130), arrow height 20 with top offset 5: top 130 +
     * 15 = 145, bottom 145 + 1720 - 15 = 1850, left 10, right 1070.
     */
    private static void computeContentRect() {
        ProBtn.targetRect = new RectF();
        // right and bottom here hold the inner width and height, not edges.
        float right = bounds.width() - (ButtonConfig.contentInsetLeft * getDensity() + ButtonConfig.contentInsetRight * getDensity());
        float bottom = bounds.height() - (ButtonConfig.contentInsetTop * getDensity() + ButtonConfig.contentInsetBottom * getDensity());
        float boundsLeft = bounds.left + ButtonConfig.contentInsetLeft * getDensity();
        float boundsRight = bounds.right - ButtonConfig.contentInsetRight * getDensity();
        float boundsTop = bounds.top + ButtonConfig.contentInsetTop * getDensity();
        float boundsBottom = bounds.bottom - ButtonConfig.contentInsetBottom * getDensity();
        // The button edges are rebuilt from buttonRect's top-left and the scaled open size.
        float left = ProBtn.buttonRect.left;
        float right1 = left + ButtonConfig.openWidth * getDensity();
        float top = ProBtn.buttonRect.top;
        float bottom1 = top + ButtonConfig.openHeight * getDensity();
        float leftWidth = Math.abs(boundsLeft - left);
        float rightWidth = Math.abs(boundsRight - right1);
        float topHeight = Math.abs(boundsTop - top);
        float bottomHeight = Math.abs(boundsBottom - bottom1);
        if (right >= bottom) {
            // When the right has more room, or on a tie, the container starts past the button plus
            // the arrow's outward part.
            if (leftWidth <= rightWidth) {
                ProBtn.targetRect.left = right1 + (ButtonConfig.contentArrowWidth - ButtonConfig.contentArrowOffsetLeft);
                ProBtn.targetRect.right = ProBtn.targetRect.left + rightWidth - (ButtonConfig.contentArrowWidth - ButtonConfig.contentArrowOffsetLeft);
            }
            else {
                ProBtn.targetRect.left = boundsLeft;
                ProBtn.targetRect.right = ProBtn.targetRect.left + leftWidth - (ButtonConfig.contentArrowWidth - ButtonConfig.contentArrowOffsetRight);
            }

            ProBtn.targetRect.top = boundsTop;
            ProBtn.targetRect.bottom = ProBtn.targetRect.top + bottom;
            return;
        }

        // When below has more room, or on a tie, the container starts under the button plus the
        // arrow's outward part; otherwise it fills from the top.
        if (topHeight <= bottomHeight) {
            ProBtn.targetRect.top = bottom1 + (ButtonConfig.contentArrowHeight - ButtonConfig.contentArrowOffsetTop);
            ProBtn.targetRect.bottom = ProBtn.targetRect.top + bottomHeight - (ButtonConfig.contentArrowHeight - ButtonConfig.contentArrowOffsetTop);
        }
        else {
            ProBtn.targetRect.top = boundsTop;
            ProBtn.targetRect.bottom = ProBtn.targetRect.top + topHeight - (ButtonConfig.contentArrowHeight - ButtonConfig.contentArrowOffsetBottom);
        }

        ProBtn.targetRect.left = boundsLeft;
        // The right edge mirrors the left inset from the display width.
        ProBtn.targetRect.right = (float) displayMetrics.widthPixels - boundsLeft;
    }

    /**
     * Toggles the panel. When collapsed, it scales the button to openWidth/buttonWidth and fades
     * it to inactiveOpacity, then ShowContentListener takes over. When expanded, it removes the
     * arrow, restores scale 1 and buttonOpacity, and moves the button to the home fractions. It
     * returns early when visible is false, the config disables the button, or hintHidden is set.
     */
    public static void expandButton() {
        if (!ProBtn.visible)
            return;

        // Scaling pivots on the button centre from API 11.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setViewPivotX(button, button.getWidth() / 2);
            setViewPivotY(button, button.getHeight() / 2);
        }

        // Content loads once per web view and before the enabled and hintHidden checks, so even a
        // refused toggle starts loading.
        if (!ProBtn.urlLoaded) {
            ProBtn.webView.loadUrl(ButtonConfig.contentUrl);
            ProBtn.webView.requestFocus();
            ProBtn.urlLoaded = true;
        }
        
        if (!ButtonConfig.buttonEnabled) {
            return;
        }
        
        // hintHidden is set by the collapse branch below, so another toggle waits until
        // setHintHidden clears it.
        if (ProBtn.hintHidden) {
            return;
        }

        button.setEnabled(false);
        if (ProBtn.expanded) {
            button.clearAnimation();
            // The layer stops taking clicks once the panel closes.
            ProBtn.buttonLayer.setOnClickListener(null);
            ProBtn.buttonLayer.setClickable(false);
            button.requestFocus();
            ProBtn.hintHidden = true;
            ProBtn.buttonLayer.setBackgroundColor(Color.TRANSPARENT);
            ProBtn.expanded = false;

            try {
                ProBtn.hideContentArrow();
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            // A status bar reading equal to the whole height, or one leaving under 8 px, is zeroed
            // before the home y is computed from the height minus it.
            if (statusBarHeight == displayMetrics.heightPixels || displayMetrics.heightPixels - statusBarHeight < 8)
                statusBarHeight = 0;

            ObjectAnimator fadeOut = ObjectAnimator.ofFloat(button, "alpha", ProBtn.getViewAlpha(button), ButtonConfig.buttonOpacity);
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(button, "scaleX", ProBtn.getViewScaleX(button), 1.0F);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(button, "scaleY", ProBtn.getViewScaleY(button), 1.0F);
            AnimatorSet alphaSet = new AnimatorSet();
            alphaSet.setStartDelay((long) (ButtonConfig.buttonDragDelay * 1000.0D));
            alphaSet.setDuration((long) (ButtonConfig.buttonDragDuration * 1000.0D));
            alphaSet.addListener(new RestoreImageListener());
            alphaSet.play(fadeOut).with(scaleX).with(scaleY);
            alphaSet.start();
            // homeX and homeY are fractions of the screen. expanded is already false, so moveTo
            // uses the Open timings.
            ProBtn.moveTo(ProBtn.homeX * (float) displayMetrics.widthPixels, ProBtn.homeY * (float) (displayMetrics.heightPixels - statusBarHeight), ProBtn.expanded);
            // When hideAfterFirstShow is set, the button also fades out after closing the panel.
            if(ButtonConfig.hideAfterFirstShow) {
                hide();
            }
        }
        else {
            // Both axes use the width ratio, keeping the aspect ratio. E.g. openWidth 80 /
            // buttonWidth 40 scales to 2x.
            ObjectAnimator fadeIn = ObjectAnimator.ofFloat(button, "alpha", ProBtn.getViewAlpha(button), ButtonConfig.inactiveOpacity);
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(button, "scaleX", ProBtn.getViewScaleX(button), ButtonConfig.openWidth / ButtonConfig.buttonWidth);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(button, "scaleY", ProBtn.getViewScaleY(button), ButtonConfig.openWidth / ButtonConfig.buttonWidth);
            AnimatorSet alphaSet = new AnimatorSet();
            alphaSet.setStartDelay((long) (ButtonConfig.buttonDragDelay * 1000.0D));
            alphaSet.setDuration((long) (ButtonConfig.buttonDragDuration * 1000.0D));
            alphaSet.addListener(new ShowContentListener());
            alphaSet.play(fadeIn).with(scaleX).with(scaleY);
            alphaSet.start();
        }
    }

    /**
     * Computes touchRect from the scaled button, then buttonRect and targetRect in that order,
     * because computeContentRect reads buttonRect.
     */
    public static void updateTouchArea() {
        computeBounds();
        ProBtn.touchRect = new RectF();
        float left = bounds.left;
        float right = bounds.right;
        float top = bounds.top;
        float bottom = bounds.bottom;
        float xTouch = getViewX(button) + getDensity() * ButtonConfig.buttonWidth / 2.0F *
                ProBtn.getViewScaleX(button);
        float yTouch = getViewY(button) + getDensity() * ButtonConfig.buttonHeight / 2.0F *
                ProBtn.getViewScaleY(button);

        // The centre is clamped rather than the edges, so up to half the area can extend past
        // bounds.
        if (xTouch < left) {
            xTouch = left;
        }

        if (xTouch > right) {
            xTouch = right;
        }

        if (yTouch < top) {
            yTouch = top;
        }

        if (yTouch > bottom) {
            yTouch = bottom;
        }

        // Top-left and size are floored. E.g. buttonWidth 40, density 2, scale 1.5: width 120,
        // with the centre at x + 60.
        float touchX = (float) Math.floor(xTouch - getDensity() * ButtonConfig.buttonWidth /
                2.0F * ProBtn.getViewScaleX(button));
        float touchY = (float) Math.floor(yTouch - getDensity() * ButtonConfig.buttonHeight /
                2.0F * ProBtn.getViewScaleY(button));
        float touchWidth = (float) Math.floor(getDensity() * ButtonConfig.buttonWidth * ProBtn.getViewScaleX(button));
        
        float touchHeight = (float) Math.floor(getDensity() * ButtonConfig.buttonHeight * ProBtn.getViewScaleY(button));
        ProBtn.touchRect.left = touchX;
        ProBtn.touchRect.top = touchY;
        ProBtn.touchRect.right = touchX + touchWidth;
        ProBtn.touchRect.bottom = touchY + touchHeight;
        computeTargetRect();
        computeContentRect();
    }

    /**
     * Handles one pointer. Down enlarges the button and shows the close icon; move drags it and
     * tracks velocity. Up hides the button over the close icon, toggles the panel on a short tap,
     * or flings it. Every return is true, so the button consumes each event it gets.
     */
    public boolean onTouchEvent(MotionEvent e) {
        if(animationRunning || disabled) {
            return true;
        }
                
        if(!buttonEnabled) {
            return true;
        }
        
        // Metrics and the status bar height are recomputed from the current activity on every
        // event, without the zeroing rules of updateDisplayMetrics.
        View content = currentActivity.getWindow().findViewById(android.R.id.content);
        ProBtn.displayMetrics = new DisplayMetrics();
        WindowManager windowManager = currentActivity.getWindowManager();
        windowManager.getDefaultDisplay().getMetrics(ProBtn.displayMetrics);
        statusBarHeight = ProBtn.displayMetrics.heightPixels - content.getHeight();
        if (ProBtn.buttonLayer == null) {
            return true;
        }

        // Wall-clock time drives eventDelta, while the velocity samples use e.getEventTime.
        long timeInMillis = Calendar.getInstance().getTimeInMillis();
        this.eventDelta = timeInMillis - lastEventTime;
        // Pointer down and up fall through to default.
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Only pointer id 0 starts a gesture.
                if (e.getPointerId(0) != 0) {
                    break;
                }

                velocityX = 0.0D;
                velocityY = 0.0D;
                touchOffsetX = e.getRawX() - e.getX() - getViewX(ProBtn.button);
                touchOffsetY = e.getRawY() - e.getY() - getViewY(ProBtn.button);
                // Without rootLayer no press is set up and touchActive stays false, so the
                // following moves and release are ignored.
                if (ProBtn.rootLayer != null) {
                    if (!ProBtn.expanded) {
                        ProBtn.closeIcon.clearAnimation();
                        // From API 11, a detached rootLayer is attached for the drag and the
                        // button layer is raised back above it.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && ProBtn.rootLayer.getParent() == null) {
                            currentActivity.addContentView(ProBtn.rootLayer, ProBtn.rootLayer.getLayoutParams());
                            ProBtn.buttonLayer.bringToFront();
                        }

                        // The close icon fades from 0 to closeOpacity, e.g. closeShowDelay 0.1
                        // gives a 100 ms start delay.
                        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(ProBtn.closeIcon, "alpha", 0.0F, ButtonConfig.closeOpacity);
                        fadeIn.setDuration((long) (ButtonConfig.closeShowDuration * 1000.0D));
                        fadeIn.setStartDelay((long) (ButtonConfig.closeShowDelay * 1000.0D));
                        fadeIn.start();
                    }

                    // The hint is hidden with message 2, and any pending idle fade (3) and hint
                    // launch (1) are cancelled, so neither fires during the gesture.
                    Message mes = new Message();
                    mes.what = 2;
                    ProBtn.messageHandler.sendMessage(mes);
                    ProBtn.messageHandler.removeMessages(3);
                    ProBtn.touchActive = true;
                    ProBtn.messageHandler.removeMessages(1);
                    touchDownTime = Calendar.getInstance().getTimeInMillis();
                    ProBtn.downRawX = e.getRawX();
                    ProBtn.downRawY = e.getRawY();
                    if (ProBtn.buttonLayer.getAnimation() != null) {
                        ProBtn.buttonLayer.getAnimation().cancel();
                        ProBtn.buttonLayer.clearAnimation();
                    }

                    ProBtn.touchDownOffsetX = e.getRawX() - ProBtn.getViewX(ProBtn.button);
                    touchDownOffsetY = e.getRawY() - (float) ProBtn.statusBarHeight - ProBtn.getViewY(ProBtn.button);

                    if (!ProBtn.expanded) {
                        // Below API 11 the press animates with explicit ratios passed to
                        // ResizeListener. Above, both axes use dragWidth/buttonWidth with the
                        // pivot at the centre.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                            pressed = true;
                            float buttonWidth = getDensity() * ButtonConfig.buttonWidth;
                            float buttonHeight = getDensity() * ButtonConfig.buttonHeight;
                            float dragWidth = getDensity() * ButtonConfig.dragWidth;
                            float dragHeight = getDensity() * ButtonConfig.dragHeight;
                            float sx = dragWidth / buttonWidth;
                            float sy = dragHeight / buttonHeight;
                            AnimatorSet set = new AnimatorSet();
                            set.playTogether(ObjectAnimator.ofFloat(ProBtn.button, "scaleX", new float[]{1.0F, sx}),
                                    ObjectAnimator.ofFloat(ProBtn.button, "scaleY", new float[]{1.0F, sy}),
                                    ObjectAnimator.ofFloat(ProBtn.button, "alpha", new float[]{ProBtn.getViewAlpha(ProBtn.button), ButtonConfig.dragOpacity}));
                            set.addListener(new ResizeListener(this, sx, sy, dragWidth, buttonWidth, dragHeight, buttonHeight));
                            set.setStartDelay((long) (ButtonConfig.buttonDragDelay * 1000.0D));
                            set.setDuration((long) (ButtonConfig.buttonDragDuration * 1000.0D));
                            set.start();
                        }
                        else {
                            pressed = true;
                            // Alpha starts from buttonOpacity and scale from 1 whatever the
                            // current values are, so the press always runs the same way.
                            ObjectAnimator alpha = ObjectAnimator.ofFloat(ProBtn.button, "alpha", ButtonConfig.buttonOpacity, ButtonConfig.dragOpacity);
                            ObjectAnimator scaleX = ObjectAnimator.ofFloat(ProBtn.button, "scaleX", 1.0F, ButtonConfig.dragWidth / ButtonConfig.buttonWidth);
                            ObjectAnimator scaleY = ObjectAnimator.ofFloat(ProBtn.button, "scaleY", 1.0F, ButtonConfig.dragWidth / ButtonConfig.buttonWidth);
                            // The pivots animate to the button centre, so the scale grows around
                            // it.
                            ObjectAnimator pivotX = ObjectAnimator.ofFloat(ProBtn.button, "pivotX", ProBtn.getViewPivotX(ProBtn.button), ButtonConfig.buttonWidth * getDensity() / 2.0F);
                            ObjectAnimator pivotY = ObjectAnimator.ofFloat(ProBtn.button, "pivotY", ProBtn.getViewPivotY(ProBtn.button), ButtonConfig.buttonHeight * getDensity() / 2.0F);
                            AnimatorSet as = new AnimatorSet();
                            as.setStartDelay((long) (ButtonConfig.buttonDragDelay * 1000.0D));
                            as.setDuration((long) (ButtonConfig.buttonDragDuration * 1000.0D));
                            as.addListener(new TouchStartListener(this, e));
                            as.play(alpha).with(scaleX).with(scaleY).with(pivotX).with(pivotY);
                            as.start();
                        }
                    }
                }

                // orientationChanged is cleared, so the soft-key shift in computeArrowPosition
                // applies only until the first touch after a resume.
                ProBtn.orientationChanged = false;
                ProBtn.skipFadeIn = false;
                break;
            }
            case MotionEvent.ACTION_UP: {
                // A release without an accepted down is ignored.
                if (!ProBtn.touchActive) {
                    break;
                }

                // The position is saved before any branch, because the rotation swap in
                // onActivityResumed reads it.
                ProBtn.saveButtonPosition();
                // A release from another pointer id only shrinks the press and hides the close
                // icon.
                if (e.getPointerId(0) != 0) {
                    collapseButton(false);
                    ProBtn.touchActive = false;
                    hideCloseIcon();
                    break;
                }

                // A release over the close icon hides the button and skips tap and fling handling.
                boolean overlapped = checkCloseOverlap(true);
                ProBtn.touchActive = false;
                hideCloseIcon();
                if (overlapped) {
                    break;
                }

                long travelTime = Calendar.getInstance().getTimeInMillis() - touchDownTime;
                ProBtn.upRawX = e.getRawX();
                ProBtn.upRawY = e.getRawY();
                ProBtn.deltaX = (ProBtn.upRawX - ProBtn.downRawX);
                ProBtn.deltaY = (ProBtn.upRawY - ProBtn.downRawY);
                // A tap is a release under 200 ms with under 5 px of travel on each axis, e.g. 150
                // ms with a (3, -2) move. A collapsed button first shrinks from its press size,
                // then expandButton toggles the panel.
                if (travelTime < 200L && Math.abs(ProBtn.deltaX) < 5.0F && Math.abs(ProBtn.deltaY) < 5.0F) {
                    if (!ProBtn.expanded) {
                        collapseButton(false);
                    }

                    expandButton();
                    break;
                }

                // Drag releases are handled only when collapsed; an expanded button just ends the
                // gesture.
                if (!ProBtn.expanded) {
                    ProBtn.releaseX = getViewX(ProBtn.button);
                    ProBtn.releaseY = getViewY(ProBtn.button);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        new StatisticsEventTask().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, "Statistic[Moved]", 1);
                    }
                    else {
                        new StatisticsEventTask().execute("Statistic[Moved]", 1);
                    }

                    ArrayList animationPath;
                    // Fewer than two samples give no velocity, so the button just shrinks back.
                    if (ProBtn.touchHistory.size() < 2) {
                        collapseButton(false);
                    }
                    else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                        // Below API 11, the path animation runs on a zero-size helper view added
                        // to the content, and RemoveViewAnimationListener receives that view.
                        animationDuration = 0L;
                        this.animStartX = getViewX(ProBtn.button);
                        this.animStartY = getViewY(ProBtn.button);
                        animationPath = computeFlingPath(this.animStartX, this.animStartY, velocityX, velocityY);
                        if (animationDuration > 0L) {
                            View animationArea = new View(currentActivity);
                            currentActivity.addContentView(animationArea, new FrameLayout.LayoutParams(0, 0));
                            animationArea.requestLayout();
                            PathAnimation animation = new PathAnimation(this, animationPath, animationDuration);
                            animation.setAnimationListener(new RemoveViewAnimationListener(this, animationArea));
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                                animation.setFillEnabled(true);
                            }

                            animationArea.startAnimation(animation);
                        }
                        else {
                            collapseButton(false);
                        }
                    }
                    else {
                        animationDuration = 0L;
                        this.animStartX = getViewX(ProBtn.button);
                        this.animStartY = getViewY(ProBtn.button);
                        animationPath = computeFlingPath(this.animStartX, this.animStartY, velocityX, velocityY);
                        if (animationDuration > 0L) {
                            PathAnimation animation = new PathAnimation(this, animationPath, animationDuration);
                            animation.setAnimationListener(new DismissAnimationListener(this));
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                                animation.setFillEnabled(true);
                            }

                            // From API 11, the path animation runs on the button itself, so
                            // onAnimationEnd fires when it finishes.
                            startAnimation(animation);
                        }
                        else {
                            collapseButton(false);
                        }
                    }

                    // The samples are cleared and the idle fade is rescheduled after idleTimeout
                    // alone, e.g. 3 s gives 3000 ms.
                    ProBtn.touchHistory.clear();
                    Message msg = new Message();
                    msg.what = 3;
                    ProBtn.messageHandler.sendMessageDelayed(msg, (long) (ButtonConfig.idleTimeout * 1000.0D));
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (ProBtn.messagesBlocked) {
                    return true;
                }

                if (!ProBtn.touchActive) {
                    break;
                }

                // A move from another pointer ends the gesture: the press shrinks and the close
                // icon hides.
                if (e.getPointerId(0) != 0 || !ProBtn.touchActive) {
                    collapseButton(false);
                    ProBtn.touchActive = false;
                    hideCloseIcon();
                    break;
                }

                // Velocity is the displacement between the oldest and newest of the last five
                // samples over their time span. E.g. (100,200) at 1000 ms to (180,200) at 1040 ms
                // gives 2000 px/s in x.
                ArrayList history = ProBtn.touchHistory;
                Pair velocity;
                if (history.size() < 2) {
                    velocity = new Pair(0.0F, 0.0F);
                }
                else {
                    Pair firstRecord = (Pair) ((Pair) history.get(0)).first;
                    Pair lastRecord = (Pair) ((Pair) history.get(history.size() - 1)).first;
                    // The times are each sample's event time in milliseconds.
                    long millis1 = (Long) ((Pair) history.get(0)).second;
                    long millis2 = (Long) ((Pair) history.get(history.size() - 1)).second;
                    long timeRange = millis2 - millis1;
                    double seconds = (double) timeRange / 1000.0D;
                    double xVelocity = ((Float) lastRecord.first - (Float) firstRecord.first) / seconds;
                    double yVelocity = ((Float) lastRecord.second - (Float) firstRecord.second) / seconds;
                    velocity = new Pair((float) xVelocity, (float) yVelocity);
                }

                // New value = previous + (measured - previous) * eventDelta seconds *
                // inertiaFactor. E.g. 500 + (2000 - 500) * 0.016 * 10 = 740.
                velocityX += ((Float) velocity.first - velocityX)
                        * (this.eventDelta / 1000.0D * ButtonConfig.inertiaFactor);

                velocityY += ((Float) velocity.second - velocityY)
                        * (this.eventDelta / 1000.0D * ButtonConfig.inertiaFactor);
                
                // Not a release, so this can only grow or restore the close icon.
                checkCloseOverlap(false);
                // The position updates only while collapsed; an expanded button stays put.
                if (!ProBtn.expanded) {
                    float x;
                    float y;

                    // Below API 11, the position is shifted by half the difference between the
                    // button and drag sizes.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                        x = e.getRawX() - touchOffsetX - ProBtn.touchDownOffsetX + getDensity() * ButtonConfig.buttonWidth / 2.0F - getDensity() * ButtonConfig.dragWidth / 2.0F;
                        y = e.getRawY() - touchOffsetY - ProBtn.touchDownOffsetY + getDensity() * ButtonConfig.buttonHeight / 2.0F - getDensity() * ButtonConfig.dragHeight / 2.0F;
                    }
                    else {
                        x = e.getRawX() - touchOffsetX - ProBtn.touchDownOffsetX;
                        y = e.getRawY() - touchOffsetY - ProBtn.touchDownOffsetY;
                    }

                    // The smaller of the normal and drag sizes sets how far the button may hang
                    // off each edge: half of it.
                    float minWidth = Math.min(getDensity() * ButtonConfig.buttonWidth, getDensity() * ButtonConfig.dragWidth);
                    float minHeight = Math.min(getDensity() * ButtonConfig.buttonHeight, getDensity() * ButtonConfig.dragHeight);
                    // Each axis moves only when it is inside all of its limits, so at an edge the
                    // button slides along it instead of stopping. E.g. with a minimum width of 120
                    // on a 1080 px screen, x must also lie between -60 and 1020.
                    if (x >= 0.0F - ButtonConfig.marginLeft - ButtonConfig.openInsetLeft && x < (float) ProBtn.displayMetrics.widthPixels - (float) ProBtn.button.getWidth() + ButtonConfig.marginRight + ButtonConfig.openInsetRight && x > -minWidth / 2.0F && x < (float) ProBtn.displayMetrics.widthPixels - minWidth / 2.0F) {
                        setViewX(ProBtn.button, x);
                    }

                    if (y >= 0.0F - ButtonConfig.marginTop - ButtonConfig.openInsetTop && y < (float) ProBtn.displayMetrics.heightPixels - (float) ProBtn.statusBarHeight - (float) ProBtn.button.getHeight() + ButtonConfig.marginBottom + ButtonConfig.openInsetBottom && y > -minHeight / 2.0F && y < (float) ProBtn.displayMetrics.heightPixels - (float) ProBtn.statusBarHeight - minHeight / 2.0F) {
                        setViewY(ProBtn.button, y);
                    }

                    // Samples are recorded only while collapsed, keeping the newest five.
                    ProBtn.touchHistory.add(new Pair(new Pair(e.getRawX(), e.getRawY()), e.getEventTime()));
                    if (ProBtn.touchHistory.size() > 5) {
                        ProBtn.touchHistory.remove(0);
                    }

                    // Writing the position into ButtonConfig makes the next resume place the
                    // button here.
                    ButtonConfig.buttonX = getViewX(ProBtn.button);
                    ButtonConfig.buttonY = getViewY(ProBtn.button);
                    ProBtn.button.invalidate();
                    ProBtn.saveButtonPosition();
                }
                break;
            }
            default:
                break;
        }

        // Every event that reaches this point updates lastEventTime, including ignored pointer
        // ids.
        lastEventTime = timeInMillis;
        return true;
    }

    /**
     * Simulates a fling from (x, y). Each step moves by the current velocity over a fixed divisor
     * of about 10.81, then decays the velocity, adds the point to the returned list and adds
     * flingStepMillis to animationDuration. E.g. velocity (1000, 0): the first step moves about
     * 92.5 px, and x velocity falls by 5 per step to 0 after 200 steps, giving 200 *
     * flingStepMillis; edge clamping may cut it short. With zero velocity the loop never runs and
     * the list is empty.
     */
    private static ArrayList computeFlingPath(float x, float y, double velocityX, double velocityY) {
        // The per-step decrement scales the velocity so the larger axis loses 5 each step and the
        // other loses a proportional amount, so both reach zero together.
        double percentX = velocityX / Math.max(Math.abs(velocityX), Math.abs(velocityY)) * 5.0D;
        double percentY = velocityY / Math.max(Math.abs(velocityX), Math.abs(velocityY)) * 5.0D;
        ArrayList slideHistory = new ArrayList();
        float divisor = (float) (0.0026389378290154262D * (float) Math.pow(64.0D, 2.0D));

        while (velocityX * velocityX + velocityY * velocityY != 0.0D) {
            // The new point uses the velocity from before this step's decay.
            float currentX = (float) (x + velocityX / divisor);
            float currentY = (float) (y + velocityY / divisor);

            // When subtracting the step would overshoot zero, the velocity is halved instead.
            if (Math.abs(velocityX - percentX) < Math.abs(velocityX)) {
                velocityX -= percentX;
            }
            else {
                velocityX *= 0.5D;
            }

            if (Math.abs(velocityY - percentY) < Math.abs(velocityY)) {
                velocityY -= percentY;
            }
            else {
                velocityY *= 0.5D;
            }

            // Below a magnitude of 1 the fling stops; this is what ends the loop.
            if (velocityX * velocityX + velocityY * velocityY < 1.0D) {
                velocityX = 0.0D;
                velocityY = 0.0D;
            }

            // Points are clamped so at most half the button leaves the screen on any side.
            if (currentX <= -ButtonConfig.buttonWidth * getDensity() / 2.0F) {
                currentX = -ButtonConfig.buttonWidth * getDensity() / 2.0F;
            }

            if (currentY <= -ButtonConfig.buttonHeight * getDensity() / 2.0F) {
                currentY = -ButtonConfig.buttonHeight * getDensity() / 2.0F;
            }

            if (currentX >= (float) displayMetrics.widthPixels - ButtonConfig.buttonWidth * getDensity() / 2.0F) {
                currentX = (float) displayMetrics.widthPixels - ButtonConfig.buttonWidth * getDensity() / 2.0F;
            }

            if (currentY >= (float) displayMetrics.heightPixels - (float) statusBarHeight - ButtonConfig.buttonHeight * getDensity() / 2.0F) {
                currentY = (float) displayMetrics.heightPixels - (float) statusBarHeight - ButtonConfig.buttonHeight * getDensity() / 2.0F;
            }

            // A repeated point means the button is pinned at an edge, so the velocity is halved to
            // end the path sooner.
            if (slideHistory.size() != 0 && ((PointF) slideHistory.get(slideHistory.size() - 1)).x == currentX && ((PointF) slideHistory.get(slideHistory.size() - 1)).y == currentY) {
                velocityX *= 0.5D;
                velocityY *= 0.5D;
            }

            x = currentX;
            y = currentY;
            slideHistory.add(new PointF(currentX, currentY));
            animationDuration = (long) (animationDuration + ButtonConfig.flingStepMillis);
        }

        return slideHistory;
    }

    /**
     * Circle test between the button and close icon centres. Returns true only when a release hides
     * the button. It needs pressed, collapsed and not closeIconBlocked.
     */
    private boolean checkCloseOverlap(boolean touchReleased) {
        if (!ProBtn.expanded && !ProBtn.closeIconBlocked && pressed) {
            // The pivot is reset to the centre, so the scaled-centre formula below holds.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                ProBtn.setViewPivotX(ProBtn.button, getDensity() * ButtonConfig.buttonWidth / 2.0F);
                ProBtn.setViewPivotY(ProBtn.button, getDensity() * ButtonConfig.buttonHeight / 2.0F);
            }

            // Button centre adjusted for its current scale around the fixed centre pivot, then
            // offset by half dragWidth.
            float xButton = getViewX(ProBtn.button) + getDensity() * ButtonConfig.buttonWidth / 2.0F - getDensity() * ButtonConfig.buttonWidth * ProBtn.getViewScaleX(ProBtn.button) / 2.0F + getDensity() * ButtonConfig.dragWidth / 2.0F;
            float yButton = getViewY(ProBtn.button) + getDensity() * ButtonConfig.buttonHeight / 2.0F - getDensity() * ButtonConfig.buttonHeight * ProBtn.getViewScaleY(ProBtn.button) / 2.0F + getDensity() * ButtonConfig.dragHeight / 2.0F;
            float xClose = getViewX(ProBtn.closeIcon) + getDensity() * ButtonConfig.closeWidth / 2.0F;
            float yClose = getViewY(ProBtn.closeIcon) + getDensity() * ButtonConfig.closeHeight / 2.0F;
            // Each view is treated as a circle of half its scaled width.
            double radiusSum = ProBtn.button.getWidth() * ProBtn.getViewScaleX(ProBtn.button) / 2.0F + ProBtn.closeIcon.getWidth() * ProBtn.getViewScaleX(ProBtn.closeIcon) / 2.0F;
            double distance = Math.sqrt(Math.pow(xButton - xClose, 2.0D) + Math.pow(yButton - yClose, 2.0D));
            // Gap required before the icon shrinks back, so it does not flicker at the edge. E.g.
            // active 80x80, normal 40x40: about 28.3.
            double shrinkGap = Math.sqrt(Math.pow((ButtonConfig.closeActiveWidth - ButtonConfig.closeWidth) / 2.0F, 2.0D) + Math.pow((ButtonConfig.closeActiveHeight - ButtonConfig.closeHeight) / 2.0F, 2.0D));
            // When they overlap, the icon grows to the closeActive size once per approach, with
            // its position stored first.
            if (distance < radiusSum) {
                if (!closeIconExpanded) {
                    closeIconExpanded = true;
                    closeIconX = getViewX(ProBtn.closeIcon);
                    closeIconY = getViewY(ProBtn.closeIcon);
                    // Alpha and scale animate from their current values to the active opacity and
                    // the closeActive-to-close size ratios, e.g. 80/40 = 2.
                    ObjectAnimator fadeIn = ObjectAnimator.ofFloat(ProBtn.closeIcon, "alpha", ProBtn.getViewAlpha(ProBtn.closeIcon), ButtonConfig.closeActiveOpacity);
                    ObjectAnimator scaleX = ObjectAnimator.ofFloat(ProBtn.closeIcon, "scaleX", ProBtn.getViewScaleX(ProBtn.closeIcon), ButtonConfig.closeActiveWidth / ButtonConfig.closeWidth);
                    ObjectAnimator scaleY = ObjectAnimator.ofFloat(ProBtn.closeIcon, "scaleY", ProBtn.getViewScaleY(ProBtn.closeIcon), ButtonConfig.closeActiveHeight / ButtonConfig.closeHeight);
                    AnimatorSet as = new AnimatorSet();
                    fadeIn.setStartDelay((long) (ButtonConfig.closeActiveDelay * 1000.0D));
                    fadeIn.setDuration((long) (ButtonConfig.closeActiveDuration * 1000.0D));
                    scaleX.setStartDelay((long) (ButtonConfig.closeActiveDelay * 1000.0D));
                    scaleX.setDuration((long) (ButtonConfig.closeActiveDuration * 1000.0D));
                    scaleY.setStartDelay((long) (ButtonConfig.closeActiveDelay * 1000.0D));
                    scaleY.setDuration((long) (ButtonConfig.closeActiveDuration * 1000.0D));
                    as.addListener(new HintIconExpandListener(this));
                    as.play(fadeIn).with(scaleX).with(scaleY);
                    as.start();
                }

                // Only a release hides the button, and only while the touch is active, the icon is
                // visible (alpha not 0) and no path animation is running.
                if (ProBtn.touchActive && touchReleased && ProBtn.getViewAlpha(ProBtn.closeIcon) != 0.0F && !ProBtn.animationRunning) {
                    if (ProBtn.buttonLayer != null) {
                        // hiddenByUser makes showIfNotHiddenByUser ignore later calls.
                        ProBtn.hiddenByUser = true;
                        // Below API 11, the press shrink runs at once with zero duration.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                            collapseButton(true);
                        }

                        ProBtn.hide();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            new StatisticsEventTask().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, "Statistic[Closed]", 1);
                        }
                        else {
                            new StatisticsEventTask().execute("Statistic[Closed]", 1);
                        }

                        hideCloseIcon();
                    }

                    return true;
                }
            }
            else if (closeIconExpanded && distance - radiusSum > shrinkGap) {
                restoreCloseIcon();
            }

            return false;
        }
        else {
            return false;
        }
    }

    /**
     * Stretches bitmap to width x height like a nine-patch. The four corners, sized by the top,
     * bottom, left and right insets, are copied unscaled; the edge strips stretch along one axis
     * and the centre along both. E.g. a 30x30 source with insets of 10 drawn at 100x50 stretches
     * its 10x10 centre to 80x30. A null bitmap returns null. Width and height must be positive for
     * Bitmap.createBitmap, and the insets should fit inside both sizes.
     */
    public static Bitmap getNinePatchBitmap(Bitmap bitmap, int top, int bottom, int left, int right, int width, int height) {
        if (bitmap == null) {
            return null;
        }

        int sourceWidth = bitmap.getWidth();
        int sourceHeight = bitmap.getHeight();
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        canvas.drawBitmap(bitmap, new Rect(0, 0, left, top), new Rect(0, 0, left, top), paint);
        canvas.drawBitmap(bitmap, new Rect(0, top, left, sourceHeight - bottom), new Rect(0, top, left, height - bottom), paint);
        canvas.drawBitmap(bitmap, new Rect(0, sourceHeight - bottom, left, sourceHeight),
                new Rect(0, height - bottom, left, height), paint);
        canvas.drawBitmap(bitmap, new Rect(left, 0, sourceWidth - right, top),
                new Rect(left, 0, width - right, top), paint);
        canvas.drawBitmap(bitmap, new Rect(left, top, sourceWidth - right, sourceHeight - bottom),
                new Rect(left, top, width - right, height - bottom), paint);
        canvas.drawBitmap(bitmap, new Rect(left, sourceHeight - bottom, sourceWidth - right, sourceHeight),
                new Rect(left, height - bottom, width - right, height), paint);
        canvas.drawBitmap(bitmap, new Rect(sourceWidth - right, 0, sourceWidth, top),
                new Rect(width - right, 0, width, top), paint);
        canvas.drawBitmap(bitmap, new Rect(sourceWidth - right, top, sourceWidth, sourceHeight - bottom),
                new Rect(width - right, top, width, height - bottom), paint);
        canvas.drawBitmap(bitmap, new Rect(sourceWidth - right, sourceHeight - bottom, sourceWidth, sourceHeight),
                new Rect(width - right, height - bottom, width, height), paint);
        return result;
    }

    /**
     * Fades the button in from 0 to buttonOpacity, or posts message 3 at once when skipFadeIn is
     * set. Exceptions are printed, not thrown.
     */
    private static void fadeButtonIn() {
        try {
            if (ProBtn.skipFadeIn) {
                Message msg = new Message();
                msg.what = 3;
                ProBtn.messageHandler.sendMessage(msg);
            }
            else {
                ObjectAnimator anim = ObjectAnimator.ofFloat(button, "alpha", 0.0F, ButtonConfig.buttonOpacity);
                anim.setStartDelay((long) (ButtonConfig.buttonShowDelay * 1000.0D));
                anim.setDuration((long) (ButtonConfig.buttonShowDuration * 1000.0D));
                anim.addListener(new SetReadyListener());
                anim.start();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reverses the press enlargement: scale goes back to 1 and alpha from dragOpacity to
     * buttonOpacity, after closeUnactiveDelay. Below API 11, the scale runs from 1 to the inverse
     * ratio, e.g. 180/240 = 0.75, mirroring the press branch's 1-to-drag-ratio scale. There,
     * removeDelay makes it finish at once.
     */
    private void collapseButton(boolean removeDelay) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            float w = getDensity() * ButtonConfig.buttonWidth;
            float h = getDensity() * ButtonConfig.buttonHeight;
            float dragWidth = getDensity() * ButtonConfig.dragWidth;
            float dragHeight = getDensity() * ButtonConfig.dragHeight;
            AnimatorSet as = new AnimatorSet();
            as.playTogether(ObjectAnimator.ofFloat(button, "scaleX", new float[]{1.0F, w / dragWidth}),
                    ObjectAnimator.ofFloat(button, "scaleY", new float[]{1.0F, h / dragHeight}),
                    ObjectAnimator.ofFloat(button, "alpha", new float[]{ButtonConfig.dragOpacity, ButtonConfig.buttonOpacity}));
            as.addListener(new CollapseAnimatorListener(this, w, h, dragWidth, dragHeight));
            if (removeDelay) {
                as.setDuration(0L).start();
            }
            else {
                as.setStartDelay((long) (ButtonConfig.closeUnactiveDelay * 1000.0D));
                as.setDuration((long) (ButtonConfig.closeUnactiveDuration * 1000.0D)).start();
            }
        }
        else {
            ObjectAnimator alpha = ObjectAnimator.ofFloat(ProBtn.button, "alpha", new float[]{ButtonConfig.dragOpacity, ButtonConfig.buttonOpacity});
            // From API 11, the scale starts from the drag-to-button width ratio on both axes,
            // matching the press animation.
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(ProBtn.button, "scaleX", new float[]{ButtonConfig.dragWidth / ButtonConfig.buttonWidth, 1.0F});
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(ProBtn.button, "scaleY", new float[]{ButtonConfig.dragWidth / ButtonConfig.buttonWidth, 1.0F});
            AnimatorSet as = new AnimatorSet();
            as.setStartDelay((long) (ButtonConfig.closeUnactiveDelay * 1000.0D));
            as.setDuration((long) (ButtonConfig.closeUnactiveDuration * 1000.0D));
            as.addListener(new ResetFlagListener(this));
            as.play(alpha).with(scaleX).with(scaleY);
            as.start();
        }
    }


    /**
     * Stores the target for computeArrowPosition. expanded chooses the Default timings, otherwise
     * the Open timings.
     */
    private static void moveTo(float x, float y, boolean expanded) {
        ProBtn.targetX = x;
        ProBtn.targetY = y;
        ObjectAnimator fadeX = ObjectAnimator.ofFloat(ProBtn.button, "x", ProBtn.getViewX(ProBtn.button), x);
        ObjectAnimator fadeY = ObjectAnimator.ofFloat(ProBtn.button, "y", ProBtn.getViewY(ProBtn.button), y);
        AnimatorSet as = new AnimatorSet();
        if (expanded) {
            as.setDuration((long) (ButtonConfig.defaultDuration * 1000.0D));
            as.setStartDelay((long) (ButtonConfig.defaultDelay * 1000.0D));
        }
        else {
            as.setDuration((long) (ButtonConfig.openDuration * 1000.0D));
            as.setStartDelay((long) (ButtonConfig.openDelay * 1000.0D));
        }

        as.addListener(new PositionEndListener(x, y, expanded));
        as.play(fadeX).with(fadeY);
        as.start();
    }

    /**
     * Fades the close icon to 0 from its current alpha after closeHideDelay. Below API 14 it is
     * first sent back to its resting size. Does nothing when there is no icon.
     */
    private void hideCloseIcon() {
        if (ProBtn.closeIcon == null) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            this.restoreCloseIcon();
        }

        ObjectAnimator anim = ObjectAnimator.ofFloat(ProBtn.closeIcon, "alpha", ProBtn.getViewAlpha(ProBtn.closeIcon), 0.0F);
        anim.setDuration((long) (ButtonConfig.closeHideDuration * 1000.0D));
        anim.setStartDelay((long) (ButtonConfig.closeHideDelay * 1000.0D));
        anim.addListener(new HintFadeListener(this));
        anim.start();
    }

    /**
     * Restores the close icon to its resting alpha and scale 1. Does nothing while
     * closeIconBlocked.
     */
    private void restoreCloseIcon() {
        try {
            if (ProBtn.closeIconBlocked) {
                return;
            }

            // Alpha returns to closeOpacity, the level the icon fades in to on touch down.
            ObjectAnimator fadeOut = ObjectAnimator.ofFloat(ProBtn.closeIcon, "alpha", ProBtn.getViewAlpha(ProBtn.closeIcon), ButtonConfig.closeOpacity);
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(ProBtn.closeIcon, "scaleX", ProBtn.getViewScaleX(ProBtn.closeIcon), 1.0F);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(ProBtn.closeIcon, "scaleY", ProBtn.getViewScaleY(ProBtn.closeIcon), 1.0F);
            AnimatorSet as = new AnimatorSet();
            // Delay and duration are set on each animator, not on the set.
            fadeOut.setStartDelay((long) (ButtonConfig.closeUnactiveDelay * 1000.0D));
            fadeOut.setDuration((long) (ButtonConfig.closeUnactiveDuration * 1000.0D));
            scaleX.setStartDelay((long) (ButtonConfig.closeUnactiveDelay * 1000.0D));
            scaleX.setDuration((long) (ButtonConfig.closeUnactiveDuration * 1000.0D));
            scaleY.setStartDelay((long) (ButtonConfig.closeUnactiveDelay * 1000.0D));
            scaleY.setDuration((long) (ButtonConfig.closeUnactiveDuration * 1000.0D));
            as.addListener(new AlphaResetListener(this));
            as.play(fadeOut).with(scaleX).with(scaleY);
            as.start();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Fades the arrow from contentOpacity to 0, only when both the arrow and the container exist;
     * FadeOutListener runs at the end. Exceptions are printed.
     */
    private static void hideContentArrow() {

        try {
            if (ProBtn.contentArrow == null || ProBtn.contentContainer == null) {
                return;

            }

            ObjectAnimator anim = ObjectAnimator.ofFloat(ProBtn.contentArrow, "alpha", ButtonConfig.contentOpacity, 0.0F);
            anim.setDuration((long) (ButtonConfig.contentHideDuration * 1000.0D));
            anim.setStartDelay((long) (ButtonConfig.contentHideDelay * 1000.0D));
            anim.addListener(new FadeOutListener());
            anim.start();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Detaches the arrow but keeps its reference. It then empties the container of children and
     * drops both its background and its reference. Either may be missing.
     */
    public static void clearContentContainer() {
        if (ProBtn.contentArrow != null && ProBtn.contentArrow.getParent() != null) {
            try {
                ((ViewGroup) ProBtn.contentArrow.getParent()).removeView(ProBtn.contentArrow);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (ProBtn.contentContainer != null) {
            ProBtn.contentContainer.removeAllViews();
            ProBtn.contentContainer.setBackgroundDrawable(null);
            ProBtn.contentContainer = null;
        }

    }


    /**
     * Re-reads display metrics from act, or from firstActivity when act is null, and estimates
     * statusBarHeight as the screen height minus the content height. A negative result is retried
     * with the width. The value becomes 0 if it equals the height (e.g. a content view not yet
     * laid out), leaves under 8 px, exceeds a third of the height, or is still negative. E.g. 1920
     * - 1860 = 60 is kept. Any exception, such as a null activity, is swallowed and leaves what
     * was set before it.
     */
    private static void updateDisplayMetrics(Activity act) {
        View window;
        try {
            if (act == null) {
                window = firstActivity.getWindow().findViewById(android.R.id.content);
                ProBtn.displayMetrics = new DisplayMetrics();
                firstActivity.getWindowManager().getDefaultDisplay().getMetrics(ProBtn.displayMetrics);
                ProBtn.statusBarHeight = ProBtn.displayMetrics.heightPixels - window.getHeight();
                if(statusBarHeight < 0) {
                    statusBarHeight =  ProBtn.displayMetrics.widthPixels - window.getHeight();
                }
                if (statusBarHeight == displayMetrics.heightPixels || displayMetrics.heightPixels - statusBarHeight < 8 || statusBarHeight > displayMetrics.heightPixels / 3 || statusBarHeight < 0) {
                    statusBarHeight = 0;
                }
            }
            else {
                window = act.getWindow().findViewById(android.R.id.content);
                ProBtn.displayMetrics = new DisplayMetrics();
                act.getWindowManager().getDefaultDisplay().getMetrics(ProBtn.displayMetrics);
                statusBarHeight =  ProBtn.displayMetrics.heightPixels - window.getHeight();
                if(statusBarHeight < 0) {
                    statusBarHeight =  ProBtn.displayMetrics.widthPixels - window.getHeight();
                }
                if (statusBarHeight == displayMetrics.heightPixels || displayMetrics.heightPixels - statusBarHeight < 8 || statusBarHeight > displayMetrics.heightPixels / 3 || statusBarHeight < 0) {
                    statusBarHeight = 0;
                }
            }
        }
        catch (Exception e) {

        }
    }

    /**
     * From API 11 this sets the x property directly. Below that, a null or differently typed
     * LayoutParams makes the cast or field write throw, which moves on to the next attempt; the
     * last attempt installs new RelativeLayout params. Each path also lays the view out at once.
     */
    public static void setViewX(View view, float position) {
        if (view == null)
            return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            view.setX(position);
            return;
        }

        // before API 11 the position is set through layout margins, trying the parent's params type first
        try {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
            lp.leftMargin = (int) position;
            lp.rightMargin = -(int) position;
            view.setLayoutParams(lp);
            view.layout((int) position, (int) ProBtn.getViewY(view), view.getRight(), view.getBottom());
            return;
        }
        catch (Exception e) {

        }

        try {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
            lp.leftMargin = (int) position;
            lp.rightMargin = -(int) position;
            view.setLayoutParams(lp);
            view.layout((int) position, (int) ProBtn.getViewY(view), view.getRight(), view.getBottom());
            return;
        }
        catch (Exception e) {

        }

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = (int) position;
        lp.rightMargin = -(int) position;
        view.setLayoutParams(lp);
        view.layout((int) position, (int) ProBtn.getViewY(view), view.getRight(), view.getBottom());
    }


    /**
     * Vertical twin of setViewX, writing the top and bottom margins below API 11.
     */
    public static void setViewY(View view, float position) {
        if (view == null)
            return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            view.setY(position);
            return;
        }


        try {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
            lp.topMargin = (int) position;
            lp.bottomMargin = -(int) position;
            view.setLayoutParams(lp);
            view.layout((int) ProBtn.getViewX(view), (int) position, view.getRight(), view.getBottom());
            return;

        }
        catch (Exception e) {

        }

        try {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
            lp.topMargin = (int) position;
            lp.bottomMargin = -(int) position;
            view.setLayoutParams(lp);
            view.layout((int) ProBtn.getViewX(view), (int) position, view.getRight(), view.getBottom());
            return;

        }
        catch (Exception e) {

        }

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = (int) position;
        lp.bottomMargin = -(int) position;
        view.setLayoutParams(lp);
        view.layout((int) ProBtn.getViewX(view), (int) position, view.getRight(), view.getBottom());
    }


    /**
     * Below API 11, alpha goes through the NineOldAndroids ViewHelper.
     */
    public static void setViewAlpha(View view, float value) {
        if (view == null)
            return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            view.setAlpha(value);
        else
            ViewHelper.setAlpha(view, value);
    }

    /**
     * A null view reads as alpha 0, so animations built from it start at 0.
     */
    private static float getViewAlpha(View view) {
        if (view == null) {
            return 0.0F;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            return view.getAlpha();
        }
        return ViewHelper.getAlpha(view);
    }

    /**
     * Null views read as 0 here and in the other getters.
     */
    public static float getViewX(View view) {
        if (view == null)
            return 0.0F;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            return view.getX();
        else
            return ViewHelper.getX(view);
    }

    public static float getViewY(View view) {
        if (view == null)
            return 0.0F;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            return view.getY();
        else
            return ViewHelper.getY(view);
    }


    /**
     * Below API 11 the pivot is not set, while getViewPivotX still reads it through ViewHelper.
     */
    public static void setViewPivotX(View view, float value) {
        if (view == null)
            return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            view.setPivotX(value);
    }


    public static void setViewPivotY(View view, float value) {
        if (view == null)
            return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            view.setPivotY(value);
    }

    public static float getViewPivotX(View view) {
        if (view == null)
            return 0.0F;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            return view.getPivotX();
        else
            return ViewHelper.getPivotX(view);
    }

    public static float getViewPivotY(View view) {
        if (view == null)
            return 0.0F;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            return view.getPivotY();
        else
            return ViewHelper.getPivotY(view);
    }

    public static void resetViewScaleX(View view) {
        if (view == null)
            return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            view.setScaleX(1.0F);
        else
            ViewHelper.setScaleX(view, 1.0F);
    }

    public static void resetViewScaleY(View view) {
        if (view == null)
            return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            view.setScaleY(1.0F);
        else
            ViewHelper.setScaleY(view, 1.0F);
    }

    private static float getViewScaleX(View view) {
        if (view == null)
            return 0.0F;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            return view.getScaleX();
        else
            return ViewHelper.getScaleX(view);
    }

    private static float getViewScaleY(View view) {
        if (view == null)
            return 0.0F;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            return view.getScaleY();
        else
            return ViewHelper.getScaleY(view);
    }

    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }


    /**
     * Loads a classpath resource by name through firstActivity's class loader, not through Android
     * resources. The stream is closed by try-with-resources. A missing resource or undecodable
     * data gives null, and any exception, including a null firstActivity, is printed and also
     * gives null.
     */
    public static Bitmap loadBitmap(String resourceName) {
        Bitmap bitmap;
        try (InputStream ins = firstActivity.getClass().getClassLoader().getResourceAsStream(resourceName)) {
            bitmap = BitmapFactory.decodeStream(ins);
        }
        catch (Exception e) {
            e.printStackTrace();
            bitmap = null;
        }

        return bitmap;
    }


    /**
     * Reads the SIM operator name through firstActivity and returns an empty string when that
     * throws.
     */
    public static String getSimOperatorName() {
        TelephonyManager telephonyManager;
        String carrierName = "";

        try {
            telephonyManager = (TelephonyManager) ProBtn.firstActivity.getSystemService(Context.TELEPHONY_SERVICE);
            carrierName = telephonyManager.getSimOperatorName();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return carrierName;
    }

    /**
     * Copies the button position into savedX and savedY, which the rotation swap in
     * onActivityResumed works from. Without a button it does nothing.
     */
    private static void saveButtonPosition() {
        if (ProBtn.button == null) {
            return;
        }

        ProBtn.savedX = getViewX(ProBtn.button);
        ProBtn.savedY = getViewY(ProBtn.button);
    }

    public static String getBuildNumber() {
        return ButtonConfig.buildNumber;
    }

    /**
     * Types 1-3 only. Any other type keeps the current images but still refreshes the button.
     * normalBitmap and inactiveBitmap share one instance.
     */
    public static void setImageSet(int type) {
        switch (type) {
            case 1:
                ProBtn.inactiveBitmap = ProBtn.normalBitmap = ProBtn.loadBitmap("hint_button_gray.png");
                ProBtn.dragBitmap = ProBtn.loadBitmap("hint_button_drag_gray.png");
                ProBtn.openBitmap = ProBtn.loadBitmap("hint_button_open_gray.png");
                break;
            case 2:
                ProBtn.inactiveBitmap = ProBtn.normalBitmap = ProBtn.loadBitmap("chartnorm.png");
                ProBtn.dragBitmap = ProBtn.loadBitmap("chartnorm.png");
                ProBtn.openBitmap = ProBtn.loadBitmap("chartpress.png");
                break;
            case 3:
                ProBtn.inactiveBitmap = ProBtn.normalBitmap = ProBtn.loadBitmap("shoe.png");
                ProBtn.dragBitmap = ProBtn.loadBitmap("shoe.png");
                ProBtn.openBitmap = ProBtn.loadBitmap("shoe.png");
                break;
            default:
                break;
        }

        if (ProBtn.button != null) {
            ProBtn.button.setImageBitmap(ProBtn.normalBitmap);
            ProBtn.button.invalidate();
        }
    }

    /**
     * Stored in ButtonConfig, so web views built on later resumes load it when expanded; the
     * current web view, if any, loads it at once.
     */
    public static void setContentUrl(String url) {
        ButtonConfig.contentUrl = url;
        if (ProBtn.webView != null) {
            ProBtn.webView.loadUrl(url);
        }

    }

    public static void showHint() {
        if (ProBtn.messageHandler != null) {
            ProBtn.messageHandler.sendEmptyMessage(1);
        }

    }

    public static void hideHint() {
        if (ProBtn.messageHandler != null) {
            ProBtn.messageHandler.sendEmptyMessage(2);
        }

    }

    /**
     * expandButton toggles, so when the panel is already open this call closes it.
     */
    public static void showContent() {
        ProBtn.hideHint();
        if (ProBtn.button != null) {
            expandButton();
        }

    }

    /**
     * Overrides View.onAnimationEnd, which runs when a view animation on this button ends, such as
     * the fling path from API 11. It unlocks touch handling and ends the gesture.
     */
    protected void onAnimationEnd() {
        ProBtn.animationRunning = false;
        ProBtn.touchActive = false;
    }

    public static ProBtn getButton() {
        return ProBtn.button;
    }

    /**
     * These setters return the value they store, so they can be used inside expressions.
     */
    public static boolean setAnimationRunning(boolean running) {

        ProBtn.animationRunning = running;
        return running;
    }

    /**
     * Static entry point to the instance collapse, with its normal delay.
     */
    public static void collapseFrom(ProBtn button) {
        button.collapseButton(false);
    }

    public static boolean resetTouch() {
        ProBtn.touchActive = false;
        return false;
    }

    public static boolean isHintHidden() {
        return ProBtn.hintHidden;
    }

    public static TooltipLayout getHintLabel() {
        return ProBtn.hintLabel;
    }

    public static TooltipLayout setHintLabel(TooltipLayout label) {
        ProBtn.hintLabel = label;
        return label;
    }

    /**
     * Below API 11 the label appears at once, and message 2 hides it after hintLaunchDuration
     * seconds.
     */
    public static void showHintLabel() {
        Message msg;
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            setViewAlpha(hintLabel, ButtonConfig.hintOpacity);
            msg = new Message();
            msg.what = 2;
            ProBtn.messageHandler.sendMessageDelayed(msg, (long) (ButtonConfig.hintLaunchDuration * 1000.0D));
        } else {
            // From API 11 the label fades from 0 to hintOpacity after hintShowDelay, and
            // DelayedHintListener then takes over.
            ObjectAnimator hintFade = ObjectAnimator.ofFloat(hintLabel, "alpha", 0.0F, ButtonConfig.hintOpacity);
            hintFade.setDuration((long) (ButtonConfig.hintShowDuration * 1000.0D));
            hintFade.setStartDelay((long) (ButtonConfig.hintShowDelay * 1000.0D));
            hintFade.addListener(new DelayedHintListener());
            hintFade.start();
        }
    }

    /**
     * Only stops the delayed hint scheduled on resume; showHint still posts message 1.
     */
    public static boolean disableHint() {
        ProBtn.hintDisabled = true;
        return true;
    }

    /**
     * Fades the label from hintOpacity to 0; RemoveHintViewListener then removes it.
     */
    public static void hideHintLabel() {

        ObjectAnimator hintFade = ObjectAnimator.ofFloat(ProBtn.hintLabel, "alpha", ButtonConfig.hintOpacity, 0.0F);
        hintFade.setDuration((long) (ButtonConfig.hintHideDuration * 1000.0D));
        hintFade.setStartDelay((long) (ButtonConfig.hintHideDelay * 1000.0D));
        hintFade.addListener(new RemoveHintViewListener());
        hintFade.start();
    }

    /**
     * Idle fade from the current alpha to vendorAlpha. Does nothing without a button.
     */
    public static void fadeButtonOut() {
        if (ProBtn.button != null) {
            ObjectAnimator fadeOut = ObjectAnimator.ofFloat(ProBtn.button, "alpha",
                    ProBtn.getViewAlpha(ProBtn.button), ButtonConfig.vendorAlpha);
            fadeOut.setDuration((long) (ButtonConfig.idleFadeDuration * 1000.0D));
            fadeOut.addListener(new ResetPositionListener());
            fadeOut.start();
        }

    }

    /**
     * Runs the same fade-in as show, honouring skipFadeIn.
     */
    public static void hideHintAnimation() {
        ProBtn.fadeButtonIn();
    }

    public static boolean setReady(boolean setReady) {
        ProBtn.ready = setReady;
        return setReady;
    }

    public static boolean setMessagesBlocked(boolean setMessagesBlocked) {
        ProBtn.messagesBlocked = setMessagesBlocked;
        return setMessagesBlocked;
    }

    public static boolean setHintHidden(boolean setHintHidden) {
        ProBtn.hintHidden = setHintHidden;
        return setHintHidden;
    }

    /**
     * Sides 1-4 trim targetRect: 1 keeps the top part with contentHeight, 2 the bottom, 3 the left
     * with contentLandscapeWidth, 4 the right. The returned arrowPosition comes from geometry.
     */
    public static int computeArrowPosition(int side) {
        computeBounds();
        // Restoring rebuilds buttonRect from the last moveTo target instead of the button view. In
        // landscape, the target x becomes the top and the left snaps to the button's half of the
        // screen. In portrait, the target y becomes the left and the top snaps to the button's
        // half.
        if (ProBtn.restoring) {
            float savedTargetY = ProBtn.targetY;
            float savedTargetX = ProBtn.targetX;
            // The size is captured first, because left and top are overwritten below.
            float buttonRectWidth = ProBtn.buttonRect.width();
            float buttonRectHeight = ProBtn.buttonRect.height();

            if (ProBtn.displayMetrics.widthPixels > ProBtn.displayMetrics.heightPixels) {
                ProBtn.buttonRect.top = savedTargetX;
                if (getViewX(ProBtn.button) > (float) (ProBtn.displayMetrics.widthPixels / 2)) {
                    ProBtn.buttonRect.left = (float) ProBtn.displayMetrics.widthPixels - getDensity() * (ButtonConfig.marginRight + ButtonConfig.openWidth);

                }
                else {
                    ProBtn.buttonRect.left = getDensity() * ButtonConfig.marginLeft;
                }

            }
            else {
                ProBtn.buttonRect.left = savedTargetY;
                if (getViewY(ProBtn.button) > (float) ((ProBtn.displayMetrics.heightPixels - ProBtn.statusBarHeight) / 2)) {
                    ProBtn.buttonRect.top = (float) ProBtn.displayMetrics.heightPixels - (float) ProBtn.statusBarHeight - getDensity() * (ButtonConfig.marginBottom + ButtonConfig.openHeight);

                }
                else {
                    ProBtn.buttonRect.top = getDensity() * ButtonConfig.marginTop;
                }
            }

            // The top is kept above the bottom margin, e.g. 1920 - 60 - 30 - 120 = 1710 at density
            // 3.
            if (ProBtn.buttonRect.top > (float) ProBtn.displayMetrics.heightPixels - (float) ProBtn.statusBarHeight - ButtonConfig.marginBottom * getDensity() - getDensity() * ButtonConfig.openHeight) {
                ProBtn.buttonRect.top = (float) ProBtn.displayMetrics.heightPixels - (float) ProBtn.statusBarHeight - ButtonConfig.marginBottom * getDensity() - getDensity() * ButtonConfig.openHeight;

            }

            // Prefers the current activity and falls back to the first.
            Activity act = ProBtn.currentActivity;
            if (act == null) {
                act = ProBtn.firstActivity;
            }

            // devices without a permanent menu key show on-screen navigation keys
            boolean hasSoftKeys;
            if (act == null) {
                hasSoftKeys = false;
            }
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                ViewConfiguration configuration = ViewConfiguration.get(act);
                hasSoftKeys = !configuration.hasPermanentMenuKey();
            }
            else {
                hasSoftKeys = false;
            }

            // After a rotation, on devices with on-screen keys, a panel on side 2 moves up by the
            // title and action bar height.
            if (hasSoftKeys && side == 2 && ProBtn.orientationChanged) {
                Rect rect = new Rect();
                Window window = ProBtn.currentActivity.getWindow();
                window.getDecorView().getWindowVisibleDisplayFrame(rect);
                int titleBarHeight = rect.top;
                float titleHeight = window.findViewById(android.R.id.content).getTop() - titleBarHeight;
                TypedValue tv = new TypedValue();

                if (ProBtn.currentActivity.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                    titleHeight += TypedValue.complexToDimensionPixelSize(tv.data, ProBtn.displayMetrics) * getDensity();
                }

                ProBtn.buttonRect.top -= titleHeight;
                ProBtn.buttonRect.bottom -= titleHeight;
            }

            if (ProBtn.buttonRect.left > (float) ProBtn.displayMetrics.widthPixels - getDensity() * ButtonConfig.marginRight - getDensity() * ButtonConfig.openWidth) {
                ProBtn.buttonRect.left = (float) ProBtn.displayMetrics.widthPixels - getDensity() * ButtonConfig.marginRight - getDensity() * ButtonConfig.openWidth;

            }

            // Right and bottom are rebuilt from the kept size after the edges moved.
            ProBtn.buttonRect.right = (ProBtn.buttonRect.left + buttonRectWidth);
            ProBtn.buttonRect.bottom = (ProBtn.buttonRect.top + buttonRectHeight);

        }
        else {
            // Otherwise buttonRect comes from the live button position.
            computeTargetRect();
        }

        computeContentRect();
        // computeContentRect read the buttonRect just built. initialTarget keeps its full result,
        // so trimmed sizes can be pushed back inside it.
        RectF initialTarget = new RectF(ProBtn.targetRect);
        float center;
        float shift;
        switch (side) {
            case 1:
                // A zero contentHeight keeps the full height. A set width is centred on the
                // button, then shifted back inside the original area. E.g. contentWidth 300 at
                // density 2 around centre 200 gives left -100, which is shifted by 110 to (10,
                // 610) when the original left is 10.
                if (ButtonConfig.contentHeight != 0.0F) {
                    ProBtn.targetRect.bottom = ProBtn.targetRect.top + getDensity() * ButtonConfig.contentHeight;
                }

                if (ButtonConfig.contentWidth != 0.0F) {
                    center = ProBtn.buttonRect.left + (ProBtn.buttonRect.right - ProBtn.buttonRect.left) / 2.0F;
                    ProBtn.targetRect.left = center - ButtonConfig.contentWidth * getDensity() / 2.0F;
                    ProBtn.targetRect.right = ProBtn.targetRect.left + ButtonConfig.contentWidth * getDensity();
                    if (ProBtn.targetRect.left < initialTarget.left) {
                        shift = initialTarget.left - ProBtn.targetRect.left;
                        ProBtn.targetRect.left += shift;
                        ProBtn.targetRect.right += shift;
                    }

                    if (ProBtn.targetRect.right > initialTarget.right) {
                        shift = ProBtn.targetRect.right - initialTarget.right;
                        ProBtn.targetRect.right -= shift;
                        ProBtn.targetRect.left -= shift;
                    }
                }
                break;
            case 2:
                // Side 2 keeps the bottom part, centred the same way.
                if (ButtonConfig.contentHeight != 0.0F) {
                    ProBtn.targetRect.top = ProBtn.targetRect.bottom - getDensity() * ButtonConfig.contentHeight;
                }

                if (ButtonConfig.contentWidth != 0.0F) {
                    center = ProBtn.buttonRect.left + (ProBtn.buttonRect.right - ProBtn.buttonRect.left) / 2.0F;
                    ProBtn.targetRect.left = center - ButtonConfig.contentWidth * getDensity() / 2.0F;
                    ProBtn.targetRect.right = ProBtn.targetRect.left + ButtonConfig.contentWidth * getDensity();
                    if (ProBtn.targetRect.left < initialTarget.left) {
                        shift = initialTarget.left - ProBtn.targetRect.left;
                        ProBtn.targetRect.left += shift;
                        ProBtn.targetRect.right += shift;
                    }

                    if (ProBtn.targetRect.right > initialTarget.right) {
                        shift = ProBtn.targetRect.right - initialTarget.right;
                        ProBtn.targetRect.right -= shift;
                        ProBtn.targetRect.left -= shift;
                    }
                }
                break;
            case 3:
                // Sides 3 and 4 do the same vertically, centring contentLandscapeHeight on the
                // button's vertical middle.
                if (ButtonConfig.contentLandscapeWidth != 0.0F) {
                    ProBtn.targetRect.right = ProBtn.targetRect.left + getDensity() * ButtonConfig.contentLandscapeWidth;
                }

                if (ButtonConfig.contentLandscapeHeight != 0.0F) {
                    center = ProBtn.buttonRect.top + (ProBtn.buttonRect.bottom - ProBtn.buttonRect.top) / 2.0F;
                    ProBtn.targetRect.top = center - ButtonConfig.contentLandscapeHeight * getDensity() / 2.0F;
                    ProBtn.targetRect.bottom = ProBtn.targetRect.top + ButtonConfig.contentLandscapeHeight * getDensity();
                    if (ProBtn.targetRect.top < initialTarget.top) {
                        shift = initialTarget.top - ProBtn.targetRect.top;
                        ProBtn.targetRect.top += shift;
                        ProBtn.targetRect.bottom += shift;
                    }

                    if (ProBtn.targetRect.bottom > initialTarget.bottom) {
                        shift = ProBtn.targetRect.bottom - initialTarget.bottom;
                        ProBtn.targetRect.bottom -= shift;
                        ProBtn.targetRect.top -= shift;
                    }
                }
                break;
            case 4:
                if (ButtonConfig.contentLandscapeWidth != 0.0F) {
                    ProBtn.targetRect.left = ProBtn.targetRect.right - getDensity() * ButtonConfig.contentLandscapeWidth;
                }

                if (ButtonConfig.contentLandscapeHeight != 0.0F) {
                    center = ProBtn.buttonRect.top + (ProBtn.buttonRect.bottom - ProBtn.buttonRect.top) / 2.0F;
                    ProBtn.targetRect.top = center - ButtonConfig.contentLandscapeHeight * getDensity() / 2.0F;
                    ProBtn.targetRect.bottom = ProBtn.targetRect.top + ButtonConfig.contentLandscapeHeight * getDensity();
                    if (ProBtn.targetRect.top < initialTarget.top) {
                        shift = initialTarget.top - ProBtn.targetRect.top;
                        ProBtn.targetRect.top += shift;
                        ProBtn.targetRect.bottom += shift;
                    }

                    if (ProBtn.targetRect.bottom > initialTarget.bottom) {
                        shift = ProBtn.targetRect.bottom - initialTarget.bottom;
                        ProBtn.targetRect.bottom -= shift;
                        ProBtn.targetRect.top -= shift;
                    }
                }
                break;
            default:
                break;
        }

        ProBtn.arrowRect = new RectF();
        float width = bounds.width();
        float height = bounds.height();
        float buttonLeft = ProBtn.buttonRect.left;
        float buttonRight = ProBtn.buttonRect.right;
        float buttonTop = ProBtn.buttonRect.top;
        float buttonBottom = ProBtn.buttonRect.bottom;
        float targetLeft = ProBtn.targetRect.left;
        float targetRight = ProBtn.targetRect.right;
        float targetTop = ProBtn.targetRect.top;
        float targetBottom = ProBtn.targetRect.bottom;
        float arrowX;
        float arrowY;
        // The returned side comes from the trimmed rectangles. Wide bounds put the arrow on the
        // container edge nearer the button (3 left, 4 right), vertically centred on the part of
        // the button that overlaps the container.
        if (width >= height) {
            if (Math.abs(targetLeft - buttonRight) <= Math.abs(targetRight - buttonLeft)) {
                ProBtn.arrowPosition = 3;
                arrowX = targetLeft + ButtonConfig.contentArrowOffsetLeft;
            }
            else {
                ProBtn.arrowPosition = 4;
                arrowX = targetRight - ButtonConfig.contentArrowOffsetRight;
            }

            if (buttonTop < targetTop) {
                buttonTop = targetTop;
            }

            if (buttonBottom > targetBottom) {
                buttonBottom = targetBottom;
            }

            arrowY = buttonTop + (buttonBottom - buttonTop) / 2.0F;
        }
        else {
            // Tall bounds use 1 for an arrow at the container top and 2 at its bottom, centred on
            // the horizontal overlap. E.g. targetTop 145, offset 5 and arrow height 20 give arrowY
            // 160, so the arrow top is 150.
            if (Math.abs(targetTop - buttonBottom) <= Math.abs(targetBottom - buttonTop)) {
                ProBtn.arrowPosition = 1;
                arrowY = targetTop - ButtonConfig.contentArrowOffsetTop + ButtonConfig.contentArrowHeight;
            }
            else {
                ProBtn.arrowPosition = 2;
                arrowY = targetBottom + ButtonConfig.contentArrowOffsetBottom - ButtonConfig.contentArrowHeight;
            }

            if (buttonLeft < targetLeft) {
                buttonLeft = targetLeft;
            }

            if (buttonRight > targetRight) {
                buttonRight = targetRight;
            }

            arrowX = (float) (buttonLeft + (buttonRight - buttonLeft) * 0.5D);
        }

        // The arrow rectangle is floored to whole pixels around its centre point.
        float arrowLeft = (float) Math.floor(arrowX - ButtonConfig.contentArrowWidth / 2.0F);
        float arrowTop = (float) Math.floor(arrowY - ButtonConfig.contentArrowHeight / 2.0F);
        float arrowWidth = (float) Math.floor(getDensity() * ButtonConfig.contentArrowWidth);
        float arrowHeight = (float) Math.floor(getDensity() * ButtonConfig.contentArrowHeight);
        ProBtn.arrowRect.set(arrowLeft, arrowTop, arrowLeft + arrowWidth, arrowTop + arrowHeight);
        return ProBtn.arrowPosition;
    }


    /**
     * expanded is passed on to moveTo and only picks the timings.
     */
    public static void moveButtonTo(float x, float y, boolean expanded) {
        moveTo(x, y, expanded);
    }

    /**
     * Needs computeArrowPosition first for targetRect, arrowRect and arrowPosition. Sets expanded
     * and anchors the button. Exceptions are printed, and partial state stays.
     */
    public static void showContentContainer() {
        try {
            if (ProBtn.contentContainer == null) {
                // The container is built on the current activity the first time and reused while
                // its reference lives.
                ProBtn.contentContainer = new ButtonContainer(currentActivity);
            }

            // The button's place is written to ButtonConfig, so the next resume starts there.
            ButtonConfig.buttonX = getViewX(ProBtn.button);
            ButtonConfig.buttonY = getViewY(ProBtn.button);
            ProBtn.expanded = true;
            // targetRect gives the size and, through the margins, the position inside buttonLayer.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int)
                    ProBtn.targetRect.width(), (int) ProBtn.targetRect.height());

            layoutParams.leftMargin = (int) ProBtn.targetRect.left;
            layoutParams.topMargin = (int) ProBtn.targetRect.top;
            layoutParams.width = (int) ProBtn.targetRect.width();
            layoutParams.height = (int)  ProBtn.targetRect.height();
            // The progress bar leaves any old parent first; a new one is made only when
            // showProgress is set.
            if (ProBtn.progressBar.getParent() != null) {
                ((ViewGroup) ProBtn.progressBar.getParent()).removeView(ProBtn.progressBar);
            }

            if (ProBtn.showProgress) {
                ProBtn.progressBar = new ProgressBar(ProBtn.currentActivity);
                ProBtn.contentContainer.addView(ProBtn.progressBar);
                ProBtn.progressBar.measure(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // Centred in the container, e.g. a width of 600 and a 96 px bar give x 252.
                ProBtn.setViewX(ProBtn.progressBar, (int)(ProBtn.targetRect.width() / 2.0F) - ProBtn.progressBar.getMeasuredWidth() / 2);
                ProBtn.setViewY(ProBtn.progressBar, (int)(ProBtn.targetRect.height() / 2.0F) - ProBtn.progressBar.getMeasuredHeight() / 2);
            }

            // The container is added at alpha 0; the animation below touches only the arrow.
            ProBtn.setViewAlpha(ProBtn.contentContainer, 0.0F);
            if (ProBtn.contentContainer.getParent() != null) {
                ((ViewGroup) ProBtn.contentContainer.getParent()).removeView(ProBtn.contentContainer);
            }

            ProBtn.buttonLayer.addView(ProBtn.contentContainer, layoutParams);
            if (ProBtn.contentArrow == null) {
                ProBtn.contentArrow = new ImageView(ProBtn.currentActivity);
            }

            // The arrow has a fixed size of contentArrowWidth x contentArrowHeight, unscaled.
            ProBtn.contentArrow.setMinimumWidth((int) ButtonConfig.contentArrowWidth);
            ProBtn.contentArrow.setMinimumHeight((int) ButtonConfig.contentArrowHeight);
            ProBtn.contentArrow.setMaxWidth((int) ButtonConfig.contentArrowWidth);
            ProBtn.contentArrow.setMaxHeight((int) ButtonConfig.contentArrowHeight);
            RelativeLayout.LayoutParams arrowLayout = new RelativeLayout.LayoutParams((int) ButtonConfig.contentArrowWidth, (int) ButtonConfig.contentArrowHeight);
            arrowLayout.width = (int) ButtonConfig.contentArrowWidth;
            arrowLayout.height = (int) ButtonConfig.contentArrowHeight;

            // Positions 1 and 2 centre the arrow horizontally on arrowRect; 3 and 4 use its
            // top-left.
            switch (ProBtn.arrowPosition) {
                case 1:
                    ProBtn.contentArrow.setImageDrawable(new BitmapDrawable(ProBtn.button.getResources(), contentArrowTopBitmap));

                    arrowLayout.leftMargin = (int) (ProBtn.arrowRect.left + ProBtn.arrowRect.width() /
                            2.0F - ButtonConfig.contentArrowWidth / 2.0F);
                    arrowLayout.topMargin = (int) ProBtn.arrowRect.top;
                    break;

                case 2:
                    ProBtn.contentArrow.setImageDrawable(new BitmapDrawable(ProBtn.button.getResources(), contentArrowBottomBitmap));
                    arrowLayout.leftMargin = (int) (ProBtn.arrowRect.left + ProBtn.arrowRect.width() / 2.0F - ButtonConfig.contentArrowWidth / 2.0F);
                    arrowLayout.topMargin = (int) ProBtn.arrowRect.top;
                    break;

                case 3:
                    ProBtn.contentArrow.setImageDrawable(new BitmapDrawable(ProBtn.button.getResources(), contentArrowLeftBitmap));
                    arrowLayout.leftMargin = (int) ProBtn.arrowRect.left;
                    arrowLayout.topMargin = (int) ProBtn.arrowRect.top;
                    break;

                case 4:
                    ProBtn.contentArrow.setImageDrawable(new BitmapDrawable(ProBtn.button.getResources(), contentArrowRightBitmap));
                    arrowLayout.leftMargin = (int) ProBtn.arrowRect.left;
                    arrowLayout.topMargin = (int) ProBtn.arrowRect.top;
                    break;

                default:
                    break;
            }

            if (ProBtn.contentArrow.getParent() != null) {
                ((ViewGroup) ProBtn.contentArrow.getParent()).removeView(ProBtn.contentArrow);
            }

            // The arrow joins buttonLayer after the container, with its own margins taken from
            // arrowRect.
            ProBtn.buttonLayer.addView(ProBtn.contentArrow, arrowLayout);
            ProBtn.contentContainer.requestFocus();
            // The arrow fades in to contentOpacity after contentShowDelay.
            ObjectAnimator anim = ObjectAnimator.ofFloat(ProBtn.contentArrow, "alpha", 0.0F, ButtonConfig.contentOpacity);
            anim.setDuration((long) (ButtonConfig.contentShowDuration * 1000.0D));
            anim.setStartDelay((long) (ButtonConfig.contentShowDelay * 1000.0D));
            anim.addListener(new FadeInListener());
            anim.start();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static ButtonContainer getContentContainer() {
        return ProBtn.contentContainer;
    }


    public static Handler getMessageHandler() {
        return ProBtn.messageHandler;
    }

    public static boolean setCloseIconBlocked(boolean blocked) {
        ProBtn.closeIconBlocked = blocked;
        return blocked;
    }

    public static boolean resetCloseIconExpanded(ProBtn btn) {
        btn.closeIconExpanded = false;
        return false;
    }

    public static boolean isReady() {
        return ProBtn.ready;
    }

    /**
     * Turns the lifecycle hooks on; open, close and a final destroy turn them off.
     */
    public static boolean markStarted() {
        return ProBtn.started = true;
    }

    public static LocationManager getLocationManager() {
        return ProBtn.locationManager;
    }

    /**
     * Re-reads metrics and the status bar height through firstActivity.
     */
    public static void resetActivity() {

        ProBtn.updateDisplayMetrics(null);
    }
}
