/* Stand-in for Titanium's TiUIView (host runtime, not rebuilt): wraps a proxy's native view. */
package org.appcelerator.titanium.view;

import android.view.View;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.titanium.proxy.TiViewProxy;

public abstract class TiUIView
{
	protected TiViewProxy proxy;
	private final TiCompositeLayout.LayoutParams layoutParams = new TiCompositeLayout.LayoutParams();
	private View nativeView;

	public TiUIView(TiViewProxy proxy)
	{
		this.proxy = proxy;
	}

	public TiCompositeLayout.LayoutParams getLayoutParams()
	{
		return layoutParams;
	}

	protected void setNativeView(View view)
	{
		nativeView = view;
		nativeView.setLayoutParams(layoutParams);
	}

	public View getNativeView()
	{
		return nativeView;
	}

	/**
	 * Empty here, while Titanium's applies common properties such as backgroundColor to the view.
	 */
	public void processProperties(KrollDict d)
	{
	}
}
