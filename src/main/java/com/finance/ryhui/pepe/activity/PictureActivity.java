/*
 * Shows one image in full on its own screen, with a title in the top bar. Both values come from
 * the "logo" and "title" intent extras. The image is loaded with the image loader from the
 * attachment path on the picture host. Tapping the back area closes the activity.
 */
package com.finance.ryhui.pepe.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PictureActivity extends Activity implements View.OnClickListener {
	private LinearLayout topBar_left_layout; // 返回上一个Activity
	private ImageView iv_picture; // 图片
	private TextView topBar_title;// 标题

	private String logo;

	private DisplayImageOptions options; // 加載圖片
	private String title;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picture_activity);
		init();
	}

	private void init() {
		// 獲取傳遞的值
		Intent intent = getIntent();
		logo = intent.getStringExtra("logo");
		title = intent.getStringExtra("title");
		iv_picture = (ImageView) findViewById(R.id.iv_picture);
		topBar_title = (TextView) findViewById(R.id.topBar_title);
		topBar_left_layout = (LinearLayout) findViewById(R.id.topBar_left_layout);

		topBar_title.setText(title);
		topBar_left_layout.setOnClickListener(this);
		// 設置加載圖
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.banner_moren)
				.showImageForEmptyUri(R.drawable.banner_moren)
				.showImageOnFail(R.drawable.banner_moren).cacheInMemory(true)
				.cacheOnDisc(true).build();

		
		// The URL is built by plain string concatenation. For example, logo "a.png" gives
		// PICTUREHOST followed by "/common/main/attachment/a.png"; a missing extra adds the text
		// "null".
		ImageLoader.getInstance().displayImage(Constants.PICTUREHOST + "/common/main/attachment/"
				+ logo, iv_picture, options);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topBar_left_layout:
			finish();
			break;

		default:
			break;
		}
	}

}
