package cn.pelderix.meetoftuhao.view.wheel;

/**
 * WheelAdapter over a fixed array of strings.
 */
public class StrericWheelAdapter implements WheelAdapter {
	private String[] items;

	public StrericWheelAdapter(String[] items) {
		this.items = items;
	}

	@Override
	public String getItem(int index) {
		return items[index];
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public int getMaximumLength() {
		int max = 0;
		for (String s : items) {
			if (s != null && s.length() > max) {
				max = s.length();
			}
		}
		return max;
	}
}
