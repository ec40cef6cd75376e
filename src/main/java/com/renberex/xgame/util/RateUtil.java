/*
 * Opens a store listing or a web page from an Activity through ACTION_VIEW intents. Rate builds a
 * market details link, optionally pinned to one store activity, and shows a centered toast when no
 * activity can handle it. The download method hands any URI to the system viewer and only logs
 * failures.
 */
package com.renberex.xgame.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.widget.Toast;

import jp.co.shadow.light.R;

public class RateUtil {
    /**
     * 跳转到应用商店，如果有需要额外定制请修改此方法。
     * @param activity 上下文
     * @param _marketPkgName	商店包名
     * @param _marketActivityName 商店类名
     * @param _appID 应用包名
     */

    public static void Rate(Activity activity, String _marketPkgName,
            String _marketActivityName, String _appID) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // A null or empty id falls back to the calling app's own package, so the store opens this
        // app's page.
        if (_appID != null && !_appID.equals("")) {
            intent.setData(Uri.parse("market://details?id=" + _appID));
        } else {
            intent.setData(Uri.parse("market://details?id="
                    + activity.getPackageName()));
        }
        // Without a store package, the system may pick any handler for the market link.
        if (_marketPkgName != null && !_marketPkgName.equals("")) {
            ComponentName cn = new ComponentName(_marketPkgName, _marketActivityName);
            intent.setComponent(cn);
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast toast = Toast.makeText(activity, activity.getResources()
                    .getString(R.string.start_app_store_faild),
                    Toast.LENGTH_SHORT);
            // The toast is centered, then shifted 100 pixels down.
            toast.setGravity(Gravity.CENTER, 0, 100);
            toast.show();
        }
    }

    /**
     * 启动浏览器。
     * @param activity 上下文
     * @param internetURI　网页地址，请附带上"http://"
     */

    public static void download(Activity activity, String internetURI) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse(internetURI)));
        } catch (Throwable e) {
            // Every failure is printed and swallowed, so the caller gets no signal.
            e.printStackTrace();
        }
    }
}
