/*
 * Holds the process-wide logging configuration and a shared map of base attributes that log
 * records copy. Builder collects the tag, context, logger type, error-handling mode, upload url,
 * file directory, channel data and a base-info class. build() constructs a new instance and stores
 * it as the singleton returned by getInstance, replacing any earlier one. The constructor fills
 * the map from the channel values and the base-info class, may install an uncaught-exception
 * handler, and sends an init record. Callers of getInstance need build() to have run first; until
 * then it returns null.
 */
package com.dh.log;

import android.content.Context;

import com.dh.log.base.exception.DHLogUncaughtExceptionHandler;
import com.dh.log.base.util.DHUtils;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 使用单例模式---Builder 提供初始化功能
 */
public final class DHLogInit {
    private String mTag = "";
    /**
     * Holds one of the LoggerType constants; it is only stored and read back through
     * getLoggerType.
     */
    private int mLoggerType = 0;
    private Context mContext;
    private String mFileDirectory = "";
    private String mUrl;
    private String mChannelSdkVersion;
    private String mChannelName;
	/**
	 * Holds one of the ErrorHandle constants, read back through getErrorHandle.
	 */
	private int mErrorHandle;
    private static DHLogInit mDHInit;
	/**
	 * 初始化是否完成
	 */
	private boolean isInit = false;

    private DHLogInit(Builder builder){
        if (!isInit)
        {
            mTag = builder.mTag;
            mLoggerType = builder.mLoggerType;
            mFileDirectory = builder.mFileDirectory;
            mErrorHandle = builder.mErrorHandle;
            mContext = builder.mContext;
            mChannelName = builder.mChannelName;
            mChannelSdkVersion = builder.mChannelSdkVersion;
            mUrl = builder.mUrl;
            
        	// The map is declared further down but is already set here, because field initializers
        	// run before the constructor body. ConcurrentHashMap rejects null values, so
        	// channelName and channelSdkVersion must be set on the Builder before build().
        	pushInfo("channel_name", mChannelName);
        	pushInfo("channel_sdk_version", mChannelSdkVersion);
        	
        	//抓取基本信息并存储
        	DHUtils.pushInfo(builder.mBaseInfo, map, mContext);
        	
        	//记录参数初始化完成
        	isInit = true;
        	
        	//当初始化的线程是主线程时，开启异常捕获
        	if (DHUtils.isInMainThread()) 
        	{
	            // The handler goes only on the thread that runs build(), and only if that is the
	            // main thread; a build from any other thread installs none.
	            Thread mainThread = Thread.currentThread();
	            mainThread.setUncaughtExceptionHandler(new DHLogUncaughtExceptionHandler());
	        }
        	
        	//发送基本信息
        	postBaseInfo();
        }

    }

	private void postBaseInfo() 
	{
    	// Works on a copy, so the per-record keys below are not written into the shared map that
    	// later records also read.
    	ConcurrentHashMap<String, String> hashMap = new ConcurrentHashMap<String, String>();
    	hashMap.putAll(map);
    	hashMap.put("log_type", "init");
    	// Uses 'd', the same character DHLogger uses for its normal level.
    	hashMap.put("log_level", String.valueOf('d'));
    	hashMap.put("timestamp", DHUtils.getCurrentTime());
    	DHUtils.postCacheLog(hashMap);	
	}

    public static Builder builder(){
        return new Builder();
    }

    public static class Builder
    {
    	String mTag = "";
        int mLoggerType = 0;
        Context mContext;
        String mFileDirectory = "";
        String mUrl;
        int mErrorHandle;
        String mChannelSdkVersion;
		String mChannelName;
		/**
		 * A Class object, not an instance; build() hands it to DHUtils.pushInfo together with the
		 * map and the context.
		 */
		Class<?> mBaseInfo;

        private Builder(){};
	    /**
	     * 初始化引擎 tag 标签
	     * @param tag 标签名称
	     * */
        public Builder tag(String tag) {
            mTag = tag;
            return this;
        }

	    /**
	     * 初始化引擎 对象
	     * @param context Context
	     * */
        public Builder context(Context context) {
            mContext = context;
            return this;
        }

	    /**
	     * 初始化引擎 类型
	     * @param loggerType LoggerType
	     * */
        public Builder loggerType(int loggerType) {
            mLoggerType = loggerType;
            return this;
        }

	    /**
	     * 初始化引擎 异常捕获处理类型
	     * @param errorHandle ErrorHandle
	     * */
        public Builder errorHandle(int errorHandle){
        	mErrorHandle = errorHandle;
        	return this;
        }

	    /**
	     * 初始化引擎
	     * @param clazz 基本信息类的Class对象
	     * */
	    public Builder baseInfo(Class<?> clazz){
		    mBaseInfo = clazz;
		    return this;
	    }

	    /**
	     * 初始化引擎 日志上传url
	     * @param url 日志上传url
	     * */
        public Builder url(String url) {
            mUrl = url;
            return this;
        }

	    /**
	     * 初始化引擎 日志存储路径
	     * @param fileDirectory 日志存储路径
	     * */
        public Builder fileDirectory(String fileDirectory) {
            mFileDirectory = fileDirectory;
            return this;
        }

	    /**
	     * 初始化引擎 渠道sdk 版本号
	     * @param channelSdkVersion 渠道sdk版本号
	     * */
        public Builder channelSdkVersion(String channelSdkVersion){
        	mChannelSdkVersion = channelSdkVersion;
        	return this;
        }

	    /**
	     * 初始化引擎 渠道名称
	     * @param channelName 渠道名称
	     * */
        public Builder channelName(String channelName){
        	mChannelName = channelName;
        	return this;
        }
		/**
		 * Returns nothing; callers reach the new instance through DHLogInit.getInstance().
		 */
		public void build()
		{
			mDHInit = new DHLogInit(this);
		}
    }
    
    /**
     * Shared attribute store read by getValue and written by pushInfo, DHLogger.addInfo and
     * DHUtils.pushInfo; ConcurrentHashMap lets logging threads read it while other threads add
     * entries.
     */
    private ConcurrentHashMap<String, String> map = new ConcurrentHashMap<String, String>();

    
    String getValue(String tag)
    {
    	// A missing key reads as "" rather than null, so record fields built from this are never
    	// null.
    	return map.get(tag)!=null?String.valueOf(map.get(tag)):"";
    }
    
    void pushInfo(String tag , String content)
    {	
    	// ConcurrentHashMap throws NullPointerException on a null tag or content, and a repeated
    	// tag overwrites the earlier value.
    	map.put(tag, content);
    }
    
    public static DHLogInit getInstance()
    {
        return mDHInit;
    }
    
    Context getContext()
    {
        return mContext;
    }
    
    String getTag()
    {
        return mTag;
    }

    int getLoggerType()
    {
        return mLoggerType;
    }
    public String getUrl()
    {
        return mUrl;
    }
    
    public String getFileDirectory()
    {
        return mFileDirectory;
    }
    
    public int getErrorHandle()
    {
        return mErrorHandle;
    }
    
    public static final class LoggerType
    {	
    	/**
    	 * 测试类型
    	 */
        public static final int DEBUG = 0;
        /**
		 * 发布类型
    	 */
        public static final int RELEASE = 1;
    }
    
    public static final class ErrorHandle
    {
    	/**
		 * 不处理
    	 */
        public static final int NON = 0;
        /**
		 * 本地存储
    	 */
        public static final int SAVE_LOCAL = 1;
        /**
         * 上传后台
         */
        public static final int SAVE_AUTO_SERVER = 2;
    }

}
