/*
 * Declares the social share calls. Each one reports through an IDHSDKCallback, and like is the
 * only one that acts on a LikeView instead of an Activity.
 */
package com.dh.plugin.base.share;

import android.app.Activity;

import com.dh.callback.IDHSDKCallback;
import com.dh.plugin.base.IDHPluginSub;
import com.facebook.share.widget.LikeView;

import java.util.HashMap;

/**
 * The share calls: invite, link, photo and like.
 */
public interface IDHShare extends IDHPluginSub {
	public void gameInvite(Activity activity, HashMap<String, String> invite, IDHSDKCallback dhsdkCallback);
	public void shareLinks(Activity activity, HashMap<String, String> link, IDHSDKCallback dhsdkCallback);
	/**
	 * Photo data is a map to Object, while invite and link carry String-only maps.
	 */
	public void sharePhoto(Activity activity, HashMap<String, Object> photo, IDHSDKCallback dhsdkCallback);
	public void like(LikeView likeView, String likeID, int likeType, IDHSDKCallback dhsdkCallback);
}
