/*
 * When a press animation starts, saves the button's current pivot and, on Honeycomb or later,
 * moves the pivot to the stored MotionEvent's coordinates. When the animation ends, it shows the
 * drag bitmap.
 */
package unnamed;

import android.os.Build;
import android.view.MotionEvent;

import com.nineoldandroids.animation.Animator;

import ru.welrizo.ProBtn.ProBtn;

public final class TouchStartListener implements Animator.AnimatorListener
{
	final ProBtn owner;
	final MotionEvent event;
	
	public TouchStartListener(final ProBtn owner, final MotionEvent event) {
		super();
		this.owner = owner;
		this.event = event;
	}
	
	@Override
	public final void onAnimationStart(final Animator animation) {
		// The pivot is saved before any change, so pressPivotX and pressPivotY hold the pivot as
		// it was before the press.
		ProBtn.pressPivotX = ProBtn.getViewPivotX(ProBtn.getButton());
		ProBtn.pressPivotY = ProBtn.getViewPivotY(ProBtn.getButton());
		if (ProBtn.getSdkInt() >= Build.VERSION_CODES.HONEYCOMB) {
            // On versions before Honeycomb the pivot is left unchanged.
            ProBtn.setViewPivotX(ProBtn.getButton(), this.event.getX());
            ProBtn.setViewPivotY(ProBtn.getButton(), this.event.getY());
		}
	}
	
	@Override
	public final void onAnimationEnd(final Animator animation) {
		ProBtn.getButton().setImageBitmap(ProBtn.dragBitmap);
	}
	
	@Override
	public final void onAnimationCancel(final Animator animation) {
	}
	
	@Override
	public final void onAnimationRepeat(final Animator animation) {
	}
}
