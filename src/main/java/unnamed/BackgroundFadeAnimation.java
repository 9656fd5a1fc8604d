/*
 * A view Animation that, frame by frame, darkens the shared buttonLayer background from fully
 * transparent black toward a translucent black.
 */
package unnamed;

import android.graphics.Color;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import ru.welrizo.ProBtn.ProBtn;

final class BackgroundFadeAnimation extends Animation
{
    final OverlayListener owner;

    BackgroundFadeAnimation(final OverlayListener owner) {
        super();
        this.owner = owner;
    }

    @Override
    protected final void applyTransformation(final float interpolatedTime, final Transformation t) {
        // Alpha rises linearly with interpolated time: 0 at the start, 100 at the halfway point
        // and 200 of 255 at the end.
        ProBtn.buttonLayer.setBackgroundColor(Color.argb((int)(200.0f * interpolatedTime), 0, 0, 0));
    }
}
