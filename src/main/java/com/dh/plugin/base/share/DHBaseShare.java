/*
 * Lets a share plugin inherit DHBaseComponent's lifecycle no-ops and override only the share calls
 * it supports.
 */
package com.dh.plugin.base.share;

import android.app.Activity;

import com.dh.callback.IDHSDKCallback;
import com.dh.plugin.base.component.DHBaseComponent;
import com.facebook.share.widget.LikeView;

import java.util.HashMap;

/**
 * Gives every IDHShare call an empty default; none of them invokes its callback.
 */
public abstract class DHBaseShare extends DHBaseComponent implements IDHShare {

	@Override
	public void gameInvite(Activity activity, HashMap<String, String> invite, IDHSDKCallback dhsdkCallback) {}

	@Override
	public void shareLinks(Activity activity, HashMap<String, String> link, IDHSDKCallback dhsdkCallback) {}

	@Override
	public void sharePhoto(Activity activity, HashMap<String, Object> photo, IDHSDKCallback dhsdkCallback) {}

	/**
	 * Takes a Facebook LikeView rather than an Activity, so this base class needs the Facebook
	 * share library at compile time.
	 */
	@Override
	public void like(LikeView likeView, String likeID, int likeType, IDHSDKCallback dhsdkCallback) {}
}
