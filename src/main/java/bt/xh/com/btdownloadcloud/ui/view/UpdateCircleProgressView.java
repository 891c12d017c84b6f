/*
 * Draws a grey full ring and a blue arc over it whose sweep is progress out of maxProgress,
 * starting at the top and running clockwise, with the whole percentage centred as text.
 */
package bt.xh.com.btdownloadcloud.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills with the download progress, with the percentage in its middle.
 */
public class UpdateCircleProgressView extends View {
    public int maxProgress = 100;
    public int progress;
    public final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF oval = new RectF();

    public UpdateCircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        // 8 dp converted to pixels, so the ring keeps the same look at every screen density.
        ringPaint.setStrokeWidth(8 * getResources().getDisplayMetrics().density);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // scaledDensity makes the text follow the user's font-size setting as well as the density.
        textPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // postInvalidate may be called from any thread, unlike the invalidate in setMaxProgress,
        // which belongs on the UI thread.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by half the stroke keeps the thick ring inside the view's bounds.
        float inset = ringPaint.getStrokeWidth() / 2;
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        ringPaint.setColor(Color.parseColor("#DDDDDD"));
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        ringPaint.setColor(Color.parseColor("#4AA6E7"));
        // -90 puts the start at twelve o'clock; progress 30 of 120 sweeps 90 degrees.
        canvas.drawArc(oval, -90, 360f * progress / maxProgress, false, ringPaint);
        // Shifting by half of ascent plus descent centres the glyphs vertically, not the baseline.
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        // Integer division drops the fraction: progress 37 of 200 shows 18%.
        canvas.drawText(progress * 100 / maxProgress + "%", getWidth() / 2f, y, textPaint);
    }
}
