/*
 * Exercises the code maker screen with ZxingSdk under native graphics, so saved PNGs hold real
 * pixels that zxing can read back. The test first puts both public picture folders under the
 * storage root and empties FileProvider's cache. It then types text and presses start through
 * start(), saves through saved(), and decodes each saved file with decode(). The steps run in
 * order: a QR code without a logo, a QR code with a logo chosen from the picker and then shared,
 * and finally barcode mode, where Latin text encodes and Chinese is refused.
 */
package com.syvolin.xyscaninput.Activity;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.syvolin.xyscaninput.AD.MyApp;
import com.syvolin.xyscaninput.R;
import com.youyi.yyviewsdklibrary.View.MyEditView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZxingMakeCodeActivityTest {
    /**
     * The screen under test, built once and used by every helper.
     */
    private ZxingMakeCodeActivity mActivity;
    /**
     * Public Pictures folder, where saved codes land and from which the shared file is read back.
     */
    private File mAlbum;

    @Test
    public void makesQrCodesWithAndWithoutLogoAndLatinBarcodesThenSavesAndShares() throws Exception {
        // As on a device, the public Pictures and DCIM folders sit under the external storage root
        // (Robolectric keeps them apart by default), where the FileProvider's paths point.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        mAlbum = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // FileProvider keeps the roots it read first in a static cache; every test has new folders.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        MyApp.getInstance().startInit();
        mActivity = Robolectric.buildActivity(ZxingMakeCodeActivity.class).setup().get();
        start("");
        assertEquals("请先输入二维码内容", ShadowToast.getTextOfLatestToast());
        start("hello");
        assertEquals("二维码生成成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.id_result_layout).getVisibility());
        Bitmap plain = saved();
        assertEquals(500, plain.getWidth());
        assertEquals("hello", decode(plain));
        // Without a logo the centre pixel is not red; it turns red only once a logo is drawn.
        assertNotEquals(Color.RED, plain.getPixel(250, 250));

        // Picking a logo rebuilds the QR code with it; sharing saves that one and offers it.
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dcim.mkdirs();
        Bitmap logo = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(new File(dcim, "logo.png"))) {
            logo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Application application = MyApp.getInstance();
        shadowOf(application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(R.id.id_logo);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowLooper.idleMainLooper();
        click(R.id.bt_share);
        Intent chooser = shadowOf(application).getNextStartedActivity();
        // The chooser wraps the share intent; its stream Uri ends in the file name, which is then
        // looked up in the album.
        Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        Bitmap withLogo = BitmapFactory.decodeFile(new File(mAlbum, stream.getLastPathSegment()).getPath());
        // ZxingSdk.createQRCode puts a 100 px logo on a 500 px code from 200 to 300 on both axes,
        // so (250, 250) lies inside it. Error correction H keeps the code decodable.
        assertEquals(Color.RED, withLogo.getPixel(250, 250));
        assertEquals("hello", decode(withLogo));

        click(R.id.bt_line_code);
        // Text mixing Latin and Chinese is refused in barcode mode.
        start("AB中1");
        assertEquals("条形码内容不能含中文", ShadowToast.getTextOfLatestToast());
        start("AB12");
        assertEquals("AB12", decode(saved()));
    }

    /**
     * Idles the main looper after the click so posted work and its toast finish before anything is
     * asserted.
     */
    private void click(int id) {
        mActivity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private void start(String text) {
        ((MyEditView) mActivity.findViewById(R.id.id_my_edit)).setText(text);
        click(R.id.bt_start);
    }

    /**
     * Takes the name that sorts last as the newest save, so this relies on saved file names
     * sorting in save order.
     */
    private Bitmap saved() {
        click(R.id.bt_down);
        assertEquals("已保存到手机系统相册！", ShadowToast.getTextOfLatestToast());
        String[] names = mAlbum.list();
        Arrays.sort(names);
        return BitmapFactory.decodeFile(new File(mAlbum, names[names.length - 1]).getPath());
    }

    /**
     * Copies the bitmap's ARGB pixels into a luminance source; MultiFormatReader throws
     * NotFoundException when no code is found, which fails the test.
     */
    private static String decode(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }
}
