/*
 * Plain holder for string settings read from a server response: an open switch, a version, two
 * limits, an icon URL and a pay time. Every value stays a string, so callers parse numbers or
 * flags themselves.
 */
package com.cs.master.entity;

/**
 * 从接口中获取到的 配置信息
 *
 */
public class CSMasterGotFloatMsg {
	private String open;
	private String version;
	private String limitMount;
	private String limitRegister;
	private String iconUrl;
	private String payTime;
	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}
	public void setOpen(String open) {
		this.open = open;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public void setLimitMount(String limitMount) {
		this.limitMount = limitMount;
	}
	public void setLimitRegister(String limitRegister) {
		this.limitRegister = limitRegister;
	}
	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
	public String getIconUrl() {
		return iconUrl;
	}
	public String getLimitMount() {
		return limitMount;
	}
	public String getLimitRegister() {
		return limitRegister;
	}
	public String getOpen() {
		return open;
	}
	public String getPayTime() {
		return payTime;
	}
	public String getVersion() {
		return version;
	}

	@Override
	public String toString() {
		// payTime is left out of this text.
		return "CSMasterGotFloatMsg{" +
				"open='" + open + '\'' +
				", version=" + version +
				", limitMount='" + limitMount + '\'' +
				", limitRegister='" + limitRegister + '\'' +
				", iconUrl='" + iconUrl + '\'' +
				'}';
	}
}
