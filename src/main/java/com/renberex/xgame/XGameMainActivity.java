/*
 * Hosts the native game activity and connects Android services to it. Lifecycle callbacks go to
 * the XGameSDKHelper singleton, and device events go to native code through
 * JavaNativeCalls.RunOnNativeThread: network and signal strength, accelerometer, back key, focus
 * loss, QR scans and ping results. Callers reach the activity through the static mainActivity and
 * messageHandler, which onCreate sets, so onCreate must run before them. The activity shows web
 * views and dialogs on request and writes QR images into the app data directory. Shared static
 * state holds the last dBm reading, the launch URI query and the screen scales, and onDestroy ends
 * the process.
 */
package com.renberex.xgame;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.renberex.xgame.qrcode.CaptureActivity;
import com.renberex.xgame.sdk.XGameSDKHelper;
import com.renberex.xgame.util.AppUtil;
import com.renberex.xgame.util.IntenetUtil;
import com.renberex.xgame.util.JsonHelper;
import com.renberex.xgame.util.PermissionUtil;
import com.renberex.xgame.util.XGameSPUtil;
import com.excelliance.lbsdk.IQueryUpdateCallback;
import com.excelliance.lbsdk.LebianSdk;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.tencent.gcloud.voice.GCloudVoiceEngine;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import jp.co.shadow.light.R;

import org.fmod.FMOD;

public class XGameMainActivity extends com.renberex.xgame.VisionNativeActivity {
    /**
     * Assigned in onCreate only after super.onCreate returns, and null before that. Static helpers
     * such as setPrimaryClip, sendMail and exitGame read it, so they need onCreate to have run.
     */
    public static XGameMainActivity mainActivity = null;
    /**
     * Built in onCreate around the activity. onCreate and the update callback post numbered
     * messages to it.
     */
    public static MessageHandler messageHandler = null;
    /**
     * Each dialog field is null while no dialog of that kind is shown. The matching remove or
     * close method resets it to null, so the next load builds a new dialog.
     */
    private WebViewDialog webViewDialog = null;
    private WebViewDialogTest newWebViewDialog = null;
    private FlashViewDialog flashViewDialog = null;
    private static final String TAG = "XgameMainActivity      ";

    /**
     * Request code for the QR CaptureActivity. onActivityResult matches it together with
     * RESULT_OK.
     */
    private static final int CAPTURE_CODE = 1024;
    /**
     * Request code whose result only triggers XGameInfo.finalLocation in onActivityResult.
     */
    private static final int SET_GPS = 2048;
    /**
     * Set in onCreate before the signal listener is registered, because the listener reads the
     * network type from it.
     */
    private static TelephonyManager tm = null;
    /**
     * Last dBm value as text. It stays "-127" until the first reading and is set back to "-127"
     * whenever no network is active.
     */
    private static String CURRENT_DBM = "-127";


    static {
        // Both libraries load when the class is initialised, before any onCreate. A library
        // missing from the APK throws UnsatisfiedLinkError at that point.
        System.loadLibrary("fmod");
        System.loadLibrary("fmodstudio");
    }


    /**
     * Both scales stay 1.0 until loadNewWebView first creates a WebViewDialogTest and fetches the
     * values from native code.
     */
    public static float SCREEN_SCALE_X = 1.0f;
    public static float SCREEN_SCALE_Y = 1.0f;
    /**
     * Country and language are read once from the default Locale when the class loads. A later
     * change of locale is not picked up.
     */
    public static String COUNTRY_CODE = Locale.getDefault().getCountry();
    public static String LANGUAGE = Locale.getDefault().getLanguage();
    /**
     * Holds the query part of the URI when the app is launched with ACTION_VIEW, and "" otherwise.
     * Uri.getQuery returns null for a URI without a query. Only onCreate sets it; onNewIntent
     * leaves it alone.
     */
    public static String OpenSchemeStr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The launch intent is read first, so OpenSchemeStr is ready before anything else in
        // onCreate runs.
        Intent intent = getIntent();
        String action = intent.getAction();

        if(Intent.ACTION_VIEW.equals(action)) {
            Uri uri = intent.getData();
            if (uri != null) {
                OpenSchemeStr = uri.getQuery();
            }
        }

        XGameSDKHelper.getInstance().trackEvent("ActivityOnCreateStart");
        // The voice engine is initialised with the application context and this activity before
        // super.onCreate.
        GCloudVoiceEngine.getInstance().init(getApplicationContext(), this);

        super.onCreate(savedInstanceState);
        // Code that the base class runs inside super.onCreate cannot use mainActivity or
        // messageHandler yet.
        mainActivity = this;
        messageHandler = new MessageHandler(mainActivity);

        // The screen stays on while this window is visible, and the volume keys change the music
        // stream instead of the ringer.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        PermissionUtil.checkPermissionAll();
        hideNavBar();

        XGameSDKHelper.getInstance().init();
        XGameSDKHelper.getInstance().onCreate();

        sensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);

        // The first network check runs off the UI thread. The resulting setDBM call hands its
        // value on to the native thread.
        Thread checkNetworkThread = new Thread(new Runnable() {
            public void run() {
                checkNetwork();
            }
        });

        checkNetworkThread.start();

        tm = (TelephonyManager) mainActivity.getSystemService(mainActivity.TELEPHONY_SERVICE);
        // From here on, signal changes reach signalStrengthListener, which turns them into mobile
        // dBm values.
        tm.listen(signalStrengthListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);

        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // CONNECTIVITY_ACTION is a sticky broadcast, so the receiver can fire soon after
        // registration and run checkNetwork a second time at startup.
        this.registerReceiver(networkReceiver, intentFilter);

        XGameSDKHelper.getInstance().trackEvent("ActivityOnCreateEnd");
        // Message 1043 is queued only after every setup step above has been done.
        messageHandler.sendMessage(messageHandler.obtainMessage(1043));


        // Debuggable builds show a "Debug" toast through native code.
        if (AppUtil.isApkDebugable()) {
            XGameJNIHelper.showToastJNI("Debug", false);
        }
    }

    //检查游戏内更新
    public void queryUpdate() {
        // The callback maps results 2 and 3 to message 1000. Any other result goes out as message
        // 1001 with the boxed result in obj; for example, result 0 sends what = 1001 and obj = 0.
        IQueryUpdateCallback callBack = new IQueryUpdateCallback() {
            @Override
            public void onUpdateResult(int result){
                Log.d("MainActivity", "onResume result=" + result);
                // The answer arrives on the worker's looper: it has done its work.
                Looper.myLooper().quit();
                if (result == 2 || result == 3) {
                    Message message = new Message();
                    message.what = 1000;
                    messageHandler.sendMessage(message);
                } else{
                    Message message = new Message();
                    message.what = 1001;
                    message.obj = result;
                    messageHandler.sendMessage(message);
                }
            }
        };

        new Thread(new Runnable() {
            public void run() {
                // A Looper is prepared on this worker thread so the update query has a message
                // queue here. loop() blocks until the callback quits the looper.
                Looper.prepare();
                LebianSdk.queryUpdate(XGameMainActivity.this, callBack, null);
                Looper.loop();
            }
        }).start();

        // The event is recorded as soon as the worker starts, before any update result arrives.
        XGameSDKHelper.getInstance().trackEvent("LebianQueryUpdate");
    }

    /**
     * Called from the startup thread, the UI thread (receiver and getCurrentDBM) and the telephony
     * callback. It stores the text first, then queues the pair for native code, for example
     * ("WIFI", "-55").
     */
    private void setDBM(final String type, final String dbm) {
        System.err.println("setDBM====================" + dbm);
        CURRENT_DBM = dbm;
        JavaNativeCalls.RunOnNativeThread(new Runnable() {
            public void run() {
                JavaNativeCalls.onDBMChanged(type, dbm);
            }
        });
    }

    @Override
    public void onLowMemory() {
        // Low memory is only logged. The base class handles the rest.
        Log.v(TAG, "xgame low ram");
        super.onLowMemory();
    }

    protected void onDestroy() {
        // Teardown order: base class, FMOD sound, SDK, then the network receiver. killProcess then
        // ends the app process, so nothing queued after this point runs.
        super.onDestroy();
        FMOD.close();
        XGameSDKHelper.getInstance().onDestroy();

        unregisterReceiver(networkReceiver);

        Log.v("deinit","xgame destroy");
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public void onBackPressed() {
        // The base class handles back first (by default it finishes the activity), then the SDK is
        // told.
        super.onBackPressed();
        XGameSDKHelper.getInstance().onBackPressed();
    }

    protected void onResume() {
        super.onResume();
        System.err.println("===========onWindowFocusChanged onResume===============");
        // Each resume schedules a delayed re-hide of the system bars and starts accelerometer
        // readings again.
        XGameSDKHelper.getInstance().onResume();

        executeDelayed();

        // The listener is added on every resume and removed in onPause, so no readings arrive
        // while the activity is paused.
        sensorManager.registerListener(myAccelerometerListener,
                sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);
    }


    /**
     * new Handler() binds to the calling thread's Looper, so this must run on a thread that has
     * one, such as the UI thread. Each call posts its own runnable, so several calls re-apply the
     * flags several times, each 200 ms later.
     */
    private void executeDelayed() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                hideNavBar();
            }
        }, 200);
    }

    private void hideNavBar() {
        try {
            // KitKat and later get sticky immersive full screen with hidden navigation. From Ice
            // Cream Sandwich up to Jelly Bean the bars are only dimmed. Older versions are left as
            // they are. Any exception is printed and ignored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                View decorView = getWindow().getDecorView();
                decorView.setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                View decorView = getWindow().getDecorView();
                int uiOptions = View.SYSTEM_UI_FLAG_LOW_PROFILE;
                decorView.setSystemUiVisibility(uiOptions);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    protected void onPause() {
        super.onPause();

        System.err.println("===========onWindowFocusChanged onPause===============");
        XGameSDKHelper.getInstance().onPause();
        // Pairs with the registration in onResume.
        sensorManager.unregisterListener(myAccelerometerListener);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // On gaining focus the bars are hidden again after 200 ms. On losing focus native code is
        // told on its own thread.
        if (hasFocus) {
            System.err.println("===========onWindowFocusChanged1===============");
            executeDelayed();
        } else {
            System.err.println("===========onWindowFocusChanged2===============");
            try {
                JavaNativeCalls.RunOnNativeThread(new Runnable() {
                    public void run() {
                        System.err.println("===========onWindowFocusChanged===============");
                        JavaNativeCalls.onWindowLostFocus();
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public boolean onKeyDown(final int keyCode, final android.view.KeyEvent event) {
        boolean handled;

        // Back is reported to native code, and the method returns false without calling super for
        // it. Volume keys keep their default handling, and the system bars are hidden again
        // afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            JavaNativeCalls.RunOnNativeThread(new Runnable() {
                public void run() {
                    JavaNativeCalls.onKeyBack();
                }
            });
            handled = false;
        } else if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            Log.w("debug", "VolumeKeuDown");
            executeDelayed();
            handled = super.onKeyDown(keyCode, event);
        } else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    @Override
    public void onStop() {
        super.onStop();
        XGameSDKHelper.getInstance().onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
        XGameSDKHelper.getInstance().onStart();
    }

    @Override
    public void onRestart()  {
        super.onRestart();
        XGameSDKHelper.getInstance().onRestart();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        XGameSDKHelper.getInstance().onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        XGameSDKHelper.getInstance().onActivityResult(requestCode, resultCode, data);

        // A scan reports only when it returns RESULT_OK, using the "result" string extra. A
        // cancelled scan sends nothing to native code.
        if (requestCode == CAPTURE_CODE && resultCode == Activity.RESULT_OK) {
            final String result = data.getStringExtra("result");

            JavaNativeCalls.RunOnNativeThread(new Runnable() {
                public void run() {
                    JavaNativeCalls.onScanResult(result);
                }
            });
        } else if(requestCode == SET_GPS) {
            XGameInfo.finalLocation();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        XGameSDKHelper.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
    }

    public String GetDataPath() {
        // getDir creates the private "data" directory if needed and returns its absolute path.
        File dataPath = this.getDir("data", MODE_PRIVATE);
        return dataPath.getAbsolutePath();
    }

    public String GetPatcherPath() {
        String path = "";
        // With external storage mounted, the app-specific external "resource" directory is used.
        // Otherwise it falls back to the private data directory.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            path = getExternalFilesDir("resource").getAbsolutePath();
        } else {
            path = GetDataPath();
        }
        return path;
    }

    /**
     * 直接处理安装前置准备
     */
    public static void PrepareGameResource(String url, XGameMainActivity activity) {
        // Opens the system installer for the APK at the given file path. NEW_TASK is set on the
        // intent. From Android 7 the installer reads the file through FileProvider's content URI.
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(activity,
                activity.getPackageName() + ".fileprovider", new File(url)) : Uri.fromFile(new File(url));
        // The authority has to match a FileProvider declared in the manifest as the package name
        // plus ".fileprovider"; otherwise getUriForFile throws IllegalArgumentException on Android
        // 7 and later.
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(
                uri, "application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }

    /**
     * 游戏退出
     */
    public void exitGame() {
        // The saved "exit_data" string, or "{}" when none is stored, goes to the SDK before the
        // activity finishes and the process is killed.
        String data = XGameSPUtil.getInstance(mainActivity).getString("exit_data", "{}");
        Message msg = new Message();
        msg.obj = data;
        XGameSDKHelper.getInstance().submitExtendData(msg);

        mainActivity.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        //xgame [0]通过 [-1]不通过
        switch (requestCode) {
            case 1:
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                }else{
                }
                break;
        }

        // Whatever the request code, the result is passed on to the base class.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void showFlashViewDialog() {
        // The dialog is created 200 ms after the call, on the UI thread's handler. The field stays
        // null until that runnable runs.
        if (flashViewDialog == null) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    flashViewDialog = FlashViewDialog.newInstance("");
                    flashViewDialog.showDialog(getFragmentManager(), "flashview_dialog");
                }
            }, 200);
        }
    }

    public void closeFlashViewDialog() {
        // Dismisses any dialog and clears the field, so the next show call creates a fresh
        // instance.
        if (flashViewDialog != null) {
            flashViewDialog.dismissDialog();
        }
        flashViewDialog = null;
    }

    public void loadNewWebView(Message msg) {
        // The message's float position and size are cast to int, which truncates them; for
        // example, x = 10.7 becomes 10.
        MessageHandler.WebViewMessage webViewMessage = (MessageHandler.WebViewMessage)msg.obj;
        String url = webViewMessage.url;
        int x = (int)webViewMessage.x;
        int y = (int)webViewMessage.y;
        int width = (int)webViewMessage.width;
        int height = (int)webViewMessage.height;
        float scale = webViewMessage.scale;

        // An empty or null URL acts as a close request.
        if (TextUtils.isEmpty(url)) {
            removeNewWebView();
            return;
        }

        // An existing dialog is reused and shown again with the new URL and geometry.
        if (newWebViewDialog != null) {
            newWebViewDialog.showDialog(url, x, y, width, height, scale);
        }  else {

            // The screen scales are refreshed from native code only when a new dialog is created,
            // before the dialog is built.
            SCREEN_SCALE_X = JavaNativeCalls.getScreenScaleX();
            SCREEN_SCALE_Y = JavaNativeCalls.getScreenScaleY();
            newWebViewDialog = new WebViewDialogTest(mainActivity);
            newWebViewDialog.showDialog(url, x, y, width, height, scale);
        }
    }

    public void removeNewWebView() {
        if (newWebViewDialog != null) {
            newWebViewDialog.dismissDialog();
        }

        newWebViewDialog = null;
    }

    public void redirectNewWebView(Message msg) {
        if (newWebViewDialog != null) {
            // arg1 is passed as it is. Nothing happens while no dialog exists.
            newWebViewDialog.redirectNewWebView(msg.arg1);
        }
    }

    public void loadWebView(Message msg) {
        // A call made while a dialog is already shown is ignored, and its URL and position are not
        // applied. removeWebView has to run first.
        if (webViewDialog == null) {
            MessageHandler.WebViewMessage webViewMessage = (MessageHandler.WebViewMessage)msg.obj;
            String url = webViewMessage.url;
            int x = (int)webViewMessage.x;
            int y = (int)webViewMessage.y;
            int width = (int)webViewMessage.width;
            int height = (int)webViewMessage.height;
            float scale = webViewMessage.scale;
            webViewDialog = WebViewDialog.newInstance(url, x, y, width, height, scale);
            webViewDialog.showDialog(getFragmentManager(), "webview_dialog");
        }
    }

    public void removeWebView() {
        if (webViewDialog != null) {
            webViewDialog.dismissDialog();
        }

        webViewDialog = null;
    }

    /**
     * Returns the density bucket of the default display, for example 480 on an xxhdpi screen.
     */
    public int getDeviceDPI() {
        DisplayMetrics metric = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metric);
        return metric.densityDpi;
    }

    private void showWarDialog()
    {
        // Informational dialog whose only button just closes it.
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(XGameMainActivity.this);
        normalDialog.setIcon(R.drawable.icon_mini);
        normalDialog.setTitle(R.string.warn_dialog_title);
        normalDialog.setMessage(R.string.warn_dialog_content);
        normalDialog.setPositiveButton(R.string.warn_dialog_ok,

                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }

                });

        normalDialog.show();
    }

    private void showErrorDialog()
    {
        // Same layout as the warning dialog, but its button also ends the game through exitGame.
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(XGameMainActivity.this);
        normalDialog.setIcon(R.drawable.icon_mini);
        normalDialog.setTitle(R.string.error_dialog_title);
        normalDialog.setMessage(R.string.error_dialog_content);
        normalDialog.setPositiveButton(R.string.error_dialog_ok,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        exitGame();
                    }

                });

        normalDialog.show();
    }

    /**
     * 开启扫描二维码
     */
    protected void startScanQRCode() {
        // When checkPermission returns false the scanner opens for a result. Otherwise native code
        // gets an empty scan result at once.
        boolean needRequest = PermissionUtil.checkPermission(PermissionUtil.CODE_CAMERA);
        if(!needRequest) {
            Intent intent = new Intent(this, CaptureActivity.class);
            startActivityForResult(intent, CAPTURE_CODE);
        } else {
            // 没有权限不需要提示任何东西
            JavaNativeCalls.RunOnNativeThread(new Runnable() {
                @Override
                public void run() {
                    JavaNativeCalls.onScanResult("");
                }
            });
        }
    }

    /**
     * 根据传入信息生成二维码并返回文件路径
     */
    protected String getQRCodeByInfo(String info) {
        // Returns the saved PNG's path relative to the app's Data directory, or "" if encoding,
        // drawing or saving fails.
        String imgPath = "";

        try{
            Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            // Level Q lets about a quarter of the code be damaged and still read, which leaves
            // room for the logo drawn over the centre.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.Q);

            // encode produces a 200 by 200 module matrix. A WriterException lands in the catch
            // below and leaves the path empty.
            BitMatrix matrix = new MultiFormatWriter().encode(info, BarcodeFormat.QR_CODE, 200, 200, hints);

            //获取原生资源管理器
            Resources resources = getResources();
            //先从系统资源管理器中取出图片
            Bitmap icon = BitmapFactory.decodeResource(resources, R.drawable.icon);
            // Pixels are stored row by row, index y × 200 + x. Light modules become opaque white.
            int[] pixels = new int[200 * 200];
            for(int y = 0;y < 200;y++){
                for (int x = 0; x < 200; x++) {
                    if (matrix.get(x, y)) {
                        // A dark module with x and y both above 0 gets the fixed colour. A dark
                        // module in row 0 or column 0 takes the gradient branch.
                        if(x>0 && x< 220 && y > 0 && y < 220){
                            pixels[y * 200 + x] = Color.rgb(231,144,56);
                        }else{
                            // Red starts at 0x32 and falls by 0x25 over the matrix height. For
                            // example, at y = 0 with height 200, red = (int)(50 − 37/200 × 1) =
                            // 49.
                            int r = ((int) (0x32 - (0x25 / (double) matrix.getHeight()) * (y + 1)));
                            int g = ((int) (0xA5 - (0x5D / (double) matrix.getHeight()) * (y + 1)));
                            int a = ((int) (0xA2 - (0x37 / (double) matrix.getHeight()) * (y + 1)));
                            pixels[y * 200 + x] = Color.rgb(r, g, a);
                        }
                    } else {
                        pixels[y * 200 + x] =0xffffffff;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(200,200,Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, 200, 0,0, 200, 200);
            // A null logo resource still gives the plain code, because addLogo returns the source
            // bitmap unchanged.
            Bitmap retBitmap = addLogo(bitmap, icon);

            if(retBitmap != null){
                // The image is always written as "qrCode.png", so each call overwrites the
                // previous image.
                imgPath = saveBitmapToFile(retBitmap,"qrCode.png");
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return imgPath;
    }

    /**
     * Draws the logo centred on a copy of src and scaled to a fifth of the source width. Returns
     * null for a missing or empty source or a drawing failure, and src itself when the logo is
     * missing or empty.
     */
    private static Bitmap addLogo(Bitmap src, Bitmap logo) {
        if (src == null) {
            return null;
        }

        if (logo == null) {
            return src;
        }

        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        int logoWidth = logo.getWidth();
        int logoHeight = logo.getHeight();

        if (srcWidth == 0 || srcHeight == 0) {
            return null;
        }

        if (logoWidth == 0 || logoHeight == 0) {
            return src;
        }

        // Example: a 200-pixel code and a 100-pixel logo give 200 / 5 / 100 = 0.4.
        float scaleFactor = (float)srcWidth * 1.0f/5.0f/logoWidth;
        Bitmap bitmap = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);

        try {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(src, 0, 0, null);
            // Scaling about the centre keeps the centred logo centred. A 100-pixel logo placed at
            // 50..150 ends up at 80..120 once scaled by 0.4 around 100.
            canvas.scale(scaleFactor, scaleFactor, srcWidth / 2, srcHeight / 2);
            canvas.drawBitmap(logo, (srcWidth - logoWidth) / 2, (srcHeight - logoHeight) / 2, null);
            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
        } catch (Exception e) {
            bitmap = null;
            e.getStackTrace();
        }

        return bitmap;
    }

    /**
     * Writes a lossless PNG into the hidden Data/.cache folder under the private data directory
     * and creates that folder if needed. Returns "" on null input, a folder that cannot be made, a
     * failed compress or an IOException.
     */
    private String saveBitmapToFile(Bitmap bmp, String filename) {
        if(bmp == null || filename == null){
            return "";
        }

        try{
            String path = GetDataPath();
            File appDir = new File(path,"/Data/.cache");
            if(!appDir.exists() && !appDir.mkdirs()){
               return "";
            }
            String fullFilePath = path + "/Data/.cache/" + filename;

            Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
            int quality = 100;
            FileOutputStream stream = new FileOutputStream(fullFilePath);
            boolean isResult = bmp.compress(format, quality, stream);
            stream.close();
            // The returned path omits the data directory and "Data/", for example
            // ".cache/qrCode.png".
            return isResult ? ".cache/" + filename : "";
        }catch (IOException e){
            e.printStackTrace();
            return "";
        }
    }

    ///********************网络信息获取**********************///
    BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        // Each connectivity change repeats the same check that runs at startup.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION))
                checkNetwork();
        }
    };

    /**
     * Runs on the startup thread, the UI thread (broadcasts) and whatever thread calls
     * getCurrentDBM. Only Wi-Fi and the no-network case update the dBm value here.
     */
    private void checkNetwork() {
        ConnectivityManager cm = (ConnectivityManager) this
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null) {
            // Mobile networks are only logged here. Their dBm comes from signalStrengthListener.
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                Log.d(TAG, info.getTypeName());

            } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                Log.d(TAG, info.getTypeName());
                WifiManager wifiManager = (WifiManager)this.getApplicationContext()
                        .getSystemService(this.WIFI_SERVICE);

                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                // Wi-Fi RSSI is already in dBm, for example −55, and is sent as the text "-55".
                int dbm = wifiInfo.getRssi();
                setDBM("WIFI", "" + dbm);
            }

            NetworkInfo.State state = info.getState();
            // The connected state is only logged and changes nothing.
            if (state.ordinal() == NetworkInfo.State.CONNECTED.ordinal()) {
                Log.d(TAG, info.getTypeName());
            }
        } else {
            // With no active network the value drops to the floor "-127".
            setDBM("WIFI", "-127");
        }
    }

    PhoneStateListener signalStrengthListener = new PhoneStateListener() {
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);
            // The LTE value is taken from the tenth space-separated token of
            // SignalStrength.toString(). With fewer than 10 tokens, or a tenth that is no number,
            // it reports "0".
            String[] values = signalStrength.toString().split(" ");
            // The network type decides how the signal is read.
            int type = tm.getNetworkType();
            int dbm = 0;
            switch (type) {
                case TelephonyManager.NETWORK_TYPE_LTE:
                    if (values.length < 10) {
                        setDBM("MOBILE", "0");
                        return;
                    }
                    int lte = 0;
                    try {
                        lte = Integer.parseInt(values[9]);
                    } catch (NumberFormatException e) {
                        // Another text format: reported as "0", like a short one.
                    }
                    setDBM("MOBILE", "" + lte);
                    break;
                // For these 3G types the reading depends on the operator name. A name that matches
                // none of the three literals leaves the previous value unchanged.
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                    String operatorName = IntenetUtil.getProvidersName(tm);
                    if (operatorName == null) {
                        setDBM("MOBILE", "0");
                    } else {
                        if (operatorName == "中国移动")
                            setDBM("MOBILE", "0");
                        else if (operatorName == "中国联通") {
                            int cdbm = signalStrength.getCdmaDbm();
                            setDBM("MOBILE", "" + cdbm);
                        } else if (operatorName == "中国电信") {
                            int edbm = signalStrength.getEvdoDbm();
                            setDBM("MOBILE", "" + edbm);
                        }
                    }
                    break;
                default:
                    // GSM signal strength comes in ASU, converted as −113 + 2 × ASU. For example,
                    // ASU 15 gives −83 dBm.
                    int asu = signalStrength.getGsmSignalStrength();
                    dbm = -113 + 2 * asu;
                    setDBM("MOBILE", "" + dbm);
                    break;
            }
        }
    };


    /**
     * Refreshes the Wi-Fi or no-network value synchronously, then returns the stored text. On
     * mobile data this is the last value the signal listener reported.
     */
    public String getCurrentDBM(){
        checkNetwork();
        return CURRENT_DBM;
    }


    /**
     * Runs one Ping call on AsyncTask's background executor. The native side gets its results
     * through the callback inside Ping, not through onPostExecute.
     */
    private class NetPing extends AsyncTask<String,String,String> {
        private String address = "www.baidu.com";
        private long callBack = 0;
        private long userData = 0;
        private int pingCount = 1;
        /**
         * The constructor replaces every default field value.
         */
        public NetPing(String add,int count,long call,long data){
            this.address = add;
            this.callBack = call;
            this.userData = data;
            this.pingCount = count;
        }
        @Override
        protected String doInBackground(String... params) {

            String result = Ping(address,pingCount,callBack,userData);
            Log.i("ping", result);
            return result;
        }
    }
    /**
     * Runs the system ping command, waits for it to exit, then reads all of its output. Every path
     * that gets past the checks ends in exactly one onPingResult call on the native thread, with
     * callBack and userData passed back unchanged.
     */
    public String Ping(String address,int count,long callBack,long userData){

        String result = "";
        Process p = null;
        try {

            // An address starting with "-" would be read as a ping option, so it is rejected
            // before exec.
            if (address == null || address.isEmpty() || address.startsWith("-")) {
                throw new IOException("invalid ping address: " + address);
            }
            // count echo requests and a 10-second overall deadline, passed as separate arguments
            // with no shell involved.
            String[] cmdArray = new String[] {"ping", "-c", String.valueOf(count), "-w", "10", address};
            p = Runtime.getRuntime().exec(cmdArray);
            // The exit status is 0 only when replies were received, which decides which branch
            // below parses the output.
            int status = p.waitFor();

            InputStream in = p.getInputStream();
            BufferedReader inBr = new BufferedReader(new InputStreamReader(in));
            StringBuffer buffer = new StringBuffer();
            String line = "";
            while ((line = inBr.readLine()) != null)
                buffer.append("\n"+line);
            System.out.println("Return ============" + buffer.toString());
            if (status == 0) {
                result = "success";
                // 读取网络质量搜索
                String temp = buffer.toString();
                // Parses the packet-loss percentage out of ping's summary. "received, " is exactly
                // 10 characters, so with "4 received, 25% packet loss" the substring is "25" and
                // loss becomes 25.0.
                int perIndex = temp.indexOf("received, ") + 10;
                int perIndex1 = temp.indexOf("% packet loss");
                String per = temp.substring(perIndex, perIndex1);
                final float loss = Float.parseFloat(per);
                System.err.println(per);

                // With "mdev = 10.1/12.3/15.0/1.2 ms", the text between "mdev = " and the last "
                // ms" is "10.1/12.3/15.0/1.2".
                int tIndex = temp.indexOf("mdev = ") + 7;
                int tIndex1 = temp.lastIndexOf(" ms");
                String time = temp.substring(tIndex, tIndex1);
                // The slash-separated fields are split in order: min 10.1, avg 12.3 and max
                // 15.0. The fourth field (mdev) is dropped.
                int tIndex2 = time.indexOf("/");
                final String minTime = time.substring(0, tIndex2);
                final float min = Float.parseFloat(minTime);
                System.err.println(minTime);

                int tIndex3 = tIndex2 + 1;
                int tIndex4 = time.indexOf("/",tIndex3);
                final String avgTime = time.substring(tIndex3,tIndex4);
                final float avg = Float.parseFloat(avgTime);
                System.err.println(avgTime);


                int tIndex5 = tIndex4 + 1;
                int tIndex6 = time.indexOf("/",tIndex5);
                final String maxTime = time.substring(tIndex5,tIndex6);
                final float max = Float.parseFloat(maxTime);
                System.err.println(maxTime);


                // The status captured here is 0, because this branch only runs on success.
                JavaNativeCalls.RunOnNativeThread(new Runnable() {
                    public void run() {
                        System.err.println("onPingResultA");
                        JavaNativeCalls.onPingResult(status, address,min,avg,max,loss,callBack,userData);
                    }
                });

            } else {
                // A non-zero exit still reports the loss figure, for example "0 received, 100%
                // packet loss" gives 100. If other text sits between the two markers, parseFloat
                // throws and the RuntimeException handler reports status 1 instead.
                result = "faild";

                // 读取网络质量搜索
                String temp = buffer.toString();
                int perIndex = temp.indexOf("received, ") + 10;
                int perIndex1 = temp.indexOf("% packet loss");
                String per = temp.substring(perIndex, perIndex1);
                final float loss = Float.parseFloat(per);
                System.err.println(per);

                JavaNativeCalls.RunOnNativeThread(new Runnable() {
                    public void run() {
                        System.err.println("onPingResultB");
                        JavaNativeCalls.onPingResult(status, address,0,0,0,loss,callBack,userData);
                    }
                });
            }
        } catch (IOException | RuntimeException e1) {
            // An exec failure, an address rejected above, or output without the summary parsed
            // above (an unknown host) is reported as status 1 with every figure 0. The native side
            // always gets one callback per ping.
            e1.printStackTrace();
            JavaNativeCalls.RunOnNativeThread(new Runnable() {
                public void run() {
                    System.err.println("onPingResultC");
                    JavaNativeCalls.onPingResult(1, address,0,0,0,0,callBack,userData);
                }
            });
        } catch (InterruptedException e1) {
            e1.printStackTrace();
            JavaNativeCalls.RunOnNativeThread(new Runnable() {
                public void run() {
                    System.err.println("onPingResultD");
                    JavaNativeCalls.onPingResult(1, address,0,0,0,0,callBack,userData);
                }
            });
        } finally {
            // The ping process is destroyed whichever path was taken.
            if (p != null) {
                p.destroy();
            }
        }

        return result;
    }
    /**
     * Returns at once. The result reaches native code only through onPingResult.
     */
    public void pingAddress(String address,int count,long callBack,long userData){
        NetPing netPing = new NetPing(address,count,callBack,userData);
        netPing.execute();
    }

    ////////////////////////////////////////////////////

    public RelativeLayout noticeWebViewLayout = null;
    /**
     * Created once by loadWebViewB. While webView is non-null, later calls change nothing.
     */
    public WebView webView = null;

    /**
     * Replaces the window's content with a transparent WebView inside a RelativeLayout and loads
     * the message URL. Only url, x and y from the message set what appears.
     */
    public void loadWebViewB(Message msg) {
        if(webView==null){
            webView = new WebView(this.getWindow().getContext());
            noticeWebViewLayout = new RelativeLayout(this.getWindow().getContext());
            noticeWebViewLayout.addView(webView);

            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.TYPE_APPLICATION_MEDIA);
            layoutParams.width = 500;
            layoutParams.height = 500;
            layoutParams.token = getWindow().getDecorView().getWindowToken();

            // takeSurface(null) is called before setContentView, so the new view hierarchy is set
            // on a window that has no surface callback owner.
            getWindow().takeSurface(null);

            getWindow().setContentView(noticeWebViewLayout, layoutParams);
            MessageHandler.WebViewMessage webViewMessage = (MessageHandler.WebViewMessage)msg.obj;
            webViewMessage.width = 1500;
            webViewMessage.height = 800;

            // JavaScript is enabled, the cache is cleared, and layout is forced to a single column
            // with no horizontal scroll bar.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            webView.setHorizontalScrollBarEnabled(false);
            webView.clearCache(true);

            // 获取屏幕分辨率
            DisplayMetrics displaymetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
            // The WebView fills its parent, offset by the message's y as top margin and x as left
            // margin, both truncated to int.
            params.topMargin = (int)webViewMessage.y;
            params.leftMargin = (int)webViewMessage.x;
            webView.setLayoutParams(params);
            webView.setBackgroundColor(Color.TRANSPARENT);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // Drawing in software on Honeycomb and later keeps the transparent background.
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }



            // 了解屏幕的大小 - 以英寸单位
            float widthInches = displaymetrics.widthPixels / displaymetrics.xdpi;
            float heightInches = displaymetrics.heightPixels / displaymetrics.ydpi;
            float diagonalInches = (float)Math.sqrt((widthInches * widthInches)
                    + (heightInches * heightInches));


            webView.loadUrl(webViewMessage.url);

            // Long presses are consumed, so no selection or context menu appears.
            webView.setOnLongClickListener(new View.OnLongClickListener() {
                //防止长按触发事件
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });

            // Every key event sent to the WebView is consumed and goes no further.
            webView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    return true;
                }
            });

            webView.setWebViewClient(new WebViewClient() {

                // Every link the page follows opens in an external app via ACTION_VIEW. The
                // WebView never loads it itself, and a missing handler is only logged.
                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }

                    return true;

                }

                public void onPageStarted(WebView view, String url, Bitmap favicon) {

                    super.onPageStarted(view, url, favicon);

                }

                public void onPageFinished(WebView view, String url) {

                    super.onPageFinished(view, url);

                }

                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                    super.onReceivedError(view, errorCode, description, failingUrl);
                }

            });

        }
    }
    ////////////////////////////////////////////////////

    /**
     * 调用mailto发送信息
     */
    public void sendMail(String mail){
        // Reads the address, body, subject and chooser title from the JSON argument.
        final String mailAddress = JsonHelper.getValueFromJson("mailAddress",mail);
        final String mailContent = JsonHelper.getValueFromJson("mailContent",mail);
        final String mailTitle = JsonHelper.getValueFromJson("mailTitle",mail);
        final String hintText = JsonHelper.getValueFromJson("hintText",mail);
        // Runs on the UI thread, so callers on any thread can use it. Every exception is
        // swallowed, including having no mail app.
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    Uri uri = Uri.parse("mailto:" + mailAddress);
                    Intent mailIntent = new Intent(Intent.ACTION_SENDTO, uri);
                    mailIntent.putExtra(Intent.EXTRA_SUBJECT, mailTitle);
                    mailIntent.putExtra(Intent.EXTRA_TEXT, mailContent);
                    mainActivity.startActivity(Intent.createChooser(mailIntent, hintText));
                }catch (Exception e){
                }
            }
        });
    }

    public static void setPrimaryClip(String value) {
        // Static, and reads mainActivity, so it only works after onCreate. The clip always carries
        // the label "Label".
        ClipboardManager cm = (ClipboardManager)mainActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("Label", value);
        cm.setPrimaryClip(mClipData);
    }

    public static String getOpenSchemeStr() {
        // Returns the query captured in onCreate: "" when the app was not launched by a view
        // intent, null when the URI had no query.
        return OpenSchemeStr;
    }


    /**
     * Obtained in onCreate and used by onResume and onPause, which always run after it.
     */
    private SensorManager sensorManager = null;
    /**
     * Time of the last forwarded reading, used to send at most about ten readings per second.
     */
    private long lastUpdateTime = 0;
    final SensorEventListener myAccelerometerListener = new SensorEventListener(){
        //复写onSensorChanged方法
        public void onSensorChanged(SensorEvent sensorEvent){
            int sensorType = sensorEvent.sensor.getType();

            //values[0]:X轴，values[1]：Y轴，values[2]：Z轴
            switch (sensorType) {
                case Sensor.TYPE_ACCELEROMETER:
                    // Readings less than 100 ms after the last forwarded one are dropped. For
                    // example, with the last forward at t = 1000, readings at 1050 and 1099 are
                    // skipped and one at 1100 passes.
                    if ((System.currentTimeMillis() - lastUpdateTime) < 100) {
                        return;
                    }

                    final float fLastAccelerationX = sensorEvent.values[0];
                    final float fLastAccelerationY = sensorEvent.values[1];
                    final float fLastAccelerationZ = sensorEvent.values[2];

                    // The display rotation is read on every forwarded event, so the mapping
                    // follows the screen as it turns.
                    Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
                    final int screen_orientation = display.getRotation();
                    final float gravity = SensorManager.STANDARD_GRAVITY;
                    // Dividing by standard gravity (9.80665 m/s²) converts to units of g. A device
                    // lying flat with z ≈ 9.81 gives gravity_z ≈ 1.0.
                    float gravity_x = fLastAccelerationX / gravity;
                    float gravity_y = fLastAccelerationY / gravity;
                    float gravity_z = fLastAccelerationZ / gravity;

                    final float fAccelerationX;
                    final float fAccelerationY;
                    final float fAccelerationZ;

                    // The axes are swapped and negated by rotation, and z is negated for the four
                    // standard rotations. Example: at ROTATION_90, raw y = 9.81 gives
                    // fAccelerationX ≈ 1.0 and fAccelerationY = −gravity_x.
                    switch (screen_orientation) {
                        case Surface.ROTATION_0:
                            fAccelerationX = -gravity_x;
                            fAccelerationY = -gravity_y;
                            fAccelerationZ = -gravity_z;
                            break;
                        case Surface.ROTATION_90:
                            fAccelerationX = gravity_y;
                            fAccelerationY = -gravity_x;
                            fAccelerationZ = -gravity_z;
                            break;
                        case Surface.ROTATION_180:
                            fAccelerationX = gravity_x;
                            fAccelerationY = gravity_y;
                            fAccelerationZ = -gravity_z;
                            break;
                        case Surface.ROTATION_270:
                            fAccelerationX = -gravity_y;
                            fAccelerationY = gravity_x;
                            fAccelerationZ = -gravity_z;
                            break;
                        default:
                            fAccelerationX = gravity_x;
                            fAccelerationY = gravity_y;
                            fAccelerationZ = gravity_z;
                            break;
                    }
                    // The timestamp is updated only for readings that are forwarded.
                    lastUpdateTime = System.currentTimeMillis();

                    // Values go to native code on its own thread. An exception there is printed
                    // and does not reach the sensor callback.
                    JavaNativeCalls.RunOnNativeThread(new Runnable() {
                               public void run() {
                               try {
                                   JavaNativeCalls.onSensorChanged(fAccelerationX, fAccelerationY, fAccelerationZ);
                               } catch (Exception ex) {
                                   System.err.println(ex.toString());
                               }
                           }
                    });
                    break;
            }
        }

        @Override
        public void onAccuracyChanged(Sensor arg0, int arg1) {}
    };




}
