package com.selrilor.mpay.remote;

import com.selrilor.mpay.entity.xmlmapper.response.ResponseAppVersion;

/**
 * 版本更新remote接口
 *
 */
public interface IAppUpdateRemoteService extends IRemoteService {

	/**
	 * 获取版本更新当前版本的终端最新版本
	 * @return
	 */
	ResponseAppVersion getAppVersionInfo() throws Exception;
}
