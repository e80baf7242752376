/*
 * Draws the current image as a circle in the middle of the view, scaled to cover the circle and
 * cropped, with an optional ring border. The border settings come from XML attributes and are read
 * once in the constructor. onDraw keeps a bitmap of the drawable and rebuilds it only when
 * getDrawable() returns a different object. It then fills the circle through a BitmapShader whose
 * matrix scales the bitmap and centres it.
 */
package com.altabex.myview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.altabex.app.R;

/**
 * 圆形图片：图片按中心裁成圆形，可带边框（border_width、border_color；
 * border_overlay为true时边框盖在图片上，否则图片缩在边框里面）
 */
public class CircleImageView extends ImageView {
	private int borderWidth;
	private boolean borderOverlay;
	private Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * The last drawable that was converted. It is compared by identity, so setting a new drawable
	 * on the view causes a fresh conversion.
	 */
	private Drawable drawn;
	private Bitmap bitmap;

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
		borderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
		borderPaint.setColor(a.getColor(R.styleable.CircleImageView_border_color, Color.BLACK));
		borderOverlay = a.getBoolean(R.styleable.CircleImageView_border_overlay, false);
		a.recycle();
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(borderWidth);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (getDrawable() != drawn) {
			drawn = getDrawable();
			bitmap = toBitmap(drawn);
		}
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// The circle fits the shorter side: a 200x120 view gives radius 60, centred at (100,60).
		float radius = Math.min(getWidth(), getHeight()) / 2f;
		// Without overlay the image shrinks by the full border width, so the ring lies outside it.
		// With overlay the ring is drawn over the image's edge.
		float imageRadius = borderOverlay ? radius : radius - borderWidth;
		if (bitmap != null && imageRadius > 0) {
			BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
			// Taking the larger ratio makes the bitmap cover the circle on both axes. A 400x200
			// bitmap with imageRadius 50 gives max(0.25, 0.5) = 0.5, so it becomes 200x100 and its
			// sides are cropped.
			float scale = Math.max(2 * imageRadius / bitmap.getWidth(), 2 * imageRadius / bitmap.getHeight());
			Matrix matrix = new Matrix();
			matrix.setScale(scale, scale);
			// Moves the centre of the scaled bitmap onto the centre of the view.
			matrix.postTranslate(cx - bitmap.getWidth() * scale / 2, cy - bitmap.getHeight() * scale / 2);
			shader.setLocalMatrix(matrix);
			bitmapPaint.setShader(shader);
			canvas.drawCircle(cx, cy, imageRadius, bitmapPaint);
		}
		if (borderWidth > 0) {
			// A stroke is centred on its path, so subtracting half the width keeps the whole
			// border inside the view's circle.
			canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
		}
	}

	// 下载中的占位图没有图片，返回null
	private Bitmap toBitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Drawables with no intrinsic size are rendered at the view's size. Before layout that
		// size is zero, and null is returned, so no image is drawn.
		int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth();
		int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeight();
		if (w <= 0 || h <= 0) {
			return null;
		}
		Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return out;
	}
}
