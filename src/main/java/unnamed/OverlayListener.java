/*
 * Listens to the content fade-in that FadeInListener starts. On start it runs a 400 ms background
 * darkening on the button. On end it clears the ready flag, makes the overlay clickable, un-hides
 * the hint and shows the web view.
 */
package unnamed;

import android.view.View;

import com.nineoldandroids.animation.Animator;

import ru.welrizo.ProBtn.ProBtn;

final class OverlayListener implements Animator.AnimatorListener
{
    final FadeInListener parent;

    OverlayListener(final FadeInListener parent) {
        super();
        this.parent = parent;
    }

    @Override
    public final void onAnimationStart(final Animator animation) {
        final BackgroundFadeAnimation fadeAnimation = new BackgroundFadeAnimation(this);
        fadeAnimation.setDuration(400L);
        // Fill-before applies the first frame, a transparent background, before the animation
        // starts.
        fadeAnimation.setFillBefore(true);
        ProBtn.getButton().startAnimation(fadeAnimation);
    }

    @Override
    public final void onAnimationEnd(final Animator animation) {
        if (ProBtn.isReady()) {
            ProBtn.setReady(false);
        }
        if (ProBtn.buttonLayer != null) {
            // A new click listener replaces any earlier one each time the fade ends.
            ProBtn.buttonLayer.setOnClickListener(new OverlayClickListener(this));
        }
        ProBtn.setHintHidden(false);
        ProBtn.webView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationCancel(final Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(final Animator animation) {
    }
}
