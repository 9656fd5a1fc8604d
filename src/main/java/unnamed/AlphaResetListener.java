package unnamed;

import com.nineoldandroids.animation.Animator;

import ru.welrizo.ProBtn.ProBtn;

public final class AlphaResetListener implements Animator.AnimatorListener
{
	final ProBtn owner;
	
	public AlphaResetListener(final ProBtn owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public final void onAnimationStart(final Animator animation) {
	}
	
	@Override
	public final void onAnimationEnd(final Animator animation) {
		// closeIcon may be null; when present it is made fully transparent once the animation ends.
		if (ProBtn.closeIcon != null) {
            ProBtn.setViewAlpha(ProBtn.closeIcon, 0.0f);
		}
	}
	
	@Override
	public final void onAnimationCancel(final Animator animation) {
	}
	
	@Override
	public final void onAnimationRepeat(final Animator animation) {
	}
}
