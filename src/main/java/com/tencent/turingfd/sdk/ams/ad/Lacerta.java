/*
 * Keeps a table of integer switches and refreshes it from a fetched config. refreshState gathers
 * the app id, device model and last-fetch time and calls fetchAndSave. Once the cached config has
 * expired, fetchAndSave obtains bytes through TNative$aa and crux, decodes them into an Aquila and
 * saves or deletes the file Hydra names. update runs refreshState, merges a Gemini's switches into
 * pendingSwitches and calls applySwitches, which rebuilds switches in layers. isEnabled and
 * getDisabledKeys read the result.
 */
package com.tencent.turingfd.sdk.ams.ad;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Lacerta
{
  /**
   * Must be a Centaurus, because fetchAndSave casts it to reach crux; a ClassCastException there
   * is swallowed by refreshState.
   */
  public GalacticCore core;
  public Eridanus storage;
  public AppConfig config;
  public static Lacerta instance = new Lacerta();

  public static Map<Integer, Integer> defaultSwitches = new HashMap();

  public Map<Integer, Integer> switches = new ConcurrentHashMap();

  /**
   * Filled by update with putAll and not cleared there, so overrides from successive calls
   * accumulate and a later value for a key replaces an earlier one.
   */
  public Map<Integer, Integer> pendingSwitches = new HashMap();
  public Map<Integer, Integer> localSwitches = new HashMap();

  /**
   * Guards the rebuild in applySwitches against the snapshot taken in getDisabledKeys.
   */
  public Object lock = new Object();

  /**
   * l is the last fetch time in milliseconds. The result is true only when a response was decoded,
   * and refreshState then stores the current time as the new last fetch.
   */
  public synchronized boolean fetchAndSave(Context context, int strategyType, String appId, long l, String level2appId, String model) {
    Hydra hydra = Hydra.instance;
    hydra.load(context);

    // The default interval is 57600 seconds, which is 16 hours. Example: with l ten hours ago, the
    // difference is 36,000,000 ms, which is under 57,600,000, so the method returns false without
    // fetching.
    long timeout = 57600L;
    Aquila aquila = hydra.oldConf;
    if ((aquila != null) && (aquila.cacheSeconds > 0L)) {
      timeout = aquila.cacheSeconds;
    }
    // Math.abs makes a last-fetch time in the future count by its distance as well.
    boolean expired = Math.abs(System.currentTimeMillis() - l) > timeout * 1000L;
    if (!expired) {
      return false;
    }
    // conf starts out empty, so a throw from the native call or a non-zero result code leaves its
    // length at 0 and the method returns false.
    byte[] conf = new byte[0];
    HashMap<String, String> params = new HashMap<>();
    params.put("1", "" + BuildConst.buildCode);
    params.put("101", appId);
    params.put("2002", Hydra.instance.getFile(context));
    params.put("207", level2appId);
    params.put("264", model);
    SparseArray<Object> out = null;
    boolean called = true;
    try {
      out = TNative$aa.e(new SparseArray<>(), context, params, strategyType);
    } catch (Throwable localThrowable1) {
      called = false;
    }
    // ResultParser is only consulted when the native call returned normally.
    if (called && ResultParser.getCode(out) == 0) {
      conf = ResultParser.getData(out);
    }
    if (conf.length == 0)
      return false;

    byte[] body;
    Crux crux = ((Centaurus)this.core).crux;
    // A disabled crux or a non-zero request code leaves body empty. The parse below then runs on
    // empty bytes, and any throw there is caught and gives false.
    if (!crux.settings.enabled) {
      body = new byte[0];
    } else {
      Draco draco = crux.request(4, conf);
      if (draco.code != 0) {
        body = new byte[0];
      } else {
        body = draco.data;
      }
    }

    // strategy 1 decrypts natively, strategy 0 parses as is, any other parses nothing
    boolean decoded = true;
    if (strategyType == 1) {
      SparseArray<Object> decrypted = null;
      try {
        // If this throws, decoded stays false, response stays null, and the method returns false.
        decrypted = TNative$aa.f(new SparseArray<>(), body, strategyType);
      } catch (Throwable tr) {
        decoded = false;
      }
      if (decoded) {
        body = ResultParser.getData(decrypted);
      }
    } else if (strategyType != 0) {
      body = new byte[0];
    }

    Aquila response = null;
    if (decoded) {
      try {
        Ara ara = new Ara();
        ara.readFrom(new JceInputStream(body));
        // A negative code gives false. Code 1 gives an empty Aquila, whose null intValues makes
        // the method delete the saved file and return true. Any other code uses ara.config, or an
        // empty Aquila when that is null.
        if (ara.code >= 0) {
          if (ara.code == 1) {
            response = new Aquila();
          } else {
            response = ara.config;
            if (response == null) {
              response = new Aquila();
            } else {
              Log.e("D" + BuildConst.buildCode, "s:" + response.requestId + ",v:" + response.serverTime);
              // If intValues is null, this line throws, the catch sets response to null, and the
              // fetch reports false.
              for (Integer key : response.intValues.keySet()) {
              }
              if (response.extras != null) {
                for (String key : response.extras.keySet()) {
                }
              }
            }
          }
        }
      } catch (Throwable tr) {
        response = null;
      }
    }

    if (response != null) {
      Map<Integer, Integer> sw = response.intValues;
      Hydra con = Hydra.instance;

      // Only a non-empty switch map is persisted. An empty or missing map deletes the file at the
      // same path instead.
      if ((sw != null) && (sw.size() != 0)) {
        JceOutputStream jceStream = new JceOutputStream(128);
        response.writeTo(jceStream);
        // Only the position() bytes actually written are copied out, because the backing array can
        // be larger than the written data.
        byte[] data = new byte[jceStream.buffer.position()];
        System.arraycopy(jceStream.buffer.array(), 0, data, 0, jceStream.buffer.position());

        String path = con.getFile(context);
        BufferedOutputStream os = null;
        try {
          os = new BufferedOutputStream(new FileOutputStream(path));
          os.write(data);
          os.flush();
        } catch (Throwable localThrowable1) {
          // a failed write still counts as a completed fetch
        } finally {
          StreamUtil.closeQuietly(os);
        }
      } else {
        try {
          File file = new File(con.getFile(context));
          file.delete();
        } catch (Throwable localThrowable1) {
        }
      }
    } else {
      return false;
    }
    // Returned after either saving or deleting the file.
    return true;
  }

  static {
    // Every default is 0, which isEnabled treats as disabled. Key 18 is added only for three
    // specific build codes.
    defaultSwitches.put(Integer.valueOf(2), Integer.valueOf(0));
    defaultSwitches.put(Integer.valueOf(6), Integer.valueOf(0));
    defaultSwitches.put(Integer.valueOf(3), Integer.valueOf(0));
    defaultSwitches.put(Integer.valueOf(32), Integer.valueOf(0));
    defaultSwitches.put(Integer.valueOf(17), Integer.valueOf(0));
    defaultSwitches.put(Integer.valueOf(40), Integer.valueOf(0));
    defaultSwitches.put(Integer.valueOf(43), Integer.valueOf(0));
    defaultSwitches.put(Integer.valueOf(19), Integer.valueOf(0));
    defaultSwitches.put(Integer.valueOf(36), Integer.valueOf(0));

    defaultSwitches.put(Integer.valueOf(114), Integer.valueOf(0));

    defaultSwitches.put(Integer.valueOf(10001), Integer.valueOf(0));
    defaultSwitches.put(Integer.valueOf(45), Integer.valueOf(0));
    defaultSwitches.put(Integer.valueOf(120), Integer.valueOf(0));
    defaultSwitches.put(Integer.valueOf(121), Integer.valueOf(0));
    defaultSwitches.put(Integer.valueOf(10002), Integer.valueOf(0));
    defaultSwitches.put(Integer.valueOf(10003), Integer.valueOf(0));
    int lvl = BuildConst.buildCode;
    if (lvl == 105668) {
      defaultSwitches.put(Integer.valueOf(18), Integer.valueOf(0));
    } else if (lvl == 105928) {
      defaultSwitches.put(Integer.valueOf(18), Integer.valueOf(0));
    } else if (lvl == 108168) {
      defaultSwitches.put(Integer.valueOf(18), Integer.valueOf(0));
    }
  }

  /**
   * The model comes from the configured provider when there is one, otherwise from Build.MODEL,
   * cached once in DeviceModelCache. Storage key "501" holds the last fetch time, and it is
   * rewritten only when fetchAndSave returns true. Every Throwable is swallowed.
   */
  public final void refreshState(Context context) {
    try {

      String device = null;
      ITuringDeviceInfoProvider provider = this.config.deviceInfoProvider;
      if (provider != null) {
        device = provider.getModel();
      } else {
        if (DeviceModelCache.model == null) {
          DeviceModelCache.model = Build.MODEL;
        }
        device = DeviceModelCache.model;
      }
      Cassiopeia report = Crux.instance.collect(context);

      boolean shouldUpdateSensor = instance.fetchAndSave(context, ConfigKeys.strategyType,

      TextUtils.isEmpty(this.config.appId) ? "" : this.config.appId, this.storage
        .getLong(context, "501"), report.level2AppId, device);

      if (shouldUpdateSensor) {
        Eridanus sto = this.storage;
        sto.put(context, "501", "" + System.currentTimeMillis(), true);
      }
    } catch (Throwable localThrowable) {
    }
  }

  /**
   * Returns the milliseconds spent in refreshState. A throw in the merge or apply steps is
   * swallowed and that figure is still returned.
   */
  public synchronized long update(Context context, Gemini conf) {
    long l1 = 0L;
    try {
      long l2 = System.currentTimeMillis();

      refreshState(context);

      l2 = System.currentTimeMillis() - l2;
      l1 = l2;

      Map<Integer, Integer> newSwitches = conf.getSwitches();
      this.pendingSwitches.putAll(newSwitches);

      applySwitches(context);
    }
    catch (Throwable localThrowable)
    {
    }
    return l1;
  }

  /**
   * The layers are applied in order: defaults, then the saved config's intValues, then pending
   * overrides, then local ones, and each layer overwrites the one before.
   */
  public synchronized void applySwitches(Context context) {
    synchronized (this.lock) {
      this.switches.clear();
      this.switches.putAll(defaultSwitches);

      Map<Integer, Integer> newSwitches = null;
      Hydra con = Hydra.instance;
      con.load(context);
      Aquila aquil = con.oldConf;
      if ((aquil != null) && (aquil.intValues != null))
        newSwitches = aquil.intValues;
      else {
        newSwitches = new HashMap<>();
      }
      this.switches.putAll(newSwitches);

      // isEnabled is checked against the table built so far, so an override can turn an active key
      // off but cannot revive a key already at 0. Example: the default {2:0} with pending {2:1}
      // stays 0, while pending {5:0} with key 5 absent sets it to 0.
      for (Integer key : this.pendingSwitches.keySet()) {
        if (isEnabled(key.intValue(), false)) {
          this.switches.put(
            key, this.pendingSwitches.get(key));
        }
      }

      for (Integer key : this.localSwitches.keySet()) {
        if (isEnabled(key.intValue(), false)) {
          this.switches.put(
            key, this.localSwitches.get(key));
        }
      }

      // Because key 17 defaults to 0, keys 40 and 43 are forced off only when a later layer makes
      // 17 non-zero or removes it.
      if (isEnabled(17, false)) {
        this.switches.put(Integer.valueOf(40), Integer.valueOf(0));
        this.switches.put(Integer.valueOf(43), Integer.valueOf(0));
      }
    }
  }

  /**
   * defValue is ignored. A key that is absent, null or not an Integer counts as enabled, and only
   * the value 0 gives false.
   */
  public boolean isEnabled(int key, boolean defValue) {
    if (!this.switches.containsKey(Integer.valueOf(key))) {
      return true;
    }
    Object value = this.switches.get(Integer.valueOf(key));
    if (value == null) {
      return true;
    }
    try {
      int v = ((Integer)value).intValue();
      return v != 0;
    } catch (Throwable localThrowable) {
    }
    return true;
  }

  /**
   * The disabled keys are snapshotted under the lock and then joined with commas and no trailing
   * comma. Example: {2:0, 5:1, 6:0} gives "2,6" or "6,2", since HashSet order is unspecified. No
   * disabled keys gives "".
   */
  public String getDisabledKeys()
  {
    Object disabledSet = new HashSet<>();
    synchronized (this.lock) {
      for (Integer key : this.switches.keySet()) {
        int value = ((Integer)this.switches.get(key)).intValue();
        if (value == 0) {
          ((HashSet<Integer>)disabledSet).add(key);
        }
      }
    }

    Iterator<Integer> iterator = ((HashSet<Integer>)disabledSet).iterator();
    StringBuilder sb = new StringBuilder();
    while (iterator.hasNext()) {
      sb.append("" + ((Integer)iterator.next()).intValue());
      if (iterator.hasNext()) {
        sb.append(",");
      }
    }
    return sb.toString();
  }
}
