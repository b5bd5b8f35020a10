/*
 * Shows the account settings panel opened from the floating menu and routes taps on its entries to
 * other dialogs, in-SDK web pages or the system browser. View lookup binds the header, the
 * three-slot middle strip and the grid, then wires the header entry's first-open red point.
 * processLogic starts three POST requests: user info fills the header, the menu list fills the
 * middle strip and the grid, and service info fills kefuInfoData and several preference keys. Grid
 * items and middle-strip slots share one routing scheme keyed by "funType", with ToNativeFunView,
 * OpenSDKWebView and openSystemBrowser as the targets. The two switches write their state straight
 * to shared preferences.
 */
package com.cs.csgamesdk.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.cs.csgamesdk.entity.FloatMenu;
import com.cs.csgamesdk.entity.KefuEntitiy;
import com.cs.csgamesdk.entity.KefuInfoData;
import com.cs.csgamesdk.http.response.KefuInfoResponse;
import com.cs.csgamesdk.http.response.MenuResponse;
import com.cs.csgamesdk.http.response.UserInfoResponse;
import com.cs.csgamesdk.http.utils.CSGameSDKMasterAsyTask;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.ui.view.badgeview.Badge;
import com.cs.csgamesdk.ui.view.badgeview.QBadgeView;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.DeviceManager;
import com.cs.csgamesdk.util.L;
import com.cs.csgamesdk.util.OaIdUtils;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.util.SensorManagerHelper;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.csgamesdk.util.SpConfig;
import com.cs.csgamesdk.widget.FloatMenuManager;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设置列表界面
 */
public class CSFloatDialog extends BaseFloatDialog {

  /**
   * 用户账号
   */
  private TextView cs_float_dialog_username;
  /**
   * 保存用户的用户名
   */
  private String username;
  /**
   * 手机号
   */
  private TextView cs_float_dialog_mobile;
  /**
   * 设置关闭按钮
   */
  private ImageView cs_imageview_user_settting;
  /**
   * 用户头像
   */
  private ImageView cs_circle_imageview;
  /**
   * 功能模块
   */
  private GridView gridview_float_dialog;
  /**
   * 实名认证
   */
  private ImageView cs_imageview_realname;
  /**
   * 悬浮按钮开关
   */
  private CheckBox checkbox_cs_float_menu_switch;
  /**
   * 自动登录开关
   */
  private CheckBox checkbox_cs_auto_login_switch;
  /**
   * 底部视图
   */
  private LinearLayout cs_style_view_l1;
  /**
   * Icon of the header entry strip. It is filled only by the list overload of initHeadBottomView
   * from the first "head_bottom" menu item.
   */
  private ImageView cs_style_setting_iv1;
  private TextView cs_style_setting_title;
  /**
   * Red dot on the header entry. The no-argument initHeadBottomView shows it until account
   * security has been opened once; the list overload shows it from the item's "showRedPoint" flag.
   */
  private ImageView cs_head_portrait_redPoint;

  /**
   * The three middle-strip slots. The numeric suffix matches the index of a "top" menu item, so
   * initLeftMenuView can also find them by building the id name from "cs_style_view_" plus the
   * index.
   */
  private LinearLayout cs_style_view_1;
  private LinearLayout cs_style_view_2;
  private LinearLayout cs_style_view_0;

  /**
   * Slot icons and titles, paired with the slots by the same 0 to 2 suffix.
   */
  private ImageView cs_style_view_iv1, cs_style_view_iv2, cs_style_view_iv0;
  private TextView cs_style_view_tv1, cs_style_view_tv2, cs_style_view_tv0;

  /**
   * Container of the middle strip. Slot children are looked up inside it, and it is hidden
   * entirely when the menu has no "top" items.
   */
  private View middleView;

  /**
   * Service info from the kefu_info response. It stays null until that callback stores it, and
   * qqJoinGroup treats null as "no group configured".
   */
  private KefuInfoData kefuInfoData;
  /**
   * The context given to the constructor. It is used for preferences, image loading, adapters,
   * starting activities and opening the follow-on dialogs.
   */
  private Context mContext;

  public CSFloatDialog(Context context) {
    super(context);
    this.mContext = context;
  }

  /**
   * Returns true when the timestamp falls on the current calendar day in the device's default time
   * zone. It compares year first, then day of year. For example, a timestamp from yesterday gives
   * diffDay 1 and returns false, and 31 December against 1 January fails the year check.
   */
  private static boolean isToday(Long timeStamp) {
    Calendar today = Calendar.getInstance();
    Calendar cal = Calendar.getInstance();
    cal.setTimeInMillis(timeStamp);
    if (cal.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
      int diffDay = today.get(Calendar.DAY_OF_YEAR) - cal.get(Calendar.DAY_OF_YEAR);
      return diffDay == 0;
    }
    return false;
  }

  @Override
  protected void findViewById() {
    // Views are found by resource name rather than by generated id, matching the string-based
    // lookups used throughout the class.
    cs_float_dialog_username = (TextView) findViewById("cs_float_dialog_username");
    cs_float_dialog_mobile = (TextView) findViewById("cs_float_dialog_mobile");
    cs_imageview_user_settting = (ImageView) findViewById("cs_imageview_user_settting");
    cs_circle_imageview = (ImageView) findViewById("cs_circle_imageview");
    gridview_float_dialog = (GridView) findViewById("gridview_float_dialog");
    cs_imageview_realname = (ImageView) findViewById("cs_imageview_realname");
    checkbox_cs_float_menu_switch = (CheckBox) findViewById("checkbox_cs_float_menu_switch");
    checkbox_cs_auto_login_switch = (CheckBox) findViewById("checkbox_cs_auto_login_switch");

    cs_style_view_l1 = (LinearLayout) findViewById("cs_style_view_l1");
    cs_style_setting_iv1 = (ImageView) findViewById("cs_style_setting_iv1");
    cs_style_setting_title = (TextView) findViewById("cs_style_setting_title");
    cs_head_portrait_redPoint = (ImageView) findViewById("cs_head_portrait_redPoint");

    // Slot views are searched inside the middle container. The ids are resolved by name at runtime
    // through ResourceUtil.getId.
    middleView = findViewById("cs_layout_middle");
    cs_style_view_1 = (LinearLayout) middleView.findViewById(ResourceUtil.getId(getContext(), "cs_style_view_1"));
    cs_style_view_2 = (LinearLayout) middleView.findViewById(ResourceUtil.getId(getContext(), "cs_style_view_2"));
    cs_style_view_0 = (LinearLayout) middleView.findViewById(ResourceUtil.getId(getContext(), "cs_style_view_0"));

    cs_style_view_iv1 = (ImageView) middleView.findViewById(
        ResourceUtil.getId(getContext(), "cs_style_view_iv1"));
    cs_style_view_iv2 = (ImageView) middleView.findViewById(
        ResourceUtil.getId(getContext(), "cs_style_view_iv2"));
    cs_style_view_iv0 = (ImageView) middleView.findViewById(
        ResourceUtil.getId(getContext(), "cs_style_view_iv0"));

    cs_style_view_tv1 = (TextView) middleView.findViewById(
        ResourceUtil.getId(getContext(), "cs_style_view_tv1"));
    cs_style_view_tv2 = (TextView) middleView.findViewById(
        ResourceUtil.getId(getContext(), "cs_style_view_tv2"));
    cs_style_view_tv0 = (TextView) middleView.findViewById(
        ResourceUtil.getId(getContext(), "cs_style_view_tv0"));
    // Runs last because it needs cs_style_view_l1 and the red dot already bound. It installs the
    // default header click, which opens account security.
    initHeadBottomView();
  }

  @Override
  protected void processLogic() {
    // Both switches default to on when no value is stored yet, so a first-time user sees them
    // checked.
    checkbox_cs_float_menu_switch.setChecked((Boolean) SharedPreferenceUtil.getPreference(mContext, "is_open_float_menu", true));
    checkbox_cs_auto_login_switch.setChecked((Boolean) SharedPreferenceUtil.getPreference(mContext, "is_auto_login", true));
    //根据SDK用户的ID请求用户的信息
    Map<String, Object> parameters = new HashMap<>();
    parameters.put("m", "User");
    parameters.put("c", "Index");
    parameters.put("a", "info");
    parameters.put("username", CSGameSDK.userName);
    // Fetches the logged-in user's profile by CSGameSDK.userName and shows a progress message
    // while loading. A status of "0" means success here, whereas the menu and service-info calls
    // test for "1".
    CSGameSDKMasterAsyTask.newInstance()
            .doPost(getContext(), "https://sdk.example/api.php", parameters, "正在取得个人信息...", false,
                    new CSMasterHttpCallBack() {
                      @Override
                      public void onResponse(String response) {
                        try {
                          UserInfoResponse userInfoResponse = JSON.parseObject(response, UserInfoResponse.class);
                          if (userInfoResponse == null) {
                            return;
                          }
                          // A null status or null data throws inside the try block, so the request
                          // lands in the catch block and the user is logged out, the same as for
                          // an unparseable response.
                          if (userInfoResponse.getStatus().equals("0")) {
                            //1.渲染用户账号
                            username = userInfoResponse.getData().getUsername();
                            // Keeps the username in a field because OpenSDKWebView appends it to
                            // every in-SDK page URL. Until this callback runs, that field is still
                            // null.
                            cs_float_dialog_username.setText("账号:" + userInfoResponse.getData().getUsername());
                            //2.渲染用户的手机号码
                            //用户没有绑定手机号码就显示未绑定,有手机号码就显示手机号码
                            if (userInfoResponse.getData().getBind_cellphone() != 1) {
                              cs_float_dialog_mobile.setText("手机:未绑定");
                            } else {
                              // Only bind_cellphone == 1 shows a number. If it is bound but the
                              // phone string is empty, the mobile text keeps whatever the layout
                              // set.
                              String phoneNumber = userInfoResponse.getData().getPhone();
                              if (!TextUtils.isEmpty(phoneNumber)) {
                                cs_float_dialog_mobile.setText("手机:" + phoneNumber);
                                L.e("手机号码", phoneNumber);
                              }
                            }
                            //3.渲染实名认证图片
                            String realNameInfo = userInfoResponse.getData().getIdCardNumber();
                            // Any non-empty ID card number counts as verified and switches the
                            // badge image; empty or null shows the not-verified image.
                            if (!TextUtils.isEmpty(realNameInfo)) {
                              cs_imageview_realname.setImageResource(
                                  ResourceUtil.getDrawableId(getContext(), "cs_certified"));
                            } else {
                              cs_imageview_realname.setImageResource(
                                  ResourceUtil.getDrawableId(getContext(),
                                                             "cs_not_certified"));
                            }
                          }
                        } catch (Exception e) {
                          e.printStackTrace();

                          // On failure the session is torn down: this panel closes, the game's
                          // listener receives onLogout, the floating menu is hidden, the sensor
                          // helper is obtained and stopped, and the user is asked to log in again.
                          CSFloatDialog.this.dismiss();
                          if (CSGameSDK.listener != null) {
                            CSGameSDK.listener.onLogout();
                          }
                          FloatMenuManager.getInstance().hideFloatMenu();
                          SensorManagerHelper.getInstance(getContext());
                          SensorManagerHelper.stop();
                          CommonUtil.showMessage(getContext(), "请重新登录！");
                        }
                      }

                      @Override
                      public void onCancel() {

                      }
                    });

    //请求菜单列表数据
    Map<String, Object> menuParameters = new HashMap<>();
    // Requests the menu definitions for this game and user. The SDK version string is sent so the
    // server can choose which entries to return.
    menuParameters.put("game_id", CSGameSDK.mGameParams.getGameId());
    menuParameters.put("username", CSGameSDK.userName);
    menuParameters.put("sdk_version", "2.1.8");
    CSGameSDKMasterAsyTask.newInstance()
        .doPost(mContext, "https://sdk.example/api/sdk/v1/menu.php", menuParameters, null, false,
            new CSMasterHttpCallBack() {
              @Override
              public void onResponse(String response) {
                MenuResponse menuResponse;
                try {
                  // A parse failure ends the callback silently, so the strip and grid keep their
                  // layout state and no adapter is set.
                  menuResponse = JSON.parseObject(response, MenuResponse.class);
                } catch (Exception e) {
                  return;
                }
                if (menuResponse == null || menuResponse.getData() == null) {
                  return;
                }
                // Each FloatMenu is flattened into a string map whose keys the adapter, binder and
                // click handlers read back. Items are then split by position: "top" goes to the
                // middle strip, "head_bottom" is collected separately, and anything else goes to
                // the grid.
                if ("1".equals(menuResponse.getStatus())) {
                  List<FloatMenu> data = menuResponse.getData();
                  List<Map<String, String>> listLocal = new ArrayList<Map<String, String>>();
                  final List<Map<String, String>> list = new ArrayList<Map<String, String>>();
                  final List<Map<String, String>> listHeadBtm = new ArrayList<Map<String, String>>();
                  for (FloatMenu info : data) {
                    // An empty whitelist means the item is shown to every device. A non-empty one
                    // restricts it to devices whose identifiers appear in it.
                    if (TextUtils.isEmpty(info.getImeiWhiteList())) {
                      Map<String, String> mMap = new HashMap<String, String>();
                      mMap.put("ItemImage", info.getIcon() + "," + info.getShowRedPoint());
                      mMap.put("name", info.getName());
                      mMap.put("showRedPoint", info.getShowRedPoint());
                      mMap.put("notifyId", info.getNotifyId());
                      mMap.put("menuId", info.getId());
                      mMap.put("funType", info.getFunType());
                      mMap.put("funMethodOrUrl", info.getFunMethodOrUrl());
                      mMap.put("funParams", info.getFunParams());
                      // A null position throws here, and that exception is not caught in this
                      // callback.
                      if (info.getPosition().equals("top")) {
                        listLocal.add(mMap);
                      } else if (info.getPosition().equals("head_bottom")) {
                        listHeadBtm.add(mMap);
                      } else {
                        // Grid items whose newsdk_hide equals "1" are dropped; middle-strip and
                        // head_bottom items ignore this flag.
                        if (!info.getNewsdk_hide().equals("1")) {
                          list.add(mMap);
                        }
                      }
                    } else {
                      // If neither IMEI nor OAID is available, a whitelisted item cannot match and
                      // is skipped.
                      if (TextUtils.isEmpty(DeviceManager.getInstance().getImei(mContext))
                          && TextUtils.isEmpty(OaIdUtils.getOAID())) {
                        continue;
                      }
                      String imei = DeviceManager.getInstance().getImei(mContext);
                      String oaid = OaIdUtils.getOAID();
                      // Matching is a substring test of the whitelist string: the item is kept
                      // when either non-empty identifier occurs anywhere in it. The resulting map
                      // is built and sorted exactly as in the unrestricted branch.
                      if (!TextUtils.isEmpty(imei) && info.getImeiWhiteList().contains(imei) ||
                          !TextUtils.isEmpty(oaid) && info.getImeiWhiteList().contains(oaid)) {

                        Map<String, String> mMap = new HashMap<String, String>();
                        mMap.put("ItemImage", info.getIcon() + "," + info.getShowRedPoint());
                        mMap.put("name", info.getName());
                        mMap.put("showRedPoint", info.getShowRedPoint());
                        mMap.put("notifyId", info.getNotifyId());
                        mMap.put("menuId", info.getId());
                        mMap.put("funType", info.getFunType());
                        mMap.put("funMethodOrUrl", info.getFunMethodOrUrl());
                        mMap.put("funParams", info.getFunParams());
                        if (info.getPosition().equals("top")) {
                          listLocal.add(mMap);
                        } else if (info.getPosition().equals("head_bottom")) {
                          listHeadBtm.add(mMap);
                        } else {
                          if (!info.getNewsdk_hide().equals("1")) {
                            list.add(mMap);
                          }
                        }
                      }
                    }
                  }
                  // Badges created by the grid binder are stored here, keyed by the ItemImage
                  // string, so a later red-point-read response can hide the badge of the tapped
                  // item.
                  final Map<String, Badge> badgeMap = new HashMap<String, Badge>();
                  final Map<String, Badge> badgeMap_left = new HashMap<String, Badge>();
                  // Fills at most three middle slots from the "top" items, or hides the strip when
                  // there are none.
                  initLeftMenuView(listLocal, badgeMap_left);

                  // Binds each grid row: "ItemImage" goes to the icon view and "name" to the
                  // label. The custom binder below takes over the image because the value is not a
                  // plain resource.
                  SimpleAdapter mAdapter = new SimpleAdapter(mContext, list,
                      ResourceUtil.getLayoutId(getContext(), "cs_adapter_menu"),
                      new String[]{"ItemImage", "name"},
                      new int[]{ResourceUtil.getId(mContext, "cs_head_portrait_item_image"),
                          ResourceUtil.getId(mContext, "cs_menu_name")});
                  // For image views, loads the URL part with Glide and attaches a badge. Returning
                  // true stops SimpleAdapter's default image binding; returning false lets the
                  // text view get the default text binding.
                  mAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
                    @Override
                    public boolean setViewValue(View view, Object data, String textRepresentation) {
                      if (view instanceof ImageView) {
                        ImageView iv = (ImageView) view;
                        // ItemImage 格式为 "图标地址,是否显示红点"
                        String url = data.toString().split(",")[0];
                        Glide.with(mContext)
                            .load(url)
                            .into(iv);
                        // The second field is the red-point flag. It comes from String.valueOf of
                        // getShowRedPoint, so a null flag becomes the text "null" and shows no
                        // dot.
                        String showRedPoint = data.toString().split(",")[1];
                        if ("1".equals(showRedPoint)) {
                          // Red-point items get a badge with number -1; others get a plain badge.
                          // Both go into badgeMap so the tap handler can find them.
                          Badge badge = new QBadgeView(getContext()).bindTarget(iv).setBadgeNumber(-1);
                          badgeMap.put(data.toString(), badge);
                        } else {
                          badgeMap.put(data.toString(), new QBadgeView(getContext()).bindTarget(iv));
                        }

                        return true;
                      }
                      return false;
                    }
                  });
                  gridview_float_dialog.setAdapter(mAdapter);
                  // Each tap first reports a red-point item as read, when it is flagged, and then
                  // dispatches on funType, independently of whether that report succeeds.
                  gridview_float_dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                      // Only items flagged "1" call the read endpoint, with this game, user, menu
                      // id and notify id.
                      if ("1".equals(list.get(i).get("showRedPoint"))) {
                        Map<String, Object> notifyParameters = new HashMap<>();
                        notifyParameters.put("game_id", CSGameSDK.mGameParams.getGameId());
                        notifyParameters.put("username", CSGameSDK.userName);
                        notifyParameters.put("menu_id", list.get(i).get("menuId"));
                        notifyParameters.put("notify_id", list.get(i).get("notifyId"));
                        notifyParameters.put("sdk_version", "2.1.8");
                        CSGameSDKMasterAsyTask.newInstance()
                            .doPost(mContext, "https://sdk.example/api.php?m=Sdk&c=Menu&a=redPointRead", notifyParameters, null, false,
                                new CSMasterHttpCallBack() {
                                  @Override
                                  public void onResponse(String response) {
                                    // Hides the badge only after the server responds. The item's
                                    // stored flag is not cleared, so a later tap sends the report
                                    // again.
                                    if (badgeMap.containsKey(list.get(i).get("ItemImage"))
                                        && badgeMap.get(list.get(i).get("ItemImage")) != null) {
                                      badgeMap.get(list.get(i).get("ItemImage")).hide(false);
                                    }
                                  }

                                  @Override
                                  public void onCancel() {

                                  }
                                });
                      }

                      // "nativeFun" opens a built-in screen named by funMethodOrUrl; "webviewFun"
                      // opens that URL in an in-SDK web view; "browserFun" hands it to the system
                      // browser.
                      if ("nativeFun".equals(list.get(i).get("funType"))) {
                        String funMethodOrUrl = list.get(i).get("funMethodOrUrl");
                        ToNativeFunView(funMethodOrUrl);
                      } else if ("vipkefu".equals(list.get(i).get("funType"))) {
                        final String funMethodOrUrl = list.get(i).get("funMethodOrUrl");
                      } else if ("webviewFun".equals(list.get(i).get("funType"))) {
                        String funMethodOrUrl = list.get(i).get("funMethodOrUrl");
                        final String funParams = list.get(i).get("funParams");
                        final String title = list.get(i).get("name");
                        // The item's display name becomes the web view title, and funParams
                        // selects the web view variant inside OpenSDKWebView.
                        OpenSDKWebView(funMethodOrUrl, funParams, title);
                      } else if ("browserFun".equals(list.get(i).get("funType"))) {
                        String funMethodOrUrl = list.get(i).get("funMethodOrUrl");
                        // A null or empty URL only shows a "parameters incomplete" toast, so the
                        // browser intent is never built from an empty string.
                        if (funMethodOrUrl == null || funMethodOrUrl.equals("")) {
                          Toast.makeText(getContext(), "参数不全", Toast.LENGTH_SHORT).show();
                        } else {
                          openSystemBrowser(funMethodOrUrl);
                        }


                      }
                    }
                  });
                }
              }

              @Override
              public void onCancel() {

              }
            });

    // Fetches per-game service info such as agreement links, the hotline, the group key and
    // protocol switches. The values are cached in preferences for other screens to read.
    Map<String, Object> kefuParam = new HashMap<>();
    kefuParam.put("game_id", CSGameSDK.mGameParams.getGameId());
    kefuParam.put("sdk_version", "2.1.8");
    CSGameSDKMasterAsyTask.newInstance()
            .doPost(getContext(), "https://sdk.example/api/sdk/v1/kefu_info.php", kefuParam, null, false,
                    new CSMasterHttpCallBack() {
                      @Override
                      public void onResponse(String responseString) {
                        try {
                          KefuInfoResponse response = JSON.parseObject(responseString, KefuInfoResponse.class);
                          // Every exception in this callback is swallowed, including a null
                          // response or a null data block, so a failed request leaves kefuInfoData
                          // null.
                          if ("1".equals(response.getStatus())) {
                            kefuInfoData = response.getData();
                            // Each entry is saved only when present, so an absent entry keeps any
                            // value stored by an earlier run rather than clearing it.
                            if (kefuInfoData.getAgreement() != null) {
                              SharedPreferenceUtil.savePreference(getContext(), "register_agreement_url", kefuInfoData.getAgreement().getContent());
                            }
                            if (kefuInfoData.getPrivacy_agreement() != null) {
                              SharedPreferenceUtil.savePreference(getContext(), "privacy_agreement_url", kefuInfoData.getPrivacy_agreement().getContent());
                            }
                            if (kefuInfoData.getAccountCancellation() != null) {
                              SharedPreferenceUtil.savePreference(getContext(), "account_cancellation_url", kefuInfoData.getAccountCancellation().getContent());
                            }
                            if (kefuInfoData.getWechatPublic() != null) {
                              SharedPreferenceUtil.savePreference(getContext(), "wechat_public_image_url", kefuInfoData.getWechatPublic().getImage());
                            }
                            if (kefuInfoData.getHotLine() != null) {
                              SharedPreferenceUtil.savePreference(getContext(), "hotLine_phone_number", kefuInfoData.getHotLine().getContent());
                            }
                            // The group key is also written here, under CSGameSDK.mContext, using
                            // the same key name that qqJoinGroup writes.
                            if (kefuInfoData.getQqGroup() != null && !TextUtils.isEmpty(kefuInfoData.getQqGroup().getContent())) {
                              String key = kefuInfoData.getQqGroup().getContent();
                              SharedPreferenceUtil.savePreference(CSGameSDK.mContext, "cs_qq_group_key", key);
                            }

                            KefuEntitiy protocolSelect = response.getData().getProtocolSelect();
                            if (protocolSelect != null) {
                              // Stores true only when the content is exactly "1". A null content
                              // inside a present entry throws and is swallowed by the catch block.
                              SpConfig.storeProtocolState(CSGameSDK.mContext, response.getData().getProtocolSelect().getContent().equals("1"));
                            }
                            // Same rule as above for the protocol pop-up flag.
                            if (response.getData().getProtocolPop() != null)
                              SpConfig.storeProtocolPop(CSGameSDK.mContext, response.getData().getProtocolPop().getContent().equals("1"));
                          }

                        } catch (Exception e) {

                        }
                      }


                      @Override
                      public void onCancel() {

                      }
                    });
  }

  /**
   * 在SDK内置网页中打开链接
   *
   * @param url
   * @param funParams
   * @param title
   */
  private void OpenSDKWebView(String url, String funParams, String title) {
    // "vipkefu" pages go to the VIP service web view; every other funParams value goes to the
    // regular float web view.
    if (funParams != null && funParams.equals("vipkefu")) {
      if (!TextUtils.isEmpty(url)) {
        if (!url.contains("?")) {
          url = url + "?username=" + username + "&game_id=" + CSGameSDK.mGameParams.getGameId() + "&sid=" + SharedPreferenceUtil.getPreference(getContext(), "cs_zone_id", "");
        } else {
          url = url + "&username=" + username + "&game_id=" + CSGameSDK.mGameParams.getGameId() + "&sid=" + SharedPreferenceUtil.getPreference(getContext(), "cs_zone_id", "");
        }

      }
      // An empty or null URL is passed through unchanged; only a non-empty one gets the
      // parameters.
      CSVIPPrettyKeFuWebview csFloatWebview = new CSVIPPrettyKeFuWebview(mContext, url, title, funParams);
      csFloatWebview.show();
    } else {
      // Same parameter set as the VIP branch but with game_id first. Values are concatenated
      // without URL encoding.
      if (!TextUtils.isEmpty(url)) {
        if (!url.contains("?")) {
          url = url + "?game_id=" + CSGameSDK.mGameParams.getGameId() + "&username=" + username + "&sid=" + SharedPreferenceUtil.getPreference(getContext(), "cs_zone_id", "");
        } else {
          url = url + "&game_id=" + CSGameSDK.mGameParams.getGameId() + "&username=" + username + "&sid=" + SharedPreferenceUtil.getPreference(getContext(), "cs_zone_id", "");
        }

      }
      // A "packet" page also saves its final URL and title, so the red packet page can be reached
      // again from elsewhere.
      if ("packet".equals(funParams)) {
        SharedPreferenceUtil.savePreference(mContext, "red_bag_url", url);
        SharedPreferenceUtil.savePreference(mContext, "red_bag_name", title);
      }

      CSFloatWebview csFloatWebview = new CSFloatWebview(mContext, url, title, funParams);
      csFloatWebview.show();

    }
  }

  /**
   * 打开SDK内置页面的处理方法
   */
  private void ToNativeFunView(String funMethodOrUrl) {
    // Maps a native function name to the screen it opens. Most branches dismiss this panel first;
    // "qq_group" and "info_feedback" leave it open. Unknown names do nothing.
    if ("account_security".equals(funMethodOrUrl)) {
      //账号安全
      this.dismiss();
      CSAccountSecurity csAccountSecurity = new CSAccountSecurity(mContext);
      csAccountSecurity.show();
    } else if ("vip_kefu".equals(funMethodOrUrl)) {
      //VIP客服
      this.dismiss();
      CSVIPKefuDialog csvipKefuDialog = new CSVIPKefuDialog(mContext);
      csvipKefuDialog.show();
    } else if ("qq_group".equals(funMethodOrUrl)) {
      // Needs kefuInfoData, which is filled by the service-info callback in processLogic.
      qqJoinGroup();
    } else if ("wechat_public".equals(funMethodOrUrl)) {
      //微信公众号
      this.dismiss();
      CSWechatPublicDialog csWechatPublicDialog = new CSWechatPublicDialog(mContext);
      csWechatPublicDialog.show();
    } else if ("kefu".equals(funMethodOrUrl)) {
      //客服
      this.dismiss();
      CSKefuDialog csKefuDialog = new CSKefuDialog(mContext);
      csKefuDialog.show();
    } else if ("realname".equals(funMethodOrUrl)) {
      this.dismiss();
      CSRealNameDialog csRealNameDialog = new CSRealNameDialog(mContext);
      csRealNameDialog.show();
    } else if ("account_switch".equals(funMethodOrUrl)) {
      //切换账号
      this.dismiss();

      // Switching accounts tears the session down in this order: the game is notified through
      // onLogout, the floating menu is hidden, the sensor helper is stopped, the online state is
      // reported as false, and any pending time-check callback is removed from the main-thread
      // handler.
      if (CSGameSDK.listener != null) {
        CSGameSDK.listener.onLogout();
      }
      /*销毁浮点*/
      FloatMenuManager.getInstance().hideFloatMenu();
      SensorManagerHelper.getInstance(getContext());
      SensorManagerHelper.stop();
      CSGameSDK.defaultSDK().gameOnline(mContext, false);
      if (CSGameSDK.mainThreadCheckHandler != null) {
        CSGameSDK.mainThreadCheckHandler.removeCallbacks(CSGameSDK.checkTimeRunnable);
      }
    } else if ("info_feedback".equals(funMethodOrUrl)) {
      //反馈
      Intent intent = new Intent(mContext, CSFeedbackActivity.class);
      // Started with the panel's own context and no extra flags, while the panel stays open.
      mContext.startActivity(intent);
    } else if ("gift_list".equals(funMethodOrUrl)) {
      //礼包列表
      this.dismiss();
      CSGiftListDialog csGiftListDialog = new CSGiftListDialog(mContext);
      csGiftListDialog.show();
    } else if ("share".equals(funMethodOrUrl)) {
      this.dismiss();
      CSShareDialog csShareDialog = new CSShareDialog(getContext(), "", "from_float");
      csShareDialog.show();
    } else if ("svip".equals(funMethodOrUrl)) {
      // "svip" opens the same share dialog as "share", with the same arguments.
      this.dismiss();
      CSShareDialog csShareDialog = new CSShareDialog(getContext(), "", "from_float");
      csShareDialog.show();
    }
  }

  private void openSystemBrowser(String url) {
    // The URL goes to whatever activity handles ACTION_VIEW for its scheme.
    Uri uri = Uri.parse(url);
    Intent it = new Intent(Intent.ACTION_VIEW, uri);
    mContext.startActivity(it);
  }

  /**
   * 初始化底部视图
   */
  private void initHeadBottomView() {
    // The key defaults to true, so the header red dot shows until account security has been opened
    // once from here.
    Boolean frist_time_open_setting = (Boolean) SharedPreferenceUtil.getPreference(getContext(), "cs_frist_time_open_setting", true);
    if (frist_time_open_setting) {
      cs_head_portrait_redPoint.setVisibility(View.VISIBLE);
    } else {
      cs_head_portrait_redPoint.setVisibility(View.GONE);
    }
    // Default header action before any menu data exists. It closes the panel, opens account
    // security, and then stores false so the dot stays hidden on later opens.
    cs_style_view_l1.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        CSFloatDialog.this.dismiss();
        //账号安全
        CSAccountSecurity csAccountSecurity = new CSAccountSecurity(mContext);
        csAccountSecurity.show();
        //当第一次进入账号安全界面之后，将红点隐藏
        SharedPreferenceUtil.savePreference(getContext(), "cs_frist_time_open_setting", false);
        cs_head_portrait_redPoint.setVisibility(View.GONE);
      }
    });
  }

  /**
   * Variant driven by the first "head_bottom" menu item. An empty list hides the whole header
   * strip, and only list.get(0) is used even when more items are given.
   */
  private void initHeadBottomView(final List<Map<String, String>> list) {
    if (list.size() == 0) {
      cs_style_view_l1.setVisibility(View.GONE);
      return;
    }
    // mMap is the same map stored in the list, so clearing its flag after a read report stops
    // later clicks from reporting again.
    final Map<String, String> mMap = list.get(0);
    Glide.with(mContext)
            .load(mMap.get("ItemImage").split(",")[0])
            .into(cs_style_setting_iv1);
    cs_style_setting_title.setText(mMap.get("name"));
    if ("1".equals(mMap.get("showRedPoint"))) {
      cs_head_portrait_redPoint.setVisibility(View.VISIBLE);
    } else {
      cs_head_portrait_redPoint.setVisibility(View.GONE);
    }
    // This click listener replaces the default one set by the no-argument version.
    cs_style_view_l1.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The read report runs in the background; the panel is dismissed and account security
        // opens right away without waiting for the response.
        if ("1".equals(mMap.get("showRedPoint"))) {
          Map<String, Object> notifyParameters = new HashMap<>();
          notifyParameters.put("game_id", CSGameSDK.mGameParams.getGameId());
          notifyParameters.put("username", CSGameSDK.userName);
          notifyParameters.put("menu_id", mMap.get("menuId"));
          notifyParameters.put("notify_id", mMap.get("notifyId"));
          notifyParameters.put("sdk_version", "2.1.8");
          CSGameSDKMasterAsyTask.newInstance()
                  .doPost(mContext, "https://sdk.example/api.php?m=Sdk&c=Menu&a=redPointRead", notifyParameters, null, false,
                          new CSMasterHttpCallBack() {
                            @Override
                            public void onResponse(String response) {
                              // Hides the dot and marks the item read locally only after the
                              // server responds.
                              cs_head_portrait_redPoint.setVisibility(View.GONE);
                              mMap.put("showRedPoint", "0");
                            }

                            @Override
                            public void onCancel() {

                            }
                          });
        }
        CSFloatDialog.this.dismiss();
        //账号安全
        CSAccountSecurity csAccountSecurity = new CSAccountSecurity(mContext);
        csAccountSecurity.show();
      }
    });
  }

  /**
   * Hides all three slots, then reveals one slot per "top" item in list order. For example, five
   * items fill slots 0, 1 and 2, and the rest are ignored because of the break at i > 2.
   */
  private void initLeftMenuView(final List<Map<String, String>> listLocal, Map<String, Badge> badgeMap_left) {
    if (listLocal.size() == 0) {
      middleView.setVisibility(View.GONE);
      return;
    }
    cs_style_view_0.setVisibility(View.GONE);
    cs_style_view_1.setVisibility(View.GONE);
    cs_style_view_2.setVisibility(View.GONE);

    for (int i = 0; i < listLocal.size(); i++) {
      // Slot ids exist only for suffixes 0 to 2, so the loop must stop before building
      // "cs_style_view_3".
      if (i > 2) break;
      final Map<String, String> mMap = listLocal.get(i);
      // A local copy of the index, so the anonymous callback below can use it to find this slot's
      // red dot.
      int index = i;
      // The slot, icon, title and dot views are all found by building their id names from the
      // index.
      LinearLayout ll = (LinearLayout) middleView.findViewById(ResourceUtil.getId(getContext(), "cs_style_view_" + i));
      ll.setVisibility(View.VISIBLE);
      // Logs the icon URL, name, function and parameters of each slot at error level.
      Log.e("LeftMenuView",
              i + " ItemImage:" + mMap.get("ItemImage").split(",")[0] + " name:" + mMap.get("name") + " funMethodOrUrl:" + mMap.get("funMethodOrUrl") + " funParams:" + mMap.get("funParams"));
      Glide.with(mContext)
              .load(mMap.get("ItemImage").split(",")[0])
              .into((ImageView) middleView.findViewById(
                      ResourceUtil.getId(getContext(), "cs_style_view_iv" + i)));
      ((TextView) middleView.findViewById(
              ResourceUtil.getId(getContext(), "cs_style_view_tv" + i)))
              .setText(mMap.get("name"));

      // Each slot has its own red dot view, "cs_style_view_rd" plus the index, shown only when the
      // item's flag is "1".
      if ("1".equals(mMap.get("showRedPoint"))) {
        ((ImageView) middleView.findViewById(
                ResourceUtil.getId(getContext(), "cs_style_view_rd" + i)))
                .setVisibility(View.VISIBLE);
      } else {
        ((ImageView) middleView.findViewById(
                ResourceUtil.getId(getContext(), "cs_style_view_rd" + i)))
                .setVisibility(View.GONE);
      }

      middleView.findViewById(
              ResourceUtil.getId(getContext(), "cs_style_view_" + i))
              .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                  // Like the header entry: report the read once, and clear the local flag after
                  // the response so later taps skip the report.
                  if ("1".equals(mMap.get("showRedPoint"))) {
                    Map<String, Object> notifyParameters = new HashMap<>();
                    notifyParameters.put("game_id", CSGameSDK.mGameParams.getGameId());
                    notifyParameters.put("username", CSGameSDK.userName);
                    notifyParameters.put("menu_id", mMap.get("menuId"));
                    notifyParameters.put("notify_id", mMap.get("notifyId"));
                    notifyParameters.put("sdk_version", "2.1.8");
                    CSGameSDKMasterAsyTask.newInstance()
                            .doPost(mContext, "https://sdk.example/api.php?m=Sdk&c=Menu&a=redPointRead", notifyParameters, null, false,
                                    new CSMasterHttpCallBack() {
                                      @Override
                                      public void onResponse(String response) {
                                        ((ImageView) middleView.findViewById(
                                                ResourceUtil.getId(getContext(), "cs_style_view_rd" + index)))
                                                .setVisibility(View.GONE);
                                        // Writing "0" into the shared map means a second tap does
                                        // not resend the read report.
                                        mMap.put("showRedPoint", "0");
                                      }

                                      @Override
                                      public void onCancel() {

                                      }
                                    });
                  }

                  // Routes the same way as the grid, except that no "vipkefu" case exists here.
                  if ("nativeFun".equals(mMap.get("funType"))) {
                    String url = mMap.get("funMethodOrUrl");
                    ToNativeFunView(url);
                  } else if ("webviewFun".equals(mMap.get("funType"))) {
                    OpenSDKWebView(mMap.get("funMethodOrUrl"), mMap.get("funParams"), mMap.get("name"));
                  } else if ("browserFun".equals(mMap.get("funType"))) {
                    String funMethodOrUrl = mMap.get("funMethodOrUrl");
                    if (funMethodOrUrl == null || funMethodOrUrl.equals("")) {
                      Toast.makeText(getContext(), "参数不全", Toast.LENGTH_SHORT).show();
                    } else {
                      openSystemBrowser(funMethodOrUrl);
                    }
                  }
                }
              });

      String showRedPoint = mMap.get("ItemImage").split(",")[1];
      "1".equals(showRedPoint);
    }
  }

  /**
   * 点击加群按钮显示qq群
   */
  private void qqJoinGroup() {
    // A missing service-info response, a missing group entry or an empty key all show the same "no
    // group created yet" message.
    if (kefuInfoData == null || kefuInfoData.getQqGroup() == null) {
      CommonUtil.showMessage(getContext(), "游戏暂未创建QQ群");
      return;
    }
    if (TextUtils.isEmpty(kefuInfoData.getQqGroup().getContent())) {
      CommonUtil.showMessage(getContext(), "游戏暂未创建QQ群");
      return;
    }
    // The key is saved again and then appended to a fixed deep link. The new-task flag lets the
    // external app's group screen start from a dialog context.
    String key = kefuInfoData.getQqGroup().getContent();
    SharedPreferenceUtil.savePreference(CSGameSDK.mContext, "cs_qq_group_key", key);
    Intent intent = new Intent();
    intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
    // 此Flag可根据具体产品需要自定义，如设置，则在加群界面按返回，返回手Q主界面，不设置，按返回会返回到呼起产品界面
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    // Starting the activity fails when no installed app handles the link. That case shows a
    // message and logs the exception instead of crashing.
    try {
      getContext().startActivity(intent);
    } catch (Exception e) {
      // 未安装手Q或安装的版本不支持
      CommonUtil.showMessage(getContext(), "未安装手机QQ或安装的版本不支持");
      Log.e("JoinQQGroup", "msg:" + e + " :  没有安装QQ类似软件");
    }
  }

  /**
   * 设置视图的点击事件
   */
  @Override
  protected void setListener() {
    // The top-right image cancels the panel.
    cs_imageview_user_settting.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        cancel();
      }
    });
    checkbox_cs_float_menu_switch.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Saves the new checkbox state before deciding whether to prompt, so the switch change is
        // kept even if the prompt dialog is never shown.
        SharedPreferenceUtil.savePreference(mContext, "is_open_float_menu", checkbox_cs_float_menu_switch.isChecked());

        if (!checkbox_cs_float_menu_switch.isChecked()) {
          // When turned off, the close-confirmation dialog is shown if prompting is still enabled.
          // Otherwise it is shown only if the stored prompt time is not today. A missing time
          // defaults to now, so isToday returns true and no dialog appears.
          if ((Boolean) SharedPreferenceUtil.getPreference(mContext, "is_show_close_float_menu_prompt", true)) {
            CSFloatDialog.this.dismiss();
            CSCloseFloatMenuDialog csCloasFloatMenuDialog = new CSCloseFloatMenuDialog(getContext());
            csCloasFloatMenuDialog.show();
          } else {
            if (!isToday((Long) SharedPreferenceUtil.getPreference(mContext, "close_float_mentu_prompt_time", System.currentTimeMillis()))) {
              CSFloatDialog.this.dismiss();
              CSCloseFloatMenuDialog csCloasFloatMenuDialog = new CSCloseFloatMenuDialog(getContext());
              csCloasFloatMenuDialog.show();
            }
          }
        }
      }
    });
    checkbox_cs_auto_login_switch.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Only stores the flag; reading it at login is left to other code.
        SharedPreferenceUtil.savePreference(mContext, "is_auto_login", checkbox_cs_auto_login_switch.isChecked());
      }
    });
  }

  /**
   * 加载布局文件 cs_float_dialog
   */
  @Override
  protected void loadLayout() {
    // Sets the layout by resource name.
    setContentView("cs_float_dialog");
  }

}
