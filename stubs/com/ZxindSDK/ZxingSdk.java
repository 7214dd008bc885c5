package com.ZxindSDK;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.EditText;

import com.ailiwean.core.zxing.core.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the maker's scan library: makes QR codes and barcodes with zxing core; the camera
 * scanner is a device we do not drive, so a dialog where the code is typed stands for it.
 */
public class ZxingSdk {
    private final Context mContext;

    public interface OnZxingResultListener01 {
        void result(String text, BarcodeFormat format);
    }

    private ZxingSdk(Context context) {
        mContext = context;
    }

    public static ZxingSdk getInstance(Context context) {
        return new ZxingSdk(context);
    }

    /**
     * Text a barcode can hold (ASCII) is reported as CODE_128, anything else as QR_CODE; the flag
     * is not used.
     */
    public void startScan01(boolean flag, OnZxingResultListener01 listener) {
        EditText codeEdit = new EditText(mContext);
        new AlertDialog.Builder(mContext)
                .setTitle("输入条码内容")
                .setView(codeEdit)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    String text = codeEdit.getText().toString();
                    listener.result(text, text.matches("\\p{ASCII}*") ? BarcodeFormat.CODE_128 : BarcodeFormat.QR_CODE);
                })
                .show();
    }

    /**
     * A size x size QR code; a logo, when given, is drawn over the middle fifth (error correction
     * H keeps the code readable). Null when the text cannot be encoded.
     */
    public static Bitmap createQRCode(String text, int size, Bitmap logo) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.MARGIN, 1);
        Bitmap bitmap;
        try {
            bitmap = toBitmap(new QRCodeWriter().encode(text, com.google.zxing.BarcodeFormat.QR_CODE, size, size, hints));
        } catch (WriterException e) {
            return null;
        }
        if (logo != null) {
            int side = bitmap.getWidth() / 5;
            int left = (bitmap.getWidth() - side) / 2;
            new Canvas(bitmap).drawBitmap(logo, null, new Rect(left, left, left + side, left + side), null);
        }
        return bitmap;
    }

    /**
     * A CODE_128 barcode of width x height with the text written under it. Null when the text
     * cannot be encoded.
     */
    public static Bitmap createBarCode(String text, int width, int height, int textSize) {
        Bitmap code;
        try {
            code = toBitmap(new MultiFormatWriter().encode(text, com.google.zxing.BarcodeFormat.CODE_128, width, height));
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(code.getWidth(), height + textSize * 3 / 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(code, 0, 0, null);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, code.getWidth() / 2f, height + textSize, paint);
        return bitmap;
    }

    private static Bitmap toBitmap(BitMatrix matrix) {
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
