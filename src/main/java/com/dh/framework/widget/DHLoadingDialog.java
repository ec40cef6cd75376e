/*
 * Shows and hides a non-cancelable, indeterminate progress spinner from any thread by moving every
 * dialog operation onto the UI thread. The constructor queues creation of the ProgressDialog and a
 * tinted ProgressBar. showDialog and dismissDialog queue showDialogNow and dismissDialogNow the
 * same way, using Activity.runOnUiThread when the context is an Activity and
 * DHFramework.MAINLOOP_HANDLER otherwise. The context is held only weakly, so once it is
 * collected, later show and dismiss requests are dropped.
 */
package com.dh.framework.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.util.Log;
import android.view.Window;
import android.widget.ProgressBar;

import com.dh.framework.DHFramework;

import java.lang.ref.WeakReference;

public class DHLoadingDialog
{    
    private static final String TAG = DHLoadingDialog.class.getSimpleName();
    
    /**
     * Stays null until the queued createDialog has run; showDialogNow and dismissDialogNow check
     * for that and do nothing before then.
     */
    private ProgressDialog progressDialog = null;
    private ProgressBar progressBar;
    /**
     * Weak so this helper does not keep an Activity alive; showDialog and dismissDialog re-read it
     * on every call.
     */
    private WeakReference<Context> contextRef;
    
    public DHLoadingDialog(Context context)
    {
        contextRef = new WeakReference<Context>(context);
        // Read right away while the caller's argument still holds the context strongly; the
        // runnables below capture ctx, which keeps it reachable until creation has run.
        final Context ctx = contextRef.get();
        
        // runOnUiThread runs the task at once when already on the UI thread, so an Activity
        // constructing this on its UI thread gets the dialog synchronously.
        if (ctx instanceof Activity)
        {
            ((Activity)ctx).runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    createDialog(ctx);
                }
            });
        }
        else
        {
            DHFramework.MAINLOOP_HANDLER.post(new Runnable()
            {
                @Override
                public void run()
                {
                    createDialog(ctx);
                }
            });
        }
        
    }
    
    private void createDialog(Context context)
    {
        progressDialog = new ProgressDialog(context);
        Window window = progressDialog.getWindow();
        if (null != window)
        {
            progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        progressDialog.setIndeterminate(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressBar = new ProgressBar(context);
        // Tints the spinner's indeterminate drawable by multiplying it with a fixed ARGB colour;
        // this bar becomes the dialog's whole content in showDialogNow.
        progressBar.getIndeterminateDrawable().setColorFilter(0xff009688, PorterDuff.Mode.MULTIPLY);
    }
    
    public void showDialog()
    {
        Context context = contextRef.get();
        if (null != context)
        {
            if (context instanceof Activity)
            {
                Log.i(TAG, "runOnUiThreadShow");

                ((Activity)context).runOnUiThread(new Runnable()
                {
                    @Override
                    public void run() 
                    {
                        showDialogNow();
                    }
                });
            }
            else
            {
                Log.i(TAG, "handlerShow");

                DHFramework.MAINLOOP_HANDLER.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        showDialogNow();
                    }
                });
            }
        }
    }
    
    private void showDialogNow()
    {
        if (null != progressDialog)
        {
            // The content is swapped only after show(), because the dialog installs its own
            // progress layout when it is first created during show, which would replace a view set
            // earlier.
            progressDialog.show();
            if (null != progressBar)
            {
                progressDialog.setContentView(progressBar);
            }
        }
    }
    
    public void dismissDialog()
    {
        Context context = contextRef.get();
        if (null != context)
        {
            if (context instanceof Activity)
            {
                Log.i(TAG, "runOnUiThreadDismiss");
                ((Activity)context).runOnUiThread(new Runnable()
                {
                    @Override
                    public void run() 
                    {
                        dismissDialogNow();
                    }
                });
            }
            else
            {
                Log.i(TAG, "handlerDismiss");
                DHFramework.MAINLOOP_HANDLER.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        dismissDialogNow();
                    }
                });
            }
        }
    }
    
    private void dismissDialogNow()
    {
        if (null != progressDialog)
        {
            progressDialog.dismiss();
        }
    }
    
}
