package com.finance.ryhui.pepe.lockpwd;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.activity.MainTabsActivity;

/**
 * Sets a new gesture password on the nine-dot view: draw it, then draw it again to confirm.
 */
public class SetPasswordActivity extends Activity {
	private SudokuPassWordView lpwv;
	private TextView tips;
	/** The first drawing, waiting for its confirmation; null while none. */
	private String firstPassword;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.lock_setpwd);
		lpwv = (SudokuPassWordView) findViewById(R.id.mLocusPassWordView);
		tips = (TextView) findViewById(R.id.setped_tips);
		showTip("请绘制手势密码", false);
		lpwv.setOnCompleteListener(new SudokuPassWordView.OnCompleteListener() {
			@Override
			public void onComplete(String password) {
				if (password.length() < LockPatternUtils.MIN_LOCK_PATTERN_SIZE) {
					showTip("至少连接" + LockPatternUtils.MIN_LOCK_PATTERN_SIZE + "个点，请重新绘制", true);
					lpwv.markError();
					lpwv.clearPassword();
				} else if (firstPassword == null) {
					firstPassword = password;
					showTip("请再次绘制手势密码", false);
					lpwv.clearPassword();
				} else if (firstPassword.equals(password)) {
					lpwv.savePassword(password);
					Toast.makeText(SetPasswordActivity.this, "手势密码设置成功", Toast.LENGTH_SHORT).show();
					startActivity(new Intent(SetPasswordActivity.this, MainTabsActivity.class));
					finish();
				} else {
					firstPassword = null;
					showTip("与上次绘制不一致，请重新绘制", true);
					lpwv.markError();
					lpwv.clearPassword();
				}
			}
		});
	}

	private void showTip(String text, boolean error) {
		tips.setText(text);
		tips.setTextColor(error ? Color.RED : Color.WHITE);
	}
}
