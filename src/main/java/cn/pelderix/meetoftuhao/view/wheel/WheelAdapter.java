package cn.pelderix.meetoftuhao.view.wheel;

/**
 * Items of a WheelView.
 */
public interface WheelAdapter {
	/** Text of the item at index. */
	String getItem(int index);

	int getItemsCount();

	/** Length, in characters, of the longest item; gives the wheel's natural width. */
	int getMaximumLength();
}
