// Stand-in for BGAQRCode-Android (cn.bingoogolapple), written for this project because the real
// library is not served by any package registry and needs a camera.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public abstract class QRCodeView extends View {

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    private Delegate mDelegate;
    private final Paint rectPaint = new Paint();
    private boolean cameraOpen;
    private boolean rectShown;

    public QRCodeView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        rectPaint.setStyle(Paint.Style.STROKE);
        rectPaint.setColor(Color.WHITE);
        rectPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    /**
     * Only sets a flag and repaints black, unlike the library, which opens the camera; no delegate
     * callback is ever made.
     */
    public void startCamera() {
        cameraOpen = true;
        invalidate();
    }

    public void stopCamera() {
        stopSpotAndHiddenRect();
        cameraOpen = false;
        invalidate();
    }

    /**
     * Decodes nothing here, unlike the library, where spotting starts reading codes from the
     * preview.
     */
    public void startSpot() {
        startCamera();
    }

    public void startSpotAndShowRect() {
        startSpot();
        rectShown = true;
        invalidate();
    }

    public void stopSpotAndHiddenRect() {
        rectShown = false;
        invalidate();
    }

    public void onDestroy() {
        stopCamera();
        mDelegate = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cameraOpen) {
            canvas.drawColor(Color.BLACK);
        }
        if (rectShown) {
            float size = Math.min(getWidth(), getHeight()) * 0.6f;
            float left = (getWidth() - size) / 2f;
            float top = (getHeight() - size) / 2f;
            canvas.drawRect(left, top, left + size, top + size, rectPaint);
        }
    }
}
