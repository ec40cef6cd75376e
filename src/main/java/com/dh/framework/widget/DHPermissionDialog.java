/*
 * Runs a runtime-permission request inside a transparent, non-cancelable DialogFragment and keeps
 * asking until the phone-state and storage permissions are granted or the app is closed.
 * newInstance stores the requested permissions in the arguments, onCreate copies them into a
 * static list, and onActivityCreated issues the request. onRequestPermissionsResult then either
 * reports success through IPermissionListener and dismisses the fragment, or shows an AlertDialog.
 * That dialog re-requests, opens the app's system settings page, or goes to the home screen and
 * kills the process. setPermissionListener must be called before the result arrives, and onDetach
 * drops the listener.
 */
package com.dh.framework.widget;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.dh.framework.utils.DHPermissionUtils;
import com.dh.framework.utils.DHResourceUtils;
import com.dh.framework.utils.DHUIHelper;

import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.M)
public class DHPermissionDialog extends DialogFragment
{

    /**
     * Tags the request so onRequestPermissionsResult ignores results carrying any other code.
     */
    private static final int PERMISSION_REQUEST_CODE = 0x100;
    /**
     * Static, so it is shared by every instance; each onCreate overwrites it with that fragment's
     * arguments.
     */
    private static ArrayList<String> permissionList;
    
    private IPermissionListener permissionListener;
    
    public static DHPermissionDialog newInstance(ArrayList<String> list)
    {
        Bundle args = new Bundle();
        args.putStringArrayList("permissionList", list);
        DHPermissionDialog fragment = new DHPermissionDialog();
        fragment.setArguments(args);
        return fragment;
    }
    
    public DHPermissionDialog()
    {
        super();
    }
    
    @Override
    public void onAttach(Activity activity) 
    {
        DHUIHelper.setLanguage(activity);
        super.onAttach(activity);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);   
        // Read from the arguments so the list is restored when the system recreates the fragment.
        permissionList = getArguments().getStringArrayList("permissionList");
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        
        // requestWindowFeature must run before any content view is set on the dialog, so the title
        // bar is removed here while the view is still being created.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE); 
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);      
        getDialog().setCanceledOnTouchOutside(false);  
        
        // The fragment-level flag blocks the back key; setCanceledOnTouchOutside above only covers
        // taps outside the window.
        this.setCancelable(false);
        
        return view;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        
        // The answer comes back to this fragment's onRequestPermissionsResult tagged with
        // PERMISSION_REQUEST_CODE.
        DHPermissionUtils.requestPermissions(this, permissionList.toArray(new String[permissionList.size()]), PERMISSION_REQUEST_CODE);
    }
    
    @Override
    public void onResume() 
    {
        DHUIHelper.setLanguage(getActivity());
        
        super.onResume();
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);  
        
        DHUIHelper.setLanguage(getActivity());
    }
    
    @Override
    public void onDetach()
    {
        super.onDetach();
        
        if (null != permissionListener)
        {
            permissionListener = null;
        }
    }
    
    /**
     * Forwards success to the listener if one is set; a result that arrives with no listener, or
     * after onDetach, is dropped.
     */
    public void onGranted()
    {
        if (null != permissionListener)
        {
            permissionListener.onGranted();
        }
    }
    
    public interface IPermissionListener
    {
        public void onGranted();
    }
    
    public void setPermissionListener(IPermissionListener listener)
    {
        permissionListener = listener;
    }
    
    public void showDialog(FragmentManager fragMgr, String tag)
    {
        show(fragMgr, tag);
    }
    
    public void dismissDialog()
    {
        dismiss();
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        
        // An empty result array means the request was interrupted, so nothing is decided and the
        // fragment stays up.
        if (grantResults.length == 0)
        {
            return;
        }
        
        switch (requestCode)
        {
        case PERMISSION_REQUEST_CODE:
            // verifyPermissions decides from grantResults alone. The checks below instead query
            // the current state of the phone and storage permissions directly, whatever
            // permissionList contained.
            if (!DHPermissionUtils.verifyPermissions(grantResults))
            {
                Activity activity = this.getActivity();
                
                String contentPhone   = DHResourceUtils.getString("dh_permission_phone", activity);
                String contentStorage = DHResourceUtils.getString("dh_permission_storage", activity);
                String contentTips    = DHResourceUtils.getString("dh_permission_path", activity);
                
                // Each flag is set only when its permission is still missing and the system no
                // longer offers a rationale for it; after a denial, that means the app cannot ask
                // for it again.
                boolean isPhoneDenied = false;
                boolean isStorageDenied = false;
                
                ArrayList<String> basicPermission = new ArrayList<String>();
                
                if (!DHPermissionUtils.hasSelfPermission(this.getActivity(), Manifest.permission.READ_PHONE_STATE))
                {
                    // contentTips starts from the dh_permission_path text and gets one fragment
                    // per missing group, so the message names only the groups that are still
                    // lacking.
                    contentTips += contentPhone;
                    basicPermission.add(Manifest.permission.READ_PHONE_STATE);
                    if (!DHPermissionUtils.shouldShowPermissionRational(this.getActivity(), Manifest.permission.READ_PHONE_STATE))
                    {
                        isPhoneDenied = true;
                    }
                }
                
                if (   !DHPermissionUtils.hasSelfPermission(this.getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                    || !DHPermissionUtils.hasSelfPermission(this.getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) )
                {
                    contentTips += contentStorage;
                    // Both storage permissions are re-requested together when either one is
                    // missing.
                    basicPermission.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                    basicPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (   !DHPermissionUtils.shouldShowPermissionRational(this.getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                        || !DHPermissionUtils.shouldShowPermissionRational(this.getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) )
                    {
                        isStorageDenied = true;
                    }
                }
                
                AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                builder.setTitle(DHResourceUtils.getString("dh_permission_title", activity));
                builder.setMessage(DHResourceUtils.getString("dh_permission_msg", activity) + contentTips);
    
                // Close dismisses the alert and this fragment, then sends the user home and ends
                // the process.
                builder.setNegativeButton(DHResourceUtils.getString("dh_close", activity), new DialogInterface.OnClickListener() 
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which) 
                    {
                        dialog.dismiss();
                        dismissDialog();
                        exitApp(getActivity());
                    }
                });
                
                
                // If any missing group can no longer be requested, the positive button opens the
                // app's settings page; otherwise it retries the request for the missing phone and
                // storage permissions only.
                if (isPhoneDenied || isStorageDenied)
                {
                    builder.setPositiveButton(DHResourceUtils.getString("dh_setting", activity), new DialogInterface.OnClickListener() 
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) 
                        {
                            // Order of steps: the home screen first, then both dialogs are
                            // dismissed, the settings page is requested, and only then is the
                            // process killed.
                            returnToHome(getActivity());
                            dialog.dismiss();
                            dismissDialog();
                            
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                            startActivity(intent);
                            killApp();
                        }
                    });
                }
                else
                {
                    builder.setPositiveButton(DHResourceUtils.getString("dh_next", activity), new DialogInterface.OnClickListener() 
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) 
                        {
                            // The retry reports back through this same onRequestPermissionsResult,
                            // so a further denial shows this alert again.
                            DHPermissionUtils.requestPermissions(DHPermissionDialog.this, basicPermission.toArray(new String[basicPermission.size()]), PERMISSION_REQUEST_CODE);
                            dialog.dismiss();
                        }
                    });
                }
                
                AlertDialog alertDialog = builder.create();
                alertDialog.setCancelable(false);
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.show();
            }
            else
            {
                // The listener is told before dismissal; dismissDialog then removes the
                // transparent fragment.
                onGranted();
                
                dismissDialog();
            }
            break;
        }
    }
    
    private void exitApp(Context context)
    {
        returnToHome(context);
        killApp();
    }
    
    /**
     * Runs pending finalizers, then kills this process by its own pid, so nothing after a
     * successful killProcess runs.
     */
    private void killApp()
    {
        try 
        {
            System.runFinalization();
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        catch (Exception e)
        {
            Log.e("killApp", e.getLocalizedMessage());
        }
    }
    
    /**
     * Starts the launcher's home activity so the app leaves the foreground before the process is
     * killed or the settings page opens.
     */
    private void returnToHome(Context context)
    {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        context.startActivity(intent);
    }

}
