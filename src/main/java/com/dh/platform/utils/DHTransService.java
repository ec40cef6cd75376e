/*
 * IntentService that retries uploads of locally stored transaction records. On
 * ACTION_QUERY_AND_CONSUME it loads every record from TransDataDao, claims each order id in the
 * static uploading set, and hands the upload to the platform's trans thread. Success deletes the
 * record and frees its id. Failure lowers retryCount and reschedules with a delay chosen by the
 * remaining count until the count goes negative. The consuming flag stops this instance from
 * handling repeat intents until unbind or destroy resets it.
 */
package com.dh.platform.utils;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.dh.logsdk.log.Log;
import com.dh.platform.DHPlatform;
import com.dh.platform.callback.PayCallback;
import com.dh.platform.entities.DHPlatformOrderResult;
import com.dh.platform.entities.DHTransData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class DHTransService extends IntentService {

    private static final int DELAY_1S = 1000;
    private static final int DELAY_30S = 30000;
    private static final int DELAY_60S = 60000;
    private static final int DELAY_300S = 5 * 60 * 1000;
    public static final String ACTION_QUERY_AND_CONSUME = "action.dh.queryandconsume";

    private Context mContext;
    /**
     * Set by the first handled query intent; while it is true, every later intent is ignored.
     */
    private boolean consuming = false;
    /**
     * dhorders whose upload or retry is still pending in this process; a later start skips them.
     */
    private static final Set<String> uploading = Collections.synchronizedSet(new HashSet<String>());

    public DHTransService() {
        super("DHTransService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("create trans service");
        mContext = getApplicationContext();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (consuming || intent == null) {
            return;
        }

        if (ACTION_QUERY_AND_CONSUME.equals(intent.getAction())) {
            Log.d("onHandleIntent");
            // 执行阻塞任务，该任务在工作线程中默认是串行的
            consuming = true;
            ArrayList<DHTransData> list = TransDataDao.getInstance(mContext).queryAll();
            for (final DHTransData data : list) {
                // add returns false when the id is already claimed, for example by an upload still
                // retrying from an earlier start, so the same order is never uploaded twice at
                // once.
                if (!uploading.add(data.dhorder)) {
                    continue;
                }
                uploadWithDelay(data, 0, new PayCallback() {
                    @Override
                    public void onResult(DHPlatformOrderResult dhsdkOrderResult) {
                        // 上传成功，删除本地记录
                        TransDataDao.getInstance(mContext).deleteById(data.getId());
                        uploading.remove(data.dhorder);
                        Log.d("del the lost order, " + data);
                    }

                    @Override
                    public void onFailed(int errorNo, String strMsg) {
                        Log.d("fail upload, errorNo:" + errorNo + ", strMsg:" + strMsg);
                        // Example: a record with retryCount 3 fails, drops to 2 and waits 300s; it
                        // waits 300s again at 1 and 0, and on the next failure it reaches -1 and
                        // its id is released, while the record stays stored for a later start.
                        data.retryCount--;

                        // 剩余次数越少，重试间隔越长
                        if (data.retryCount >= 18) {
                            // Passing this reuses the same callback object, so each retry's result
                            // goes back through the same countdown.
                            uploadWithDelay(data, DELAY_1S, this);
                        } else if (data.retryCount >= 15) {
                            uploadWithDelay(data, DELAY_30S, this);
                        } else if (data.retryCount >= 7) {
                            uploadWithDelay(data, DELAY_60S, this);
                        } else if (data.retryCount >= 0) {
                            uploadWithDelay(data, DELAY_300S, this);
                        } else {
                            uploading.remove(data.dhorder);
                        }
                    }
                });
            }
        }
    }

    public void uploadWithDelay(final DHTransData data, final long delay, final PayCallback callback) {
        DHPlatform.getInstance().executeTransThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The sleep runs on the trans thread rather than the intent worker; a delay of
                    // 0 uploads immediately.
                    Thread.sleep(delay);
                    Log.d("tryUpload, sleep: " + delay + "ms, " + data);
                    DHPlatform.getInstance().getSDKCfg().uploadTransData(getApplicationContext(), data, false, false, callback);
                } catch (InterruptedException e) {
                    Log.e("interrupt upload, delay:" + delay + "ms, " + data);
                    // An interruption drops this attempt and frees the id, so a later start can
                    // claim the order again.
                    uploading.remove(data.dhorder);
                }
            }
        });
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.d("unbind trans service");
        consuming = false;
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        Log.d("destroy trans service");
        consuming = false;
        super.onDestroy();
    }

}
