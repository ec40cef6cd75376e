/*
 * Shows a transparent, undimmed dialog that cannot be cancelled, holding a Facebook LikeView and a
 * close button, and runs the DH SDK like action on that view. showDialog calls show() before the
 * like call, so onCreate has already set pageLike. The SDK callback reports the outcome to native
 * through onLikeResult and then closes the dialog. Both close paths shown here go through
 * dismissDialog, which also tells XGameSDKHelper. About 200 ms after showing, the navigation bar
 * is hidden.
 */
package com.renberex.xgame.sdk;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.dh.DHSDKHelper;
import com.dh.callback.IDHSDKCallback;
import com.renberex.xgame.JavaNativeCalls;
import com.facebook.share.widget.LikeView;

import jp.co.shadow.light.R;

public class LikeDialog extends Dialog {

    private LikeView pageLike;
    private Button closeBtn;

    public LikeDialog(Context context) {
        this(context, 0);
    }

    public LikeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * requestWindowFeature has to come before setContentView or Android throws. Because the back
     * key and outside touches are disabled, the dialog closes through the close button or the like
     * result.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window dialogWindow = getWindow();
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A dim amount of 0 leaves the game behind the dialog undarkened.
        dialogWindow.setDimAmount(0.0f);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.like_dialog);
        pageLike = findViewById(R.id.like_page);
        closeBtn = findViewById(R.id.like_dialog_close_button);

        closeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });

    }

    public void showDialog(String platform, int likeType, String likeID) {
        show();
        try {
            // Native gets 0 only when request code is 19 and result code is 0, and 1 otherwise,
            // which is the reverse of the DH callbacks, where 1 means success. For example, (19,
            // 0) sends 0, while (19, 2) or (18, 0) sends 1.
            DHSDKHelper.getInstance().getShare().like(pageLike, likeID, likeType, new IDHSDKCallback() {
                @Override public void onDHSDKResult(int requestCode, int resultCode, String resultData) {
                    System.err.println("===========" + requestCode + "==" + resultCode + "==" + resultData);
                    if(resultCode == 0 && requestCode == 19){
                        JavaNativeCalls.RunOnNativeThread(new Runnable() {
                            @Override public void run() {
                                JavaNativeCalls.onLikeResult(0);
                            }
                        });
                    }else{
                        JavaNativeCalls.RunOnNativeThread(new Runnable() {
                            @Override public void run() {
                                JavaNativeCalls.onLikeResult(1);
                            }
                        });
                    }

                    dismissDialog();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            dismissDialog();
            JavaNativeCalls.RunOnNativeThread(new Runnable() {
                @Override
                public void run() {
                    JavaNativeCalls.onLikeResult(1);
                }
            });
        }
        // Runs whether or not the like call threw.
        executeDelayed();
    }

    public void dismissDialog() {
        dismiss();
        XGameSDKHelper.getInstance().dismissLikeDialog();
    }
    /**
     * new Handler() binds to the calling thread's Looper, so showDialog must be called on a thread
     * that has one, such as the UI thread that show() already needs.
     */
    private void executeDelayed() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                hideNavBar();
            }
        }, 200);
    }

    /**
     * KitKat and later get the sticky immersive flags, so the bars hide again after a swipe. Ice
     * Cream Sandwich up to KitKat gets only low profile and hidden navigation, and older versions
     * get nothing. Any exception is only logged.
     */
    private void hideNavBar() {
        try {
            Window win = this.getWindow();
            if (win != null) {
                View view = win.getDecorView();
                if (view != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                                View.SYSTEM_UI_FLAG_FULLSCREEN |
                                View.SYSTEM_UI_FLAG_IMMERSIVE |
                                View.SYSTEM_UI_FLAG_LOW_PROFILE |
                                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
