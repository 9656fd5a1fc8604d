/*
 * A listener for a view Animation that sets the running flag while the animation plays; at the end
 * it collapses from its owner, clears the flag and resets touch state.
 */
package unnamed;

import android.view.animation.Animation;

import ru.welrizo.ProBtn.ProBtn;

public final class DismissAnimationListener implements Animation.AnimationListener
{
    final ProBtn owner;

    public DismissAnimationListener(final ProBtn owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onAnimationStart(final Animation animation) {
        ProBtn.setAnimationRunning(true);
    }

    @Override
    public final void onAnimationEnd(final Animation animation) {
        // The collapse runs before the flag is cleared, so the flag stays set for the whole
        // collapse call.
        ProBtn.collapseFrom(this.owner);
        ProBtn.setAnimationRunning(false);
        ProBtn.resetTouch();
    }

    @Override
    public final void onAnimationRepeat(final Animation animation) {
    }
}
