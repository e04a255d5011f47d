/*
 * Lazily created singleton that forwards version-info requests to the shared
 * AppUpdateRemoteService instance, obtained once in the private constructor; getAppVersionInfo
 * returns the remote response unchanged and lets its exceptions propagate.
 */
package com.selrilor.mpay.service.impl;

import com.selrilor.mpay.entity.xmlmapper.response.ResponseAppVersion;
import com.selrilor.mpay.remote.IAppUpdateRemoteService;
import com.selrilor.mpay.remote.imp.AppUpdateRemoteService;
import com.selrilor.mpay.service.IAppUpdateService;

public class AppUpdateService implements IAppUpdateService {

	private static AppUpdateService instance = null;
	
	private IAppUpdateRemoteService remote;
	
	private AppUpdateService(){
		remote = AppUpdateRemoteService.getInstance();
	}
	
	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized AppUpdateService getInstance() {
		if (instance == null) {
			instance = new AppUpdateService();
		}
		return instance;
	}
	
	@Override
	public ResponseAppVersion getAppVersionInfo() throws Exception {
		ResponseAppVersion res = remote.getAppVersionInfo();
		return res;
	}

}
