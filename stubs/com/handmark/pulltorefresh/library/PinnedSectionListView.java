/*
 * Stand-in for PinnedSectionListView (com.handmark.pulltorefresh.library), a list widget that is not
 * served from a package registry. It is a plain ListView that can be inflated from XML, plus the
 * adapter interface the app's record adapters implement. Pinning section headers to the top while
 * scrolling is omitted: the headers scroll with the list like any other row.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PinnedSectionListView extends ListView {

	/** An adapter whose rows of some view types are section headers. */
	public interface PinnedSectionListAdapter extends ListAdapter {
		boolean isItemViewTypePinned(int viewType);
	}

	public PinnedSectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
