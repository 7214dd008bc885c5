package com.syvolin.xyscaninput.Bean;

import com.ailiwean.core.zxing.core.BarcodeFormat;

/**
 * Pairs a decoded text with the barcode format it came from; both fields may be null and both can
 * be changed after construction.
 */
public class ZxingResultBean {
    private String result;
    private BarcodeFormat barcodeFormat;

    public ZxingResultBean(String result1, BarcodeFormat barcodeFormat1) {
        this.result = result1;
        this.barcodeFormat = barcodeFormat1;
    }

    /**
     * Returns the decoded text stored as result.
     */
    public String getS() {
        return result;
    }

    public void setS(String result) {
        this.result = result;
    }

    public BarcodeFormat getBarcodeFormat() {
        return barcodeFormat;
    }

    public void setBarcodeFormat(BarcodeFormat barcodeFormat) {
        this.barcodeFormat = barcodeFormat;
    }
}
