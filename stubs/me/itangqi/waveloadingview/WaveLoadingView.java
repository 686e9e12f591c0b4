// Stand-in for the WaveLoadingView library (me.itangqi.waveloadingview), which is not served here:
// a plain View that fills its lower part up to the progress level and draws the centre title.
package me.itangqi.waveloadingview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class WaveLoadingView extends View {

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progressValue;
    private String centerTitle;

    /**
     * Layout attributes are ignored and colours and sizes are fixed, unlike the library, which
     * reads them from the layout.
     */
    public WaveLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fillPaint.setColor(Color.rgb(76, 175, 80));
        borderPaint.setColor(Color.rgb(46, 125, 50));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        titlePaint.setColor(Color.BLACK);
        titlePaint.setTextAlign(Paint.Align.CENTER);
        titlePaint.setTextSize(28 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setProgressValue(int progress) {
        progressValue = progress;
        invalidate();
    }

    public void setCenterTitle(String title) {
        centerTitle = title;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // The fill is a still, flat rectangle, unlike the library's moving wave, which is drawn in
        // a circle by default.
        float levelTop = height - height * progressValue / 100f;
        canvas.drawRect(0, levelTop, width, height, fillPaint);
        canvas.drawRect(0, 0, width, height, borderPaint);
        if (centerTitle != null) {
            float baseline = height / 2f - (titlePaint.descent() + titlePaint.ascent()) / 2f;
            canvas.drawText(centerTitle, width / 2f, baseline, titlePaint);
        }
    }
}
