/*
 * Builds an account settings screen: it fetches and shows account, risk-evaluation, authorization
 * and profile image data through several server calls, and routes taps on its rows to other
 * screens, to a logout, or to a photo flow. Some network callbacks store their response in a field
 * (map, mapMessage, ivpath) and post a numbered message to mHandler, which applies it to a view;
 * other callbacks set views directly. The photo flow goes from a popup to the gallery (request 1)
 * or the camera (request 2), then to the system crop (request 3), then saves the returned bitmap,
 * uploads it and redisplays it. Much of what is shown depends on static state in Constants such as
 * custId, isPsw and SHOUQUAN.
 */
package com.finance.ryhui.pepe.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.base.utils.CustomDialog;
import com.android.base.utils.Utils;
import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.add.activity.AuthorizeActivity;
import com.finance.ryhui.pepe.add.activity.ProSetActivity;
import com.finance.ryhui.pepe.add.dialog.BaseCenterMsgDialog;
import com.finance.ryhui.pepe.add.dialog.listener.BaseListener;
import com.finance.ryhui.pepe.add.entity.AuthorStateEntity;
import com.finance.ryhui.pepe.lockpwd.UnlockGesturePasswordActivity;
import com.finance.ryhui.pepe.network.HttpClientEntity;
import com.finance.ryhui.pepe.network.HttpResultHandler;
import com.finance.ryhui.pepe.network.JsonParserUtils;
import com.finance.ryhui.pepe.network.ResponseModel;
import com.finance.ryhui.pepe.view.CircularImage;
import com.finance.ryhui.pepe.view.Tools;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.Map;

import org.apache.http.Header;

/**
 * Acts as its own click listener: init registers this for most rows, and onClick dispatches on the
 * view id.
 */
public class NewSheZhiActivity extends BaseActivity {
	private RelativeLayout rl_show,rl_xiugai,rl_phone,user_account_ps,rl_huifu_user,rl_touxiang,rl_zhanghu,rl_ceping,rl_jiaoyi,rl_shouquan,rlProShouquan;
	private TextView tv_touxiang,tv_zhanghu,tv_phone,tv_ceping,tv_jiao4,mTvShouquan,tvProShouquan,tvShouquaShow;
	private Button bt_button;
	private CircularImage iv_touxiang;
	/**
	 * Name of the camera output file in the external storage root; onActivityResult rebuilds the
	 * same File from it when temp has been lost.
	 */
	private String paizhao = "xiaoma.jpg";
	private AlertDialog dlg;
	/**
	 * Camera target file, set just before the capture intent starts and cleared once it is handed
	 * to the crop step.
	 */
	File temp;
	private int zhaopian=0;
	private HttpUtils httpUtils;
	/**
	 * Response map from sendHttpRequest, read by mHandler message 0 for headUrl.
	 */
	private Map<String,String> map;
	/**
	 * Local path of the last saved cropped image; set in setPicToView, uploaded by
	 * sendHttpRequest1 and displayed by message 1.
	 */
	private String ivpath;
	private BitmapUtils bitmapUtils;
	private Context context;
	/**
	 * Response map from getWorkData, read by message 2 for accountId.
	 */
	private Map<String,String> mapMessage;
	private int shouqu_state;
	/**
	 * checkSwitch value from getAuthorShow; it stays at its previous value, null at first, when
	 * reading the response fails.
	 */
	String suo;
	/**
	 * Created with no Looper argument during activity construction, so it runs on the main looper
	 * and view updates posted from network callbacks happen there. Each message number expects its
	 * field to be filled before the message is sent.
	 */
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// Example: a headUrl of "a.png" gives Constants.HOST +
				// "/common/main/attachment/a.png".
				bitmapUtils.display(iv_touxiang, Constants.HOST+"/common/main/attachment/"+map.get("headUrl"));
				break;
			case 1:
				bitmapUtils.display(iv_touxiang, ivpath);
				break;
			case 2:
				tv_zhanghu.setText(Utils.jieQuXingHaosi(mapMessage.get("accountId")));
				break;
			default:
				break;
			}

		};
	};
	private RelativeLayout rl_pingce;
	private TextView tv_name;

	/**
	 * 1 when the last isAutoAuthor response held any isAutoInvest other than "no"; read by the
	 * rl_pro_shouquan tap.
	 */
	private int isAuto=0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_shezhi);
		context=this;
		// init must run first because it binds the views every callback writes to; it also starts
		// three of the requests.
		init();
		getCePing();
		getWorkData();

		// Only stored here; onCreate itself does not branch on it.
		shouqu_state = getIntent().getIntExtra("shouqaun", 0);

		// onResume follows onCreate, so on first show getMessageAuthor and isAutoAuthor each run
		// twice, and whichever response arrives last sets the label.
		isAutoAuthor();
	}


	private void init() {
		rl_show = (RelativeLayout) findViewById(R.id.rl_show);
		rl_xiugai = (RelativeLayout) findViewById(R.id.rl_xiugai);
		rl_phone = (RelativeLayout) findViewById(R.id.rl_phone);
		user_account_ps = (RelativeLayout) findViewById(R.id.user_account_ps);
		rl_huifu_user = (RelativeLayout) findViewById(R.id.rl_huifu_user);
		rl_touxiang = (RelativeLayout) findViewById(R.id.rl_touxiang);
		rl_zhanghu= (RelativeLayout) findViewById(R.id.rl_zhanghu);
		rl_ceping= (RelativeLayout) findViewById(R.id.rl_ceping);
		rl_jiaoyi= (RelativeLayout) findViewById(R.id.rl_jiaoyi);
		rl_shouquan= (RelativeLayout) findViewById(R.id.rl_shouquan);
		tv_touxiang= (TextView) findViewById(R.id.tv_touxiang);
		tv_zhanghu= (TextView) findViewById(R.id.tv_zhanghu);
		tv_phone=(TextView) findViewById(R.id.tv_phone);
		tv_ceping= (TextView) findViewById(R.id.tv_ceping);
		tv_jiao4=(TextView) findViewById(R.id.tv_jiao4);
		bt_button=(Button) findViewById(R.id.bt_button);
		iv_touxiang= (CircularImage) findViewById(R.id.iv_touxiang);
		mTvShouquan = (TextView) findViewById(R.id.tv_shouquan);
		rlProShouquan = (RelativeLayout) findViewById(R.id.rl_pro_shouquan);
		tvProShouquan = (TextView) findViewById(R.id.tv_pro_shouquan);
		tvShouquaShow=(TextView)findViewById(R.id.tv_shouqua_show);


		iv_touxiang.setOnClickListener(this);
		bt_button.setOnClickListener(this);
		rl_show.setOnClickListener(this);
		rl_ceping.setOnClickListener(this);
		rl_phone.setOnClickListener(this);
		rl_xiugai.setOnClickListener(this);
		rl_jiaoyi.setOnClickListener(this);
		rl_shouquan.setOnClickListener(this);
		rlProShouquan.setOnClickListener(this);

		// A null custId hides the account-only rows, and only in that case does rl_huifu_user get
		// a click listener, which opens KaiHuActivity.
		if(Constants.custId!=null){
			rl_zhanghu.setVisibility(View.VISIBLE);
			rl_jiaoyi.setVisibility(View.VISIBLE);
		}else{
			rl_zhanghu.setVisibility(View.GONE);
			rl_jiaoyi.setVisibility(View.GONE);
			rl_ceping.setVisibility(View.GONE);
			rl_shouquan.setVisibility(View.GONE);
			rlProShouquan.setVisibility(View.GONE);
			tv_jiao4.setText("开通");
			tv_jiao4.setBackgroundResource(R.color.main_bg_color);
			rl_huifu_user.setOnClickListener(this);
		}

		tv_touxiang.setText(preferences.getLoginUsername());
		bitmapUtils = new BitmapUtils(this);

		getMessageAuthor();

		//获取授权显示状态
		getAuthorShow();

		// Loads the stored profile image; the result arrives through mHandler message 0.
		sendHttpRequest();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read from preferences on every resume, so a value saved while another screen was on top
		// shows on return.
		tv_phone.setText(Utils.shouJiXingHaosi(preferences.getUserPhone()));
		Log.e("授权","onResume");
		getMessageAuthor();
		// A static SHOUQUAN of 1 forces the authorized label at once; getMessageAuthor's later
		// callback also keeps that label while SHOUQUAN is 1.
		if (Constants.SHOUQUAN==1) {
			if (mTvShouquan!=null) {
				mTvShouquan.setText("已授权");
			}

		}

		isAutoAuthor();
	}

	//手势 密码
	public void user_account_ps(View v){
		Intent intent=new Intent(context,UnlockGesturePasswordActivity.class);
		intent.putExtra("type", 1);
		startActivity(intent);
	}


	private void showPopwindow() {
		LayoutInflater mInflater = LayoutInflater.from(this);
		// First child of the content frame, used only as the anchor for showAtLocation.
		View rootView = ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
		View v = mInflater.inflate(R.layout.camera_pop_menu, null);
		Button take_photo_btn = (Button) v.findViewById(R.id.btn_camera_pop_camera);
		Button from_gallery_btn = (Button) v.findViewById(R.id.btn_camera_pop_album);
		Button cancel_btn = (Button) v.findViewById(R.id.btn_camera_pop_cancel);
		RelativeLayout rlCancel = (RelativeLayout) v.findViewById(R.id.rl_camera_pop_cancel);
		int w = getResources().getDisplayMetrics().widthPixels;
		int h = getResources().getDisplayMetrics().heightPixels;
		// Sized to the whole screen, so taps outside the menu area land on the popup itself.
		final PopupWindow pop = new PopupWindow(v, w, h);
		// 从底部弹出的动画
		pop.setAnimationStyle(R.style.AnimBottom);
		pop.setFocusable(true);// 设置pop获得焦点，这样才能top等才有效
		pop.setOutsideTouchable(false);// 设置pop以外不可点击
		OnClickListener listener = new OnClickListener() {

			@SuppressWarnings("static-access")
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
					// This id starts a content picker for images; the pick comes back as request 1
					// with its Uri in data.
					case R.id.btn_camera_pop_camera:
						// 从相册选择图片
						Intent intent1 = new Intent(Intent.ACTION_GET_CONTENT);
						intent1.addCategory(Intent.CATEGORY_OPENABLE);
						intent1.setType("image/jpg");
						startActivityForResult(intent1, 1);
						break;
					// This id starts the camera only once both CAMERA and WRITE_EXTERNAL_STORAGE
					// are granted; otherwise it asks for them plus READ_EXTERNAL_STORAGE under
					// request code 10000, first showing an explaining dialog when the system says
					// a rationale is due.
					case R.id.btn_camera_pop_album:
						// 拍照
						if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
								|| ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
								) {
							//申请权限

							if (ActivityCompat.shouldShowRequestPermissionRationale(NewSheZhiActivity.this, Manifest.permission.CAMERA)
									|| ActivityCompat.shouldShowRequestPermissionRationale(NewSheZhiActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)){

								final BaseCenterMsgDialog baseCenterMsgDialog = new BaseCenterMsgDialog();
								// In the rationale case the request starts only from the dialog's
								// button, and the dialog is dismissed after asking.
								baseCenterMsgDialog.setContent("完成此功能您需要相机、存储空间权限,请授权!")
										.setBaseListener(new BaseListener() {
											@Override
											public void setOnClickListner(View view) {
												ActivityCompat.requestPermissions(NewSheZhiActivity.this,
														new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
														10000);
												baseCenterMsgDialog.dismiss();

											}
										}).show(getFragmentManager(),"quxian");

							}else{
								ActivityCompat.requestPermissions(NewSheZhiActivity.this,
										new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
										10000);
							}


						} else {
							//执行拍照逻辑
							Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							// Written by the camera app, not by this code; onActivityResult
							// rebuilds the same path.
							temp = new File(Environment.getExternalStorageDirectory(), paizhao);
							if (Build.VERSION.SDK_INT >= 24) {
								intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
								Uri imageUri = FileProvider.getUriForFile(NewSheZhiActivity.this,
										"com.finance.ryhui.pepe.fileProvider",temp);//通过FileProvider创建一个content类型的Uri
								intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
							} else {
								intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(temp));
							}
							// Request 2 brings no image data back; the photo is read from temp.
							startActivityForResult(intent, 2);
						}

						break;
					case R.id.btn_camera_pop_cancel://取消
					case R.id.rl_camera_pop_cancel:

						break;
					default:
						break;
				}
				// Runs for every id, so the popup also closes after a permission request or a
				// cancel tap.
				pop.dismiss();
			}
		};
		take_photo_btn.setOnClickListener(listener);
		from_gallery_btn.setOnClickListener(listener);
		rlCancel.setOnClickListener(listener);
		// The background is a translucent black overlay with alpha 0x30 out of 0xFF.
		pop.setBackgroundDrawable(new ColorDrawable(0x30000000));
		pop.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);


	}

	/**
	 * 获取账户信息
	 */
	public void getWorkData(){
		// Fetches account info; only a result id of 0 is used, and the map reaches the view
		// through mapMessage and message 2.
		String url=Constants.NEW_CHONGZHI_XINXI ;
		HttpClientEntity.get(context, url, new HttpResultHandler() {
			@Override
			public void onResultSuccess(ResponseModel model, String content,int id, Header[] headers) {
				super.onResultSuccess(model, content,id, headers);
				if(id==0){
					mapMessage=model.getMap();
					mHandler.sendEmptyMessage(2);
				}
			}
		});
	}
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.bt_button:
				CustomDialog.showDoubleDialog(this, R.id.bt_button, Gravity.CENTER, 0, 0, "您确认要退出当前账号？", "确定", "取消" ,new CustomDialog.BtnClickInterface(){
					@Override
					public void onEnsureBtnClick(){
						// The static login state is reset before the back stack is cleared and the
						// login screen opened, so no remaining screen sees the old custId or
						// the old account's fee authorization.
						Constants.isLogin = 1;
						Constants.custId = null;
						Constants.SHOUQUAN = 0;
						Constants.isShouShi = false;
						// finish and removeAllActivity close this and the other tracked screens
						// before the login screen starts, and the stored login password is
						// emptied.
						finish();
						application.removeAllActivity();
						preferences.setLoginPassword("");
						Intent intent=new Intent(context,NewUserLoginActivity.class);
						startActivity(intent);
					}

					@Override
					public void onCancelBtnClick(){
					}
				});
				break;
			case R.id.rl_show:  //返回
				finish();
				break;
			case R.id.rl_phone:   //跳转修改手机页面
				startActivity(new Intent(this,NewXiuGaiActivity.class));
				break;
			case R.id.iv_touxiang:  //更换 头像
				showPopwindow();
				break;
			case R.id.rl_xiugai:   //修改登录密码
				startActivity(new Intent(this,UserUpdatePasswordActivity.class));
				break;
			case R.id.rl_huifu_user:
				if(Constants.custId==null){
					if(!Utils.isFastClick()){
						startActivity(new Intent(this,KaiHuActivity.class));
					}
				}
				break;
			case R.id.rl_jiaoyi:
				getMianFei();
				break;
			case R.id.rl_ceping:
				Intent webIntent=new Intent(this,WebActivity.class);
				webIntent.putExtra("title", "风险测评");
				webIntent.putExtra("type", Constants.CEPING_WEB);
				startActivity(webIntent);
				// This screen closes once the evaluation page opens, so it is not left beneath it.
				finish();
				break;
			case R.id.rl_shouquan:
				if (Constants.custId == null) {
					//未开户
					Utils.showToastShort(context, "开户后才可进行授权，请先开户!");
				} else { //已开户
					// Only isPsw of 1 leads to the trade-password prompt; any other value goes on
					// to AuthorizeActivity.
					if (Constants.isPsw == 1) {//未设置支付密码
						final BaseCenterMsgDialog baseCenterMsgDialog = BaseCenterMsgDialog.newInstance();
						baseCenterMsgDialog
								.setTitle("提示消息")
								.setContent("您未设置交易密码，是否去设置交易密码？")
								.setBaseListener(new BaseListener() {
									@Override
									public void setOnClickListner(View v) {
										Intent intent = new Intent(context, WebViewActivity.class);
										intent.putExtra("link", Constants.NEW_BANK_BIND + "?idType=01");//设置交易密码
										intent.putExtra("title", "交易密码");
										startActivity(intent);
										baseCenterMsgDialog.dismiss();
									}
								}).show(getFragmentManager(), "sss");

					} else {//已设置支付密码

						// This screen closes once authorization opens.
						startActivity(new Intent(this, AuthorizeActivity.class));
						finish();
					}
				}
				break;
			case R.id.rl_pro_shouquan:
				if (Constants.custId == null) {
					//未开户
					Utils.showToastShort(context, "开户后才可进行授权，请先开户!");
				} else { //已开户
					if (Constants.isPsw == 1) {//未设置支付密码
						final BaseCenterMsgDialog baseCenterMsgDialog = BaseCenterMsgDialog.newInstance();
						baseCenterMsgDialog
								.setTitle("提示消息")
								.setContent("您未设置交易密码，是否去设置交易密码？")
								.setBaseListener(new BaseListener() {
									@Override
									public void setOnClickListner(View v) {
										Intent intent = new Intent(context, WebViewActivity.class);
										intent.putExtra("link", Constants.NEW_BANK_BIND + "?idType=01");//设置交易密码
										intent.putExtra("title", "交易密码");
										startActivity(intent);
										baseCenterMsgDialog.dismiss();
									}
								}).show(getFragmentManager(), "sss");

					} else {//已设置支付密码

						// Either the isAuto flag or the label text, both set by isAutoAuthor,
						// marks the user as already authorized; then the tap does nothing,
						// otherwise ProSetActivity opens.
						String shouquanStatus=tvShouquaShow.getText().toString().trim();
						if (isAuto==1||shouquanStatus.equals("已授权")){

						}else {
							startActivity(new Intent(this, ProSetActivity.class));
						}


					}
				}

					break;
			}
		}

		/**
		 * 获取风险测评状态
		 */

		public void getCePing() {
			HttpClientEntity.get(this, Constants.USER_CEPING, new HttpResultHandler() {
				@Override
				public void onResultSuccess(ResponseModel model, String content,int id, Header[] headers) {
					super.onResultSuccess(model, content,id, headers);
					// Only a result id of 0 is used; a reskType equal to the literal text "null"
					// is shown as the not-evaluated label, any other value as is.
					if(id==0){
						Map<String, String> map=model.getMap();
						tv_ceping.setText(map.get("reskType"));
						if("null".equals(map.get("reskType"))){
							tv_ceping.setText("未测评");
						}else{
							tv_ceping.setText(map.get("reskType"));
						}
					}
				}
			});
		}

		@Override
		public void onActivityResult(int requestCode, int resultCode,Intent data) {
			// Request codes: 1 is the gallery pick, 2 the camera capture and 3 the crop result;
			// paths 1 and 2 feed startPhotoZoom, whose result returns as 3.
			switch (requestCode) {
				case 1:
					// A pick that returns no data is ignored; resultCode is not checked on this
					// path.
					if (data != null) {
						Uri uri = data.getData();
						startPhotoZoom(uri);
					}
					break;
				case 2:
					// A cancelled capture leaves the empty target file and does nothing.
					if (resultCode == RESULT_OK) {
						Uri uri;
						// Must build the Uri the same way as when the camera was launched, since
						// the file path is the only thing carried over. A screen rebuilt while the
						// camera ran has lost the field; the file is always the same one.
						if (temp == null) {
							temp = new File(Environment.getExternalStorageDirectory(), paizhao);
						}
						if (Build.VERSION.SDK_INT >= 24) {
							uri = FileProvider.getUriForFile(NewSheZhiActivity.this,
									"com.finance.ryhui.pepe.fileProvider",temp);
						} else {
							uri = Uri.fromFile(temp);
						}
						startPhotoZoom(uri);
						// Cleared once handed to the crop step.
						temp = null;
					}
					break;
				case 3:  //裁剪之后的图片
					if (data != null) {
						setPicToView(data);
					}
					break;
			}
			// Checked for every request code, so any started screen returning result code 100 sets
			// the success label.
			if (resultCode == 100) {
				mTvShouquan.setText("授权成功");
			}
			super.onActivityResult(requestCode, resultCode, data);
		}

		public void getMianFei() {
			// isPsw 0 opens the trade-password change screen; any other value opens the web page
			// for setting one, with "?idType=01" appended to NEW_BANK_BIND.
			if (Constants.isPsw == 0) { //已设置交易密码
				startActivity(new Intent(context,XiuGaiJiaoYiActivity.class));
			} else {//未设置交易密码
				Intent intent=new Intent(context,WebViewActivity.class);
				intent.putExtra("link", Constants.NEW_BANK_BIND+"?idType=01");
				intent.putExtra("title", "交易密码");
				startActivity(intent);
			}
		}

		public void startPhotoZoom(Uri uri) {
			// Uses the system crop action: aspect 200:200 is a 1:1 square and output is 200 by 200
			// pixels. return-data true makes the cropper return the bitmap in the extras under
			// "data", which setPicToView reads.
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			if (Build.VERSION.SDK_INT >= 24) {
				// Lets the cropper read the content Uri that FileProvider produced for a camera
				// shot.
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			}
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 200);
			intent.putExtra("aspectY", 200);
			intent.putExtra("outputX", 200);
			intent.putExtra("outputY", 200);
			intent.putExtra("return-data", true);
			startActivityForResult(intent, 3);
		}

		private void setPicToView(Intent picdata) {
			Bundle bundle = picdata.getExtras();
			if (bundle != null) {
				// The bitmap is saved in a ryhui folder under the external storage root with a
				// name from Tools.createFileName; ivpath is set before the upload because
				// sendHttpRequest1 and message 1 both read it.
				Bitmap photo = bundle.getParcelable("data");
				String	filePath=Environment.getExternalStorageDirectory()+"/ryhui";
				String	fileName=Tools.createFileName();
				Tools.savePhotoToSDCard(filePath, fileName, photo);
				ivpath=filePath+"/"+fileName;
				sendHttpRequest1();
			}
		}
		/**
		 * Posts the user id to fetch profile data; on success the whole response map replaces the
		 * map field and message 0 shows the headUrl image, while a failure only prints and keeps
		 * the current image.
		 */
		private void sendHttpRequest() {
			// 创建请求参数
			RequestParams params = new RequestParams();
			// 添加请求字符串参数
			params.addBodyParameter("uid", preferences.getUserID());
			// Each call replaces the httpUtils field with a new instance.
			httpUtils = new HttpUtils();
			httpUtils.send(HttpRequest.HttpMethod.POST,Constants.NEW_USER_XIAZAI_FILE,params,new RequestCallBack<String>(){

				@Override
				public void onLoading(long total, long current, boolean isUploading) {
					System.out.println(total);
				}

				@Override
				public void onStart() {
					System.out.println("开始");
				}

				@Override
				public void onSuccess(ResponseInfo<String> t) {
					String result=t.result;
					System.out.println(result);
					ResponseModel model = JsonParserUtils.jsonParse(result);

					map=model.getMap();
					mHandler.sendEmptyMessage(0);
				}

				@Override
				public void onFailure(HttpException error, String msg) {

					System.out.println(msg);
				}
			});
		}
		/**
		 * Uploads the file at ivpath with the user id as multipart fields; only a msg exactly
		 * equal to the success text sends message 1, which shows the local file, and any other
		 * reply leaves the old image.
		 */
		private void sendHttpRequest1() {
			// 创建请求参数
			RequestParams params = new RequestParams();

			// 添加请求字符串参数
			params.addBodyParameter("uid", preferences.getUserID());
			// 添加请求文件参数
			params.addBodyParameter("myFile", new File(ivpath));

			httpUtils = new HttpUtils();
			httpUtils.send(HttpRequest.HttpMethod.POST,Constants.NEW_USER_MY_FILE,params,new RequestCallBack<String>(){

				@Override
				public void onLoading(long total, long current, boolean isUploading) {
					System.out.println(total);
				}

				@Override
				public void onStart() {
					System.out.println("开始");
				}

				@Override
				public void onSuccess(ResponseInfo<String> t) {
					String result=t.result;

					System.out.println(result);
					ResponseModel model = JsonParserUtils.jsonParse(result);

					Map<String, String> map2=model.getMap();
					String msg=map2.get("msg");
					if("修改头像成功".equals(msg)){
						mHandler.sendEmptyMessage(1);
					}
				}
				@Override
				public void onFailure(HttpException error, String msg) {
					System.out.println(msg);
				}
			});
		}

		public void getAuthorShow() {
			com.loopj.android.http.RequestParams requestParams = new com.loopj.android.http.RequestParams();
			HttpClientEntity.post(this, requestParams, Constants.SHOUQAUN_SUO_API, new HttpResultHandler() {
				@Override
				public void onResultSuccess(ResponseModel model, String content, int id, Header[] headers) {
					super.onResultSuccess(model, content, id, headers);

					try {
						// Any exception while reading the map is swallowed, leaving suo at its
						// previous value.
						suo=model.getMap().get("checkSwitch");
					} catch (Exception e) {

					}
					Log.e("suo",String.valueOf(suo));

					// Compared ignoring case. "on" shows the authorization row, "off" hides it,
					// and any other value, or none, leaves the row as init set it.
					if ("on".equalsIgnoreCase(suo)){
						rl_shouquan.setVisibility(View.VISIBLE);
					}else if ("OFF".equalsIgnoreCase(suo)){
						rl_shouquan.setVisibility(View.GONE);
					}
				}
			});
		}


	@Override
	protected void onNewIntent(Intent intent) {
		// A shouqaun extra of 1 shows the authorized label without a request; any other value
		// fetches the state from the server.
		shouqu_state = getIntent().getIntExtra("shouqaun", 0);
		if (shouqu_state == 1) {
			if (mTvShouquan!=null) {
				mTvShouquan.setText("已授权");
			}

		} else {
			getMessageAuthor();
		}

		isAutoAuthor();
		super.onNewIntent(intent);
	}

	public void getMessageAuthor(){
		// Reads the raw JSON through onResultJson and parses it with Gson into AuthorStateEntity.
		// A paymentState of "no" in any case shows 未授权 unless static SHOUQUAN is 1; any other
		// value, null included, shows 已授权. Example: "NO" with SHOUQUAN 0 gives 未授权, and "yes"
		// gives 已授权.
		HttpClientEntity.post(this, new com.loopj.android.http.RequestParams(), Constants.SHOUQUNA_STATE_API, new HttpResultHandler() {
			@Override
			public void onResultJson(String content, Header[] headers) {
				super.onResultJson(content, headers);
				Gson gson = new Gson();
				AuthorStateEntity entity=gson.fromJson(content,AuthorStateEntity.class);
				String state=entity.getPaymentState();
				if ("no".equalsIgnoreCase(state)){
					if(mTvShouquan!=null){
						mTvShouquan.setText("未授权");
						if (Constants.SHOUQUAN==1){
							if (mTvShouquan!=null) {
								mTvShouquan.setText("已授权");
							}

						}


					}

				}else {
					if(mTvShouquan!=null){
						mTvShouquan.setText("已授权");
					}

				}
			}
		});
	}

	/**
	 * 是否授权
	 */
	private void isAutoAuthor() {
		com.loopj.android.http.RequestParams params=new com.loopj.android.http.RequestParams();

		// Any isAutoInvest other than "no" counts as authorized, setting isAuto to 1 and
		// tvShouquaShow to 已授权; this check is case-sensitive, unlike the other state checks.
		HttpClientEntity.post(context,params, Constants.IS_AUTO_API,  new HttpResultHandler() {
			@Override
			public void onResultSuccess(ResponseModel model, String content,int id, Header[] headers) {
				super.onResultSuccess(model, content,id, headers);
				String isAutoInvest=model.getMap().get("isAutoInvest");

				if (tvShouquaShow!=null) {
					if (isAutoInvest.equals("no")) {
						isAuto=0;
						tvShouquaShow.setText("未授权");
					} else {
						isAuto=1;
						tvShouquaShow.setText("已授权");
					}
				}
			}
		});
	}


}
