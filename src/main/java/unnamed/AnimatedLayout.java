/*
 * A RelativeLayout subclass that only passes its constructor and its animation-start callback
 * through to RelativeLayout.
 */
package unnamed;

import android.content.Context;
import android.widget.RelativeLayout;

public final class AnimatedLayout extends RelativeLayout
{
    public AnimatedLayout(final Context context) {
        super(context);

    }

    @Override
    protected final void onAnimationStart() {
        super.onAnimationStart();
    }

}
