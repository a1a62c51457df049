/*
 * Stand-in for ShareSDK (cn.sharesdk.framework), a social-sharing SDK that is not served from a
 * package registry. No social service is rebuilt, so there is nothing to set up.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	private ShareSDK() {
	}

	public static void initSDK(Context context) {
	}
}
