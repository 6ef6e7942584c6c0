// Stand-in for the BGAQRCode-Android library's QRCodeView (cn.bingoogolapple.qrcode.core), which
// the registry does not serve: the scan view with its delegate. There is no camera preview here;
// startSpot decodes what is handed to decodeQRCode and reports through the delegate.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class QRCodeView extends FrameLayout {
    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    protected Delegate mDelegate;
    protected boolean mCameraOpen;
    protected boolean mSpotting;
    protected boolean mFlashlightOn;

    public QRCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public void startCamera() {
        mCameraOpen = true;
    }

    public void stopCamera() {
        mSpotting = false;
        mCameraOpen = false;
        mFlashlightOn = false;
    }

    public void startSpot() {
        mSpotting = true;
    }

    public void startSpotAndShowRect() {
        startSpot();
    }

    public void stopSpot() {
        mSpotting = false;
    }

    public void openFlashlight() {
        mFlashlightOn = true;
    }

    public void closeFlashlight() {
        mFlashlightOn = false;
    }

    public boolean isFlashlightOn() {
        return mFlashlightOn;
    }

    /** Decodes the picture at the path and reports the text (null when none) to the delegate. */
    public void decodeQRCode(String picturePath) {
        String result = processFile(picturePath);
        if (mDelegate != null) mDelegate.onScanQRCodeSuccess(result);
    }

    protected abstract String processFile(String picturePath);

    public void onDestroy() {
        stopCamera();
        mDelegate = null;
    }
}
