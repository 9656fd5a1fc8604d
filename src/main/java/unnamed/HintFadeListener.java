/*
 * Brackets a close-icon animation. On start it shows the close bitmap and blocks the icon; on end
 * it resets the icon's expanded state for the owner and unblocks it.
 */
package unnamed;

import com.nineoldandroids.animation.Animator;

import ru.welrizo.ProBtn.ProBtn;

public final class HintFadeListener implements Animator.AnimatorListener
{
    final ProBtn owner;

    public HintFadeListener(final ProBtn owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onAnimationStart(final Animator animation) {
        ProBtn.closeIcon.setImageBitmap(ProBtn.closeBitmap);
        // The block is set before the animation runs and cleared only in onAnimationEnd, so the
        // icon counts as blocked for the whole animation.
        ProBtn.setCloseIconBlocked(true);
    }

    @Override
    public final void onAnimationEnd(final Animator animation) {
        ProBtn.resetCloseIconExpanded(this.owner);
        ProBtn.setCloseIconBlocked(false);
    }

    @Override
    public final void onAnimationCancel(final Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(final Animator animation) {
    }
}
