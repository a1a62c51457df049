/*
 * Shows a full-screen, swipeable gallery of images whose URLs arrive in the "urls" intent extra,
 * opening at the index in the "position" extra. init reads the extras, sets up a "current/total"
 * page counter and attaches ImageAdapter to the ViewPager. The counter is rewritten on each page
 * selection. Each page loads its image through Universal Image Loader with a spinner shown while
 * loading, and tapping an image finishes the activity.
 */
package com.finance.ryhui.pepe.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.finance.ryhui.pepe.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageViewPagerActivity extends Activity implements View.OnClickListener{
	
	private List<String> urlList ;
	private Bitmap mBitmap = null;
	/**
	 * Loaded bitmaps keyed by page position: an entry is added when a page's image finishes
	 * loading and removed when the pager destroys that page.
	 */
	private Map<Integer, Bitmap> bitmaps ;
	private Context context;
	/**
	 * Index of the page on screen, seeded from the "position" extra and updated on page selection;
	 * the counter shows it 1-based.
	 */
	private int currentPosition = 0;
	private TextView image_pager_page;
	DisplayImageOptions options;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Window flags are set before setContentView so the gallery is laid out without the status
		// bar.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.viewpager_view);
		context = this;
		// resetViewBeforeLoading clears the ImageView before a load starts, so a page never shows
		// a previous image while loading; EXIF orientation is honoured and images fade in over 300
		// ms.
		options = new DisplayImageOptions.Builder().resetViewBeforeLoading(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300))
				.build();
		// init runs after options is built because the adapter's pages use options when loading.
		init();
		
	}
	
	private void init(){
		Bundle data = getIntent().getExtras();
		if(data!=null){
			urlList = data.getStringArrayList("urls");
			currentPosition = data.getInt("position", 0);
		}
		bitmaps = new HashMap<Integer, Bitmap>();
		
		image_pager_page = (TextView)findViewById(R.id.image_pager_page);
		// Example: "position" 2 with 5 URLs shows "3/5".
		image_pager_page.setText((currentPosition +1) + "/" + urlList.size());
		
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new ImageAdapter());
		// The adapter is set first so the pager knows its page count when jumping to the start
		// page.
		pager.setCurrentItem(currentPosition);
		
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				currentPosition = position;
				
				image_pager_page.setText((currentPosition +1) + "/" + urlList.size());
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		
	}


	private class ImageAdapter extends PagerAdapter {

		private LayoutInflater inflater;

		ImageAdapter() {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
			// Drops the bitmap for a page the pager has discarded, so the map only tracks pages
			// that are still live.
			bitmaps.remove(position);
		}

		@Override
		public int getCount() {
			return urlList.size();
		}

		@Override
		public Object instantiateItem(ViewGroup view, final int position) {
			// attachToRoot is false because the layout is added to the container explicitly below.
			View imageLayout = inflater.inflate(R.layout.viewpager_image_item, view, false);
			assert imageLayout != null;
			ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping any image closes the gallery.
					finish();
				}
			});
			final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);
			final String imageUrl = urlList.get(position);
			Log.e("imageUrl", imageUrl);
			
			ImageLoader.getInstance().displayImage(imageUrl, imageView, options, new SimpleImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {
					spinner.setVisibility(View.VISIBLE);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					switch (failReason.getType()) {
					// On out-of-memory a garbage collection is requested; the spinner is hidden
					// for every failure type.
					case OUT_OF_MEMORY:
						System.gc();
						break;
					default:
						break;
					}
					
					spinner.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					spinner.setVisibility(View.GONE);
					bitmaps.put(position, loadedImage);
				}
			});

			view.addView(imageLayout, 0);
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page layout itself as its key, so a view belongs to a
			// key only when they are the same object.
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// Returning null means the adapter carries no saved state across recreation, and
			// restoreState above ignores what it is given.
			return null;
		}
	}

}
