/*
 * Builds a hint bubble beside the configured button: a text label on a nine-patch background, plus
 * an arrow image. The tooltip goes on the side of the button with more free room. It picks left or
 * right when the area inside the insets is at least as wide as it is tall, and above or below
 * otherwise. Its box is aligned to the button, clamped into that free region, floored to whole
 * pixels and positioned. Then the arrow is placed to point back at the button's centre.
 * ButtonConfig sizes are scaled by ProBtn.getDensity(), but buttonX and buttonY are used unscaled.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;

import ru.welrizo.ProBtn.ProBtn;

@SuppressWarnings("deprecation")
public final class TooltipLayout extends RelativeLayout 
{
	private Context context;
	private TextView label;
	private ImageView arrow;
	// 1..4: side of the anchor the tooltip is placed on, selects the arrow image and its position
	private int arrowDirection = 1;

	public TooltipLayout(Context context) 
	{
		super(context);
		this.context = context;
		arrow = new ImageView(context);
		label = new TextView(context);
		label.setText(ButtonConfig.hintText);
		label.setTextColor(Color.argb(ButtonConfig.textAlpha, ButtonConfig.textRed, ButtonConfig.textGreen, ButtonConfig.textBlue));
		label.setTextSize(ButtonConfig.textSize);
		label.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Label size is the measured text plus the configured padding converted to pixels; the
		// nine-patch below is stretched to exactly this size.
		int labelWidth = label.getMeasuredWidth() + (int)((ButtonConfig.textPadLeft+ButtonConfig.textPadRight) * ProBtn.getDensity());
		int labelHeight = label.getMeasuredHeight() + (int)((ButtonConfig.textPadTop+ButtonConfig.textPadBottom) * ProBtn.getDensity());
		label.setBackgroundDrawable(new BitmapDrawable(ProBtn.getNinePatchBitmap(ProBtn.hintBitmap, (int)(ButtonConfig.patchTop*ProBtn.getDensity()),
				(int)(ButtonConfig.patchBottom*ProBtn.getDensity()), (int)(ButtonConfig.patchLeft*ProBtn.getDensity()), (int)(ButtonConfig.patchRight*ProBtn.getDensity()), labelWidth, labelHeight)));
		
		// Pixel centre of the button, used later to aim the arrow.
		int anchorMidX = (int) (ButtonConfig.buttonX + ProBtn.getDensity()*ButtonConfig.buttonWidth/2);
		int anchorMidY = (int) (ButtonConfig.buttonY + ProBtn.getDensity()*ButtonConfig.buttonHeight/2);
		RectF bounds = new RectF(ButtonConfig.insetLeft, ButtonConfig.insetTop, ProBtn.displayMetrics.widthPixels - ButtonConfig.insetRight, ProBtn.displayMetrics.heightPixels - ButtonConfig.insetBottom);
		// These values lie one more inset in from bounds, so the free area sits two insets from
		// each screen edge, and bWidth equals bRight - bX.
		float bWidth = bounds.width() - (ButtonConfig.insetLeft + ButtonConfig.insetRight);
		float bHeight = bounds.height() - (ButtonConfig.insetTop + ButtonConfig.insetBottom);
		float bX = bounds.left + ButtonConfig.insetLeft;
		float bRight = bounds.right - ButtonConfig.insetRight;
		float bY = bounds.top + ButtonConfig.insetTop;
		float bBottom = bounds.bottom - ButtonConfig.insetBottom;

		float aX = ButtonConfig.buttonX;
		float aRight = ButtonConfig.buttonX + ProBtn.getDensity()*ButtonConfig.buttonWidth;
		float aY = ButtonConfig.buttonY;
		float aBottom = ButtonConfig.buttonY + ProBtn.getDensity()*ButtonConfig.buttonHeight;
		float aMidX = (ButtonConfig.buttonX + ButtonConfig.buttonX + ProBtn.getDensity()*ButtonConfig.buttonWidth)/2;
		float aMidY = (ButtonConfig.buttonY + ButtonConfig.buttonY + ProBtn.getDensity()*ButtonConfig.buttonHeight)/2;

		// Room between each button edge and the matching edge of the area; abs keeps it positive
		// even if the button extends past the area.
		float leftSpace = Math.abs(bX - aX);
		float rightSpace = Math.abs(bRight - aRight);
		float topSpace = Math.abs(bY - aY);
		float bottomSpace = Math.abs(bBottom - aBottom);

		double arrowOffsetX;
		double arrowOffsetY;
		RectF region = new RectF();
		// Ties go beside the button, and then to the right or below. arrowDirection ends as 1 for
		// below, 2 for above, 3 for right and 4 for left.
		if (bWidth >= bHeight)
		{
			if (leftSpace <= rightSpace)
			{
				arrowOffsetX = 0;
				arrowOffsetY = -0.5;
				// The free region starts past the button's right edge by the arrow width less the
				// configured offset, which leaves space for the arrow.
				region.left = aRight + (ProBtn.getDensity()*ButtonConfig.arrowWidth - ProBtn.getDensity()*ButtonConfig.arrowOffsetTop);
				region.right = region.left + rightSpace - (ProBtn.getDensity()*ButtonConfig.arrowWidth - ProBtn.getDensity()*ButtonConfig.arrowOffsetTop);
				aMidX = aRight;
				arrow.setImageBitmap(ProBtn.arrowLeftBitmap);
				arrowDirection = 3;
			}
			else
			{
				// An offset of -1 makes the box end at aMidX, which is moved to the button's left
				// edge.
				arrowOffsetX = -1;
				arrowOffsetY = -0.5;
				region.left = bX;
				region.right = region.left + leftSpace - (ProBtn.getDensity()*ButtonConfig.arrowWidth - ProBtn.getDensity()*ButtonConfig.arrowOffsetBottom);
				aMidX = aX;
				arrow.setImageBitmap(ProBtn.arrowRightBitmap);
				arrowDirection = 4;
			}
			region.top = bY;
			region.bottom = region.top + bHeight;
		}
		else
		{
			if (topSpace <= bottomSpace)
			{
				arrowOffsetX = -0.5;
				arrowOffsetY = 0;
				region.top = aBottom + (ProBtn.getDensity()*ButtonConfig.arrowHeight - ProBtn.getDensity()*ButtonConfig.arrowOffsetLeft);
				region.bottom = region.top + bottomSpace - (ProBtn.getDensity()*ButtonConfig.arrowHeight - ProBtn.getDensity()*ButtonConfig.arrowOffsetLeft);
				aMidY = aBottom;
				arrow.setImageBitmap(ProBtn.arrowTopBitmap);
				arrowDirection = 1;
			}
			else
			{
				arrowOffsetX = -0.5;
				arrowOffsetY = -1;
				region.top = bY;
				region.bottom = region.top + topSpace - (ProBtn.getDensity()*ButtonConfig.arrowHeight - ProBtn.getDensity()*ButtonConfig.arrowOffsetRight);
				aMidY = aY;
				arrow.setImageBitmap(ProBtn.arrowBottomBitmap);
				arrowDirection = 2;
			}
			region.left = bX;
			region.right = region.left + bWidth;
		}
		float rLeft = region.left;
		float rTop = region.top;
		float rRight = region.right;
		float rBottom = region.bottom;

		// Padding is added a second time on top of labelWidth and labelHeight.
		int totalWidth = (int)(labelWidth + (ProBtn.getDensity()*ButtonConfig.textPadLeft + ProBtn.getDensity()*ButtonConfig.textPadRight));
		int totalHeight = (int)(labelHeight + (ProBtn.getDensity()*ButtonConfig.textPadTop + ProBtn.getDensity()*ButtonConfig.textPadBottom));
		// Offsets are fractions of the box size. With aMidX 200, totalWidth 100 and offset -0.5,
		// the box spans 150 to 250, centred on the button.
		RectF lRect = new RectF((float)(aMidX + totalWidth * arrowOffsetX), (float)(aMidY + totalHeight * arrowOffsetY),
				(float)(aMidX + totalWidth + totalWidth * arrowOffsetX), (float)(totalHeight + (aMidY + totalHeight * arrowOffsetY)));

		float lLeft = lRect.left;
		float lTop = lRect.top;
		float lRight = lRect.right;
		float lBottom = lRect.bottom;
		// Clamping shifts the box without resizing it. Because the right and bottom checks run
		// second, an oversized box overflows left or up. Example: region 0 to 300 moves a box at
		// 260 to 360 into 200 to 300.
		if (lLeft < rLeft)
		{
			lLeft = rLeft;
			lRight = rLeft + totalWidth;
		}
		if (lRight > rRight)
		{
			lLeft = rRight - totalWidth;
			lRight = rRight;
		}
		if (lTop < rTop)
		{
			lTop = rTop;
			lBottom = rTop + totalHeight;
		}
		if (lBottom > rBottom)
		{
			lTop = rBottom - totalHeight;
			lBottom = rBottom;
		}
	
		// Floored to whole pixels; the width and height become minimum sizes so the layout is at
		// least as big as the computed box.
		float xVal = (float)Math.floor(lLeft);
		float yVal = (float)Math.floor(lTop);
		float wVal = (float)Math.floor(lRight - lLeft);
		float hVal = (float)Math.floor(lBottom - lTop);
		setMinimumWidth((int)wVal);
		setMinimumHeight((int)hVal);
		// On Honeycomb and later, ProBtn's setters position the view; older releases get a
		// translation through the NineOldAndroids helper.
		if (ProBtn.getSdkInt() >= Build.VERSION_CODES.HONEYCOMB)
		{
			ProBtn.setViewX(this, xVal);
			ProBtn.setViewY(this, yVal);
		}
		else
		{
			ViewHelper.setTranslationX(this, xVal);
			ViewHelper.setTranslationY(this, yVal);
		}
		// Arrow margins are relative to the tooltip's own origin, which is why each branch reads
		// back the position set just above.
		switch (arrowDirection)
		{
		case 1:
			{
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int)(ProBtn.getDensity()*ButtonConfig.arrowWidth), (int)(ProBtn.getDensity()*ButtonConfig.arrowHeight));
				// The arrow's left edge aims at the button centre. With density 2, arrowWidth 10
				// and textPadLeft 5, a result of 10 is raised to the minimum of 2+10+20 = 32.
				lp.leftMargin = (int)(anchorMidX - ProBtn.getViewX(this));
				if (lp.leftMargin > (wVal - ProBtn.getDensity()*ButtonConfig.arrowWidth)-2)
					lp.leftMargin = (int) ((wVal - (2 + ProBtn.getDensity()*ButtonConfig.textPadRight + ProBtn.getDensity()*ButtonConfig.arrowWidth)));
				// This lower clamp runs after the upper one, so it wins when the tooltip is too
				// narrow for both.
				if (lp.leftMargin < 2 + ProBtn.getDensity()*ButtonConfig.textPadLeft + ProBtn.getDensity()*ButtonConfig.arrowWidth)
					lp.leftMargin = (int) (2 + ProBtn.getDensity()*ButtonConfig.textPadLeft + ProBtn.getDensity()*ButtonConfig.arrowWidth);
				arrow.setLayoutParams(lp);
			}
			break;
		case 2:
			{
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int)(ProBtn.getDensity()*ButtonConfig.arrowWidth), (int)(ProBtn.getDensity()*ButtonConfig.arrowHeight));
				lp.leftMargin = (int)(anchorMidX - ProBtn.getViewX(this));
				// The arrow sits below the box, pointing down at the button.
				lp.topMargin = (int)(hVal);
				if (lp.leftMargin > (wVal - (ProBtn.getDensity()*ButtonConfig.arrowWidth))-2)
					lp.leftMargin = (int) (wVal - (2 + ProBtn.getDensity()*ButtonConfig.textPadRight + ProBtn.getDensity()*ButtonConfig.arrowWidth + ProBtn.getDensity()*ButtonConfig.marginRight));
				if (lp.leftMargin < 2 + ProBtn.getDensity()*ButtonConfig.textPadLeft + ProBtn.getDensity()*ButtonConfig.arrowWidth)
					lp.leftMargin = (int) (2 + ProBtn.getDensity()*ButtonConfig.textPadLeft + ProBtn.getDensity()*ButtonConfig.arrowWidth);
				arrow.setLayoutParams(lp);
			}
			break;
		case 3:
			{
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int)(ProBtn.getDensity()*ButtonConfig.arrowWidth), (int)(ProBtn.getDensity()*ButtonConfig.arrowHeight));
				// The arrow's top aims at the button centre, kept between one arrow height and
				// hVal - 2 - arrowHeight; the upper clamp runs last and wins.
				lp.topMargin = (int)(anchorMidY - ProBtn.getViewY(this));
				if (lp.topMargin < ProBtn.getDensity()*ButtonConfig.arrowHeight)
					lp.topMargin = (int) (ProBtn.getDensity()*ButtonConfig.arrowHeight);
				if (lp.topMargin > (hVal - 2 - ProBtn.getDensity()*ButtonConfig.arrowHeight))
					lp.topMargin = (int) (hVal - 2 - ProBtn.getDensity()*ButtonConfig.arrowHeight);
				arrow.setLayoutParams(lp);
			}
			break;
		case 4:
			{
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int)(ProBtn.getDensity()*ButtonConfig.arrowWidth), (int)(ProBtn.getDensity()*ButtonConfig.arrowHeight));
				// The arrow sits at the box's right edge, pointing at the button to its right.
				lp.leftMargin = (int) (wVal);
				lp.topMargin = (int)(anchorMidY - ProBtn.getViewY(this));
				if (lp.topMargin < ProBtn.getDensity()*ButtonConfig.arrowHeight)
					lp.topMargin = (int) (ProBtn.getDensity()*ButtonConfig.arrowHeight);
				if (lp.topMargin > (hVal - 2 - ProBtn.getDensity()*ButtonConfig.arrowHeight))
					lp.topMargin = (int) (hVal - 2 - ProBtn.getDensity()*ButtonConfig.arrowHeight);
				arrow.setLayoutParams(lp);
			}
			break;
		}
		setLayoutParams(ProBtn.defaultLayoutParams);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(labelWidth,labelHeight);
		// An arrow-sized margin on every side leaves room for the arrow whichever side it lands
		// on.
		lp.setMargins((int)(ProBtn.getDensity()*ButtonConfig.arrowWidth), (int)(ProBtn.getDensity()*ButtonConfig.arrowHeight),
				(int)(ProBtn.getDensity()*ButtonConfig.arrowWidth), (int)(ProBtn.getDensity()*ButtonConfig.arrowHeight));
		label.setLayoutParams(lp);
		label.setGravity(Gravity.CENTER);
		setGravity(Gravity.CENTER);
		addView(label);
		// Added after the label, so the arrow draws over it.
		addView(arrow);
		bringToFront();
		// Fully laid out, but starts invisible.
		setVisibility(INVISIBLE);
	}
}
