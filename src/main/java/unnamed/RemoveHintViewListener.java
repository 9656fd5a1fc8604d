/*
 * At the end of its animation, detaches the shared hint label from its parent if it is attached,
 * then drops the reference.
 */
package unnamed;

import android.view.ViewGroup;

import com.nineoldandroids.animation.Animator;

import ru.welrizo.ProBtn.ProBtn;

public final class RemoveHintViewListener implements Animator.AnimatorListener
{
	public RemoveHintViewListener() {
		super();
	}
	
	@Override
	public final void onAnimationStart(final Animator animation) {
	}
	
	@Override
	public final void onAnimationEnd(final Animator animation) {
		if (ProBtn.getHintLabel() != null) {
			if (ProBtn.getHintLabel().getParent() != null) {
				((ViewGroup)ProBtn.getHintLabel().getParent()).removeView(ProBtn.getHintLabel());
			}
			// With the reference cleared, the show-hint path in HintHandler builds a new
			// TooltipLayout the next time a hint is shown.
			ProBtn.setHintLabel(null);
		}
	}
	
	@Override
	public final void onAnimationCancel(final Animator animation) {
	}
	
	@Override
	public final void onAnimationRepeat(final Animator animation) {
	}
}
