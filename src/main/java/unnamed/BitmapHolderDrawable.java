package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * This drawable is simple a wrapper for a bitmap.
 */
public final class BitmapHolderDrawable extends Drawable {

  /** Bitmap we're supposed to draw */
  protected Bitmap bitmap;

  /** Cached paint used for drawing bitmaps */
  protected Paint paint;

  /**
   * Constructor
   * 
   * @param bitmap Bitmap to set as a backdrop
   */
  public BitmapHolderDrawable(Bitmap bitmap) {
    super();

    this.bitmap = bitmap;
    this.paint = new Paint();
    // Dithering and bitmap filtering smooth the image when it is scaled or drawn to a surface with
    // lower colour depth.
    this.paint.setDither(true);
    this.paint.setFilterBitmap(true);
  }

  @Override
  public void draw(Canvas canvas) {
    // Draws at the origin without scaling to the bounds; the intrinsic and minimum sizes all
    // report the bitmap's own size.
    canvas.drawBitmap(bitmap, 0f, 0f, paint);
  }

  @Override
  public int getIntrinsicHeight() {
    return bitmap.getHeight();
  }

  @Override
  public int getIntrinsicWidth() {
    return bitmap.getWidth();
  }

  @Override
  public int getMinimumHeight() {
    return bitmap.getHeight();
  }

  @Override
  public int getMinimumWidth() {
    return bitmap.getWidth();
  }

  @Override
  public int getOpacity() {
    return PixelFormat.TRANSLUCENT;
  }

  @Override
  public void setAlpha(int alpha) {
    paint.setAlpha(alpha);
  }

  @Override
  public void setColorFilter(ColorFilter cf) {
    paint.setColorFilter(cf);
  }
}
