package com.ailiwean.core.zxing.core;

/**
 * Stand-in for the scanner library's format enum: the formats the ZxingSdk stand-in reports.
 */
public enum BarcodeFormat {
    QR_CODE,
    CODE_128
}
