/*
 * Carries the user data from a completed login: status, user name, token, timestamps, session and
 * channel data, payment count, platform and age. It has no constructor logic or validation, so
 * callers fill it field by field through setters and read it back through getters. Unset int
 * fields read 0, register reads false, and strings read null. Two text forms exist: toString gives
 * a short multi-line summary, and toString1 gives a one-line dump of all fields.
 */
package com.cs.master.entity.user;

public class CSMasterGotUserInfo {

	private static final long serialVersionUID = 1L;

	private String status;
	private String userName;
	private String token;
	private int monney;
	private String timestamp;
	private String register_time;
	private String extra;
	private boolean register;
	private String session_id;
	private int pay_times;
	private String chanenelUid;
	private int platform;
	private String channel_data;
	private String jwt_token;
	private int age;

	public void setPlatform(int platform) {
		this.platform = platform;
	}

	public void setChannel_data(String channel_data) {
		this.channel_data = channel_data;
	}

	public void setJwt_token(String jwt_token) {
		this.jwt_token = jwt_token;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public void setChanenelUid(String chanenelUid) {
		this.chanenelUid = chanenelUid;
	}

	public void setPay_times(int pay_times) {
		this.pay_times = pay_times;
	}

	/**
	 * Takes a Boolean but stores a primitive, so the value is unboxed and a null argument throws
	 * NullPointerException.
	 */
	public void setRegister(Boolean register) {
		this.register = register;
	}

	public void setRegister_time(String register_time) {
		this.register_time = register_time;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public void setSession_id(String session_id) {
		this.session_id = session_id;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public void setMonney(int monney) {
		this.monney = monney;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public int getAge() {
		return age;
	}

	public String getChanenelUid() {
		return chanenelUid;
	}

	public String getChannel_data() {
		return channel_data;
	}

	public String getExtra() {
		return extra;
	}

	public String getJwt_token() {
		return jwt_token;
	}

	public int getMonney() {
		return monney;
	}

	public int getPay_times() {
		return pay_times;
	}

	public int getPlatform() {
		return platform;
	}

	/**
	 * Boxes the stored primitive, so this never returns null; it returns false when the setter was
	 * never called.
	 */
	public Boolean getRegister() {
		return register;
	}

	public String getRegister_time() {
		return register_time;
	}

	public String getSession_id() {
		return session_id;
	}

	public String getStatus() {
		return status;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getToken() {
		return token;
	}

	public String getUserName() {
		return userName;
	}

	@Override
	public String toString() {
		// Covers only four fields, one per line, and labels the token as accessToken, for example
		// "status:1\nuserName:abc\naccessToken:xyz\ntimestamp:100".
		return "status:" + status + "\n" + "userName:" + userName + "\n" + "accessToken:" + token + "\n" + "timestamp:"
				+ timestamp;
	}

	/**
	 * Lists all fields on one line, including token and jwt_token in plain text.
	 */
	public String toString1() {
		return "CSMasterGotUserInfo{" + "status='" + status + '\'' + ", userName='" + userName + '\'' + ", token='"
				+ token + '\'' + ", monney=" + monney + ", timestamp='" + timestamp + '\'' + ", register_time='"
				+ register_time + '\'' + ", extra='" + extra + '\'' + ", register=" + register + ", session_id='"
				+ session_id + '\'' + ", pay_times=" + pay_times + ", chanenelUid='" + chanenelUid + '\''
				+ ", platform=" + platform + ", channel_data='" + channel_data + '\'' + ", jwt_token='" + jwt_token
				+ '\'' + ", age=" + age + '}';
	}
}
