package cn.pelderix.meetoftuhao.module.base.view.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Zoom for a PhotoView: the picture is fitted to the view, pinch scales it (1x to 3x), a double tap
 * toggles 1x/2x, a drag pans it while zoomed, and a single tap on the picture goes to the listener.
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {

	public interface OnPhotoTapListener {
		/** x, y: where the tap fell, as fractions (0..1) of the shown picture's width and height. */
		void onPhotoTap(View view, float x, float y);
	}

	private static final float MIN_SCALE = 1f, MID_SCALE = 2f, MAX_SCALE = 3f;

	private final ImageView imageView;
	private final Matrix baseMatrix = new Matrix();
	private final Matrix suppMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	private final GestureDetector gestureDetector;
	private final ScaleGestureDetector scaleDetector;
	private OnPhotoTapListener photoTapListener;

	public PhotoViewAttacher(ImageView view) {
		imageView = view;
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		imageView.setOnTouchListener(this);
		imageView.addOnLayoutChangeListener(this);
		gestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				RectF r = getDisplayRect();
				if (photoTapListener != null && r != null && r.contains(e.getX(), e.getY())) {
					photoTapListener.onPhotoTap(imageView, (e.getX() - r.left) / r.width(), (e.getY() - r.top) / r.height());
					return true;
				}
				return false;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				float target = getScale() < MID_SCALE ? MID_SCALE : MIN_SCALE;
				float f = target / getScale();
				suppMatrix.postScale(f, f, e.getX(), e.getY());
				apply();
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				if (getScale() <= MIN_SCALE) {
					return false;
				}
				suppMatrix.postTranslate(-dx, -dy);
				apply();
				return true;
			}
		});
		scaleDetector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector d) {
				float f = d.getScaleFactor();
				float s = getScale() * f;
				if (s < MIN_SCALE) {
					f = MIN_SCALE / getScale();
				} else if (s > MAX_SCALE) {
					f = MAX_SCALE / getScale();
				}
				suppMatrix.postScale(f, f, d.getFocusX(), d.getFocusY());
				apply();
				return true;
			}
		});
	}

	public void setOnPhotoTapListener(OnPhotoTapListener listener) {
		photoTapListener = listener;
	}

	/** Fits a newly set picture to the view and drops any zoom. */
	public void update() {
		Drawable d = imageView.getDrawable();
		int vw = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
		int vh = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
		baseMatrix.reset();
		suppMatrix.reset();
		if (d != null && vw > 0 && vh > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
			baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
					new RectF(0, 0, vw, vh), Matrix.ScaleToFit.CENTER);
		}
		apply();
	}

	public float getScale() {
		float[] v = new float[9];
		suppMatrix.getValues(v);
		return v[Matrix.MSCALE_X];
	}

	/** The picture's rectangle as shown, in view coordinates, or null without a picture. */
	public RectF getDisplayRect() {
		Drawable d = imageView.getDrawable();
		if (d == null) {
			return null;
		}
		RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		getDrawMatrix().mapRect(r);
		return r;
	}

	private Matrix getDrawMatrix() {
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		return drawMatrix;
	}

	/** Keeps the zoomed picture over the view (no empty border while it is larger) and shows it. */
	private void apply() {
		RectF r = getDisplayRect();
		if (r != null) {
			int vw = imageView.getWidth(), vh = imageView.getHeight();
			float dx = 0, dy = 0;
			if (r.width() <= vw) {
				dx = (vw - r.width()) / 2 - r.left;
			} else if (r.left > 0) {
				dx = -r.left;
			} else if (r.right < vw) {
				dx = vw - r.right;
			}
			if (r.height() <= vh) {
				dy = (vh - r.height()) / 2 - r.top;
			} else if (r.top > 0) {
				dy = -r.top;
			} else if (r.bottom < vh) {
				dy = vh - r.bottom;
			}
			suppMatrix.postTranslate(dx, dy);
		}
		imageView.setImageMatrix(getDrawMatrix());
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean handled = scaleDetector.onTouchEvent(event);
		handled = gestureDetector.onTouchEvent(event) || handled;
		if (getScale() > MIN_SCALE && v.getParent() != null) {
			// while zoomed the drag belongs to the picture, not to a surrounding pager
			v.getParent().requestDisallowInterceptTouchEvent(true);
		}
		return handled || event.getAction() == MotionEvent.ACTION_DOWN;
	}

	@Override
	public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
		if (r - l != or - ol || b - t != ob - ot) {
			update();
		}
	}
}
