/*
 * An Animator listener that, once its animation ends, posts a what = 2 message to the shared
 * message handler after a delay taken from the hint duration setting.
 */
package unnamed;

import android.os.Message;

import com.nineoldandroids.animation.Animator;

import ru.welrizo.ProBtn.ProBtn;

public final class DelayedHintListener implements Animator.AnimatorListener
{
    public DelayedHintListener() {
        super();
    }

    @Override
    public final void onAnimationStart(final Animator animation) {
    }

    @Override
    public final void onAnimationEnd(final Animator animation) {
        final Message timeout = new Message();
        timeout.what = 2;
        // The setting is in seconds and is scaled to milliseconds, so 2.5 gives a delay of 2500
        // ms; the cast drops any fraction of a millisecond.
        ProBtn.getMessageHandler().sendMessageDelayed(timeout, (long)(1000.0 * ButtonConfig.hintLaunchDuration));
    }

    @Override
    public final void onAnimationCancel(final Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(final Animator animation) {
    }
}
