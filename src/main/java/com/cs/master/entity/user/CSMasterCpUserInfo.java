/*
 * Holds the data about a player's game role: role and zone identifiers, levels, balance, account
 * name, recharge totals and a signature with its timestamp and mode. Callers fill it either
 * through the nested Builder's chained setters followed by build(), or through the plain setters
 * after construction. The constructor copies every Builder field once, so later changes to that
 * Builder do not reach an object already built. String fields stay null and the two long fields
 * stay 0 when never set. CSMasterPlatformSubUserInfo extends both this class and its Builder.
 */
package com.cs.master.entity.user;

public class CSMasterCpUserInfo {

	private String roleId;
	private String roleName;
	private String gameLevel;
	private String vipLevel;
	/**
	 * Balance, levels and recharge amounts are kept as strings, so no numeric parsing or range
	 * check happens here.
	 */
	private String balance;
	private String zoneId;
	private String zoneName;
	/**
	 * Primitive long, so an unset creation time reads back as 0, not null.
	 */
	private long roleCTime;

	private String userName;

	private String firstRechargeAmount;
	private String totalRechargeAmount;

	/**
	 * The signature, its timestamp and its mode are only stored as given; nothing in this class
	 * computes or verifies them.
	 */
	private String cpSign;
	private long cpTimestamp;
	private String cpSignMode;

	/**
	 * Mirrors every outer field, and each setter returns this so calls chain, for example new
	 * Builder().setRoleId("1").setZoneId("2").build().
	 */
	public static class Builder {
		private String roleId;
		private String roleName;
		private String gameLevel;
		private String vipLevel;
		private String balance;
		private String zoneId;
		private String zoneName;
		private long roleCTime;

		private String userName;

		private String firstRechargeAmount;
		private String totalRechargeAmount;

		private String cpSign;
		private long cpTimestamp;
		private String cpSignMode;

		public Builder setUserName(String userName) {
			this.userName = userName;
			return this;
		}

		public Builder setCpSign(String cpSign) {
			this.cpSign = cpSign;
			return this;
		}

		public Builder setCpTimestamp(long cpTimestamp) {
			this.cpTimestamp = cpTimestamp;
			return this;
		}

		public Builder setCpSignMode(String cpSignMode) {
			this.cpSignMode = cpSignMode;
			return this;
		}

		public Builder setRoleId(String roleId) {
			this.roleId = roleId;
			return this;
		}

		public Builder setFirstRechargeAmount(String firstRechargeAmount) {
			this.firstRechargeAmount = firstRechargeAmount;
			return this;
		}

		public Builder setTotalRechargeAmount(String totalRechargeAmount) {
			this.totalRechargeAmount = totalRechargeAmount;
			return this;
		}

		public Builder setRoleName(String roleName) {
			this.roleName = roleName;
			return this;
		}

		public Builder setGameLevel(String gameLevel) {
			this.gameLevel = gameLevel;
			return this;
		}

		public Builder setVipLevel(String vipLevel) {
			this.vipLevel = vipLevel;
			return this;
		}

		public Builder setBalance(String balance) {
			this.balance = balance;
			return this;
		}

		public Builder setZoneId(String zoneId) {
			this.zoneId = zoneId;
			return this;
		}

		public Builder setZoneName(String zoneName) {
			this.zoneName = zoneName;
			return this;
		}

		public Builder setRoleCTime(long roleCTime) {
			this.roleCTime = roleCTime;
			return this;
		}

		/**
		 * Can be called more than once; each call makes a new object from the Builder's current
		 * values.
		 */
		public CSMasterCpUserInfo build() {
			return new CSMasterCpUserInfo(this);
		}
	}

	/**
	 * Reads the Builder's private fields directly, so passing null throws NullPointerException on
	 * the first copy.
	 */
	public CSMasterCpUserInfo(Builder build) {
		this.roleId = build.roleId;
		this.roleName = build.roleName;
		this.gameLevel = build.gameLevel;
		this.vipLevel = build.vipLevel;
		this.balance = build.balance;
		this.zoneId = build.zoneId;
		this.zoneName = build.zoneName;
		this.roleCTime = build.roleCTime;

		this.userName = build.userName;

		this.firstRechargeAmount = build.firstRechargeAmount;
		this.totalRechargeAmount = build.totalRechargeAmount;

		this.cpSign = build.cpSign;
		this.cpTimestamp = build.cpTimestamp;
		this.cpSignMode = build.cpSignMode;

	}

	/**
	 * These setters let any field change after construction, independently of the Builder that
	 * created the object.
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setCpTimestamp(long cpTimestamp) {
		this.cpTimestamp = cpTimestamp;
	}

	public void setCpSignMode(String cpSignMode) {
		this.cpSignMode = cpSignMode;
	}

	public void setCpSign(String cpSign) {
		this.cpSign = cpSign;
	}

	public void setFirstRechargeAmount(String firstRechargeAmount) {
		this.firstRechargeAmount = firstRechargeAmount;
	}

	public void setTotalRechargeAmount(String totalRechargeAmount) {
		this.totalRechargeAmount = totalRechargeAmount;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setGameLevel(String gameLevel) {
		this.gameLevel = gameLevel;
	}

	public void setVipLevel(String vipLevel) {
		this.vipLevel = vipLevel;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public void setZoneId(String zoneId) {
		this.zoneId = zoneId;
	}

	public void setZoneName(String zoneName) {
		this.zoneName = zoneName;
	}

	public void setRoleCTime(long roleCTime) {
		this.roleCTime = roleCTime;
	}

	public String getBalance() {
		return balance;
	}

	public String getCpSign() {
		return cpSign;
	}

	public String getCpSignMode() {
		return cpSignMode;
	}

	public long getCpTimestamp() {
		return cpTimestamp;
	}

	public String getFirstRechargeAmount() {
		return firstRechargeAmount;
	}

	public String getGameLevel() {
		return gameLevel;
	}

	public long getRoleCTime() {
		return roleCTime;
	}

	public String getRoleId() {
		return roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public String getTotalRechargeAmount() {
		return totalRechargeAmount;
	}

	public String getUserName() {
		return userName;
	}

	public String getVipLevel() {
		return vipLevel;
	}

	public String getZoneId() {
		return zoneId;
	}

	public String getZoneName() {
		return zoneName;
	}

	@Override
	public String toString() {
		// Prints every field, with cpSign included in plain text; a null string shows inside the
		// quotes, as roleName='null', and roleCTime comes last rather than in declaration order.
		return "CSMasterCpUserInfo{" + "roleId='" + roleId + '\'' + ", roleName='" + roleName + '\''
				+ ", gameLevel='" + gameLevel + '\'' + ", vipLevel='" + vipLevel + '\'' + ", balance='" + balance
				+ '\'' + ", zoneId='" + zoneId + '\'' + ", zoneName='" + zoneName + '\'' + ", userName='" + userName
				+ '\'' + ", firstRechargeAmount='" + firstRechargeAmount + '\'' + ", totalRechargeAmount='"
				+ totalRechargeAmount + '\'' + ", cpSign='" + cpSign + '\'' + ", cpTimestamp=" + cpTimestamp
				+ ", cpSignMode='" + cpSignMode + '\'' + ", roleCTime=" + roleCTime + '}';
	}
}
