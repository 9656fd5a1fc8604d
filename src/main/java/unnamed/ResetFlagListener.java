/*
 * Clears the pressed flag when its animation starts. When the animation ends, it restores the
 * normal bitmap unless the button is expanded.
 */
package unnamed;

import com.nineoldandroids.animation.Animator;

import ru.welrizo.ProBtn.ProBtn;

public final class ResetFlagListener implements Animator.AnimatorListener
{
	final ProBtn owner;
	
	public ResetFlagListener(final ProBtn owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public final void onAnimationStart(final Animator animation) {
		ProBtn.pressed = false;
	}
	
	@Override
	public final void onAnimationEnd(final Animator animation) {
		try {
			// An expanded button keeps its current image, and any exception from the image update
			// is swallowed.
			if (!ProBtn.expanded) {
                ProBtn.getButton().setImageBitmap(ProBtn.normalBitmap);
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
