/*
 * Finishes a button move. While the animation runs, ProBtn.disabled is set, and at the end the
 * button snaps to the target point. It then either shows the content container, or moves the
 * button back to its home position from the stored screen fractions and detaches the container.
 */
package unnamed;


import com.nineoldandroids.animation.Animator;

import ru.welrizo.ProBtn.ProBtn;

public final class PositionEndListener implements Animator.AnimatorListener
{
	final float targetX;
	final float targetY;
    /**
     * Chooses which branch onAnimationEnd takes.
     */
    final boolean resetLayout;

    public PositionEndListener(final float x, final float y, final boolean resetLayout) {
		super();
		this.targetX = x;
		this.targetY = y;
        this.resetLayout = resetLayout;
	}

    @Override
    public final void onAnimationStart(final Animator animation) {
        ProBtn.disabled = true;
    }
	
	@Override
	public final void onAnimationEnd(final Animator animation) {
		try {
			ProBtn.setViewX(ProBtn.getButton(), this.targetX);
			ProBtn.setViewY(ProBtn.getButton(), this.targetY);
            // resetLayout shows the content container; otherwise the button goes back to its stored
            // home fractions.
            if (resetLayout) {
                ProBtn.showContentContainer();
            }
            else {
                ProBtn.getButton().clearAnimation();
                ProBtn.setViewX(ProBtn.getButton(), ProBtn.homeX * ProBtn.displayMetrics.widthPixels);
                // A status bar height equal to the screen height, or within 8 px of it, is treated
                // as unusable and set to zero; for example, a height of 1920 and a bar of 1915
                // gives 0.
                if (ProBtn.statusBarHeight == ProBtn.displayMetrics.heightPixels || ProBtn.displayMetrics.heightPixels - ProBtn.statusBarHeight < 8) {
                    ProBtn.statusBarHeight = 0;
                }
                // Home fractions are scaled by the screen height minus the status bar, so homeY
                // 0.5 with a height of 1920 and a bar of 60 gives y = 930.
                ProBtn.setViewY(ProBtn.getButton(), ProBtn.homeY * (ProBtn.displayMetrics.heightPixels - ProBtn.statusBarHeight));
                ButtonConfig.buttonX = ProBtn.getViewX(ProBtn.getButton());
                ButtonConfig.buttonY = ProBtn.getViewY(ProBtn.getButton());
                ProBtn.buttonLayer.removeView(ProBtn.getContentContainer());
                ProBtn.setHintHidden(false);
                ProBtn.getButton().postInvalidate();
            }
		}
		catch (Exception ex) {
            // On failure only the hint flag is restored, and the rest of the branch may be left
            // partly done.
            ProBtn.setHintHidden(false);
        }
        // This runs after the try/catch, so disabled is cleared whether or not an exception was
        // thrown.
        ProBtn.disabled = false;
	}

    @Override
    public final void onAnimationCancel(final Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(final Animator animation) {
    }
}
