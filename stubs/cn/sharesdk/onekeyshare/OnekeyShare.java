/*
 * Stand-in for ShareSDK's OnekeyShare (cn.sharesdk.onekeyshare), not served from a package
 * registry. No social service is rebuilt: show() records what it was asked to share in `last`
 * (so a test can read the title, url and text) and reports onCancel to the callback, since nothing
 * was shared.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.PlatformActionListener;

public class OnekeyShare {
	/** The share most recently shown, or null. */
	public static OnekeyShare last;

	private String text, url, title, imagePath, imageUrl;
	private PlatformActionListener callback;

	/** The theme, the dialog mode and the platform change nothing here: no share sheet is shown. */
	public void setTheme(OnekeyShareTheme theme) {
	}

	public void setDialogMode() {
	}

	public void setPlatform(String platform) {
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void show(Context context) {
		last = this;
		if (callback != null) {
			callback.onCancel(null, 0);
		}
	}

	public String getText() {
		return text;
	}

	public String getUrl() {
		return url;
	}

	public String getTitle() {
		return title;
	}

	public String getImagePath() {
		return imagePath;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
