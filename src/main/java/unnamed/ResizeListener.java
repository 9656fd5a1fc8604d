/*
 * Completes a drag-size animation. On start it blocks messages and shows the drag bitmap. On end
 * it turns the animated scale into a real layout size, clears the scale, shifts the button to keep
 * it centred and unblocks messages. The constructor stores the scale factors and the two width and
 * height pairs used for the shift.
 */
package unnamed;

import android.widget.RelativeLayout;

import com.nineoldandroids.animation.Animator;

import ru.welrizo.ProBtn.ProBtn;

public final class ResizeListener implements Animator.AnimatorListener
{
	final ProBtn owner;
	/**
	 * Factors applied to the current layout width and height; for example, a width of 120 with
	 * scale 0.5 becomes 60.
	 */
	final float widthScale;
	final float heightScale;
	final float dragWidth;
	final float width;
	final float dragHeight;
	final float height;
	
	public ResizeListener(final ProBtn owner, final float widthScale, final float heightScale, final float dragWidth, final float width, final float dragHeight, final float height) {
		super();
		this.owner = owner;
		this.widthScale = widthScale;
		this.heightScale = heightScale;
		this.dragWidth = dragWidth;
		this.width = width;
		this.dragHeight = dragHeight;
		this.height = height;
	}
	
	@Override
	public final void onAnimationStart(final Animator animation) {
		ProBtn.setMessagesBlocked(true);
		ProBtn.getButton().setImageBitmap(ProBtn.dragBitmap);
	}
	
	@Override
	public final void onAnimationEnd(final Animator animation) {
		// The cast requires the button's layout params to be RelativeLayout.LayoutParams; any
		// other type throws ClassCastException.
		final RelativeLayout.LayoutParams params  = (RelativeLayout.LayoutParams) ProBtn.getButton().getLayoutParams();
		// Scale is baked into the layout size (truncated to int), then reset so it is not
		// applied twice.
		params.width = (int)(params.width * this.widthScale);
		params.height = (int)(params.height * this.heightScale);
		ProBtn.getButton().setLayoutParams(params);
        ProBtn.resetViewScaleX(ProBtn.getButton());
        ProBtn.resetViewScaleY(ProBtn.getButton());
		// Shifts by half the size difference to keep the button centered, e.g. drag 100, width 60
		// moves x left by 20.
		ProBtn.setViewX(ProBtn.getButton(), ProBtn.getViewX(ProBtn.getButton()) - (this.dragWidth / 2.0f - this.width / 2.0f));
		// The same centring applies to y: drag height 80 and height 50 move y up by 15.
		ProBtn.setViewY(ProBtn.getButton(), ProBtn.getViewY(ProBtn.getButton()) - (this.dragHeight / 2.0f - this.height / 2.0f));
		// Messages are unblocked only after size and position are final, matching the block set at
		// start.
		ProBtn.setMessagesBlocked(false);
	}
	
	@Override
	public final void onAnimationCancel(final Animator animation) {
	}
	
	@Override
	public final void onAnimationRepeat(final Animator animation) {
	}
}
