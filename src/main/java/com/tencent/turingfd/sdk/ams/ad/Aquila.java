/*
 * Tagged record carried over the Jce stream classes. writeTo emits the fields under tags 0 to 6,
 * and readFrom reads them back under the same tags. The three static maps are passed to readFrom
 * as templates for the map fields. The static block seeds each of them with one placeholder entry.
 */
package com.tencent.turingfd.sdk.ams.ad;

import java.util.HashMap;
import java.util.Map;

public final class Aquila extends JceStruct implements Cloneable
{
  /**
   * Shared by all instances and only handed to readFrom for tag 3; the decoded result is what gets
   * stored in strings.
   */
  public static Map<String, String> cacheStrings = new HashMap();

  public static Map<Integer, Integer> cacheIntValues = new HashMap();

  public static Map<String, String> cacheExtras = new HashMap();

  public long requestId = 0L;
  public boolean enabled = true;

  public long serverTime = 0L;

  public Map<String, String> strings = null;

  public Map<Integer, Integer> intValues = null;

  /**
   * Lacerta.fetchAndSave uses this as the refresh interval in seconds whenever it is above zero.
   */
  public long cacheSeconds = 0L;

  public Map<String, String> extras = null;

  /**
   * If super.clone throws CloneNotSupportedException, o stays null and the method returns null.
   * The assert only acts when assertions are enabled.
   */
  @Override
	public Object clone() {
    Object o = null;
    try {
      o = super.clone();
    } catch (CloneNotSupportedException ex) {
      assert false;
    }
    return o;
  }

  @Override
  public void writeTo(JceOutputStream jceOutputStream) {
    jceOutputStream.write(this.requestId, 0);
    // The boolean goes out as a single byte, 1 or 0, under tag 1.
    jceOutputStream.write((byte)(this.enabled ? 1 : 0), 1);
    jceOutputStream.write(this.serverTime, 2);
    jceOutputStream.write(this.strings, 3);
    jceOutputStream.write(this.intValues, 4);
    jceOutputStream.write(this.cacheSeconds, 5);
    // extras is the only field that may be left out, which matches readFrom reading tag 6 with the
    // required flag false.
    if (this.extras != null)
      jceOutputStream.write(this.extras, 6);
  }

  @Override
	public boolean equals(Object obj)
  {
    if (!(obj instanceof Aquila)) {
      return false;
    }
    Aquila localAquila = (Aquila)obj;
    // Map fields are compared null-safely; a non-Aquila argument is never equal.
    return (JceUtil.equals(this.requestId, localAquila.requestId)) && (this.enabled == localAquila.enabled) && (JceUtil.equals(this.serverTime, localAquila.serverTime)) && (this.strings == null ? localAquila.strings == null : this.strings.equals(localAquila.strings)) && (this.intValues == null ? localAquila.intValues == null : this.intValues.equals(localAquila.intValues)) && (JceUtil.equals(this.cacheSeconds, localAquila.cacheSeconds)) && (this.extras == null ? localAquila.extras == null : this.extras.equals(localAquila.extras));
  }

  @Override
	public int hashCode()
  {
    try {
      throw new Exception("");
    } catch (Exception localException) {
      localException.printStackTrace();
    }return 0;
  }

  @Override
	public void readFrom(JceInputStream jceInputStream)
  {
    // Tags 0 to 5 are read as required, mirroring writeTo, which always writes them.
    this.requestId = jceInputStream.read(this.requestId, 0, true);
    this.enabled = jceInputStream.read(this.enabled, 1, true);
    this.serverTime = jceInputStream.read(this.serverTime, 2, true);
    this.strings = ((Map)jceInputStream.read((Object)cacheStrings, 3, true));
    this.intValues = ((Map)jceInputStream.read((Object)cacheIntValues, 4, true));
    this.cacheSeconds = jceInputStream.read(this.cacheSeconds, 5, true);
    this.extras = ((Map)jceInputStream.read((Object)cacheExtras, 6, false));
  }

  static {
    // One placeholder entry per template gives the map reads sample key and value types.
    cacheStrings.put("", "");
    cacheIntValues.put(Integer.valueOf(0), Integer.valueOf(0));
    cacheExtras.put("", "");
  }
}
