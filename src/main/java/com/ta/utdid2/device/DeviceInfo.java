/*
 * Plain mutable record of device identity strings and two timestamps; the setters are
 * package-private, so only code in this package fills it, while every string getter is public.
 */
package com.ta.utdid2.device;

public class DeviceInfo
{
  private String utdid = "";

  private String imsi = "";

  private String deviceId = "";

  private String imei = "";

  /**
   * Unlike timestamp, which has a package-private getter, lastUpdate has a setter but no getter in
   * this class.
   */
  private long timestamp = 0L;

  private long lastUpdate = 0L;

  void setLastUpdate(long paramLong) {
    this.lastUpdate = paramLong;
  }

  void setTimestamp(long paramLong)
  {
    this.timestamp = paramLong;
  }

  void setUtdid(String paramString)
  {
    this.utdid = paramString;
  }

  void setImsi(String paramString)
  {
    this.imsi = paramString;
  }

  void setDeviceId(String paramString)
  {
    this.deviceId = paramString;
  }

  void setImei(String paramString)
  {
    this.imei = paramString;
  }

  long getTimestamp()
  {
    return this.timestamp;
  }

  public String getUtdid()
  {
    return this.utdid;
  }

  public String getImei()
  {
    return this.imei;
  }

  public String getDeviceId()
  {
    return this.deviceId;
  }

  public String getImsi()
  {
    return this.imsi;
  }
}
