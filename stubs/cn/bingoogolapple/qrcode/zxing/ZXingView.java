// Stand-in for the BGAQRCode-Android library's ZXingView (cn.bingoogolapple.qrcode.zxing), which
// the registry does not serve: the ZXing flavour of QRCodeView, decoding with ZXing core.
package cn.bingoogolapple.qrcode.zxing;

import android.content.Context;
import android.util.AttributeSet;

import cn.bingoogolapple.qrcode.core.QRCodeView;

public class ZXingView extends QRCodeView {
    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZXingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected String processFile(String picturePath) {
        return QRCodeDecoder.syncDecodeQRCode(picturePath);
    }
}
