/*
 * Reverses the content display. When its animation starts, it hides the web view and fades out the
 * content container, and when its animation ends, it clears the container. The fade is built and
 * started only if a container exists.
 */
package unnamed;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

import ru.welrizo.ProBtn.ProBtn;

public final class FadeOutListener implements Animator.AnimatorListener
{
    public FadeOutListener() {
        super();
    }

    @Override
    public final void onAnimationStart(final Animator animation) {
        // The web view is hidden at once; the container then fades from the contentOpacity alpha to
        // 0 after a delay given in seconds.
        ProBtn.webView.setVisibility(View.GONE);
        if (ProBtn.getContentContainer() != null) {
            final ObjectAnimator fadeOut = ObjectAnimator.ofFloat(ProBtn.getContentContainer(), "alpha", ButtonConfig.contentOpacity, 0.0f);
            // Both values are seconds converted to milliseconds, so 0.5 becomes 500 ms.
            fadeOut.setDuration((long)(1000.0 * ButtonConfig.contentHideDuration));
            fadeOut.setStartDelay((long)(1000.0 * ButtonConfig.contentHideDelay));
            fadeOut.start();
        }
    }

    @Override
    public final void onAnimationEnd(final Animator animation) {
        // This runs when this listener's own animation ends; it does not wait for the separate
        // fade that onAnimationStart starts.
        ProBtn.clearContentContainer();
    }

    @Override
    public final void onAnimationCancel(final Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(final Animator animation) {
    }
}
