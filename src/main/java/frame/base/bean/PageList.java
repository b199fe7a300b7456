/*
 * Holds one growing page of results: a Vector of items plus the cursor string and more-pages flag
 * that travel with it. Merging another PageList through replaceWith, append or prepend copies that
 * page's cursor and flag, so both describe the most recently merged page.
 */
package frame.base.bean;

import java.io.Serializable;
import java.util.Vector;

public class PageList<T> implements Serializable {

	private static final long serialVersionUID = 5239968360684098813L;

	public static interface NextPageListener<T> extends Serializable {
	}

	public String pageCursor;

	/**
	 * Whether another page can be fetched; each of the three merge methods overwrites it.
	 */
	private boolean hasMore;

	private Vector<T> items = new Vector<T>();

	public int size() {
		if (null == items) {
			return 0;
		}

		return items.size();
	}

	public T getItem(int position) {
		if (null == items) {
			return null;
		}
		return items.get(position);
	}

	public void replaceWith(PageList<T> pl) {
		this.hasMore = pl.hasMore;
		this.items.clear();
		this.items.addAll(pl.getItems());
		this.pageCursor = pl.pageCursor;
	}

	public void append(PageList<T> pl) {
		this.hasMore = pl.hasMore;
		this.items.addAll(pl.getItems());
		this.pageCursor = pl.pageCursor;
	}

	/**
	 * Puts the incoming items first: the current items are copied aside, the vector is cleared,
	 * then it is refilled, so [c, d] prepended with [a, b] becomes [a, b, c, d].
	 */
	public void prepend(PageList<T> pl) {
		this.hasMore = pl.hasMore;
		Vector<T> tempItems = new Vector<T>();
		tempItems.addAll(items);
		items.clear();
		items.addAll(pl.getItems());
		items.addAll(tempItems);
		this.pageCursor = pl.pageCursor;
	}

	public Vector<T> getItems() {
		if (null == items) {
			items = new Vector<T>();
		}
		return items;
	}
	
	public T removeItemAt(int index){

		if (null == items) {
			return null;
		}
		
		return items.remove(index);
	}
	
	public void removeItem(Object obj){
		
		Vector<T> items = this.items;
		
		this.items.remove(obj);
	}

	public void setItems(Vector<T> items) {
		this.items = items;
	}

	public void setPageCursor(int cursor) {
		pageCursor = cursor + "";
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	public void setPageCursor(String pageCursor) {
		this.pageCursor = pageCursor;
	}

	public boolean getHasMore() {
		return this.hasMore;
	}
}
