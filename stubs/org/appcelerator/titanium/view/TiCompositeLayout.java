/* Stand-in for Titanium's TiCompositeLayout (host runtime, not rebuilt): a layout that stacks or lines up its children. */
package org.appcelerator.titanium.view;

import android.content.Context;
import android.widget.LinearLayout;

public class TiCompositeLayout extends LinearLayout
{
	public enum LayoutArrangement { DEFAULT, VERTICAL, HORIZONTAL }

	private final LayoutArrangement arrangement;

	public TiCompositeLayout(Context context, LayoutArrangement arrangement)
	{
		super(context);
		this.arrangement = arrangement;
		setOrientation(arrangement == LayoutArrangement.HORIZONTAL ? HORIZONTAL : VERTICAL);
	}

	public LayoutArrangement getArrangement()
	{
		return arrangement;
	}

	public static class LayoutParams extends LinearLayout.LayoutParams
	{
		public boolean autoFillsWidth;
		public boolean autoFillsHeight;

		public LayoutParams()
		{
			super(WRAP_CONTENT, WRAP_CONTENT);
		}
	}
}
