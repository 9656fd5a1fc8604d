package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import ru.welrizo.ProBtn.ProBtn;

/**
 * Lies over the content web view and veils it while ProBtn.showProgress says the page is loading.
 */
public final class ProgressOverlay extends View
{
	public ProgressOverlay(Context context)
	{
		super(context);
	}

	@Override
	protected final void onDraw(Canvas canvas)
	{
		if (ProBtn.showProgress) {
			canvas.drawColor(Color.argb(96, 255, 255, 255));
			// Looks again, so the veil goes once the page has finished.
			postInvalidateDelayed(100L);
		}
	}
}
