/*
 * Keeps user profile fields, version numbers, flags and session cookies in the private
 * shared-preferences file "ryhui", behind a lazily created singleton. Each setter puts its value
 * through one shared editor and commits at once, while each getter reads straight from the
 * preferences with a fixed default. getCookieFromHead takes the session pieces out of a Set-Cookie
 * header and stores them, and getCookie joins them back into one string. The key names are
 * instance constants, so they can only be reached through getInstance.
 */
package com.finance.ryhui.pepe.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.base.utils.Utils;

import org.apache.http.Header;

public class Preferences {

   public final String PRODUCT_BIGVERSION="bigversion";//大版本
   public final String PRODUCT_VERSION="version";//小版本
   public final String LOGIN_PASSWORD = "password";
   public final String LOGIN_USERNAME = "username";
   public final String LOGIN_USERPortrait = "portrait";//头像
   public final String LOGIN_CustId = "CustId";//用户id
   public final String LOGIN_PHONE = "phone";//联系电话
   public final String LOGIN_GENDER = "gender";//性别
   public final String LOGIN_ADDRESS = "address";//地址
   public final String LOGIN_ACCOUNT = "surplusAmount";//账户
   public final String LOGIN_EMAIL = "email";//电子邮件
   public final String LOGIN_ID = "id";//用户唯一标识

   public final String AUTO_LOGIN = "auto_login";

   public final String VersionCode = "version";
   public final String FIRST_RUNNING = "first";
   public final String Questionnaire = "Questionnaire";// 标识 是否填写问卷

   public final String LOGIN_COOKIE = "cookie";
   public final String LOGIN_MYSESSION = "mySession";


// 考试等级
   public final String Test_Level = "level";
   // 状态栏高度
   public final String Status_Height = "statusHeight";
   public final String Listening_Family = "listening_family";




   String jsessionID = null;
   String mysessionID = null;

   /**
    * Built once by getInstance and kept for the life of the process. The stored context is the
    * application context, so passing an Activity does not keep that Activity alive through this
    * field.
    */
   private static Preferences instance;
   private SharedPreferences spf;
   /**
    * One editor is shared by every setter. Each put is followed by commit, which writes to disk
    * synchronously before the setter returns.
    */
   private SharedPreferences.Editor editor;
   private Context context;


   private Preferences(Context context) {
      this.context = context.getApplicationContext();
      spf = context.getSharedPreferences("ryhui", Context.MODE_PRIVATE);
      editor = spf.edit();
   }

   /**
    * Synchronized so that two threads calling this for the first time cannot build two instances.
    * Only the first call's context is used, and later arguments are ignored.
    */
   public static synchronized Preferences getInstance(Context context) {
      if (instance == null) {
         instance = new Preferences(context);
      }

      return instance;
   }

   /**
    * Removes every key in the file, so login data, flags, versions and both stored cookies are all
    * reset to their getter defaults.
    */
   public void clearData() {
      editor.clear();
      editor.commit();
   }

   public void setLoginUsername(String loginUsername) {
      editor.putString(LOGIN_USERNAME, loginUsername);
      editor.commit();
   }

   public String getLoginUsername() {

      // Gives "" when the key is missing. Stored text comes back trimmed, so " bob " saved by the
      // setter reads back as "bob".
      String loginUsername = spf.getString(LOGIN_USERNAME, "").trim();

      return loginUsername;
   }

   /**
    * 小版本
    * @param version
    */
   public void setProductVersion(int version) {
      editor.putInt(PRODUCT_VERSION, version);
      editor.commit();
   }

   public int getProductVersion() {
      // -1 signals that no product version has been stored yet.
      int version = spf.getInt(PRODUCT_VERSION, -1);
      return version;
   }

   /**
    * 大版本
    * @param bigversion
    */
   public void setbigVersion(int bigversion) {
      editor.putInt(PRODUCT_BIGVERSION,bigversion);
      editor.commit();
   }
   public int getbigVersion() {
      // Uses the same -1 sentinel as getProductVersion when no big version has been saved.
      int bigversion = spf.getInt(PRODUCT_BIGVERSION, -1);
      return bigversion;
   }

   /**
    * 头像
    *
    * @param userPortrait
    */
   public void setLoginUserPortrait(String userPortrait) {
      editor.putString(LOGIN_USERPortrait, userPortrait);
      editor.commit();
   }

   public String getLoginUserPortrait() {

      String loginUserPortrait = spf.getString(LOGIN_USERPortrait, "").trim();

      return loginUserPortrait;
   }

   /**
    * 用户id
    *
    * @param custId
    */
   public void setCustId(String custId) {
      editor.putString(LOGIN_CustId, custId);
      editor.commit();
   }

   public String getCustId() {

      String loginCustId = spf.getString(LOGIN_CustId, "").trim();

      return loginCustId;
   }

   public void setLoginPassword(String loginPassword) {
      editor.putString(LOGIN_PASSWORD, loginPassword);
      editor.commit();
   }

   public String getLoginPassword() {
      String loginPassword = spf.getString(LOGIN_PASSWORD, "").trim();
      return loginPassword;
   }

   /**
    * 手机
    *
    * @param phone
    */
   public void setUserPhone(String phone) {
      editor.putString(LOGIN_PHONE, phone);
      editor.commit();
   }

   public String getUserPhone() {
      String loginPhone = spf.getString(LOGIN_PHONE, "").trim();
      return loginPhone;
   }

   public void setLoginID(String id) {
      editor.putString(LOGIN_ID, id);
      editor.commit();
   }

   /**
    * Reads the value that setLoginID stored under "id".
    */
   public String getUserID() {
      String loginID = spf.getString(LOGIN_ID, "").trim();
      return loginID;
   }

   /**
    * 性别
    *
    * @param gender
    */
   public void setUserGender(String gender) {
      editor.putString(LOGIN_GENDER, gender);
      editor.commit();
   }

   public String getUserGender() {
      String loginGender = spf.getString(LOGIN_GENDER, "").trim();
      return loginGender;
   }


   /**
    * 住址
    *
    * @param address
    */
   public void setUserAddress(String address) {
      editor.putString(LOGIN_ADDRESS, address);
      editor.commit();
   }

   public String getUserAddress() {
      String loginAddress = spf.getString(LOGIN_ADDRESS, "").trim();
      return loginAddress;
   }


   /**
    * 账户
    *
    * @param account
    */
   public void setUserAccount(float account) {
      // Kept as a float, so the amount has about seven significant digits; for example 12345678.9
      // reads back as 12345679.0.
      editor.putFloat(LOGIN_ACCOUNT, account);
      editor.commit();
   }

   public float getUserAccount() {
      // Gives 0 when no amount has been saved.
      float loginAccount = spf.getFloat(LOGIN_ACCOUNT, 0);
      return loginAccount;
   }


   /**
    * 邮箱
    *
    * @param email
    */
   public void setUserEmail(String email) {
      editor.putString(LOGIN_EMAIL, email);
      editor.commit();
   }

   public String getUserEmail() {
      String loginEmail = spf.getString(LOGIN_EMAIL, "").trim();
      return loginEmail;
   }


   public void setAutoLogin(boolean flag) {
      editor.putBoolean(AUTO_LOGIN, flag);
      editor.commit();
   }

   public boolean getAutoLogin() {
      // Gives false until setAutoLogin(true) has been stored.
      return spf.getBoolean(AUTO_LOGIN, false);
   }




   public void setVersion(int version) {
      editor.putInt(VersionCode, version);
      editor.commit();
   }

   public int getVersionCode() {
      return spf.getInt(VersionCode, 0);
   }

   public void setListeningFamily(int family) {
      editor.putInt(Listening_Family, family);
      editor.commit();
   }

   public int getListeningFamily() {
      // Gives 0 when setListeningFamily has never been called.
      return spf.getInt(Listening_Family, 0);
   }

   public void setFirstRunning(boolean first) {
      editor.putBoolean(FIRST_RUNNING, first);
      editor.commit();
   }

   public boolean getFirstRunning() {
      // Gives false when nothing has been stored, so the flag reads true only after a caller
      // explicitly saves true.
      return spf.getBoolean(FIRST_RUNNING, false);
   }


   /**
    * 是否填写调查问卷
    * @param filllnquiry
    */
   public void setQuestionnaire(boolean filllnquiry) {
      editor.putBoolean(Questionnaire, filllnquiry);
      editor.commit();
   }

   public boolean getQuestionnaire() {
      // Gives false until the questionnaire flag has been saved.
      return spf.getBoolean(Questionnaire, false);
   }

   /* 保存cookie */
   public void getCookieFromHead(Header head) {
      String temp = head.getName();
      if ((temp != null) && temp.equals("Set-Cookie")) {
         String value = head.getValue();
         head.getName();
         Utils.showLog("====Set-Cookie====");
         if (value != null) {

            if (!value.isEmpty()) {
               // Pieces after the first keep their leading space, for example " MYSESSIONID=x".
               // getCookie trims that space when it reads the value back.
               String cv[] = value.split(";");

               for (int i = 0; i < cv.length; i++) {
                  // The two checks are independent, and each match overwrites the earlier stored
                  // value, so the last matching piece in the header wins.
                  if (cv[i].contains("JSESSIONID")) {
                     setCookie(cv[i]);
                  }
                  if (cv[i].contains("MYSESSIONID")) {
                     setMySessionCookie(cv[i]);
                  }
               }
            }
            Utils.showLog("getLogin:cookie received");
         }
      }
   }

   public void setCookie(String cookie) {
      editor.putString(LOGIN_COOKIE, cookie);
      editor.commit();
   }

   public void setMySessionCookie(String cookie) {
      editor.putString(LOGIN_MYSESSION, cookie);
      editor.commit();
   }



   /**
    * Joins the saved JSESSIONID piece with the MYSESSIONID piece using a comma when the latter
    * exists, giving for example "JSESSIONID=abc,MYSESSIONID=xyz". If only the MYSESSIONID piece is
    * stored, the result begins with a comma.
    */
   public String getCookie() {
      String cookie = spf.getString(LOGIN_COOKIE, "").trim();
      String mysession = spf.getString(LOGIN_MYSESSION, "").trim();
      if (!TextUtils.isEmpty(mysession)) {
         cookie += "," + mysession;
      }

      return cookie;
   }

/**
 * 用户等级
 */
   public int getTest_Level() {
      // Gives 0 when no level has been saved.
      return spf.getInt(Test_Level, 0);
   }
   public void setTest_Level( int level) {
      editor.putInt(Test_Level, level);
      editor.commit();
   }

   public int getStatusHeight() {
      // Gives 0 until setStatusHeight stores a height.
      return spf.getInt(Status_Height, 0);
   }
   public void setStatusHeight( int statusHeight) {
      editor.putInt(Status_Height, statusHeight);
      editor.commit();

   }


}
