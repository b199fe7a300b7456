package cn.pelderix.meetoftuhao.utils;

import android.graphics.Bitmap;

/**
 * 图片模糊：横向、纵向各做三遍滑动窗口均值（近似高斯模糊）
 */
public class FastBlur {

	/**
	 * canReuseInBitmap 为 true 时直接改写传入的（可变）图片，否则在副本上模糊；radius < 1 时返回 null
	 */
	public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
		if (radius < 1) {
			return null;
		}
		Bitmap bitmap = canReuseInBitmap ? sentBitmap : sentBitmap.copy(sentBitmap.getConfig(), true);
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pix = new int[w * h];
		bitmap.getPixels(pix, 0, w, 0, 0, w, h);
		int[] tmp = new int[Math.max(w, h)];
		for (int pass = 0; pass < 3; pass++) {
			for (int y = 0; y < h; y++) {
				blurLine(pix, y * w, 1, w, radius, tmp);
			}
			for (int x = 0; x < w; x++) {
				blurLine(pix, x, w, h, radius, tmp);
			}
		}
		bitmap.setPixels(pix, 0, w, 0, 0, w, h);
		return bitmap;
	}

	/** 对 pix 中从 start 起、步长 step 的 n 个像素做半径 r 的均值（边缘像素延伸） */
	private static void blurLine(int[] pix, int start, int step, int n, int r, int[] out) {
		int div = 2 * r + 1;
		long sa = 0, sr = 0, sg = 0, sb = 0;
		for (int i = -r; i <= r; i++) {
			int c = pix[start + clamp(i, n) * step];
			sa += c >>> 24; sr += (c >> 16) & 0xff; sg += (c >> 8) & 0xff; sb += c & 0xff;
		}
		for (int i = 0; i < n; i++) {
			out[i] = (int) (sa / div) << 24 | (int) (sr / div) << 16 | (int) (sg / div) << 8 | (int) (sb / div);
			int add = pix[start + clamp(i + r + 1, n) * step];
			int rem = pix[start + clamp(i - r, n) * step];
			sa += (add >>> 24) - (rem >>> 24);
			sr += ((add >> 16) & 0xff) - ((rem >> 16) & 0xff);
			sg += ((add >> 8) & 0xff) - ((rem >> 8) & 0xff);
			sb += (add & 0xff) - (rem & 0xff);
		}
		for (int i = 0; i < n; i++) {
			pix[start + i * step] = out[i];
		}
	}

	private static int clamp(int i, int n) {
		return i < 0 ? 0 : (i >= n ? n - 1 : i);
	}
}
