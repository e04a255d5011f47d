/*
 * Receives the app version reply: version, file name, download address and description, all kept
 * exactly as set. Because version is text, not a number, any version comparison or use of the
 * download address is left to the caller.
 */
package com.selrilor.mpay.entity.xmlmapper.response;

import com.selrilor.mpay.entity.BaseEntity;

/**
 * App 版本信息
 */
public class ResponseAppVersion extends BaseEntity {
	private String version;
	private String filename;
	private String downurl;
	private String description;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public String getDownurl() {
		return downurl;
	}

	public void setDownurl(String downurl) {
		this.downurl = downurl;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
