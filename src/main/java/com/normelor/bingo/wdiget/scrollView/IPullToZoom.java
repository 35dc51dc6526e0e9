/*
 * Contract for a pull-to-zoom view around a root view of type T. It exposes the header, zoom and
 * root views, applies XML styled attributes, and reports header hiding, parallax, enablement and
 * active zooming.
 */
package com.normelor.bingo.wdiget.scrollView;

import android.content.res.TypedArray;
import android.view.View;

public abstract interface IPullToZoom<T extends View>
{
  public abstract View getHeaderView();

  public abstract T getPullRootView();

  public abstract View getZoomView();

  public abstract void handleStyledAttributes(TypedArray typedArray);

  public abstract boolean isHideHeader();

  public abstract boolean isParallax();

  public abstract boolean isPullToZoomEnabled();

  public abstract boolean isZooming();
}
