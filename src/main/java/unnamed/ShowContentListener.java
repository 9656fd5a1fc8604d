/*
 * Drives the expand step. When its animation starts, it hides the hint, marks the button expanded
 * and, unless restoring, records the button position as fractions of the screen. It then places
 * the button at home, moves it by half the difference between open size and button size, and sends
 * a content-shown statistic. When the animation ends, the button shows the open bitmap.
 */
package unnamed;

import android.os.AsyncTask;
import android.os.Build;

import com.nineoldandroids.animation.Animator;

import ru.welrizo.ProBtn.ProBtn;

public final class ShowContentListener implements Animator.AnimatorListener
{
    public ShowContentListener() {
    }

    @Override
    public final void onAnimationStart(final Animator animation) {
        ProBtn.setHintHidden(true);
        ProBtn.expanded = true;
        ProBtn.updateTouchArea();
        // The arrow position is computed twice, the second time from the first result.
        ProBtn.arrowPosition = ProBtn.computeArrowPosition(-1);
        ProBtn.arrowPosition = ProBtn.computeArrowPosition(ProBtn.arrowPosition);
        if (!ProBtn.restoring) {
            // Home is stored as fractions of the screen, so x = 270 on a screen 1080 px wide gives
            // homeX 0.25.
            ProBtn.homeX = ProBtn.getViewX(ProBtn.getButton()) / ProBtn.displayMetrics.widthPixels;
            // The same zero-out rule for an implausible status bar height is used in
            // PositionEndListener.
            if (ProBtn.statusBarHeight == ProBtn.displayMetrics.heightPixels || ProBtn.displayMetrics.heightPixels - ProBtn.statusBarHeight < 8) {
                ProBtn.statusBarHeight = 0;
            }
            ProBtn.homeY = ProBtn.getViewY(ProBtn.getButton()) / (ProBtn.displayMetrics.heightPixels - ProBtn.statusBarHeight);
        }
        ProBtn.setViewX(ProBtn.getButton(), ProBtn.homeX * ProBtn.displayMetrics.widthPixels);
        if (ProBtn.statusBarHeight == ProBtn.displayMetrics.heightPixels || ProBtn.displayMetrics.heightPixels - ProBtn.statusBarHeight < 8) {
            ProBtn.statusBarHeight = 0;
        }
        ProBtn.setViewY(ProBtn.getButton(), ProBtn.homeY * (ProBtn.displayMetrics.heightPixels - ProBtn.statusBarHeight));
        // When restoring, the touch area and arrow are recomputed after the button has moved to
        // home.
        if (ProBtn.restoring) {
            ProBtn.updateTouchArea();
            ProBtn.arrowPosition = ProBtn.computeArrowPosition(-1);
            ProBtn.arrowPosition = ProBtn.computeArrowPosition(ProBtn.arrowPosition);
        }
        // The target is offset by half the size change in dp times density; for example, density
        // 2, open width 200 and button width 60 move x right by 140.
        ProBtn.moveButtonTo(ProBtn.buttonRect.left + ProBtn.getDensity() * (ButtonConfig.openWidth - ButtonConfig.buttonWidth) / 2.0f, ProBtn.buttonRect.top + ProBtn.getDensity() * (ButtonConfig.openHeight - ButtonConfig.buttonHeight) / 2.0f, ProBtn.expanded);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            new StatisticsEventTask().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, "Statistic[ContentShowed]", 1);
            // The return skips the pre-Honeycomb execute call, so the statistic is sent once.
            return;
        }
        new StatisticsEventTask().execute("Statistic[ContentShowed]", 1);
    }


    @Override
    public final void onAnimationEnd(final Animator animation) {
        ProBtn.getButton().setImageBitmap(ProBtn.openBitmap);
    }


    @Override
    public final void onAnimationCancel(final Animator animation) {
    }


    @Override
    public final void onAnimationRepeat(final Animator animation) {
    }

}
