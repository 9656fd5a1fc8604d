/*
 * Moves the button along a list of precomputed points over a set duration with a decelerating
 * interpolator, and stores each position in ButtonConfig.
 */
package unnamed;

import android.graphics.PointF;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

import java.util.ArrayList;

import ru.welrizo.ProBtn.ProBtn;

public final class PathAnimation extends Animation
{
	final ProBtn owner;
	/**
	 * A raw list; each element is cast to PointF when it is read.
	 */
	private ArrayList path;
	
	public PathAnimation(final ProBtn owner, final ArrayList path, final long duration) {
		super();
		this.owner = owner;
		this.path = path;
		this.setDuration(duration);
		this.setInterpolator(new DecelerateInterpolator());
	}
	
	@Override
	protected final void applyTransformation(final float interpolatedTime, final Transformation t) {
		// An empty path leaves the button where it is.
		if (!this.path.isEmpty()) {
			// Time maps to an index by truncation: with 5 points, time 0.6 gives (int)2.4 = 2, and
			// the last point is reached only at time 1.0.
			final float x = ((PointF) this.path.get((int)(interpolatedTime * (this.path.size() - 1)))).x;
			final float y = ((PointF) this.path.get((int)(interpolatedTime * (this.path.size() - 1)))).y;
            ProBtn.setViewX(ProBtn.getButton(), x);
            ProBtn.setViewY(ProBtn.getButton(), y);
			ButtonConfig.buttonX = x;
			ButtonConfig.buttonY = y;
		}
	}
}
