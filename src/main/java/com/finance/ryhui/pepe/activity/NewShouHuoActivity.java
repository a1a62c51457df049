/*
 * Edits a saved recipient record through three cascading spinners and a submit request. initData
 * posts to NEW_USER_MY_SHOUHUO and, on code 0, stores the response in map. mHandler then fills the
 * text fields, gives each spinner one saved entry and calls initLianDong(0) to fetch the first
 * full list. Choosing an item in sp_shengfen sets ShengCode and fetches the sp_chengshi list.
 * Choosing in sp_chengshi sets ShiCode and fetches the sp_quxian list, whose selected text becomes
 * xiangxidizhi. Network callbacks never touch views; they store results in fields and send a
 * numbered message to mHandler, so map must be loaded before any spinner handler reads it.
 */
package com.finance.ryhui.pepe.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.android.base.utils.Utils;
import com.android.ryhui.pepe.bean.ShengBean;
import com.android.ryhui.pepe.bean.ShiBean;
import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.network.HttpClientEntity;
import com.finance.ryhui.pepe.network.HttpResultHandler;
import com.finance.ryhui.pepe.network.JsonParserUtils;
import com.finance.ryhui.pepe.network.ResponseModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class NewShouHuoActivity extends BaseActivity {
	private Context context;
	
	private EditText et_name;
	private EditText et_phone;
	private EditText et_dizhi;
	
	private RelativeLayout rl_show;
	private RelativeLayout rl_register_open;//完成
	
	private Spinner sp_shengfen;
	private Spinner sp_chengshi;
	private Spinner sp_quxian;
	
	/**
	 * Read and trimmed from the three EditTexts on each submit click, then sent by initTiJiaoData.
	 */
	private String name,phone,dizhi;//获取其他的资料输入框的值
	/**
	 * Text of the current sp_quxian item. It stays null until that spinner reports a selection,
	 * and while empty the submit click only shows a toast.
	 */
	private String xiangxidizhi;//选中的区县
	
	/**
	 * Response map from initData. mHandler case 1, the sp_shengfen listener at position 0 and
	 * getData(list, 0) all read it.
	 */
	private Map<String,String> map;
	
	private ShiBean shibean;
	private ShengBean shengbean;
	
	/**
	 * Sent as parentId by initLianDong(1) and initLianDong(2), and as the province and city
	 * parameters on submit.
	 */
	private String ShengCode,ShiCode;
	
	/**
	 * Each list is replaced by the initLianDong response with number 0, 1 or 2 respectively,
	 * before the matching handler message is sent.
	 */
	List<ShiBean> listShibean,listXianbean,listShengbean;
	
	 /**
	  * The no-argument Handler runs on the looper of the thread that constructs the activity.
	  * Message codes: 0, 2 and 3 fill the three spinners from fetched lists; 1 shows the record in
	  * map; 4 confirms the save.
	  */
	 Handler mHandler = new Handler(){
		 public void handleMessage(Message msg) {
			 super.handleMessage(msg);
			 switch (msg.what) {
			case 0:
				   // The saved entry comes first, so position p > 0 in this spinner matches
				   // listShengbean index p - 1.
				   ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(NewShouHuoActivity.this, android.R.layout.simple_spinner_dropdown_item,
						   getData(listShengbean,0)); 
				   sp_shengfen.setAdapter(adapter3);   
				break;
			case 1:
				   // A username of "<null>" is shown as an empty field.
				   et_name.setText(map.get("username").equals("<null>")?"":map.get("username"));
				   et_phone.setText(map.get("telephone"));
				   et_dizhi.setText(map.get("address"));
				   ArrayAdapter<String> adapter = new ArrayAdapter<String>(NewShouHuoActivity.this, android.R.layout.simple_spinner_dropdown_item,
						   getData(map.get("province")));    
				   sp_shengfen.setAdapter(adapter);
				   
				   ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(NewShouHuoActivity.this, android.R.layout.simple_spinner_dropdown_item,
						   getData(map.get("city")));    
				   sp_chengshi.setAdapter(adapter2);
				   
				   ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(NewShouHuoActivity.this, android.R.layout.simple_spinner_dropdown_item,
						   getData(map.get("country")));    
				   sp_quxian.setAdapter(adapter1);
				   // Starts the first list fetch only after map is set, because case 0 reads map
				   // through getData.
				   initLianDong(0);
				break;
			  case 2:
				   ArrayAdapter<String> adapter4 = new ArrayAdapter<String>(NewShouHuoActivity.this, android.R.layout.simple_spinner_dropdown_item,
						   getData(listShibean,1)); 
				   sp_chengshi.setAdapter(adapter4);   
				break;
			  case 3:
				   ArrayAdapter<String> adapter6 = new ArrayAdapter<String>(NewShouHuoActivity.this, android.R.layout.simple_spinner_dropdown_item,
						   getData(listXianbean,2)); 
				   sp_quxian.setAdapter(adapter6);   
				break;
			  case 4:
				  Utils.showToastShort(context, "保存成功");
				 break;
			 default:
				break;
			 }
		 };
	 };
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_shouhuo_activity);
		init();
	}

	private void init() {
		context = this;
		rl_show = (RelativeLayout) findViewById(R.id.rl_show);
		rl_register_open = (RelativeLayout) findViewById(R.id.rl_register_open);
		et_name = (EditText) findViewById(R.id.et_name);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_dizhi = (EditText) findViewById(R.id.et_dizhi);
		sp_shengfen = (Spinner) findViewById(R.id.sp_shengfen);
		sp_chengshi = (Spinner) findViewById(R.id.sp_chengshi);
		sp_quxian = (Spinner) findViewById(R.id.sp_quxian);
		
		rl_show.setOnClickListener(this);
		rl_register_open.setOnClickListener(this);
		
		sp_shengfen.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) 
			{
				//首项为已保存的地址，其余项对应列表中的下一个
				if (position == 0) {
					ShengCode=map.get("cityCode");
					initLianDong(1);
				}else{
				    // Applies the offset for the leading saved entry: position 3 reads
				    // listShengbean.get(2).
				    ShengCode = listShengbean.get(position-1).getCode();
					initLianDong(1);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
         });
		
		sp_chengshi.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Before the first initLianDong(1) response, sp_chengshi holds only the saved
				// entry, so the code comes from map. After that, positions index listShibean
				// directly because no leading entry is added.
				if (listShibean == null) {
					ShiCode =map.get("proviceCode");
					initLianDong(2);
				}else{
					ShiCode = listShibean.get(position).getCode();
					initLianDong(2);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
         });
		
		sp_quxian.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				   // Stores the display text, not a code; initTiJiaoData prefixes it to the typed
				   // address.
				   xiangxidizhi = sp_quxian.getSelectedItem().toString();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
          });
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rl_show:
			finish();
			break;
		case R.id.rl_register_open:
			    name = et_name.getText().toString().trim();
			    phone = et_phone.getText().toString().trim();
			    dizhi = et_dizhi.getText().toString().trim();
			    
			    // Checks run in field order and only the first empty one is reported; the request
			    // is sent only when all four values are non-empty.
			    if (TextUtils.isEmpty(name)) {
					Utils.showToastShort(context, "请输入收件人姓名");
				}else if(TextUtils.isEmpty(phone)){
					Utils.showToastShort(context, "请输入收件人手机号");
				}else if(TextUtils.isEmpty(dizhi)){
					Utils.showToastShort(context, "请填写详细的地址");
				}else if(TextUtils.isEmpty(xiangxidizhi)){
					Utils.showToastShort(context, "请选择省份");
				}else{
					initTiJiaoData();
				}
			break;
		 
		default:
			break;
		}
	}
	
	/**
	 * Wraps one value so a spinner can show the saved entry before its list is fetched.
	 */
	private List<String> getData(String string) {
		 List<String> data = new ArrayList<String>();
		  data.add(string);
		return data;
	 }
	
	//省份列表(number为0)首项为已保存的省份
	private List<String> getData(List<ShiBean> listShiBean,int number) {
		   List<String> data = new ArrayList<String>();
		   // Numbers 1 and 2 add no leading entry, so those spinners' positions equal list
		   // indices.
		   if (0==number) {
			   data.add(map.get("province"));
		   }
		   for (int i = 0; i < listShiBean.size(); i++) {
			   data.add(listShiBean.get(i).getName());
		   }
	          return data;
		 }
	
	   @Override
		public void initData() {
			   String url = Constants.NEW_USER_MY_SHOUHUO;
		       // The request carries no parameters.
		       RequestParams params = new RequestParams();
		       HttpClientEntity.post(NewShouHuoActivity.this, params, url, new HttpResultHandler() {
					@Override
					public void onFinish() {
						super.onFinish();
					}

					@Override
					public void onResultFail(String errorMsg, int statusCode) {
						super.onResultFail(errorMsg, statusCode);
					}

					@Override
					public void onResultJson(String json, Header[] headers) {
						super.onResultJson(json, headers);
						System.out.println(json);
					}

					@Override
					public void onResultSuccess(ResponseModel model, String ourJson,	
							int code, Header[] headers) {
						super.onResultSuccess(model, ourJson, code, headers);
						// Only code 0 updates the screen; other codes leave the fields empty.
						if (code == 0) {
							map = model.getMap(); 
							mHandler.sendEmptyMessage(1);
						}
					}
						
				});
		}
	   
	   public void initTiJiaoData(){
		   String url = Constants.NEW_USER_MY_TIJIAO;
		   RequestParams params = new RequestParams();
		   params.put("province", ShengCode);
		   params.put("city", ShiCode);
		   // The two parts are joined with no separator, e.g. "A" + "B 5" gives "AB 5".
		   params.put("address", xiangxidizhi+dizhi);
		   params.put("username", name);
		   params.put("telephone", phone);
		   
		   HttpClientEntity.post(NewShouHuoActivity.this, params, url, new HttpResultHandler() {
			@Override
			public void onFinish() {
				super.onFinish();
		    }
			@Override
			public void onResultFail(String errorMsg, int statusCode) {
				super.onResultFail(errorMsg, statusCode);
			}
			@Override
			public void onResultJson(String json, Header[] headers) {
				super.onResultJson(json, headers);
				System.out.println(json);
				// A toast appears only when the msg field equals "success"; any other response
				// shows nothing here.
				if ("success".equals(JsonParserUtils.jsonParseMsg(json, "msg"))) {
					mHandler.sendEmptyMessage(4);
				}
			}
			});
	   }

	   public void initLianDong(final int number){
		   // Indexed by number, so number must be 0 to 2. Numbers 1 and 2 share one endpoint and
		   // differ only in the parentId sent.
		   String urls[] = new String[]{Constants.NEW_USER_MY_SHENG,Constants.NEW_USER_MY_SHI,Constants.NEW_USER_MY_SHI};
		   RequestParams params = new RequestParams();
		   // Number 0 sends no parentId and fetches the top-level list.
		   if (number ==1) {
			   params.put("parentId", ShengCode);
		   }else if (number == 2) {
			   params.put("parentId", ShiCode);
		   }
		  
		   HttpClientEntity.post(NewShouHuoActivity.this, params, urls[number], new HttpResultHandler() {
			@Override
			public void onFinish() {
				super.onFinish();
		    }
			@Override
			public void onResultFail(String errorMsg, int statusCode) {
				super.onResultFail(errorMsg, statusCode);
			    }
			@Override
			public void onResultJson(String json, Header[] headers) 
			{
				super.onResultJson(json, headers);
				 Gson gson = new Gson();
		         shibean = new ShiBean();
		        if (number == 0) 
		        {
		        	// The raw response body is parsed as a JSON array of ShiBean; onResultSuccess
		        	// is not used for these lists.
		        	listShengbean = gson.fromJson(json,new TypeToken<List<ShiBean>>() {}.getType()); 
					mHandler.sendEmptyMessage(0);	
					
				}else if (number == 1) {
					// Replacing listShibean here is what switches the sp_chengshi listener from
					// map codes to list codes.
					listShibean = gson.fromJson(json,new TypeToken<List<ShiBean>>() {}.getType()); 
					mHandler.sendEmptyMessage(2);	
				}else{
					listXianbean = gson.fromJson(json,new TypeToken<List<ShiBean>>() {}.getType()); 
					mHandler.sendEmptyMessage(3);	
				}
			}
	        @Override
			public void onResultSuccess(ResponseModel model, String ourJson,	
					int code, Header[] headers) {
				super.onResultSuccess(model, ourJson, code, headers);
			  }
		 });
	   }
	   

}
