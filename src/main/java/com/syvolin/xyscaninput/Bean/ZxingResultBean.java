/*
 * Pairs a result string with the BarcodeFormat it came with, through a constructor and plain
 * getters and setters. Neither value is checked, so either one may be null.
 */
package com.syvolin.xyscaninput.Bean;

import com.ailiwean.core.zxing.core.BarcodeFormat;

public class ZxingResultBean {
    private String result;
    private BarcodeFormat barcodeFormat;

    public ZxingResultBean(String result, BarcodeFormat barcodeFormat) {
        this.result = result;
        this.barcodeFormat = barcodeFormat;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public BarcodeFormat getBarcodeFormat() {
        return barcodeFormat;
    }

    public void setBarcodeFormat(BarcodeFormat barcodeFormat) {
        this.barcodeFormat = barcodeFormat;
    }
}
