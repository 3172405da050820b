/*
 * Shows a ZXing camera view that scans barcodes of every type and hands the first non-empty result
 * back to the caller. The activity registers itself as the view's delegate in initView, starts the
 * camera and detection in onStart and stops the camera in onStop, so scanning restarts whenever
 * the screen returns to the foreground. On success the text is returned under the "result" extra
 * with RESULT_OK, and the activity finishes.
 */
package com.wt.base_library.base

import android.content.Intent
import android.text.TextUtils
import android.util.Log
import cn.bingoogolapple.qrcode.core.BarcodeType
import cn.bingoogolapple.qrcode.core.QRCodeView
import cn.bingoogolapple.qrcode.zxing.ZXingView
import com.wt.base_library.R

/**
 * @ClassName: ScanZxingActivity
 * @Description: 扫一扫条形码
 */
class ScanZxingActivity :BasActivity(),QRCodeView.Delegate{
    override fun initLayout(): Int {
        return R.layout.activity_scan_zxing
    }

    override fun initView() {
        initToolBar("条形码")
        findViewById<ZXingView>(R.id.zxingview).setDelegate(this)
    }

    override fun initData() {

    }

    override fun onStart() {
        super.onStart()
        // The barcode type is set before the camera starts, so detection covers every barcode kind
        // from the first frame.
        findViewById<ZXingView>(R.id.zxingview).setType(BarcodeType.ALL,null)
        findViewById<ZXingView>(R.id.zxingview).startCamera()
        findViewById<ZXingView>(R.id.zxingview).startSpotAndShowRect()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the scanner view's resources once the activity is destroyed.
        findViewById<ZXingView>(R.id.zxingview).onDestroy()
    }

    override fun onStop() {
        super.onStop()
        findViewById<ZXingView>(R.id.zxingview).stopCamera()
    }

    override fun onScanQRCodeSuccess(result: String?) {
        Log.e("aaaa", "onScanQRCodeSuccess(ScanZxingActivity.kt:38)-->>"+result)
        // Null or empty results are ignored, so the scanner keeps running for another attempt.
        if(!TextUtils.isEmpty(result)){
            findViewById<ZXingView>(R.id.zxingview).stopSpotAndHiddenRect()
            var intent = Intent()
            // Callers read the scanned text from the "result" extra of the activity result.
            intent.putExtra("result",result)
            setResult(RESULT_OK,intent)
            finish()
        }
    }

    override fun onScanQRCodeOpenCameraError() {

    }

    override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {

    }

}
