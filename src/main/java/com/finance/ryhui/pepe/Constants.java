/*
 * Holds the app's process-wide configuration and shared state as static members. These are backend
 * URLs built from a base host when the class first loads, integer tags that identify screens and
 * results, mutable session flags, and a list of open activities. initApp has to run with a Context
 * before utils or the image loader are used, because it fills utils and packageName and sets up
 * the global ImageLoader with the cache limits below. The other helpers read display metrics,
 * telephony and network details, and image-loader options. getDevice packs device facts into a
 * JSON string, and getImageUrl turns a relative attachment path into a full address.
 */
package com.finance.ryhui.pepe;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.android.base.utils.DeviceUuidFactory;
import com.android.base.utils.SharedPreferencesUtil;
import com.android.base.utils.Utils;
import com.finance.ryhui.pepe.activity.MainTabsActivity;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Constants {

	/**
	 * A mutable static that starts true, so any code in the process can change it at run time.
	 */
	public static boolean dedug_mode = true;

	public static final String SharedName = "ryhui";

	public static final int status = 0;
	public static final int rows = 10;

	/**
	 * The final request codes run from 1000 to 1009 and are all distinct, with no constant taking
	 * 1003, so one result handler can tell them apart with a switch.
	 */
	public static final int CHONGZHI_TAG = 1001;
	public static final String CHONGZHI = "CHONGZHI";
	public static final int KAIHU_TAG = 1000;
	public static final String KAIHU = "KAIHU";
	public static final int BANGKA_TAG = 1002;
	public static final int SHOUQUAN_TAG = 1004;
	public static final int SHOUQAUNXIEYI_TAG = 1005;
	public static final int HAIKUAN_SHOUQUAN_TAG = 1006;
	public static final int SHOUTUO_SHOUQUAN_TAG = 1007;
	public static final int AD_TAG = 1008;
	public static final int TOUBIAO_YIJIAN_TAG = 1009;
	/**
	 * Unlike the final tags above it, this is a mutable int starting at 0, which lets screens use
	 * it as a shared flag.
	 */
	public static int TOUBIAO_YIJIAN_TAG_OK = 0;

	/**
	 * A relative path with no host. KAIHU_ISOK_API further down is this same path prefixed with
	 * HOST and a slash.
	 */
	public static final String GET_MONEY_API = "front/payment/reformAccountJx/isAccountJx";

	/**
	 * Stays null until initApp assigns it, so any read before initApp runs gets null.
	 */
	public static SharedPreferencesUtil utils = null;
	public static String packageName;
	public static String LOWEST_MONEY;
	public static String PACKET_MONEY;
	/**
	 * Starts null, and nothing in this class assigns it.
	 */
	public static String custId = null;

	/** The backend; the system property ryhui.host points all four at another server (e.g. the stand-in). */
	public static String HOST = System.getProperty("ryhui.host", "https://www.finance-app.example");
	/**
	 * When the property is set, all four fields take its single value. The http default here and
	 * the https defaults of the others differ only when the property is absent. For example, a
	 * property value beginning with https makes HOST_NOS https as well.
	 */
	public static String HOST_NOS = System.getProperty("ryhui.host", "http://www.finance-app.example");
	public static String PICTUREHOST = System.getProperty("ryhui.host", "https://www.finance-app.example");
	public static String FENXIANG = System.getProperty("ryhui.host", "https://www.finance-app.example");
	/**
	 * This and every URL field below concatenate HOST once, when the class is initialized.
	 * Assigning a new value to HOST later changes none of them, and they keep the host that was
	 * read at load time.
	 */
	public static String IMAGE_HOST = HOST + "/common/main/attachment/";
	/***
	 * 登陆
	 */
	public static String QUICK_LOGIN = HOST + "/app/common/user/login/appLogin";
	public static String USER_LOGIN = HOST + "/app/common/user/login/investorLogin";
	public static String USER_UPDATE_PASSWORD = HOST + "/front/payment/account/editPassword";
	public static String USER_REGISTER = HOST + "/common/user/register/nextStep";
	/**
	 * The type query parameter in these captcha URLs is already part of the string. Any further
	 * parameters a caller appends must therefore start with an ampersand, not a question mark.
	 */
	public static String USER_LOGIN_CAPTCHA = HOST + "/common/user/general/captcha?type=CAPTCHA_LOGIN";
	public static String USER_PASSWORD_CAPTCHA = HOST + "/common/user/general/captcha?type=CAPTCHA_EDITPWD";
	public static String USER_FIND_PASSWORD_CAPTCHA = HOST + "/common/user/general/captcha?type=CAPTCHA_GETPWDBACK";
	public static String USER_REGISTER_CAPTCHA = HOST + "/common/user/general/captcha?type=CAPTCHA_REGISTER";
	public static String USER_CASH_CAPTCHA = HOST + "/common/user/general/captcha?type=CAPTCHA_FINANCIAL";

	public static String USER_CASH_DUIHUAN = HOST + "/front/payment/account/convert";
	/**
	 * Same address as CHONGZHI_HUODONG. The two fields are independent, so editing one leaves the
	 * other pointing at the old path.
	 */
	public static String USER_CHONGZHI_GONGGAO = HOST + "/app/common/appMain/appPagePrompt";
	public static String USER_REGISTER_CHECK_CAPTCHA = HOST + "/common/user/register/checkCaptcha";
	public static String USER_REGISTER_MESSAGE = HOST + "/common/user/general/registerTel";
	public static String CASH_MESSAGE = HOST + "/common/user/general/sendTelCaptcha";
	/**
	 * PAY_YUE and USER_MY_BALANCE resolve to the same queryBalance endpoint.
	 */
	public static String PAY_YUE = HOST + "/front/payment/account/queryBalance";
	public static String USER_OPENACC = HOST + "/app/front/payment/appAccount/appAccountHF";
	public static String USER_RECHARGE = HOST + "/front/payment/account/recharge";
	public static String USER_INVEST = HOST + "/app/common/appMain/appInvest";
	public static String USER_BINDCARD = HOST + "/front/payment/account/bindCard";
	/**
	 * Same address as TIXIAN_SHISHI.
	 */
	public static String USER_CASH = HOST + "/app/front/payment/appJxAccount/withdrawJxData";
	public static String USER_HT = HOST + "/front/payment/agreement/agreementInvestor";

	
	public static String HUIFU_TIXIAN = HOST +"/app/front/payment/appAccount/appAutoCash";
	public static String CEPING_WEB_URL = HOST + "/common/main/evaluatMobile";

	public static String FIRST = HOST + "/front/payment/account/queryInvestmentBonuses";
	public static String GET_FIRST = HOST + "/app/front/payment/appAccount/newsAppQueryRegFinishedBonuses";
	public static String GET_KAIHU = HOST + "/app/front/payment/appAccount/newsAppQueryAccountFinishedBonuses";
	public static String EXCHANGE_FIRST = HOST + "/app/front/payment/appGift/appUseRebateGift";
	public static String WEB_BANKSUPPORT = HOST + "/bindKJCard";
	public static String WEB_REGISTER = HOST + "/regProtocol";
	public static String WEB_JIANGXI_XIEYI = HOST + "/bankAgreement";
	public static String WEB_URSE_XIEYI = HOST + "/userAgreement";
	/**
	 * Mutable session state shared by every screen in the process. isLogin and isPsw start at 1
	 * and isSession starts true; nothing in this class changes them afterwards.
	 */
	public static int isLogin = 1;
	public static int CASH = 0;
	public static int isPsw = 1;
	public static boolean isSession = true;
	public static boolean isShouShi = false;
	public static boolean tuichu = false;
	/**
	 * WEBVIEW_XIEYI sits far outside the 101 to 122 range used by the WebView tags below, so it
	 * cannot collide with them.
	 */
	public static int WEBVIEW_XIEYI = 10001;
	public static int SHOUQUAN = 0;
	
	/**
	 * These tags are plain non-final ints that any code can reassign. Their starting values, 101
	 * to 112 and 117 to 122, are all distinct, which lets one handler branch on them with a
	 * switch.
	 */
	public static int WEBVIEW_TAG_OPENACC = 101;
	public static int WEBVIEW_TAG_CHARGE = 102;
	public static int WEBVIEW_TAG_INVEST = 103;
	public static int WEBVIEW_TAG_BINDCARD = 104;
	public static int WEBVIIEW_TAG_CASH = 105;
	public static int WEBVIEW_TAG_HT = 106;
	public static int WEBVIEW_NEW_TAG_HT = 121;
	public static int WEBVIEW_DEAL = 107;
	public static int WEBVIEW_BANKA = 108;
	public static int WEBVIEW_XIUGAI = 109;
	public static int WEBVIEW_SHENGLI = 110;
	public static int WEBVIEW_SHOUJIHAO = 111;
	public static int HUIFU_TIXIAN_TYPE = 112;
	public static int CEPING_WEB = 122;
	public static int WEBVIEW_TAG_BANKSUPPORT = 118;
	public static int WEBVIEW_TAG_REGISTER = 117;
	public static int WEBVIEW_TAG_JIANGXI = 119;
	public static int WEBVIEW_TAG_USER = 120;
	/***
	 * 绑卡接口
	 */
	public static String BIND_DATA = HOST + "/front/payment/account/myCashDataForApp";

	/***
	 * 产品（商城）
	 */
	public static String PRODUCT_SHANG_LIST = HOST + "/common/main/shangListData";
	/***
	 * 产品（妙研）
	 */
	public static String PRODUCT_STUDY_LIST = HOST + "/common/main/xueListData";
	/****
	 * banner图片
	 */
	public static String PRODUCT_PICTURE_LIST = HOST + "/app/common/appMain/appBannerList";

	/***
	 * 妙研详情
	 */
	public static String PRODUCT_DETAIL_STUDY_LIST = HOST + "/common/main/appXueDetailData";
	/***
	 * 商城详情
	 */
	public static String PRODUCT_DETAIL_SHANG_LIST = HOST + "/common/main/appShangDetailData";

	/*** 投标记录 ***/
	public static String PRODUCT_DETAIL_InvestList = HOST + "/common/main/projectInvestmentList";

	/**
	 * Only a prefix; callers append the logo path to it.
	 */
	public static String PRODUCT_LOGO = HOST + "/common/main/";
	/***
	 * 用户中心
	 ***/

	public static String USER_MY_ACCOUNT = HOST + "/front/payment/account/myAccountData";
	/**
	 * Resolves to the same address as PAY_YUE.
	 */
	public static String USER_MY_BALANCE = HOST + "/front/payment/account/queryBalance";
	public static String USER_MY_MESSAGE_COUNT = HOST + "/front/payment/account/countUnReadMessage";
	public static String USER_MY_TradeInvest = HOST + "/front/payment/account/tradeInvestListData";
	public static String USER_MY_INVEST = HOST + "/front/payment/account/investListData";
	public static String USER_MY_RED = HOST + "/front/payment/account/myInitGiftListData";
	public static String USER_MY_RED_USED = HOST + "/front/payment/account/myUsedGiftListData";
	public static String USER_MY_RED_PAST = HOST + "/front/payment/account/myPastGiftListData";

	public static String INVEST_GIFT = HOST + "/front/payment/account/loadAvailGifts";

	public static String USER_MY_MESSAGE = HOST + "/front/payment/account/myMessageListData";

	public static String USER_MY_MESSAGE_MARK = HOST + "/front/payment/account/markMessageReaded";

	public static String USER_MY_DELETE_MARK = HOST + "/front/payment/account/markMessageDelete";

	public static String USER_MY_InvestDetailList = HOST + "/front/payment/account/myInvestDetailList";
	public static String USER_findPwdBack1 = HOST + "/common/user/pwdBack/findPwdBack1";
	public static String USER_findPwdBack2 = HOST + "/common/user/pwdBack/findPwdBack2";
	public static String USER_findPwdBack3 = HOST + "/common/user/pwdBack/findPwdBack3";
	public static String USER_sendPwdBackTel = HOST + "/common/user/general/sendPwdBackTelCaptchaNoLogin";
	public static String USET_OPENCC_GIFT = HOST + "/front/payment/account/queryAccountFinishedBonuses";

	// 升级接口
	public static String USER_REGISTER_ONE = HOST + "/app/common/user/appRegister/nextStep1";
	public static String USER_REGISTER_TOW = HOST + "/app/common/user/appRegister/nextStep2";
	public static String USER_CHANNEL = HOST + "/app/common/user/appRegister/saveRegisterChannel";
	public static String NEW_USER_findPwdBack = HOST + "/app/common/user/appUpdateUser/appFindPWd";
	public static String GUANBI_HUIFU = HOST + "/app/front/payment/appAccount/saveHuifuAvlTag";
	public static String NEW_USER_REGISTER_CAPTCHA = 
			HOST + "/app/common/user/appGeneral/captcha?type=CAPTCHA_REGISTER";
	public static String NEW_USER_FIND_PASSWORD_CAPTCHA = 
			HOST + "/app/common/user/appGeneral/captcha?type=CAPTCHA_GETPWDBACK";
	public static String NEW_USER_REGISTER_MESSAGE = HOST + "/app/common/user/appGeneral/registerTel";
	public static String NEW_USER_TIXIAN_MESSAGE=HOST + "/app/common/user/appGeneral/appSendTelCaptcha";
	/**
	 * Despite the name, this requests the CAPTCHA_CHANGE_PHONE captcha type rather than a login
	 * type.
	 */
	public static String NEW_USER_LOGIN_CAPTCHA = HOST + "/app/common/user/appGeneral/captcha?type=CAPTCHA_CHANGE_PHONE";
	public static String NEW_USER_REGISTER_XIUGAI_1 = HOST + "/app/common/user/appUpdateUser/changeNextStep1";
	public static String NEW_USER_REGISTER_XIUGAI = HOST + "/app/common/user/appGeneral/changePhoneTel";
	public static String NEW_USER_SESSION = HOST + "/app/common/appMain/appSessionExist";
	public static String NEW_USER_REGISTER_XIUGAI2 = HOST + "/app/common/user/appGeneral/changePhoneTelSec";
	public static String NEW_USER_REGISTER_XIUGAI_2 = HOST + "/app/common/user/appUpdateUser/updateUserTelephone";
	public static String NEW_USER_LOGIN = HOST + "/app/common/user/appLogin/login";
	public static String NEW_USER_sendPwdBackTel = HOST + "/app/common/user/appGeneral/appSendPwdBackTelCaptcha";
	public static String NEW_USER_BanK = HOST + "/app/front/payment/appJxAccount/sendJxTelCaptcha";
	/**
	 * The same bank SMS service as NEW_USER_BanK, with the same parameters (srvAuthType, mobile).
	 */
	public static String GET_TELCODE_API = HOST + "/app/front/payment/appJxAccount/sendJxTelCaptcha";
	/**
	 * Changes the phone number at the bank with the SMS code sent for srvAuthType "mobileModifyPlus"
	 * (parameters mobile, smsCode), as AUTO_BID_API does for "autoBidAuthPlus".
	 */
	public static String UPDATA_TEL_API = HOST + "/app/front/payment/appJxAccount/mobileModifyPlus";
	public static String XIUGAI_JIAOYI = HOST + "/app/front/payment/appJxAccount/passwordResetPlusJxData";
	public static String LIAN_DONG_SOUSUO = HOST + "/app/front/payment/appBankCascade/getBank";
	/**
	 * Same URL as NEW_USER_MY_SHENG. The city lookups differ: LIAN_DONG_SHI calls
	 * appCitiesOrDistrict, while NEW_USER_MY_SHI calls appCities.
	 */
	public static String LIAN_DONG_SHENG = HOST + "/app/back/archives/appArchives/appProvinces"; 
	public static String LIAN_DONG_SHI = HOST + "/app/back/archives/appArchives/appCitiesOrDistrict";
	public static String NEW_WOKR_DATA = HOST + "/app/front/payment/appAccount/judgeThisDay";
	public static String NEW_CHONGZHI_XINXI =HOST + "/app/front/payment/appBankCardJx/isBindBankCard";
	public static String USER_CEPING = HOST + "/app/front/payment/appReskTest/isReskTest";
	public static String CHONGZHI_HUODONG = HOST + "/app/common/appMain/appPagePrompt"; 
	public static String KUAIJIE_PANDUAN = HOST + "/app/front/payment/appBankCardJx/bankMsgByCardNo";
	/**
	 * SHOUCI_TIXIAN, LIAN_HANG and GET_LIANHANGHAO all resolve to the same withdrawIsToday
	 * address.
	 */
	public static String SHOUCI_TIXIAN = HOST +"/app/front/payment/appJxAccount/withdrawIsToday";
	/**
	 * Same address as NEW_USER_ZHUANGTAI.
	 */
	public static String SHEZHI_MIMA = HOST + "/app/front/payment/appJxAccount/isSetPassword";
	public static String LIAN_HANG = HOST + "/app/front/payment/appJxAccount/withdrawIsToday";
	public static String NEW_USER_ZHUANGTAI = HOST + "/app/front/payment/appJxAccount/isSetPassword";
	public static String SET_BANK = HOST + "/app/front/payment/appBankCardJx/bankCardJxData";
	public static String JIANXI_YANZHENGMA = HOST + "/app/front/payment/appJxAccount/verifyTelCaptcha";
	public static String HUIFU_YANZHENG = HOST+"/app/front/payment/appAccount/verifyTelCaptcha";
	public static String HUIFU_HEZUO = HOST +"/app/front/payment/appAccount/instantHuifu";
	/**
	 * Same address as NEW_KUAIJIE_DATA.
	 */
	public static String HUIFU_YINHANGKA = HOST + "/app/front/payment/appAccount/appMyCards";
	public static String GET_BANK = HOST + "/app/front/payment/appBankCardJx/bankCardUnBindJxData";
	public static String GET_LIANHANGHAO = HOST+"/app/front/payment/appJxAccount/withdrawIsToday";
	public static String NEW_QUICK_LOGIN = HOST + "/app/common/user/appLogin/appLogin";
	public static String password_GUIZE =HOST + "/app/common/user/appRegister/checkPassword";
	public static String NEW_XINSHOU_LIST = HOST + "/app/common/appMain/noviceData";
	public static String NEW_LIEBIAO_LIST = HOST + "/app/common/appMain/projectListAllData";
	public static String NEW_PROPERT_LIST = HOST + "/app/front/payment/appAccount/appMyAssetOverview";
	public static String NEW_JISUAN_INFO = HOST + "/app/front/payment/appAccount/appProdictIncome";
	public static String NEW_XIANGMU_XIANGQING = HOST + "/app/common/appDetails/appProjectDetailData";
	public static String NEW_XIANGMU_XINSHOU = HOST + "/app/common/appDetails/appNoviceDetailPage";
	public static String NEW_YUGAO = HOST + "/app/common/appMain/putAnnouncement";
	
	public static String NEW_PRODUCT_DETAIL_InvestList = HOST + "/app/common/appDetails/appProjectInvestmentList";
	
	public static String NEW_USER_MY_MESSAGE = HOST + "/app/front/payment/appAccount/appMyMessageListData";

	public static String NEW_USER_MY_MESSAGE_MARK = HOST + "/app/front/payment/appAccount/appMarkMessageReaded";
	
	public static String NEW_USER_MY_BALANCE =HOST + "/app/front/payment/appJxAccount/appMyAssetOverview";
	public static String NEW_USER_MY_BALANCE1 =HOST + "/app/front/payment/appJxAccount/myAccountData";
	
	public static String NEW_USER_MY_Message = HOST + "/app/front/payment/appAccount/getInitReadMsgs";

	public static String NEW_USER_MY_FILE = HOST + "/app/back/archives/appHeadSculpture/updateUserHead";
	public static String NEW_USER_XIAZAI_FILE = HOST + "/app/back/archives/appHeadSculpture/queryUserHead";
	
	
	public static String USER_HETONG = HOST +"/front/payment/agreement/judgeBaoquanContractGenerate";
	public static String USER_HETONG_URL = HOST +"/front/payment/agreement/showBaoquanContractApp";
	public static String NEW_USER_HETONG = HOST +"/front/payment/agreement/judgeContractType";
	
	public static String NEW_USER_CASH_DUIHUAN = HOST +"/app/front/payment/appGift/appConvert";
	public static String NEW_TOUZI_USER_MY_RED = HOST + "/app/front/payment/appAccount/appLoadAvailGifts1"; // 用于展示可用的投资红包
	public static String NEW_USER_MY_RED = HOST + "/app/front/payment/appGift/appMyInitGiftListData";
	public static String NEW_USER_MY_RED_USED = HOST + "/app/front/payment/appGift/appMyUsedGiftListData";
	public static String NEW_USER_MY_RED_PAST = HOST + "/app/front/payment/appGift/appMyPastGiftListData";
	public static String NEW_USER_MY_JIANGPIN=HOST + "/app/front/payment/appMyAwards/appMyAwardsDetailList";
	public static String NEW_USER_MY_SHOUHUO = HOST + "/app/front/payment/appMyAwards/appUserInfo";
	public static String NEW_USER_MY_SHENG = HOST +"/app/back/archives/appArchives/appProvinces";
	public static String NEW_USER_MY_SHI = HOST +"/app/back/archives/appArchives/appCities";
	public static String NEW_USER_MY_TIJIAO = HOST + "/app/front/payment/appMyAwards/appSaveUserAddress";
	
	public static String NEW_PAY_YUE = HOST + "/app/front/payment/appAccount/appQueryBalance";
	public static String NEW_JIAXI_DATA=HOST + "/app/front/payment/appAccount/appCalAddInterest";

	public static String NEW_CHONGZHI_YINHANGKA = HOST+"/app/front/payment/appAccount/appRecharge";
	
	public static String NEW_BIND_DATA=HOST+"/app/back/archives/appBank/appGetBankJSON";
	public static String NEW_PAGE_DATA=HOST + "/app/front/payment/appAccount/appMyCashData";
	
	public static String NEW_KAI_HU = HOST + "/app/front/payment/appJxAccount/openAccountJxData";
	
	public static String NEW_KUAIJIE_DATA = HOST + "/app/front/payment/appAccount/appMyCards";
	public static String JIANGXI_CHONGZHI=HOST +"/app/front/payment/appJxAccount/directRechargeOnlineData";
	/**
	 * Same address as USER_CASH.
	 */
	public static String TIXIAN_SHISHI=HOST +"/app/front/payment/appJxAccount/withdrawJxData";
	public static String NEW_LEIJI_DATA=HOST +"/app/common/user/appUserIncomes/userIncomesCurrent6";
		
	public static String NEW_USER_MY_TradeInvest = HOST + "/app/common/user/appOperationRecord/appTradeInvestListData"; 
	
	public static String NEW_CHONGZHI =HOST+"/app/common/user/appOperationRecord/rechrageRecords";
	public static String NEW_TIXIAN_JILU =HOST+"/app/common/user/appOperationRecord/cashRecords"; 
	/**
	 * Identical to IMAGE_HOST, the prefix that getImageUrl uses.
	 */
	public static String NEW_BANK_LOGO =HOST+"/common/main/attachment/";
	public static String NEW_BANK_DELETE=HOST +"/app/common/user/appUser/deleteCard";

	public static String NEW_BANK_BIND=HOST + "/app/front/payment/appJxAccount/passwordSetJxData";
	public static String NEW_CHONG_BANK_BIND =HOST+ "/app/back/archives/appBank/appBindCard";
	public static String NEW_TLE_XIUGAI=HOST+"/app/common/user/appUser/updatePhoneNumberHF";
	/**
	 * Same address as NEW_HUIFU_PASSWORD.
	 */
	public static String NEW_WEB_TLE_XIUGAI=HOST+"/app/front/payment/appAccount/appLoginHuifu";
	public static String NEW_SHENGLI=HOST+"/app/front/payment/appAccount/appFssTrans";
	public static String HKJH=HOST+"/app/common/user/appGatheringCalendar/monthGathering";
	public static String HKJH_TIAN=HOST+"/app/common/user/appGatheringCalendar/dayGathering";
	public static String NEW_HUIFU_PASSWORD=HOST+"/app/front/payment/appAccount/appLoginHuifu";
	public static String NEW_SHENGLI_INFO=HOST + "/app/front/payment/appAccount/appQueryFssAccts";
	public static String NEW_YAOQING=HOST+"/app/front/payment/appInviteFriends/getMyInviteCode";
	public static String NEW_YAOQING_JILU=HOST+"/app/front/payment/appInviteFriends/MyInviteRecords";
	public static String NEW_YIJIAN=HOST+"/app/back/archives/appSuggest/saveSuggest";
	
	/**
	 * Same address as NEW_TIXIAN_JILU.
	 */
	public static String NEW_TIXIAN=HOST+"/app/common/user/appOperationRecord/cashRecords";
	public static String NEW_MY_TOUZI= HOST + "/app/front/payment/appAccount/appInvestListData";
	public static String NEW_MY_TOUZI_HKJH= HOST+"/app/common/user/appAllPlan/AppPaymentPlanList";
	public static String NEW_USER_HT = HOST +"/front/payment/agreement/agreementInvestorApp";
	
	public static String NEW_USER_XINSHOU = HOST+"/app/common/appMain/noviceIsNull";
	public static String NEW_MAIN_GUANGGAO = HOST +"/app/common/appMain/appActivityList";
	public static String NEW_XIAO_SESSION=HOST+"/app/common/user/appLogout/appUser";
	public static String NEW_FEN_XIANG=HOST+"/app/common/appMain/shareLinkById";
	
	/**
	 * Same address as WEB_XIYI_API further down.
	 */
	public static String NEW_USER_DEAL =HOST +"/front/payment/agreement/agreementForApp";
	
	/***
	 * 添加接口
	 */

	public static final String UPDATE_APP_API = HOST + "/app/common/appUpdate/appUpdateUrl";//獲取更新apk路徑	              
	/**
	 * From here on most URLs are final and cannot be reassigned. Like the fields above, they
	 * capture HOST only once, at class load.
	 */
	public static final String YINGYONG_INFO_API = HOST + "/ryhPlatform";
	/***
	 * 获取首页是否是新手标
	 */
	public static final String XINSHOU_IS_API = HOST + "/app/common/appMain/isXinshou";
	/***
	 * 判断用户角色是投资人角色还是借款人角色
	 */
	public static final String USER_ROLE_API = HOST + "/front/payment/account/checkUserType";
	/***
	 * 项目详情api
	 */
	public static final String PRO_DETAIL_API = HOST + "/app/common/appDetails/projectDetails";
	/***
	 * 即信开户
	 */
	public static final String KAIHU_API = HOST + "/app/front/payment/appReformAccountJx/appOpenAccountJxPageData";
	/***
	 * 即信充值
	 */
	public static final String CHONGZHI_API = HOST + "/app/front/payment/appReformAccountJx/appDirectRechargePageData";
	/***
	 * 即信受权
	 */
	public static final String SHOUQUAN_API = HOST + "/app/front/payment/appReformAccountJx/appPaymentAuthPage";
	/***
	 * 判断用户是否做了即信受权
	 */
	public static final String SHOUQUNA_STATE_API = HOST + "/app/front/payment/appReformAccountJx/appUserPaymentAuthState";
	/***
	 * 受权协议
	 */

	public static final String XIEYI_API = HOST + "/common/main/agreementDetail";

	/***
	 * 绑卡
	 */
	public static final String BANGKA_API = HOST + "/app/front/payment/appJxAccount/bindCardPage";

	/**
	 * Equal to HOST followed by a slash and GET_MONEY_API.
	 */
	public static final String KAIHU_ISOK_API = HOST + "/front/payment/reformAccountJx/isAccountJx";
	/***
	 * 手受受权协议和非受投交费的协议
	 */
	public static String WEB_XIYI_API = HOST + "/front/payment/agreement/agreementForApp";
	/***
	 * 受权缩的接口
	 */
	public static final String SHOUQAUN_SUO_API = HOST + "/front/payment/reformAccountJx/authSwitch";
	/***
	 * 缴费授权协议
	 */
	public static final String SHOUQUA_XIEYI_API = HOST + "/common/main/agreementDetail?title=缴费授权协议";
	/**
	 * Same address as XIEYI_API. SHOUQUA_XIEYI_API above is this path with a fixed title query
	 * parameter added.
	 */
	public static final String COMMEN_XIEYI_API = HOST + "/common/main/agreementDetail";
	/***
	 * 还款授权
	 */
	public static final String HAIKUAN_SHOUQUAN_API = HOST + "/app/front/payment/appReformAccountJx/repayAuthPage";
	/***
	 * 还款授权状态
	 */
	public static final String HAIKUAN_IS_API = HOST + "/app/front/payment/appReformAccountJx/userRepayAuthState";
	/***
	 * 受权支付项目的接口及还款
	 */
	public static final String SHOUTOU_ZHIFU_API = HOST + "/front/payment/account/trusteePayJxProjectList";
	/***
	 * 缴费授权状态
	 */
	public static final String JIAOFEI_IS_API = HOST + "/front/payment/appReformAccountJx/userPaymentAuthState";

	/***
	 * 即信受投支付跳转即信页面的接口--
	 */
	public static final String SHOUTUO_ZHIFU_API = HOST + "/front/payment/account/trusteePayJxData";
	/***
	 * 即信受权选择的页面
	 */
	public static final String SHOUQUAN_SHOW_API = HOST + "/front/payment/account/trusteePayAlter";
	/***
	 * 获取手续费信息
	 */
	public static final String GET_BLANK_INFO = HOST + "/front/payment/accountJx/getTransferChargeMsg";

	/****
	 * 是否弹出广告的api
	 */

	public static final String IS_AD_SHOW_API = HOST + "/app/front/payment/appJxAccount/isPopUp";
	/***
	 * 关闭广告的api
	 */

	public static final String AD_CLOSE_API = HOST + "/app/front/payment/appJxAccount/updateBannerRecord";
	/***
	 * 判断用户受权的api
	 */
	public static final String SHOW_SHOUQUAN_API = HOST + "/front/payment/reformAccountJx/authSwitch";
	/***
	 * 项目集的接口信息
	 */
	public static final String PROJECTLSIT_API = HOST+"/app/common/appProjectList/getProjectListInfoForApp";

	/***
	 *  项目集的协议名称
	 */
	public static final String PROITEMSET_XIYI_API = HOST+"/common/main/getProticelName";
	/***
	 *  项目集的详细信息
	 */
	public static final String PROITEMSET_INFO_API = HOST + "/app/common/appProjectList/projectListDetailsForApp";
	//我投资的项目集
	public static final String PRO_LEND_ITEMSET_INFO_API = HOST + "/app/front/payment/appProjectListArchives/myInvestProjectListForApp";

	/***
	 * 项目集查看红包的信息啊
	 */
	public static final String REDPACKAGE_API = HOST + "/app/front/payment/appGift/myCanCashGiftListDataWebForApp";
	/***
	 * 使用全部红包的接口啊
	 */
	public static final String REDPACKAGE_ALL_API = HOST + "/app/front/payment/appProjectListArchives/useAllGiftForApp";
	/***
	 * 查看全部红包的有限债权的接口啊
	 */
	public static final String ALL_REDPACKAGE_COUNT_API = HOST + "/app/front/payment/appProjectListArchives/getGiftInfo";
	/***
	 * 自动投标的接口哦
	 */
	public static final String AUTO_BID_API = HOST + "/app/front/payment/appJxAccount/autoBidAuthPlus";

	//投标的接口啊
	public static final String IVEST_BID_API = HOST + "/app/front/payment/appProjectListArchives/investProjectList";

	public static final String USER_QUDDASO_API = HOST + "/app/common/appMain/userOperation";
	/***
	 * 判断自动投标授权
	 */
	public static final String IS_AUTO_API = HOST + "/front/payment/accountJx/userAutoAuth";
	/***
	 * 监控投资api    jiankontouzi
	 */
	public static final String JIANKONG_TOUZI_API = HOST + "/common/paymentJxResponse/investListHandle";
	/***
	 * 项目集列表
	 */
	public static final String XIANGMUJI_LIST_API = HOST + "/app/common/appMain/projectListDataForApp";

	/***
	 *项目集的显示
	 */
	public static final String XIANGMUJI_SHOW_API = HOST + "/common/main/projectListCount";

	/***
	 *用于获取首页的banner广告啦
	 */
	public static final String BANNER_API = HOST + "/app/common/appMain/appActivityListNew";
	/***
	 *用于获取建议详情的完整外链
	 */
	public static final String PRODUCT_SUG_API = HOST + "/common/projectList/getProjectMsgUrl";
	public static final String ALERT_TEL_API = HOST + "/app/common/appMain/updateTelephoneSwitch";
	/**
	 * This endpoint and NEW_investApp insert a /ryhuiBoot segment between HOST and the app path,
	 * unlike the other endpoints here.
	 */
	public static final String LEIJI_SHOUYI_API = HOST + "/ryhuiBoot/app/front/account/userIncomesCurrent6";
	public static final String NEW_investApp = HOST + "/ryhuiBoot/app/front/account/investApp";
	/***
	 * 管理activity
	 */
	public static ArrayList<Activity> alist = new ArrayList<Activity>();

	/**
	 * Nothing in this class assigns it, so it stays null until other code does.
	 */
	public static MainTabsActivity mainTabsActivity;

	/**
	 * Appends without checking for duplicates, so registering the same activity twice stores it
	 * twice. Each activity stays in the list until removeActivity runs.
	 */
	public static void setActivity(Activity activity) {
		alist.add(activity);
	}

	/**
	 * Returns the live list itself, not a copy, so any change a caller makes to it shows up in
	 * alist.
	 */
	public static ArrayList<Activity> GetActivity() {
		return alist;
	}

	/**
	 * Only empties the list and calls finish on none of the activities. A caller that wants those
	 * screens closed has to finish them, for example by iterating GetActivity, before calling
	 * this.
	 */
	public static void removeActivity() {
		alist.clear();

	}

	
	/**
	 * Evaluated once, when Constants is first loaded. RyhuiApp.path is read at that moment and the
	 * millisecond clock supplies the file name: a clock of 12345 gives path + "/12345ryhui.apk".
	 * If RyhuiApp.path is still null then, string concatenation produces a value starting with
	 * "null/".
	 */
	public static String sdPath = RyhuiApp.path + "/" + System.currentTimeMillis() + "ryhui.apk";

	/**
	 * Fills utils and packageName from the given context, then configures the shared ImageLoader.
	 * Calling it again replaces utils and packageName with values taken from the new context.
	 */
	public static void initApp(Context context) {

		utils = SharedPreferencesUtil.getInstance(context);
		packageName = context.getPackageName();
		initImageLoader(context);

	}

	/**
	 * Shared mutable counters and flags; gengxin starts at 1 and the tab counters at 0.
	 */
	public static int gengxin = 1;
	private static String appVersion = "1.0.0";
	private static String appDate = "2015.01.28";
	public static int TAB_NUMBER = 0;
	public static int HAVE_NUMBER = 0;

	public static String share_content = "中国普惠金融联席会指导、国开行金融管理团队打造。100元起投，年化收益7-12%，注册开户再送258元红包";
	public static String channel = "官网";

	/**
	 * Joins the two private fields with a hyphen. Nothing in this class reassigns them, so the
	 * result is fixed for a build. getDevice sends it under the key "version".
	 */
	public static String getSDKVersion() {

		return appVersion + "-" + appDate;
	}

	/**
	 * 获取屏幕宽度
	 */
	public static int getScreenWidth(Context context) {

		// Width in pixels, read from the current display metrics of the context's resources.
		DisplayMetrics dm = context.getResources().getDisplayMetrics();

		return dm.widthPixels;

	}

	/**
	 * 获取屏幕高度
	 */
	public static int getScreenHeight(Context context) {

		// Height in pixels, taken from the same display metrics as getScreenWidth.
		DisplayMetrics dm = context.getResources().getDisplayMetrics();

		return dm.heightPixels;

	}

	/**
	 * Multiplies by the display density and adds 0.5 before the int cast, which rounds
	 * non-negative results to the nearest pixel. For example, 3 dp at density 1.5 gives 4.5 + 0.5
	 * = 5.0, so 5, and 3 dp at 1.25 gives 3.75 + 0.5 = 4.25, so 4.
	 */
	public static int dp2Px(Context context, float dp) {
		float scale = context.getResources().getDisplayMetrics().density;

		return (int) (dp * scale + 0.5F);
	}

	public static void setWindowLayout(Activity activity) {
	}

	// 获取设备信息
	public static String getDevice(final Context context) {

		// Gathers telephony, build, Wi-Fi and connectivity facts and writes them into one
		// JSONObject whose string form is returned. These system lookups run outside the try
		// block, so an exception from any of them reaches the caller instead of being caught.
		final TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		final String imei = mTelephonyMgr.getDeviceId();
		String model = Build.MODEL;
		String os = Build.VERSION.RELEASE;
		String operator = mTelephonyMgr.getNetworkOperatorName();

		// Matches substrings and checks them in this order, so the first carrier text that matches
		// wins. An operator name that matches none of the three passes through unchanged.
		if (operator.contains("联通")) {
			operator = "China Unicom";
		} else if (operator.contains("移动")) {
			operator = "China Mobile";
		} else if (operator.contains("电信")) {
			operator = "China Elecom";
		}

		String mac = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();

		ConnectivityManager mConnectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		// Only the Wi-Fi network's state is checked. Anything other than a connected Wi-Fi link,
		// including no connection at all, is reported as "mobile".
		String network = mNetworkInfo.isConnected() ? "wifi" : "mobile";

		JSONObject obj = new JSONObject();
		try {
			// The device_id value comes from DeviceUuidFactory and is separate from the imei field
			// stored below.
			obj.put("device_id", DeviceUuidFactory.getKey(context));
			try {
				// Operator, model and OS release are URL-encoded as UTF-8 before they go into the
				// JSON, so a space in a model name becomes a plus sign. UTF-8 is a charset every
				// Java platform must support, so the catch branch that stores the raw values is
				// not expected to run.
				obj.put("operator", URLEncoder.encode(operator, "UTF-8"));
				obj.put("model", URLEncoder.encode(model, "UTF-8"));
				obj.put("os", URLEncoder.encode(os, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				obj.put("operator", operator);
				obj.put("model", model);
				obj.put("os", os);
			}
			obj.put("network", network);
			obj.put("mac", mac);
			obj.put("imei", imei);
			obj.put("version", getSDKVersion());
			obj.put("resource", "android");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Every call writes the whole JSON, including mac and imei, to the error log under this
		// tag.
		Log.e("zongle_device", obj.toString());
		return obj.toString();
	}

	public static boolean SHANG_YE = true;

	/**
	 * Sets up the process-wide ImageLoader with 524288000 bytes (500 MiB) of disk cache, capped at
	 * 100 files named by MD5. Memory cache is 10485760 bytes (10 MiB) and holds one cached size
	 * per image. LIFO order makes the most recently queued request load first, and thread priority
	 * 3 is below Java's normal priority of 5.
	 */
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(3).denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator()).diskCacheSize(524288000)
				.tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs().memoryCacheSize(10485760)
				.diskCacheFileCount(100).build();

		ImageLoader.getInstance().init(config);
	}

	/**
	 * Builds a fresh options object on each call. It caches in both memory and disk, honours EXIF
	 * orientation, and decodes as RGB_565, which uses 2 bytes per pixel and has no alpha channel.
	 */
	public static DisplayImageOptions displayImageOptions() {
		return new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * Uses the same RGB_565 decoding but skips both caches and EXIF handling, so each display
	 * fetches and decodes the image again.
	 */
	public static DisplayImageOptions getNoCacheOptions() {
		return new DisplayImageOptions.Builder().cacheInMemory(false)
				.cacheOnDisc(false).considerExifParams(false).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	public static final String telephpne = "4000000000";

	/**
	 * Prefixes IMAGE_HOST to the given relative path, so "a.jpg" yields HOST +
	 * "/common/main/attachment/a.jpg". No slash is added or removed, so a path that starts with
	 * "/" produces a double slash, and a null argument yields the prefix followed by "null".
	 */
	public static String getImageUrl(String mImageUrl) {

		// 拼接图片地址
		String newUrl = IMAGE_HOST;

		String url = newUrl + mImageUrl;

		Utils.showLog("url = " + newUrl + url);

		return url;

	}

}
