/*
 * Builds a full-size container whose nine-patch background is stretched to the size of
 * ProBtn.targetRect. It holds ProBtn's shared web view, inset by the configured margins (the float
 * margins are truncated to int), with a progress overlay on top.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.widget.RelativeLayout;

import ru.welrizo.ProBtn.ProBtn;

public final class ButtonContainer extends RelativeLayout 
{

	public ButtonContainer(Context context) 
	{
		super(context);
		
		RelativeLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lp.topMargin = (int)ButtonConfig.topMargin;
		lp.bottomMargin = (int)ButtonConfig.bottomMargin;
		lp.leftMargin = (int)ButtonConfig.leftMargin;
		lp.rightMargin = (int)ButtonConfig.rightMargin;
		setBackgroundDrawable(new BitmapDrawable(ProBtn.getNinePatchBitmap(ProBtn.contentBitmap, (int)ButtonConfig.bgTop,
				(int)ButtonConfig.bgBottom, (int)ButtonConfig.bgLeft, (int)ButtonConfig.bgRight, (int)ProBtn.targetRect.width(), (int)ProBtn.targetRect.height())));
		addView(ProBtn.webView, lp);
		// Added after the web view, so the overlay draws above it.
		addView(new ProgressOverlay(context));
	}

}
