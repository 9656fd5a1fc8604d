/*
 * When its own animation starts, this listener builds and starts a second animator that fades in
 * the content container. That animator's listener, OverlayListener, then darkens the overlay and
 * wires up the click handler. All timing values come from ButtonConfig in seconds.
 */
package unnamed;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

import ru.welrizo.ProBtn.ProBtn;

public final class FadeInListener implements Animator.AnimatorListener
{
    public FadeInListener() {
        super();
    }

    @Override
    public final void onAnimationStart(final Animator animation) {
        // Fades the content container from 0 up to the contentOpacity alpha, chained via
        // OverlayListener.
        final ObjectAnimator fadeIn = ObjectAnimator.ofFloat(ProBtn.getContentContainer(), "alpha", 0.0f, ButtonConfig.contentOpacity);
        // Duration and start delay are seconds scaled to milliseconds, so 0.3 becomes 300 ms.
        fadeIn.setDuration((long)(1000.0 * ButtonConfig.contentShowDuration));
        fadeIn.setStartDelay((long)(1000.0 * ButtonConfig.contentShowDelay));
        // The listener passes itself, so the OverlayListener holds a reference back to it.
        fadeIn.addListener(new OverlayListener(this));
        fadeIn.start();
    }

    @Override
    public final void onAnimationEnd(final Animator animation) {
    }

    @Override
    public final void onAnimationCancel(final Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(final Animator animation) {
    }
}
