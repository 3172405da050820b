// Stand-in for BGAQRCode-Android (cn.bingoogolapple), written for this project because the real
// library is not served by any package registry and needs a camera.
package cn.bingoogolapple.qrcode.core;

/**
 * Holds two of the library's barcode types, which has more.
 */
public enum BarcodeType {
    ALL,
    ONE_DIMENSION
}
