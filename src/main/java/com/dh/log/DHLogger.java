/*
 * Groups log messages by a caller-chosen type and writes each group as one JSON record. Messages
 * for a type build up in a shared map. A call with startFlag true stores the whole group locally
 * through DHUtils.saveLocal, together with attributes read from DHLogInit, and for most
 * LoggerModel values also prints it line by line through the d, w and e helpers. Only cancle
 * empties a group, so a later flush of the same type repeats the earlier messages. Every entry
 * point goes through DHLogInit.getInstance(), so DHLogInit must have been built first.
 */
package com.dh.log;

import com.dh.log.base.util.DHUtils;
import com.dh.logsdk.log.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public final class DHLogger 
{
    /**
     * The single instance that owns the grouped messages; the static entry points delegate to it.
     */
    private final static DHLogger mDHlogger = new DHLogger();
    /**
     * Maps each type to its messages in arrival order; the lists are plain ArrayLists, so they are
     * touched only while this object's lock is held.
     */
    private ConcurrentHashMap<String, List<String>> map  = new ConcurrentHashMap<String, List<String>>();
    private static final String VERSION = "1.23";

    private DHLogger() {
        super();
    }
    
    public static String getDHLoggerVersion()
    {
    	return VERSION;
    }
    
    /**
     * Writes directly under the tag configured in DHLogInit, without grouping or local storage;
     * the grouped path also uses these helpers for its echo.
     */
    public static void d(String message)
    {
    	Log.d(DHLogInit.getInstance().getTag(), message);
    }
    
    public static void w(String message)
    {
    	Log.w(DHLogInit.getInstance().getTag(), message);
    }
    
    public static void e(String message)
    {
    	Log.e(DHLogInit.getInstance().getTag(), message);
    }
    
    public static void d(String tag , int model , boolean startFlag , String message)
    {
        mDHlogger.log(tag , model , startFlag , message , LoggerLevel.NOMAL);
    }
    
    public static void w(String tag , int model , boolean startFlag , String message)
    {
        mDHlogger.log(tag , model , startFlag , message , LoggerLevel.WRONG);
    }
    
    public static void e(String tag , int model , boolean startFlag , String message)
    {
        mDHlogger.log(tag , model , startFlag , message , LoggerLevel.ERROR);
    }
    
    /**
     * Adds or overwrites an attribute in DHLogInit's shared map; logHandler reads only the fixed
     * keys it names, such as account_id.
     */
    public static void addInfo(String tag , String message)
    {
    	DHLogInit.getInstance().pushInfo(tag ,message);
    }
    
    public static void cancle(String tag)
    {
    	mDHlogger.cancleType(tag);
    }
    
    /**
     * Discards the group for tag so the next message starts a fresh one; unknown tags are ignored.
     */
    private synchronized void cancleType(String tag)
    {
    	if (map.containsKey(tag))
    	{
    		List<String> list = map.remove(tag);
    		if(list != null)
			{
    			list.clear();
			}

    	}
    }
        
    private void logHandler(String type , char level)
    {
    	StringBuilder stringBuilder = new StringBuilder();
    	// Takes the same lock that log already holds when it calls here; Java monitors are
    	// reentrant, so this does not block.
    	synchronized (this) {
			// The list is present because log stores the message before calling here.
			List<String> logs = map.get(type);
			for(String content : logs)
			{
				stringBuilder.append(content+System.getProperty("line.separator"));
			}
			
			ConcurrentHashMap<String, String> hashMap = new ConcurrentHashMap<String, String>();
	    	hashMap.put("log_type", type);
	    	hashMap.put("log_level", String.valueOf(level));
	    	hashMap.put("timestamp", DHUtils.getCurrentTime());
	    	hashMap.put("session_id", DHLogInit.getInstance().getValue("session_id"));
	    	hashMap.put("account_id", DHLogInit.getInstance().getValue("account_id"));
	    	hashMap.put("sdk_name", DHLogInit.getInstance().getValue("sdk_name"));
	    	hashMap.put("channel_name", DHLogInit.getInstance().getValue("channel_name"));
	    	hashMap.put("package_name", DHLogInit.getInstance().getValue("package_name"));
	    	hashMap.put("system_type", DHLogInit.getInstance().getValue("system_type"));
	    	hashMap.put("source_name", DHLogInit.getInstance().getValue("source_name"));
	    	hashMap.put("product_id", DHLogInit.getInstance().getValue("product_id"));
	    	hashMap.put("imei", DHLogInit.getInstance().getValue("imei"));
	    	// Messages are joined with the platform line separator and every curly brace is
	    	// removed, so the messages "a{b}" and "c" become "ab", a line break, "c" and a final
	    	// line break.
	    	hashMap.put("log", stringBuilder.toString().replace("{", "").replace("}", ""));
	    	JSONObject mJSONObject = new JSONObject(hashMap);
	    	// The level character 'd', 'w' or 'e' is passed on alongside the JSON text.
	    	DHUtils.saveLocal(mJSONObject.toString(), level);
		}
		

    }
    
    /**
     * Appends message to the group for type, creating the group on first use, and flushes the
     * whole group only when startFlag is true.
     */
    private synchronized void log(String type , int model , boolean startFlag , String message , char level)
    {
        if (map.containsKey(type))
        {
            List<String> list = map.get(type);
            
            list.add(message);
            
            // Puts back the same list object; the append above has already changed the stored
            // list.
            map.put(type, list);
            if (startFlag)
            {
            	logHandler(type , level);
            	
                // UPSERVER and LOCALSAVE add nothing after the local save; every other value,
                // including unknown ones, also echoes the group to the log.
                switch (model)
                {
                case LoggerModel.UPSERVER:
                    break;
                case LoggerModel.LOCALSAVE:
                    break;
                case LoggerModel.ECHO:
                    log(type , level);
                    break;      
                case LoggerModel.LOCALSAVE_ECHO:
                    log(type , level);
                    break;
                case LoggerModel.UPSERVER_ECHO:
                    log(type , level);
                    break;
                default:
                    log(type , level);
                    break;
                }
            }
            
        }
        else
        {
            List<String> list = new ArrayList<String>();
            
            list.add(message);
            
            map.put(type, list);
            
            if (startFlag)
            {
            	logHandler(type , level);
            	
                switch (model)
                {
                case LoggerModel.UPSERVER:
                    break;
                case LoggerModel.LOCALSAVE:
                    break;
                case LoggerModel.ECHO:
                    log(type , level);
                    break;      
                case LoggerModel.LOCALSAVE_ECHO:
                    log(type , level);
                    break;
                case LoggerModel.UPSERVER_ECHO:
                    log(type , level);
                    break;
                default:
                    log(type , level);
                    break;
                }
            }
        }
    }
    
    /**
     * Prints the group between separator lines at the matching level; an unrecognised level prints
     * nothing.
     */
    private void log(String type , char level)
    {
    	List<String> log = map.get(type);
    	switch (level)
    	{
    	case LoggerLevel.NOMAL:
    		d("========================");
    		for(String message : log)
            {
    			d(message);
            }
    		d("========================");
    		break;
    	case LoggerLevel.ERROR:
    		e("========================");
    		for(String message : log)
            {
    			e(message);
            }
    		e("========================");
    		break;
    	case LoggerLevel.WRONG:
    		w("========================");
    		for(String message : log)
            {
    			w(message);
            }
    		w("========================");
    		break;
    	default:
    		break;
    	}

    }
    
    /**
     * These characters serve both as the log_level field of saved records and as the selector for
     * the echo level.
     */
    private static final class LoggerLevel
    {
        public static final char ERROR = 'e';
        
        public static final char NOMAL = 'd';
        
        public static final char WRONG = 'w';
        
    }

    
    /**
     * Passed as the model argument of the grouped d, w and e calls; only the values 1 and 2
     * suppress the echo.
     */
    public static final class LoggerModel
    {
        public static final int UPSERVER = 1;
        
        public static final int LOCALSAVE = 2;
        
        public static final int ECHO = 3;
        
        public static final int LOCALSAVE_ECHO = 4;
        
        public static final int UPSERVER_ECHO = 5;

    }

}
