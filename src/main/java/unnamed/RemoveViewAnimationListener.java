/*
 * Takes the same steps as DismissAnimationListener: it sets the running flag on start, and on end
 * it collapses, clears the flag and resets touch. It also removes a given view from its parent.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import ru.welrizo.ProBtn.ProBtn;

public final class RemoveViewAnimationListener implements Animation.AnimationListener
{
	final ProBtn btn;
	final View view;
	
	public RemoveViewAnimationListener(final ProBtn btn, final View view) {
		super();
		this.btn = btn;
		this.view = view;
	}
	
	public final void onAnimationStart(final Animation animation) {
		ProBtn.setAnimationRunning(true);
	}
	
	public final void onAnimationEnd(final Animation animation) {
		ProBtn.collapseFrom(this.btn);
		ProBtn.setAnimationRunning(false);
		ProBtn.resetTouch();
		// The view is optional; a null view or one that is already detached is skipped.
		if (this.view != null && this.view.getParent() != null) {
			((ViewGroup)this.view.getParent()).removeView(this.view);
		}
	}
	
	public final void onAnimationRepeat(final Animation animation) {
	}
}
