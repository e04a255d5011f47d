package com.selrilor.mpay.service;

import com.selrilor.mpay.entity.xmlmapper.response.ResponseAppVersion;

/**
 * APP更新检查版本的服务接口类
 * 
 * 该类用以检查app的最新版本信息
 */
public interface IAppUpdateService extends IService {
	
	/**
	 * 获取App版本信息
	 * 
	 * @return ResponseAppVersion
	 * @throws Exception 
	 */
	public ResponseAppVersion getAppVersionInfo() throws Exception;

}
