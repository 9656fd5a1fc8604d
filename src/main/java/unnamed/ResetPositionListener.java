/*
 * A listener that acts only at animation end, setting the button alpha to a configured value; its
 * start, cancel and repeat callbacks do nothing.
 */
package unnamed;

import com.nineoldandroids.animation.Animator;

import ru.welrizo.ProBtn.ProBtn;

public final class ResetPositionListener implements Animator.AnimatorListener
{
    public ResetPositionListener() {
        super();
    }

    @Override
    public final void onAnimationStart(final Animator animation) {
    }

    /**
     * Ending on the configured value overrides whatever alpha the animation itself finished on.
     */
    @Override
    public final void onAnimationEnd(final Animator animation) {
        // After the animation, the button alpha returns to the inactiveOpacity setting.
        ProBtn.setViewAlpha(ProBtn.getButton(), ButtonConfig.inactiveOpacity);
    }

    @Override
    public final void onAnimationCancel(final Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(final Animator animation) {
    }
}
