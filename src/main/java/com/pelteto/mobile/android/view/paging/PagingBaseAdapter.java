/*
 * Base list adapter that holds its items. setItems swaps in the given list and refreshes the
 * views.
 */
package com.pelteto.mobile.android.view.paging;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class PagingBaseAdapter<T> extends BaseAdapter {
	protected List<T> items = new ArrayList<T>();

	public void setItems(List<T> items) {
		this.items = items;
		notifyDataSetChanged();
	}
}
