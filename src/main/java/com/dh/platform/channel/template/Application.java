/*
 * Application entry point whose onCreate only defers to DHApplication.
 */
package com.dh.platform.channel.template;

import com.dh.framework.app.DHApplication;

public class Application extends DHApplication {

	@Override
	public void onCreate() {
		super.onCreate();
	}
}
