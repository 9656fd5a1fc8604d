package unnamed;

import com.nineoldandroids.animation.Animator;

import ru.welrizo.ProBtn.ProBtn;

public final class HintIconExpandListener implements Animator.AnimatorListener
{
    final ProBtn owner;

    public HintIconExpandListener(final ProBtn owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onAnimationStart(final Animator animation) {
        // The close icon shows its active image while it grows under the dragged button;
        // HintFadeListener puts the normal one back.
        ProBtn.closeIcon.setImageBitmap(ProBtn.closeActiveBitmap);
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
