/*
 * Shows the user's bound bank card and withdrawable balance, turns a typed amount into a displayed
 * fee, and carries a withdrawal through SMS verification to a web page. init fires several
 * independent HTTP requests whose callbacks fill shared maps and strings: card data, balance, free
 * quota, first-withdrawal flags, minimum amount and branch code. getYeMianData's success posts
 * message 0 to mHandler, which binds the card views and attaches the amount watchers. Submitting
 * runs getWorkData, then setTiXianData's checks, an optional authorization check, and the SMS
 * dialog with its countdown; panDuanYanZheng then launches WebActivity. EventBus is registered in
 * onCreateView and unregistered in onDestroyView, so branch choices from the picker arrive in
 * onEventMainThread.
 */
package com.android.ryhui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.base.utils.DialogUtil;
import com.android.base.utils.NumUtils;
import com.android.base.utils.Utils;
import com.android.ryhui.pepe.bean.EventMain;
import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.activity.ChengShiActivity;
import com.finance.ryhui.pepe.activity.WebActivity;
import com.finance.ryhui.pepe.add.activity.AuthorizeActivity;
import com.finance.ryhui.pepe.add.activity.NormalWebViewActivity;
import com.finance.ryhui.pepe.add.entity.AuthorStateEntity;
import com.finance.ryhui.pepe.add.entity.CommonBean;
import com.finance.ryhui.pepe.add.presenter.ShouqQuanChangePresneter;
import com.finance.ryhui.pepe.data.Preferences;
import com.finance.ryhui.pepe.network.HttpClientEntity;
import com.finance.ryhui.pepe.network.HttpResultHandler;
import com.finance.ryhui.pepe.network.JsonParserUtils;
import com.finance.ryhui.pepe.network.ResponseModel;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.loopj.android.http.RequestParams;
import com.tandong.sa.eventbus.EventBus;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;

/**
 * 大额提现Fragment
 */
public class FragmentTiXianDaE extends Fragment implements View.OnClickListener, ShouqQuanChangePresneter.ShouqQuanChangeView {

    private View rootView;
    private ImageView iv_tubiao, iv_shouxufei,iv_kauihuhang;
    private TextView tv_yinhang_name, tv_yinhang, tv_keyong, tv_mianfei, tv_chongzhihou,
            tv_lianghanghao, tv_xuanze, tv_xuanze_1, tv_text1;
    private EditText et_info;
    private Button bt_button;
    /**
     * Latest card-and-balance map, replaced by whichever of getYeMianData or lianHangData answers
     * last. The handler reads bankLogo, bankName, bankNo, avlBalance and free from it, and
     * panDuanYanZheng reads bankNo when it builds the cash intent.
     */
    private Map<String, String> mapMessage;
    private Map<String, String> dataMap;
    private Preferences preferences;
    private Context context;
    private BitmapUtils bitmapUtils;
    /**
     * Branch code picked in ChengShiActivity and delivered by onEventMainThread. It stays null
     * until a pick happens; setTiXianData and panDuanYanZheng both test that null to decide
     * whether the code from getInfo is used instead.
     */
    private String getLianHang;
    private Dialog commonDialog;
    private TextView tv_phone;
    private EditText et_yanzheng;
    private Button register_code_btn;
    private TextView tv_quxiao, tv_queren;
    /**
     * Balance and free quota as strings from the server. The balance has its thousands commas
     * removed before the amount watcher parses it with Double.parseDouble.
     */
    private String balance, free;
    private Dialog tiXianDialog, tiShiDialog;
    private TextView tv_title, tv_info;
    private Button tv_finsh, tv_tishi_finsh;
    /**
     * Countdown timer for the SMS button. It is non-null only while a countdown runs, which is how
     * setButtonable and onDestroyView know there is something to cancel.
     */
    private Timer timer;
    private Button getCodeButton;
    /**
     * Response of the first-withdrawal query. Its "isToday" value decides whether the displayed
     * fee includes an extra 2.00, and the amount watcher computes nothing until this map exists.
     */
    private Map<String, String> tixianType;
    /**
     * Response of the limit query. Its "limitMoney" entry is the minimum single withdrawal checked
     * in setTiXianData and printed in the rules dialog.
     */
    private Map<String, String> xianE;
    /**
     * Branch code stored for the card on the server, fetched by getInfo and used as the last
     * fallback for cardBankCnaps.
     */
    private String bankLineCode;
    /**
     * Authorization dialog, null until tiXianAuthorDialog first builds it, which is why
     * tiXianAuthordismissDialog checks for null.
     */
    private Dialog kuaiJieDialog;
    private Button mTvCancela, mTvFinsha;
    private TextView mTvTitlea, mTvInfoa;
    private View mViewView;
    private EditText et_lianhanghao;
    private double key = 0.005;//提现手续费费率
    private Double cash_m_cast;//计算的手续费
    //最终提现的金额
    private Double cash_m_final;
    /**
     * True while the user types a branch code in et_lianhanghao, false while it is chosen through
     * the picker. tv_lianghanghao toggles it, and setTiXianData, onClick and panDuanYanZheng
     * branch on it.
     */
    private boolean biaoshi = false;
    /**
     * Runs on the main thread. Message 0 comes from getYeMianData once the page data has loaded;
     * it shows the card and wires the two watchers on et_info, so the amount field has no
     * formatting or fee logic until that response succeeds. Other message codes fall through
     * without effect.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // The response can arrive after the fragment has left its activity; returning
                    // here keeps BitmapUtils and the view updates from running without one.
                    if (getActivity() == null) {
                        return;
                    }
                    bitmapUtils = new BitmapUtils(getActivity());
                    bitmapUtils.display(iv_tubiao, Constants.NEW_BANK_LOGO + mapMessage.get("bankLogo"));//获取银行卡logo
                    tv_yinhang_name.setText(mapMessage.get("bankName"));//获取银行名称
                    tv_yinhang.setText(Utils.jieQuXingHaosi(mapMessage.get("bankNo")));//获取银行卡号
                    // When getYeMianData has resolved both balance and free, it has already
                    // written these two texts itself. This fallback shows the raw map values only
                    // when one of them is missing.
                    if (balance == null || free == null) {
                        tv_keyong.setText(mapMessage.get("avlBalance"));//获取可以提现的金额
                        tv_mianfei.setText("免手续费提现余额(元):" + mapMessage.get("free"));
                    }
                    // Keeps the typed amount in money form. "12.345" has the dot at index 2 and
                    // length 6, so 6-1-2=3 digits follow and it is cut to "12.34". A lone "."
                    // becomes "0." with the cursor after the dot, and "05" starts with 0 not
                    // followed by a dot, so it is reduced to "0". Each setText here re-enters both
                    // watchers with the corrected text.
                    et_info.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            // 小数点后最多两位，开头补0，首位0后只能跟小数点
                            if (s.toString().contains(".")) {
                                if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                                    s = s.toString().subSequence(0,
                                            s.toString().indexOf(".") + 3);
                                    et_info.setText(s);
                                    et_info.setSelection(s.length());
                                }
                            }
                            // substring(0) is the whole trimmed text, so this only fires when the
                            // field holds exactly ".".
                            if (s.toString().trim().substring(0).equals(".")) {
                                s = "0" + s;
                                et_info.setText(s);
                                et_info.setSelection(2);
                            }

                            if (s.toString().startsWith("0")
                                    && s.toString().trim().length() > 1) {
                                if (!s.toString().substring(1, 2).equals(".")) {
                                    et_info.setText(s.subSequence(0, 1));
                                    et_info.setSelection(1);
                                    return;
                                }
                            }

                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count,
                                                      int after) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                        }
                    });
                    // Recomputes the fee shown in tv_chongzhihou after every change and also sets
                    // cash_m_cast and cash_m_final. With balance 1000 and free 200, typing 100
                    // stays within the free quota: it shows "0" when isToday is "false" and a
                    // formatted 2.00 otherwise. Typing 500 exceeds the quota, so the fee comes
                    // from Utils.jianfa(500, 200) and Utils.chengfa with the 0.005 rate, is raised
                    // to at least 1.00, and has 2.00 added unless isToday is "false". Typing 1500
                    // exceeds the balance, so the field is reset to the balance.
                    TextWatcher watcher = new TextWatcher() {
                        public void afterTextChanged(Editable edt) {
                            // Typing changes nothing here until balance has been set by a
                            // page-data response and tixianType by getMianFei. When getMianFei's
                            // map arrives it re-sets the text, so the fee is then computed for
                            // whatever is already typed.
                            if (balance != null && tixianType != null) {
                                Double balances = Double.parseDouble(balance);
                                Double frees = Double.parseDouble(free);
                                Double leftMoney = 0.00;//剩余金额
                                // An empty field shows a fee of "0" and the grey button
                                // background. Any text switches to the active background even
                                // before it is parsed.
                                if (et_info.getText().toString().trim().length() > 0) {
                                    bt_button.setBackgroundResource(R.drawable.new_user_anniu);
                                    // A parse failure, such as text that is not a number, only
                                    // shows a toast and leaves the earlier fee text as it was.
                                    try {
                                        Double cost = Double.parseDouble(et_info.getText().toString().trim());
                                        // With a zero or negative balance, any amount takes the
                                        // else branch below, which rewrites the field to the
                                        // balance and shows the insufficient-balance toast.
                                        if (balances > 0.00) {
                                            if (cost <= balances) {
                                                if (cost <= frees) {
                                                    if ("false".equals(tixianType.get("isToday"))) {
                                                        cash_m_final = cost;
                                                        tv_chongzhihou.setText("0");
                                                    } else {
                                                        leftMoney = Utils.jianfa(cost, frees);
                                                        cash_m_cast = Utils.chengfa(leftMoney, Double.valueOf(key));
                                                        //计算的手续费小于1时，使手续费变为1
                                                        cash_m_final = cost;
                                                        if (cash_m_cast < 1.00) {
                                                            cash_m_cast = 1.00;
                                                        }
                                                        cash_m_cast = Utils.chengfa(cost, 0.001);
                                                        tv_chongzhihou.setText(Utils.formatFloatNumber(2.00));
                                                    }
                                                } else {
                                                    leftMoney = Utils.jianfa(cost, frees);
                                                    cash_m_cast = Utils.chengfa(leftMoney, Double.valueOf(key));
                                                    if (cash_m_cast < 1.00) {
                                                        cash_m_cast = 1.00;
                                                    }
                                                    Double sumCash = Utils.jiafa(cash_m_cast, cost);
                                                    //如果提现的金额加上提现的手续费不超过可以提现的额度
                                                    if (sumCash <= balances) {
                                                        cash_m_final = cost;
                                                    } else {
                                                        cash_m_final = Utils.jianfa(cost, cash_m_cast);
                                                    }
                                                    if ("false".equals(tixianType.get("isToday"))) {
                                                        tv_chongzhihou.setText(Utils.formatFloatNumber(cash_m_cast));
                                                    } else {
                                                        tv_chongzhihou.setText(Utils.formatFloatNumber(cash_m_cast + 2.00));
                                                    }
                                                }
                                                //当提现的金额大于免费提现的金额
                                                if (!(cost <= frees)) {
                                                    if ("false".equals(tixianType.get("isToday"))) {
                                                        tv_chongzhihou.setText(Utils.formatFloatNumber(cash_m_cast));
                                                    } else {
                                                        tv_chongzhihou.setText(Utils.formatFloatNumber(cash_m_cast + 2.00));
                                                    }
                                                }
                                            } else {
                                                // Writing the balance back into the field re-enters
                                                // this watcher with the new text, so the fee is then
                                                // computed for that value.
                                                if (!(cost == balances) && !(balances.equals(cost))) {
                                                    et_info.setText(Utils.formatFloatNumber(balances));
                                                }
                                                Utils.showToastShort(getActivity(), "您的余额不足");
                                            }
                                        } else {
                                            if (!(cost == balances) && !(balances.equals(cost))) {
                                                et_info.setText(Utils.formatFloatNumber(balances));
                                            }
                                            Utils.showToastShort(getActivity(), "您的余额不足");
                                        }
                                    } catch (Exception exception) {
                                        Utils.showToastShort(getActivity(), "请输入正确的金额");
                                    }
                                } else {
                                    tv_chongzhihou.setText("0");
                                    bt_button.setBackgroundColor(getResources().getColor(R.color.no_jine));
                                }

                            }
                        }

                        public void beforeTextChanged(CharSequence s, int start,
                                                      int count, int after) {
                        }

                        public void onTextChanged(CharSequence s, int start,
                                                  int before, int count) {
                        }
                    };
                    et_info.addTextChangedListener(watcher);
                    break;
                default:
                    break;
            }
        }

        ;
    };
    private RelativeLayout rl_layou_1;
    //设置1分钟
    private int time = 60;
    /**
     * Seconds left in the SMS countdown; it holds 60 whenever no countdown runs, which showDialog
     * relies on.
     */
    private int recLen = time;

    /**
     * Holds the most recently created instance; each getInstance call replaces it.
     */
    private static FragmentTiXianDaE daEFragment;

    /**
     * Creates a new fragment on every call and attaches args only when they are non-null.
     */
    public static FragmentTiXianDaE getInstance(Bundle args) {
        daEFragment = new FragmentTiXianDaE();
        if (args != null) {
            daEFragment.setArguments(args);
        }
        return daEFragment;
    }

    /**
     * Cancelling the timer stops its ticks from writing into a button whose view is gone, and
     * resetting recLen lets the next view request a code at once. The unregister pairs with the
     * register in onCreateView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (timer != null) {
            timer.cancel();
            timer = null;
            recLen = time;
        }
        //反注册Eventbus
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // context and preferences must be set before init, because the requests init fires use
        // context and the SMS flow reads the phone number from preferences.
        rootView = inflater.inflate(R.layout.tixian_dae, container, false);
        context = getActivity();
        preferences = Preferences.getInstance(getActivity());
        //注册EventBus
        EventBus.getDefault().register(this);
        init();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    //初始化布局
    private void init() {
        // The dialogs are built, and the limit query started, before the views are looked up. The
        // other four requests start only after every findViewById, because their callbacks write
        // into these views; their responses may come back in any order.
        initDialog();
        tiShiDialog();
        getXianE();
        rl_layou_1 = (RelativeLayout) rootView.findViewById(R.id.rl_layou_1);
        iv_tubiao = (ImageView) rootView.findViewById(R.id.iv_tubiao);
        tv_yinhang_name = (TextView) rootView.findViewById(R.id.tv_yinhang_name);
        tv_yinhang = (TextView) rootView.findViewById(R.id.tv_yinhang);
        tv_keyong = (TextView) rootView.findViewById(R.id.tv_keyong);
        tv_mianfei = (TextView) rootView.findViewById(R.id.tv_mianfei);
        tv_chongzhihou = (TextView) rootView.findViewById(R.id.tv_chongzhihou);
        tv_lianghanghao = (TextView) rootView.findViewById(R.id.tv_lianghanghao);
        tv_xuanze = (TextView) rootView.findViewById(R.id.tv_xuanze);
        tv_xuanze_1 = (TextView) rootView.findViewById(R.id.tv_xuanze_1);
        tv_text1 = (TextView) rootView.findViewById(R.id.tv_text1);
        iv_shouxufei = (ImageView) rootView.findViewById(R.id.iv_shouxufei);
        iv_kauihuhang = (ImageView) rootView.findViewById(R.id.iv_kauihuhang);
        et_lianhanghao = (EditText) rootView.findViewById(R.id.et_lianhanghao);
        et_info = (EditText) rootView.findViewById(R.id.et_info);
        bt_button = (Button) rootView.findViewById(R.id.bt_button);
        bt_button.setOnClickListener(this);
        tv_lianghanghao.setOnClickListener(this);
        rl_layou_1.setOnClickListener(this);
        iv_shouxufei.setOnClickListener(this);
        iv_kauihuhang.setOnClickListener(this);
        tv_text1.setOnClickListener(this);
        getInfo();//获取联行号
        getMianFei();//查询是否是第一次提现
        getYeMianData();//查询页面数据
        lianHangData();//查询联行号的页面数据
    }


    /*******************************
     * 获取联行号信息 ***
     ***
     */
    public void getInfo() {
        // Reads bankLineCode from the response. A missing value or the literal "null" shows the
        // placeholder text, which setTiXianData later compares against to decide whether a branch
        // has been chosen. A failed request still parses the code from the error body but leaves
        // the label unchanged.
        String url = Constants.GET_LIANHANGHAO;
        RequestParams params = new RequestParams();
        HttpClientEntity.post(context, params, url, new HttpResultHandler() {
            @Override
            public void onResultJson(String json, Header[] headers) {
                super.onResultJson(json, headers);
                bankLineCode = JsonParserUtils.jsonParseMsg(json, "bankLineCode");
                if (("null".equals(bankLineCode)) || (bankLineCode == null)) {
                    tv_xuanze.setText("请选择开户行");
                } else {
                    tv_xuanze.setText(bankLineCode);
                }
            }

            @Override
            public void onResultFail(String json, int code) {
                bankLineCode = JsonParserUtils.jsonParseMsg(json, "bankLineCode");
            }
        });
    }

    ;

    //获取是否是工作时间
    public void getWorkData() {
        // Called from the submit button. Only errcode 0 with isWorkDay equal to "true" reaches
        // setTiXianData; a non-working day shows a toast, and any other error code ends the flow
        // without feedback. A NumberFormatException from the amount or fee parsing inside
        // setTiXianData is printed, and the submission stops there.
        String url = Constants.NEW_WOKR_DATA;
        HttpClientEntity.get(context, url, new HttpResultHandler() {
            @Override
            public void onResultSuccess(ResponseModel response, String msg, int errcode, Header[] headers) {
                super.onResultSuccess(response, msg, errcode, headers);
                if (errcode == 0) {
                    dataMap = response.getMap();
                    if ("true".equals(dataMap.get("isWorkDay"))) {//工作日
                        try {
                            setTiXianData();
                        } catch (NumberFormatException d) {
                            d.printStackTrace();
                        }
                    } else {//非工作日不能进行大额提现，建议转为普通提现
                        Utils.showToastShort(getActivity(), "非工作时间不能大额提现，请你选择普通提现。");
                    }

                }
            }
        });
    }

    ;

    //得到最新余额
    public void lianHangData() {
        // Refreshes card data and balance only. It leaves free untouched and posts no handler
        // message, so this response does not rebind the views.
        String url = Constants.LIAN_HANG;
        HttpClientEntity.get(context, url, new HttpResultHandler() {

            @Override
            public void onResultSuccess(ResponseModel response, String msg, int errcode, Header[] headers) {
                super.onResultSuccess(response, msg, errcode, headers);
                if (errcode == 0) {
                    mapMessage = response.getMap();
                    // lianHangData and getYeMianData both replace mapMessage and balance, so
                    // whichever response lands last wins. Both remove commas before the balance
                    // is parsed.
                    balance = mapMessage.get("avlBalance");
                    if (balance != null) {
                        balance = balance.replace(",", "");
                    }

                }
            }


        });
    }

    //获取存管页面信息
    public void getYeMianData() {
        // Loads card data, balance and free quota, writes the two amount texts, and posts message
        // 0 so mHandler binds the card views and attaches the watchers. On a non-zero errcode none
        // of that happens.
        String url = Constants.NEW_CHONGZHI_XINXI;
        HttpClientEntity.get(context, url, new HttpResultHandler() {

            @Override
            public void onResultSuccess(ResponseModel response, String msg, int errcode, Header[] headers) {
                super.onResultSuccess(response, msg, errcode, headers);
                if (errcode == 0) {
                    mapMessage = response.getMap();
                    balance = mapMessage.get("avlBalance");//获取可以提现的余额
                    free = mapMessage.get("free");//获取免手续费提现余额(元)
                    if (balance != null) {
                        balance = balance.replace(",", "");
                    }
                    if (balance != null && free != null) {
                        // When the balance is no larger than the free quota, the free text shows
                        // the balance: balance 150 with free 200 shows 150 in both places.
                        if (Float.parseFloat(balance) <= Float.parseFloat(free)) {
                            tv_keyong.setText(balance);//获取可以提现的金额
                            tv_mianfei.setText("免手续费提现余额(元):" + balance);
                        } else {
                            tv_keyong.setText(balance);//获取可以提现的金额
                            tv_mianfei.setText("免手续费提现余额(元):" + free);
                        }
                    }
                    mHandler.sendEmptyMessage(0);
                }
            }
        });
    }

    //发送短信验证码
    private void getMessageCode(Button getCodeButton) {
        // An empty stored phone only shows a toast and starts no countdown. Otherwise the
        // countdown starts before the request, so the button is disabled at once. A reply whose
        // msg is not "success", or a failed request, calls setButtonable to stop the countdown and
        // re-enable the button.
        String mobile = preferences.getUserPhone();
        if (TextUtils.isEmpty(mobile)) {
            Utils.showToastShort(getActivity(), getString(R.string.login_null_phone));
        } else {
            setTimer(getCodeButton);
            String url = Constants.NEW_USER_TIXIAN_MESSAGE;
            RequestParams params = new RequestParams();
            params.put("telephone", mobile);
            params.put("type", "SMS_CAPTCHA_CASH");
            HttpClientEntity.post(getActivity(), params, url, new HttpResultHandler() {

                @Override
                public void onResultJson(String response, Header[] headers) {
                    super.onResultJson(response, headers);

                    String msg = JsonParserUtils.jsonParseMsg(response, "msg");

                    if (msg.equals("success")) {
                        Utils.showToastShort(getActivity(), getString(R.string.user_send_code));
                    } else {
                        Utils.showToastShort(getActivity(), "" + response);
                        setButtonable();
                    }

                }

                @Override
                public void onResultFail(String json, int code) {
                    super.onResultFail(json, code);
                    setButtonable();
                }
            });
        }
    }

    /*******************************
     * 查询是否是第一次提现 **
     */

    public void getMianFei() {
        // Stores the first-withdrawal flags. Re-setting the field's own text fires the amount
        // watchers again, so a fee is computed for an amount typed before this map arrived. The
        // selection is moved back to the end because setText resets the cursor.
        String url = Constants.SHOUCI_TIXIAN;
        HttpClientEntity.get(context, url, new HttpResultHandler() {

            @Override
            public void onResultSuccess(ResponseModel response, String msg, int errcode, Header[] headers) {
                super.onResultSuccess(response, msg, errcode, headers);
                if (errcode == 0) {
                    tixianType = response.getMap();
                    if (et_info != null && et_info.getText().length() > 0) {
                        et_info.setText(et_info.getText().toString());
                        et_info.setSelection(et_info.getText().length());
                    }
                }
            }
        });
    }

    ;

    //获取大额提现限额
    public void getXianE() {
        // xianE is stored only on the success path with errcode 0; setTiXianData and the rules
        // dialog read limitMoney from it.
        String url = Constants.NEW_PAGE_DATA;
        HttpClientEntity.get(context, url, new HttpResultHandler() {

            @Override
            public void onResultSuccess(ResponseModel response, String msg, int errcode, Header[] headers) {
                super.onResultSuccess(response, msg, errcode, headers);
                if (errcode == 0) {
                    xianE = response.getMap();

                }
            }
        });
    }

    /******
     * 弹出输入短信验证码的dialog
     **/
    public void initDialog() {
        // Built once per view; its code button, cancel and confirm all route to this fragment's
        // onClick.
        commonDialog = DialogUtil.createDialog(getActivity(), R.layout.duanxin_dialog, R.style.CustomDialog);
        tv_phone = (TextView) commonDialog.findViewById(R.id.tv_phone);
        et_yanzheng = (EditText) commonDialog.findViewById(R.id.et_yanzheng);
        register_code_btn = (Button) commonDialog.findViewById(R.id.register_code_btn);
        tv_quxiao = (TextView) commonDialog.findViewById(R.id.tv_quxiao);
        tv_queren = (TextView) commonDialog.findViewById(R.id.tv_queren);
        register_code_btn.setOnClickListener(this);
        tv_quxiao.setOnClickListener(this);
        tv_queren.setOnClickListener(this);
        DialogUtil.setDialogParams(getActivity(), commonDialog, R.dimen.dialog_width_margin);
    }

    //显示dialog
    public void showDialog() {
        // recLen equals 60 only while no countdown runs, so reopening the dialog during a
        // countdown keeps the code already sent and requests no other. The code field is cleared
        // each time.
        et_yanzheng.setText("");
        if (recLen == 60) {
            getMessageCode(register_code_btn);
        }
        tv_queren.setText("确认提现");
        commonDialog.show();
    }

    //隐藏Dialog
    public void dismissDialog() {
        if (commonDialog != null && commonDialog.isShowing()) {
            commonDialog.dismiss();
        }
    }

    //设置定时器
    public void setTimer(Button getCodeButton) {
        // The task first runs 10 ms after scheduling and then every 1000 ms on the timer's thread,
        // so each tick is posted to the UI thread before it touches the button. Starting from 60,
        // the first tick shows 59 and the sixtieth reaches 0, which calls setButtonable.
        this.getCodeButton = getCodeButton;
        this.getCodeButton.setEnabled(false);
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        recLen--;
                        String str = getString(R.string.register_code_timer);
                        FragmentTiXianDaE.this.getCodeButton.setText(String.format(str, recLen));
                        if (recLen <= 0) {
                            setButtonable();
                        }
                    }
                });
            }
        }, 10, 1000);
    }

    //停止计时并恢复按钮
    public void setButtonable() {
        // Does nothing when no timer is running, so a second call has no effect. Resetting recLen
        // to 60 lets the next showDialog request a fresh code.
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
            recLen = time;
            getCodeButton.setText(getString(R.string.login_get_code));
            getCodeButton.setEnabled(true);
        }
    }

    /**
     * Checks run in order: numeric amount, non-empty amount, amount at least limitMoney, then a
     * branch code from the active source. In typed mode et_lianhanghao must be non-empty; in
     * picker mode a picked getLianHang is enough, otherwise the label must not still read the
     * placeholder set by getInfo. A displayed fee above zero goes to getMessageAuthor for the
     * authorization check, while a fee of 0 opens the SMS dialog directly.
     */
    public void setTiXianData() {
        String MoneyCheck = et_info.getText().toString().trim();
        if (!NumUtils.isNumber(MoneyCheck)) {
            Utils.showToastShort(getActivity(), "请输入正确金额");
        } else if (TextUtils.isEmpty(et_info.getText().toString().trim())) {
            Utils.showToastShort(getActivity(), "金额不能为空");
        } else if (Float.parseFloat(MoneyCheck) < Float.parseFloat(xianE.get("limitMoney"))) {
            Utils.showToastShort(getActivity(), "单笔提现金额至少" + xianE.get("limitMoney") + "元");
        } else if (biaoshi == true) {//输入联行号
            if (TextUtils.isEmpty(et_lianhanghao.getText().toString().trim())) {
                Utils.showToastShort(getActivity(), "请输入正确的联行卡号");
            } else {
                if (Float.valueOf(tv_chongzhihou.getText().toString().trim()) > 0) {//手续费大于0时
                    getMessageAuthor();
                } else {
                    tv_phone.setText("短信验证码已发送到" + Utils.shouJiXingHaosi(preferences.getUserPhone()));//设置手机号
                    showDialog();//弹出dialog
                }
            }
        } else {
            //获取联行号
            if (getLianHang == null) {
                //选择开户行操作相同
                if ("请选择开户行".equals(tv_xuanze.getText().toString().trim())) {
                    Utils.showToastShort(getActivity(), "请输入正确的联行卡号");
                } else {
                    if (Float.valueOf(tv_chongzhihou.getText().toString().trim()) > 0) {//手续费大于0时
                        getMessageAuthor();
                    } else {
                        tv_phone.setText("短信验证码已发送到" + Utils.shouJiXingHaosi(preferences.getUserPhone()));//设置手机号
                        showDialog();//弹出dialog
                    }
                }

            } else {
                if (Float.valueOf(tv_chongzhihou.getText().toString().trim()) > 0) {//手续费大于0时
                    getMessageAuthor();
                } else {
                    tv_phone.setText("短信验证码已发送到" + Utils.shouJiXingHaosi(preferences.getUserPhone()));//设置手机号
                    showDialog();//弹出dialog
                }
            }

        }
    }

    ;

    /**
     * One listener serves the fragment's views and the buttons of every dialog, told apart by view
     * id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_button:
                if (et_info.getText().toString().trim().length() > 0) {
                    // Only a non-empty amount starts the flow; all further validation happens
                    // after the working-day check, inside setTiXianData.
                    getWorkData();
                } else {
                    Utils.showToastShort(getActivity(), "请输入提现金额");
                }
                break;
            case R.id.register_code_btn://发送获取短信验证码的提示
                showDialog();
                break;
            case R.id.rl_layou_1://选择开户行
                // The picker opens only in picker mode. Its choice comes back through EventBus to
                // onEventMainThread, not as an activity result.
                if (biaoshi == false) {
                    Intent i = new Intent(getActivity(), ChengShiActivity.class);
                    startActivity(i);
                }

                break;
            case R.id.tv_finsh://关闭提现提示dialog
                chongZhidismissDialog();
                break;
            case R.id.tv_tishi_finsh://关闭手续费提示dialog
                tiShidismissDialog();
                break;
            case R.id.tv_quxiao:
                dismissDialog();
                break;
            case R.id.tv_queren:
                // Confirm closes the dialog before setData validates, so any validation toast from
                // setData appears with the dialog already closed.
                if (timer != null) {

                }
                dismissDialog();
                setData();
                break;
            case R.id.tv_text1:
                // Both info buttons build a new dialog on each tap and show it right away: true
                // builds the rules text, false the branch-code explanation.
                tiXianDialog(true);
                chongZhishowDialogText();
                break;
            case R.id.iv_kauihuhang:
                tiXianDialog(false);
                chongZhishowDialogText();
                break;
            case R.id.tv_lianghanghao:
                // Toggles between typing and picking the branch code. The label then names the
                // other mode, the one the next tap switches to.
                if (biaoshi == true) {
                    tv_xuanze.setVisibility(View.VISIBLE);
                    tv_xuanze_1.setVisibility(View.VISIBLE);
                    et_lianhanghao.setVisibility(View.GONE);
                    tv_lianghanghao.setText("输入联行号");
                    biaoshi = false;
                } else {
                    tv_lianghanghao.setText("选择联行号");
                    et_lianhanghao.setVisibility(View.VISIBLE);
                    tv_xuanze.setVisibility(View.GONE);
                    tv_xuanze_1.setVisibility(View.GONE);
                    biaoshi = true;
                }

                break;
            case R.id.iv_shouxufei:
                tiShishowDialogText();
                break;
        }
    }

    /**
     * Validates against the amount shown in tv_keyong rather than the balance field, stripping
     * commas so "1,200.50" compares as 1200.50; the local balance hides the field of the same
     * name. Only a numeric amount, a non-empty code and an amount not above that balance reach
     * panDuanYanZheng.
     */
    public void setData() {
        if ((!(NumUtils.isNumber(et_info.getText().toString().trim()))) || (!(tv_keyong.getText().toString().trim().length() > 0))) {
            Utils.showToastShort(getActivity(), "请确认您的提取金额");
        } else {
            String money = et_info.getText().toString().trim();
            String balance = tv_keyong.getText().toString().trim();
            String Mess = et_yanzheng.getText().toString().trim();
            if (balance != null) {
                balance = balance.replace(",", "");
            }
            if (TextUtils.isEmpty(Mess)) {
                Utils.showToastShort(getActivity(), "请填写手机验证码");
            } else if (TextUtils.isEmpty(money)) {
                Utils.showToastShort(getActivity(), getString(R.string.cast_veri_tip1));
            } else if (Float.parseFloat(money) > Float.parseFloat(balance)) {
                Utils.showToastShort(getActivity(), "您的余额不足");
            } else if (TextUtils.isEmpty(Mess)) {
                Utils.showToastShort(getActivity(), getString(R.string.login_null_code));
            } else {
                panDuanYanZheng(money, Mess);
            }
        }
    }

    //选择联行号
    public void onEventMainThread(EventMain event) {
        // Called through the EventBus registration when the picker posts an EventMain. The picked
        // code in getLianHang then takes precedence over bankLineCode when the intent is built.
        mHandler.sendEmptyMessage(1);
        tv_xuanze.setText(event.getLianHangName());
        getLianHang = event.getLianHang();
    }

    ;

    /**
     * 提现弹框
     */
    //打开弹出框
    public void tiXianDialog(boolean tag) {
        // Each call creates a fresh dialog and rebinds tv_finsh to it, so chongZhidismissDialog
        // closes only the latest one. Its height is the display height divided by 1.5: 1920 pixels
        // gives 1280.
        if (tag == true) {
            tiXianDialog = DialogUtil.createDialog(getActivity(), R.layout.chongzhi_dialog, R.style.yugaoDialog);
            tv_title = (TextView) tiXianDialog.findViewById(R.id.tv_title);
            tv_finsh = (Button) tiXianDialog.findViewById(R.id.tv_finsh);
            tv_info = (TextView) tiXianDialog.findViewById(R.id.tv_info);
            tv_title.setText("提现提示");
            tv_finsh.setText("关闭");
            tv_info.setText("1.单笔最低提现金额为" + xianE.get("limitMoney") + "元；\n" +
                    "2.为了您的资金安全，仅可绑定一张您本人身份证开通的借记卡用于充值及提现；\n" +
                    "3.实时提现：支持单笔提现5万以下，实时到帐；\n" +
                    "4.联行号：联行号由12位数字组成，用于人民银行大额支付结算，可查询后填写或在提现页面选取，联行号输入错误可能会导致提现失败，但不影响资金安全；\n" +
                    "5.大额提现：支持单笔提现5万以上，需填写或选择正确的开户行联行号，大额提现通道开放时间为工作日09:00~16:45，一般30分钟左右到账，实际到账时间以银行处理为准，最晚可能于T+1工作日到账，请耐心等待；\n" +
                    "6.每日提现首笔免费，超过收取2元/笔手续费，每日最多可提现10笔；\n" +
                    "7.若您充值的资金未出借就提现，将收取提现金额*0.5%（最低1元）的资金交易手续费；\n" +
                    "8.如需人工帮助，请拨打400-000-0000或联系在线客服。");
        } else {
            tiXianDialog = DialogUtil.createDialog(getActivity(), R.layout.chongzhi_lianhang_dialog, R.style.yugaoDialog);
            tv_finsh = (Button) tiXianDialog.findViewById(R.id.tv_finsh);
            tv_finsh.setText("知道了");
        }

        tv_finsh.setOnClickListener(this);
        DialogUtil.setDialogParams(getActivity(),
                tiXianDialog,
                /*layout_width_percent*/R.dimen.dialog_width_margin,
                (int) (getActivity().getWindowManager().getDefaultDisplay()
                        .getHeight() / 1.5));
    }

    /**
     * Verifies the SMS code against the same phone and type used to request it. Only on "success"
     * does the cash web flow start. The amount is sent as a double and the fee as the displayed
     * text.
     */
    private void panDuanYanZheng(final String money, String confirmCode) {
        String url = Constants.JIANXI_YANZHENGMA;
        RequestParams params = new RequestParams();
        params.put("telephone", preferences.getUserPhone());
        params.put("type", "SMS_CAPTCHA_CASH");
        params.put("smsCode", confirmCode);
        HttpClientEntity.post(context, params, url, new HttpResultHandler() {
            @Override
            public void onResultJson(String json, Header[] headers) {
                super.onResultJson(json, headers);
                String msg = JsonParserUtils.jsonParseMsg(json, "msg");
                if ("success".equals(msg)) {
                    Intent intent = new Intent(getActivity(), WebActivity.class);
                    intent.putExtra("type", Constants.WEBVIIEW_TAG_CASH);
                    intent.putExtra("cardNumber", mapMessage.get("bankNo"));
                    intent.putExtra("money", Double.parseDouble(money));
                    intent.putExtra("txFee", tv_chongzhihou.getText().toString().trim());
                    intent.putExtra("category", "2");
                    // In typed mode the branch code comes from the typed field. Otherwise a picked
                    // code that is non-null and not the literal "null" is used, and failing that,
                    // the one from getInfo.
                    if (biaoshi == true) {
                        intent.putExtra("cardBankCnaps", et_lianhanghao.getText().toString().trim());
                    } else {
                        if ((getLianHang != null) && (!("null".equals(getLianHang)))) {
                            intent.putExtra("cardBankCnaps", getLianHang);
                        } else {
                            intent.putExtra("cardBankCnaps",bankLineCode);
                        }
                    }
                    startActivity(intent);
                    Constants.setActivity(getActivity());
                } else {
                    Utils.showToastShort(context, msg);
                }
            }
        });
    }

    ;

    //显示提现提示dialog
    public void chongZhishowDialogText() {
        // tiXianDialog is null until tiXianDialog(boolean) has built it, so every caller runs that
        // method first.
        tiXianDialog.show();
    }

    //关闭提现提示dialog
    public void chongZhidismissDialog() {
        if (tiXianDialog != null && tiXianDialog.isShowing()) {
            tiXianDialog.dismiss();
        }
    }

    /**
     * 手续费提示弹框
     */
    public void tiShiDialog() {
        // Built once in init; iv_shouxufei shows it, and its close button routes to onClick.
        tiShiDialog = DialogUtil.createDialog(getActivity(), R.layout.chongzhi_tishi_dilog, R.style.yugaoDialog);
        tv_tishi_finsh = (Button) tiShiDialog.findViewById(R.id.tv_tishi_finsh);
        tv_tishi_finsh.setOnClickListener(this);
        DialogUtil.setDialogParams(getActivity(),
                tiShiDialog,
                /*layout_width_percent*/R.dimen.dialog_width_margin,
                (int) (getActivity().getWindowManager().getDefaultDisplay()
                        .getHeight() / 1.5));
    }

    //显示手续费提示dialog
    public void tiShishowDialogText() {
        tiShiDialog.show();
    }

    //关闭手续费提示dialog
    public void tiShidismissDialog() {
        if (tiShiDialog != null && tiShiDialog.isShowing()) {
            tiShiDialog.dismiss();
        }
    }

    //提现授权查询接口
    public void getMessageAuthor() {
        // Parses the authorization state with Gson. A state of "no" asks ShouqQuanChangePresneter
        // for the switch, which answers through isCloseShow. Any other state opens the SMS dialog
        // at once and closes the authorization dialog if one is still open.
        RequestParams params = new RequestParams();
        HttpClientEntity.post(getContext(), params, Constants.SHOUQUNA_STATE_API, new HttpResultHandler() {
            @Override
            public void onResultJson(String json, Header[] headers) {
                super.onResultJson(json, headers);
                AuthorStateEntity authorStateEntity = new Gson().fromJson(json, AuthorStateEntity.class);
                String state = authorStateEntity.getPaymentState();
                if ("no".equals(state)) {//没有有效的授权所以弹出对话框
                    new ShouqQuanChangePresneter(context, FragmentTiXianDaE.this).isCloseShow();
                } else {
                    tv_phone.setText("短信验证码已发送到" + Utils.shouJiXingHaosi(preferences.getUserPhone()));//设置手机号
                    showDialog();//弹出dialog
                    tiXianAuthordismissDialog();
                }

            }
        });
    }

    //提现授权弹框
    public void tiXianAuthorDialog() {
        // Rebuilt on every call from isCloseShow. Its confirm button opens AuthorizeActivity
        // without closing the dialog; cancel only closes it.
        kuaiJieDialog = DialogUtil.createDialog(getContext(), R.layout.dilog_tixian_shouquan, R.style.yugaoDialog);
        mTvCancela = (Button) kuaiJieDialog.findViewById(R.id.tv_cancela);
        mTvFinsha = (Button) kuaiJieDialog.findViewById(R.id.tv_finsha);
        mViewView = (View) kuaiJieDialog.findViewById(R.id.view_view);
        mTvTitlea = (TextView) kuaiJieDialog.findViewById(R.id.tv_titlea);
        mTvInfoa = (TextView) kuaiJieDialog.findViewById(R.id.tv_infoa);
        mTvFinsha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getContext(), AuthorizeActivity.class);
                startActivity(i);
            }
        });
        mTvCancela.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tiXianAuthordismissDialog();
            }
        });
        DialogUtil.setDialogParams(getActivity(),
                kuaiJieDialog,
               /*layout_width_percent*/R.dimen.dialog_width_margin,
                (int) (getActivity().getWindowManager().getDefaultDisplay()
                        .getHeight() / 1.5));


    }

    //设置提现授权弹框内容并显示
    public void tiXianAuthorDialogText() {
        // Needs tiXianAuthorDialog to have run first, since it writes into the views and dialog
        // that method creates.
        mTvTitlea.setText("提现授权");
        SpannableString spanString = new SpannableString("根据银行存管合规要求，如有涉及收取手续费的交易，请您先授权。授权后实际扣费为应收手续费，不会产生额外费用，请知悉《缴费授权协议》");
        // The clickable range is fixed at character offsets 56 to 64, end exclusive, so any edit
        // to the sentence must move these offsets with it.
        spanString.setSpan(new Clickable(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), NormalWebViewActivity.class);
                CommonBean mBean = new CommonBean();
                mBean.setTitle("缴费授权协议").setType(Constants.SHOUQAUNXIEYI_TAG);
                intent.putExtra("KAIHU", mBean);
                startActivity(intent);
            }
        }), 56, 64, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvInfoa.setText(spanString);
        // Without LinkMovementMethod the TextView would not pass touches to the span, and its
        // click would never fire.
        mTvInfoa.setMovementMethod(LinkMovementMethod.getInstance());
        kuaiJieDialog.show();
    }

    //提现授权协议关闭dialiog
    public void tiXianAuthordismissDialog() {
        if (kuaiJieDialog != null && kuaiJieDialog.isShowing()) {
            kuaiJieDialog.dismiss();
        }
    }

    @Override
    public void isCloseShow(String iskc) {
        // "OFF" in any letter case skips authorization and opens the SMS dialog; any other value
        // shows the authorization dialog.
        if (iskc.equalsIgnoreCase("OFF")) {//开关关闭时直接提现
            tv_phone.setText("短信验证码已发送到" + Utils.shouJiXingHaosi(preferences.getUserPhone()));//设置手机号
            showDialog();//弹出dialog
            tiXianAuthordismissDialog();
        } else {//弹出提现授权提示框
            tiXianAuthorDialog();
            tiXianAuthorDialogText();
        }
    }

    /**
     * Colors a span of text and forwards a click on it to the listener it was given.
     */
    public class Clickable extends ClickableSpan {

        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener mListener) {
            this.mListener = mListener;
        }

        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }

        /**
         * Sets only the text color and does not call the parent method, so ClickableSpan's default
         * underline and link color are not applied.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.lock_quan));
        }
    }

}
