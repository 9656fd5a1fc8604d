package unnamed;

import android.widget.RelativeLayout;

import com.nineoldandroids.animation.Animator;

import ru.welrizo.ProBtn.ProBtn;

/**
 * Below API 11, undoes what ResizeListener did on the press: the layout size goes back to w x h,
 * the scale is reset and the button is shifted back by half the size difference.
 */
public final class CollapseAnimatorListener implements Animator.AnimatorListener
{
	final ProBtn owner;
	final float width;
	final float height;
	final float dragWidth;
	final float dragHeight;

	public CollapseAnimatorListener(final ProBtn owner, final float width, final float height, final float dragWidth, final float dragHeight) {
		super();
		this.owner = owner;
		this.width = width;
		this.height = height;
		this.dragWidth = dragWidth;
		this.dragHeight = dragHeight;
	}

	@Override
	public final void onAnimationStart(final Animator animation) {
		ProBtn.pressed = false;
	}

	@Override
	public final void onAnimationEnd(final Animator animation) {
		final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ProBtn.getButton().getLayoutParams();
		params.width = (int) this.width;
		params.height = (int) this.height;
		ProBtn.getButton().setLayoutParams(params);
		ProBtn.resetViewScaleX(ProBtn.getButton());
		ProBtn.resetViewScaleY(ProBtn.getButton());
		ProBtn.setViewX(ProBtn.getButton(), ProBtn.getViewX(ProBtn.getButton()) + (this.dragWidth / 2.0f - this.width / 2.0f));
		ProBtn.setViewY(ProBtn.getButton(), ProBtn.getViewY(ProBtn.getButton()) + (this.dragHeight / 2.0f - this.height / 2.0f));
		if (!ProBtn.expanded) {
			ProBtn.getButton().setImageBitmap(ProBtn.normalBitmap);
		}
	}

	@Override
	public final void onAnimationCancel(final Animator animation) {
	}

	@Override
	public final void onAnimationRepeat(final Animator animation) {
	}
}
