/*
 * Resizes a target view by rewriting its layout width and height on each frame, going linearly
 * from the start size to the end size over 300 ms.
 */
package ru.welrizo.ProBtn;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ProBtn$ResizeAnimation
  extends Animation
{
  private View target;
  private float toHeight;
  private float fromHeight;
  private float toWidth;
  private float fromWidth;
  final ProBtn button;

  public ProBtn$ResizeAnimation(ProBtn btn, View target, float fromWidth, float fromHeight, float toWidth, float toHeight)
  {
    super();
    button = btn;

    this.toHeight = toHeight;
    this.toWidth = toWidth;
    this.fromHeight = fromHeight;
    this.fromWidth = fromWidth;
    this.target= target;
    setDuration(300L);
  }


  protected void applyTransformation(float interpolatedTime, Transformation t) {

    // At interpolatedTime 0.5, a change from 100 to 300 gives 200. The values are truncated to int
    // before requestLayout applies them.
    float height = (toHeight - fromHeight) * interpolatedTime + fromHeight;
    float width = (toWidth - fromWidth) * interpolatedTime + fromWidth;
    ViewGroup.LayoutParams p = target.getLayoutParams();
    p.height = (int) height;
    p.width = (int) width;
    target.requestLayout();
  }
}
