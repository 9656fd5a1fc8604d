/*
 * Puts the normal bitmap back on the button once its animation ends, whatever the expanded state,
 * unlike ResetFlagListener.
 */
package unnamed;

import com.nineoldandroids.animation.Animator;

import ru.welrizo.ProBtn.ProBtn;

public final class RestoreImageListener implements Animator.AnimatorListener
{
    public RestoreImageListener() {
        super();
    }

    @Override
    public final void onAnimationStart(final Animator animation) {
    }

    @Override
    public final void onAnimationEnd(final Animator animation) {
        // Any exception, such as a NullPointerException if getButton returns null, is caught and
        // ignored.
        try {
            ProBtn.getButton().setImageBitmap(ProBtn.normalBitmap);
        }
        catch (Exception ex) {}
    }

    @Override
    public final void onAnimationCancel(final Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(final Animator animation) {
    }
}
