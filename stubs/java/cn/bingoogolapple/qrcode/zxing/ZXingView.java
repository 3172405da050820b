// Stand-in for BGAQRCode-Android (cn.bingoogolapple), written for this project because the real
// library is not served by any package registry and needs a camera.
package cn.bingoogolapple.qrcode.zxing;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Map;

import cn.bingoogolapple.qrcode.core.BarcodeType;
import cn.bingoogolapple.qrcode.core.QRCodeView;

public class ZXingView extends QRCodeView {

    public ZXingView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Ignores both arguments; the real view sets its decode formats.
     */
    public void setType(BarcodeType barcodeType, Map<?, ?> hintMap) {
    }
}
