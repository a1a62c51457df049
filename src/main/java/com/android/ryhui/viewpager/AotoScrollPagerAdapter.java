/*
 * Supplies ViewPager pages for a fixed array of banner images, each a new full-size ImageView
 * loaded by Universal Image Loader. The constructor makes sure the loader is initialised. It
 * derives display options from Constants.displayImageOptions with banner_moren as the placeholder.
 * instantiateItem adds each view to the container and destroyItem removes it.
 */
package com.android.ryhui.viewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Banner pages: one full-size image per entry of images. An entry is an attachment file name
 * under Constants.IMAGE_HOST, or a full http(s) address.
 */
public class AotoScrollPagerAdapter extends PagerAdapter {

	private final Context mContext;
	private final String[] mImages;
	private final DisplayImageOptions mOptions;

	public AotoScrollPagerAdapter(Context context, String[] images) {
		mContext = context;
		// A null array gives zero pages rather than failing in getCount.
		mImages = images == null ? new String[0] : images;
		if (!ImageLoader.getInstance().isInited()) {
			Constants.initImageLoader(context.getApplicationContext());
		}
		mOptions = new DisplayImageOptions.Builder().cloneFrom(Constants.displayImageOptions())
				.showImageOnLoading(R.drawable.banner_moren).showImageForEmptyUri(R.drawable.banner_moren)
				.showImageOnFail(R.drawable.banner_moren).build();
	}

	@Override
	public int getCount() {
		return mImages.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page key returned by instantiateItem is the ImageView itself, so identity comparison
		// is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView image = new ImageView(mContext);
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		ImageLoader.getInstance().displayImage(imageUrl(mImages[position]), image, mOptions);
		return image;
	}

	private String imageUrl(String image) {
		if (image == null || image.length() == 0) {
			// A null URI makes the loader show banner_moren through showImageForEmptyUri.
			return null;
		}
		if (image.startsWith("http://") || image.startsWith("https://")) {
			return image;
		}
		// Joined with no separator added: "a.jpg" becomes IMAGE_HOST followed directly by "a.jpg".
		return Constants.IMAGE_HOST + image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
