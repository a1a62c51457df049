/*
 * Loads the user's bank-card data with a POST and shows one of three layouts: no cards at all,
 * cards but no quick-pay card, or a bound quick-pay card with a masked number and bank logo. init
 * finds the views, adds a tappable hotline number to the notice text, and starts checkQP. The
 * network callback parses the reply into bankBean and sends message 0, 1 or 2 to mHandler, which
 * switches view visibility. Tapping the hotline shows telDialog, whose buttons go through onClick
 * to place the call or close the dialog.
 */
package com.finance.ryhui.pepe.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.base.utils.DialogUtil;
import com.android.base.utils.ImageLoaderBitmapUtil;
import com.android.base.utils.Utils;
import com.android.ryhui.pepe.bean.NewBankBean;
import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.adapter.NewUserBankAdapter;
import com.finance.ryhui.pepe.add.activity.NormalWebViewActivity;
import com.finance.ryhui.pepe.add.entity.CommonBean;
import com.finance.ryhui.pepe.network.HttpClientEntity;
import com.finance.ryhui.pepe.network.HttpResultHandler;
import com.finance.ryhui.pepe.network.ResponseModel;
import com.finance.ryhui.pepe.view.MeaListview;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.lidroid.xutils.BitmapUtils;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import org.apache.http.Header;

/**
 * 选择提现的银行卡,主要为了隐藏部分字符
 */
public class NewUserBank extends BaseActivity {

	private ProgressDialog progressDialog = null;
	LinearLayout topBar_left_layout;
	ImageView iv_bank_logo ;
	
	ImageView iv_bank_logo_chongzhi ;
	MeaListview reListview;
	private NewBankBean bankBean;
	TextView tv_bank_number,tv_bank_number_2,tv_weibang_info,tv_kuaijie_info;
	private Context context;
	RelativeLayout  rl_bangka;
	RelativeLayout  rl_bangka_1;
    LinearLayout ll_weibang;
    LinearLayout ll_kuaijie;
    LinearLayout ll_kuaijie_chongzhi;
    LinearLayout ll_kuaijie_1; 
    RelativeLayout ll_tixianka;
    TextView tv_info;

    private Dialog telDialog;
    // 拨打电话
    private TextView call_ok,call_cancel;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so its views already exist while the base
        // class's onCreate runs.
        setContentView(R.layout.new_user_bank);
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        context = NewUserBank.this;
        // show() puts the spinner on screen at once; the later show() in checkQP has no further
        // effect while it is still up.
        progressDialog = ProgressDialog.show(this,
                "请稍等...", "获取数据中...", true);
        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                    KeyEvent event) {
                // Back closes the spinner by hand; returning false leaves the key event
                // unconsumed.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    progressDialog.dismiss();
                }
                return false;
            }
        });
        ll_tixianka = (RelativeLayout)findViewById(R.id.ll_tixianka);
        rl_bangka = (RelativeLayout)findViewById(R.id.rl_bangka);
        topBar_left_layout = (LinearLayout)findViewById(R.id.topBar_left_layout);
        rl_bangka_1 = (RelativeLayout)findViewById(R.id.rl_bangka_1);
        ll_weibang = (LinearLayout)findViewById(R.id.ll_weibang);
        ll_kuaijie = (LinearLayout)findViewById(R.id.ll_kuaijie);
        ll_kuaijie_1 = (LinearLayout)findViewById(R.id.ll_kuaijie_1);
        ll_kuaijie_chongzhi = (LinearLayout)findViewById(R.id.ll_kuaijie_chongzhi);
        iv_bank_logo = (ImageView)findViewById(R.id.iv_bank_logo);
        iv_bank_logo_chongzhi = (ImageView)findViewById(R.id.iv_bank_logo_chongzhi);
        reListview = (MeaListview)findViewById(R.id.yinhang_reListview);
        tv_info = (TextView)findViewById(R.id.tv_info);
        tv_kuaijie_info = (TextView)findViewById(R.id.tv_kuaijie_info);
        tv_weibang_info = (TextView)findViewById(R.id.tv_weibang_info);

        // The span covers the whole number string, so a tap anywhere on it triggers the span.
        SpannableString sp = new SpannableString("400-000-0000");
        sp.setSpan(new ShuoMClickableSpan("400-000-0000", context), 0, "400-000-0000".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        tv_info.setText("提示：首次快捷充值时将自动提示您绑定快捷卡，快捷卡仅可绑定一张银行卡，绑定后只能提现到同一张银行卡，如需解绑请联系客服");
        tv_info.append(sp);
        tv_info.append("。");
        // Without LinkMovementMethod the TextView does not pass taps to ClickableSpan, and the
        // hotline would not respond.
        tv_info.setMovementMethod(LinkMovementMethod.getInstance());


        rl_bangka_1.setOnClickListener(this);
        rl_bangka.setOnClickListener(this);
        topBar_left_layout.setOnClickListener(this);
        tv_bank_number = (TextView)findViewById(R.id.tv_bank_number);
        tv_bank_number_2 = (TextView)findViewById(R.id.tv_bank_number_2);
        // Runs after every view lookup, because the handler cases read these fields when the reply
        // arrives.
        checkQP();

    }

    //客服热线
    private class ShuoMClickableSpan extends ClickableSpan {

        public ShuoMClickableSpan(String string, Context context) {
            this.string = string;
            this.context = context;
        }

        String string;

        Context context;

        @Override
        public void updateDrawState(TextPaint ds) {// 字体颜色
            // super is not called, so only the colour is set and the default link underline is
            // never applied.
            ds.setColor(getResources().getColor(R.color.progress_bar_bg));
        }

        @Override
        public void onClick(View widget) {
            // Shows the single shared telDialog that initDialog builds, rather than a new dialog
            // per tap.
            telDialog.show();
        }

    }

	@Override
	public void onClick(View v) {
		// One listener serves the top bar, both telDialog buttons and the two bind rows, told
		// apart by view id.
		switch (v.getId()) {
		case R.id.topBar_left_layout:
			finish();
			break;
            case R.id.call_ok:
                // The dialog is closed only after the call is started, so each button leaves it
                // hidden.
                Utils.call(context);
                dismissDialog();
                break;
            case R.id.call_cancel:
                dismissDialog();
                break;
		// Both bind rows open the bank's card binding page.
		case R.id.rl_bangka_1:
		case R.id.rl_bangka:
			CommonBean bean = new CommonBean();
			// The bean is passed under the extra key "KAIHU", so that key must match what
			// NormalWebViewActivity reads.
			bean.setType(Constants.BANGKA_TAG);
			bean.setTitle("绑卡");
			Intent intent = new Intent(NewUserBank.this, NormalWebViewActivity.class);
			intent.putExtra("KAIHU", bean);
			this.startActivity(intent);
			break;
		default:
			break;
		}
	}
	 
		private DisplayImageOptions options;
		/**
		 * 获取图片加载的初始化配置
		 */
		public void getOptions() {
			// Builds large-image options with custom_default_icon as the placeholder and stores
			// them in options.
			options = new ImageLoaderBitmapUtil()
			.getBigPicOptions(R.drawable.custom_default_icon);
		}
		
		/**
		 * Both button listeners point back to this activity's onClick, where their ids are
		 * handled; the dialog's width comes from the dialog_width_margin dimension.
		 */
		@Override
        public void initDialog() {
            // 创建一个样式为自定义样式的提示框
            telDialog = DialogUtil.createDialog(this, R.layout.common_tel_dialog,
                    R.style.CustomDialog);
            call_ok = (TextView) telDialog.findViewById(R.id.call_ok);
            call_cancel = (TextView) telDialog.findViewById(R.id.call_cancel);
            call_ok.setOnClickListener(this);
            call_cancel.setOnClickListener(this);
            // 提示框显示的位置
            DialogUtil.setDialogParams(this, telDialog,
                    R.dimen.dialog_width_margin);
        }
		
	  @Override
	    public void dismissDialog() {
	        // Does nothing when the dialog is null or already hidden, so both buttons can call it
	        // without checks.
	        if (telDialog!= null && telDialog.isShowing()) {
	            telDialog.dismiss();
	        }
	    }
		/**
		 * Sends an empty parameter set to NEW_PAGE_DATA; the work on success happens in
		 * onResultJson, and failure only closes the spinner.
		 */
		public void checkQP() {
	        if (progressDialog != null) {
	            progressDialog.show();
	        }
	        String url = Constants.NEW_PAGE_DATA;
	        RequestParams params = new RequestParams();
	        HttpClientEntity.post(this, params, url, new HttpResultHandler() {
	        	
				@Override
				public void onResultSuccess(ResponseModel responseResult,
						String result, int status, Header[] headers) {
					super.onResultSuccess(responseResult, result, status, headers);
				}

				@Override
				public void onResultFail(String msg, int code) {
					super.onResultFail(msg, code);
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
				}

				@Override
				public void onResultJson(String result, Header[] headers) {
					super.onResultJson(result, headers);
					// Passes each response header to preferences.getCookieFromHead so that cookies
					// in the reply are kept.
					for (int i = 0; i < headers.length; i++) {
						Header header = headers[i];
						preferences.getCookieFromHead(header);
					}
					
					// A plain text match: only the exact compact form {"cards":[]} counts as no
					// cards, so a reply such as {"cards": []} with a space goes down the parse
					// path instead.
					if(result.contains("{\"cards\":[]}")){
						mHandler.sendEmptyMessage(0);
					}else{
				        Gson gson = new Gson();
				        GsonBuilder gsonBuilder = new GsonBuilder();
				        gsonBuilder.setPrettyPrinting();
				        gsonBuilder.create();
						JsonParser jsonParser = new JsonParser();
						jsonParser.parse(result);
						bankBean = new NewBankBean();
						// bankBean is set only by fromJson; the builder and parser lines before it
						// leave nothing behind.
						bankBean = gson.fromJson(result,NewBankBean.class);
						  // A null quick-pay card means the user has cards but none is bound for
						  // quick pay (case 1); otherwise case 2 shows the bound card.
						  if(bankBean.getQpCard() == null){
							  mHandler.sendEmptyMessage(1);
						  }else{
							  mHandler.sendEmptyMessage(2);
						  }
					}
					 // The spinner is closed after the message is queued, so it may disappear just
					 // before the handler updates the views.
					 if (progressDialog != null) {
				            progressDialog.dismiss();
				        }
				}
				
			});
	    }
		
		/**
		 * Built as a field while the activity is created on the main thread, so handleMessage runs
		 * there; that is why the network callback changes the views through messages.
		 */
		@SuppressLint("HandlerLeak")
		Handler mHandler = new Handler(){
			/** * 用于加载银行卡图片 */
			private BitmapUtils bitmapUtils;
			@Override
			public void handleMessage(Message msg) {
				// A new span and string are made for every message, but only case 2 uses them.
				SpannableString sp = new SpannableString("400-000-0000");
				ShuoMClickableSpan span = new ShuoMClickableSpan("400-000-0000", context);
		        super.handleMessage(msg);
			switch (msg.what) {
			// No cards: shows the unbound block and ll_kuaijie_1, and hides the withdrawal list
			// and the second bind row.
			case 0:
				ll_weibang.setVisibility(View.VISIBLE);
				ll_tixianka.setVisibility(View.GONE);

				ll_kuaijie.setVisibility(View.GONE);
                ll_kuaijie_chongzhi.setVisibility(View.GONE);;
				ll_kuaijie_1.setVisibility(View.VISIBLE);
				rl_bangka_1.setVisibility(View.GONE);
				break;
			// Cards but no quick-pay card: lists bankBean.getCards() in the withdrawal list and
			// keeps the bind row visible.
			case 1:
				ll_weibang.setVisibility(View.GONE);
				ll_tixianka.setVisibility(View.VISIBLE);

                ll_kuaijie.setVisibility(View.GONE);
                ll_kuaijie_chongzhi.setVisibility(View.GONE);;
				ll_kuaijie_1.setVisibility(View.VISIBLE);
				rl_bangka_1.setVisibility(View.VISIBLE);
				NewUserBankAdapter adapter =  new NewUserBankAdapter(context, bankBean.getCards());
				reListview.setAdapter(adapter);
				break;
			case 2:
				// Index 1 of the quick-pay array is the card number and index 0 names the logo
				// file. Example: "6222020012345678" gives "6222  ****  5678". A number of four
				// characters or fewer leaves s empty, so both number views show blank text.
				String bankNumber = bankBean.getQpCard()[1];
				String s = "";
				if (bankNumber.length() > 4){
					String top = bankNumber.substring(0, 4);
					s = top+ "  ****  "+bankNumber.substring(bankNumber.length() - 4, bankNumber.length());
				}
                rl_bangka_1.setVisibility(View.GONE);
				ll_weibang.setVisibility(View.GONE);
				ll_tixianka.setVisibility(View.GONE);
			  	ll_kuaijie.setVisibility(View.VISIBLE);
				ll_kuaijie_1.setVisibility(View.GONE);
                ll_kuaijie_chongzhi.setVisibility(View.VISIBLE);
                // The same span object is set on sp in both places, and the same sp is then
                // appended to both notice texts.
                sp.setSpan(span, 0, "400-000-0000".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tv_weibang_info.setText("提示：绑定快捷充值卡后只能提现到同一张银行卡，如需修改或解绑请联系客服");
                tv_weibang_info.append(sp);
                tv_weibang_info.append("。");
                tv_weibang_info.setMovementMethod(LinkMovementMethod.getInstance());

                sp.setSpan(span, 0, "400-000-0000".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tv_kuaijie_info.setText("提示：快捷卡仅可绑定一张银行卡，绑定后只能提现到同一张银行卡，如需解绑请联系客服");
                tv_kuaijie_info.append(sp);
                tv_kuaijie_info.append("。");
                tv_kuaijie_info.setMovementMethod(LinkMovementMethod.getInstance());
				tv_bank_number.setText(s);
                tv_bank_number_2.setText(s);
				// Loads NEW_BANK_LOGO + qpCard[0] + ".jpg" into both logo views; for example, a
				// code of "X" loads NEW_BANK_LOGO + "X.jpg".
				bitmapUtils = new BitmapUtils(NewUserBank.this);
				bitmapUtils.display(iv_bank_logo, Constants.NEW_BANK_LOGO + bankBean.getQpCard()[0]+ ".jpg");
				bitmapUtils.display(iv_bank_logo_chongzhi, Constants.NEW_BANK_LOGO + bankBean.getQpCard()[0]+ ".jpg");
				break;
			}
			};
		};
		
		
}
