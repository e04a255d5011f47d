/*
 * Fetches the app's version information from the server: getAppVersionInfo posts an empty body to
 * the configured download address and maps the XML reply onto ResponseAppVersion. Callers reach
 * one shared instance through getInstance.
 */
package com.selrilor.mpay.remote.imp;

import com.selrilor.mpay.common.constants.PropertiesConstant;
import com.selrilor.mpay.common.tcpip.HttpUtil;
import com.selrilor.mpay.common.util.XmlUtil;
import com.selrilor.mpay.entity.SelrilorMessage;
import com.selrilor.mpay.entity.xmlmapper.response.ResponseAppVersion;
import com.selrilor.mpay.remote.IAppUpdateRemoteService;

public class AppUpdateRemoteService implements IAppUpdateRemoteService {

	/**
	 * Created lazily by getInstance; because that method is synchronized, two first calls cannot
	 * build separate instances.
	 */
	private static AppUpdateRemoteService instance = null;

	private AppUpdateRemoteService() {}

	public static synchronized AppUpdateRemoteService getInstance() {
		if (instance == null) {
			instance = new AppUpdateRemoteService();
		}
		return instance;
	}

	/**
	 * 获取App版本信息
	 */
	@Override
	public ResponseAppVersion getAppVersionInfo() throws Exception {
		SelrilorMessage msg = HttpUtil.sendPostRequestXml(PropertiesConstant.getSelrilorServerDownloadAddress(), "");
		ResponseAppVersion response = null;
		// A code of 200 or 0 counts as success; any other code skips parsing and the method
		// returns null, so callers have to check for null.
		if (msg.getCode() == 200 || msg.getCode() == 0) {
			response = (ResponseAppVersion) XmlUtil.parseXmlToObject(msg.getMessage(), ResponseAppVersion.class, false);
		}
		return response;
	}

}
