/*
 * At the end of its animation, makes the button transparent, marks it not visible and detaches
 * buttonLayer from its parent.
 */
package unnamed;

import android.view.ViewGroup;

import com.nineoldandroids.animation.Animator;

import ru.welrizo.ProBtn.ProBtn;

public final class HideViewListener implements Animator.AnimatorListener
{
    public HideViewListener() {
        super();
    }

    @Override
    public final void onAnimationStart(final Animator animation) {
    }

    @Override
    public final void onAnimationEnd(final Animator animation) {
        // Any exception here is swallowed, and the remaining steps are skipped; for example, if
        // setting the alpha throws, visible keeps its old value.
        try {
            ProBtn.setViewAlpha(ProBtn.getButton(), 0.0f);
            ProBtn.visible = false;
            // The layer is removed only while it is attached, so a second end callback removes
            // nothing.
            if (ProBtn.buttonLayer.getParent() != null) {
                ((ViewGroup)ProBtn.buttonLayer.getParent()).removeView(ProBtn.buttonLayer);
            }
        }
        catch (Exception ex) {
        }

    }


    @Override
    public final void onAnimationCancel(final Animator animation) {
    }


    @Override
    public final void onAnimationRepeat(final Animator animation) {
    }
}
