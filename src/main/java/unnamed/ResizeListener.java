package unnamed;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.nineoldandroids.animation.Animator;

import ru.welrizo.ProBtn.ProBtn;

public final class ResizeListener implements Animator.AnimatorListener
{
	final ProBtn owner;
	final float widthScale;
	final float heightScale;
	final float startCenterX;
	final float endCenterX;
	final float startCenterY;
	final float endCenterY;
	
	public ResizeListener(final ProBtn owner, final float widthScale, final float heightScale, final float startCenterX, final float endCenterX, final float startCenterY, final float endCenterY) {
		super();
		this.owner = owner;
		this.widthScale = widthScale;
		this.heightScale = heightScale;
		this.startCenterX = startCenterX;
		this.endCenterX = endCenterX;
		this.startCenterY = startCenterY;
		this.endCenterY = endCenterY;
	}
	
	@Override
	public final void onAnimationStart(final Animator animation) {
		// Messages stay blocked until the new size and position are committed.
		ProBtn.setMessagesBlocked(true);
		ProBtn.getButton().setImageBitmap(ProBtn.dragBitmap);
	}
	
	@Override
	public final void onAnimationEnd(final Animator animation) {
		final RelativeLayout.LayoutParams params  = (RelativeLayout.LayoutParams) ProBtn.getButton().getLayoutParams();
		// Scale is baked into the layout size (truncated to int), then reset at 863 so it is not
		// applied twice.
		params.width = (int)(params.width * this.widthScale);
		params.height = (int)(params.height * this.heightScale);
		ProBtn.getButton().setLayoutParams((ViewGroup.LayoutParams)params);
        ProBtn.resetViewScaleX(ProBtn.getButton());
        ProBtn.resetViewScaleY(ProBtn.getButton());
		// Shifts by half the center difference to keep the button centered, e.g. start 100, end 60
		// moves x left by 20.
		ProBtn.setViewX(ProBtn.getButton(), ProBtn.getViewX(ProBtn.getButton()) - (this.startCenterX / 2.0f - this.endCenterX / 2.0f));
		ProBtn.setViewY(ProBtn.getButton(), ProBtn.getViewY(ProBtn.getButton()) - (this.startCenterY / 2.0f - this.endCenterY / 2.0f));
		ProBtn.setMessagesBlocked(false);
	}
	
	@Override
	public final void onAnimationCancel(final Animator animation) {
	}
	
	@Override
	public final void onAnimationRepeat(final Animator animation) {
	}
}
