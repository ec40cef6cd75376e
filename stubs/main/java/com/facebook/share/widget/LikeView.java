// Stand-in for the Facebook Android SDK (com.facebook.share.widget.LikeView), not app code: the
// Like button as a plain view that the like dialog's layout holds.
package com.facebook.share.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class LikeView extends FrameLayout {
	public LikeView(Context context) {
		super(context);
	}

	public LikeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LikeView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
