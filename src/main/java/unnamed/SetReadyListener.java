/*
 * At animation end, sets the button alpha to the configured buttonOpacity and marks the button
 * visible, the reverse of what HideViewListener does.
 */
package unnamed;

import com.nineoldandroids.animation.Animator;

import ru.welrizo.ProBtn.ProBtn;

public final class SetReadyListener implements Animator.AnimatorListener
{
    public SetReadyListener() {
        super();
    }

    @Override
    public final void onAnimationStart(final Animator animation) {
    }

    @Override
    public final void onAnimationEnd(final Animator animation) {
        ProBtn.setViewAlpha(ProBtn.getButton(), ButtonConfig.buttonOpacity);
        // Visible is set only after the animation completes, not when it starts.
        ProBtn.visible = true;
    }

    @Override
    public final void onAnimationCancel(final Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(final Animator animation) {
    }
}
