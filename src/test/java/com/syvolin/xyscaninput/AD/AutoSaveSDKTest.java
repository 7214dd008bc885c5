package com.syvolin.xyscaninput.AD;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;

import com.syvolin.xyscaninput.Activity.MainActivity;
import com.syvolin.xyscaninput.Bean.SQL.ObjBean;
import com.syvolin.xyscaninput.Bean.SQL.ObjBeanSqlUtil;
import com.syvolin.xyscaninput.Bean.SQL.ScanBeanSqlUtil;
import com.syvolin.xyscaninput.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import static com.syvolin.xyscaninput.Dialogs.answer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AutoSaveSDKTest {
    private MainActivity mMain;

    @Test
    public void backsUpToTheChosenFolderAndRestoresItemsHistoryAndImagesForVip() throws Exception {
        // Backups write to external storage, so it must be mounted and writable.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(MyApp.getInstance()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The app's init runs before MainActivity is built.
        MyApp.getInstance().startInit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        mMain = controller.get();
        File auto = new File(Environment.getExternalStorageDirectory(), "auto");
        mMain.findViewById(R.id.id_set_save_path).performClick();
        answer(auto.getPath());
        // Once a folder is chosen, the button that asks for one hides.
        assertEquals(View.GONE, mMain.findViewById(R.id.id_set_save_path).getVisibility());
        menu(0);
        // Menu item 0 shows the chosen automatic backup folder.
        assertEquals(auto.getPath(), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        ObjBeanSqlUtil.getInstance().add(new ObjBean(null, "C9", "新品", "", "", "", "", 1, "", "一号仓库"));
        // The automatic backup picks up the new item.
        assertTrue(backup(auto, "扫码出入库管理自动备份文件").contains("新品"));

        // Manual backup (1) and restore (2) both need VIP.
        for (int item = 1; item <= 2; item++) {
            menu(item);
            assertEquals("此功能需要会员才可以支持哦！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        }
        // Written straight into the store, since nothing in the app sets vip.
        MyApp.getContext().getSharedPreferences("YYPaySDK", Context.MODE_PRIVATE).edit().putBoolean("vip", true).commit();
        File manual = new File(Environment.getExternalStorageDirectory(), "manual");
        menu(1);
        answer(manual.getPath());
        assertEquals("备份成功!", ShadowToast.getTextOfLatestToast());
        assertTrue(backup(manual, "扫码出入库管理手动备份文件").contains("新品"));

        // Empty the database: deleting each item with its history also deletes its image file.
        List<String> images = new ArrayList<>();
        for (ObjBean bean : ObjBeanSqlUtil.getInstance().searchAll()) {
            if (!bean.getObjImg().isEmpty()) {
                images.add(bean.getObjImg());
            }
            ScanBeanSqlUtil.getInstance().delAll(bean.getObjCode());
            ObjBeanSqlUtil.getInstance().delByID(bean.getObjCode());
        }
        assertEquals(0, ScanBeanSqlUtil.getInstance().searchAll().size() + ObjBeanSqlUtil.getInstance().searchAll().size());
        // Only the two items holding images are counted; C9 has none.
        assertEquals(2, images.size());
        // A backup still running may read the deleted file, and Robolectric's decodeFile then
        // leaves an empty file there: what must be gone is the image's content.
        assertEquals(0, new File(images.get(0)).length());
        menu(2);
        AlertDialog files = ShadowAlertDialog.getLatestAlertDialog();
        List<CharSequence> paths = Arrays.asList(shadowOf(files).getItems());
        // Picks the manual backup by its path among the offered files.
        shadowOf(files).clickOnItem(paths.indexOf(manual.listFiles()[0].getPath()));
        // Restore runs in the background: three items and four movements come back, with their
        // images.
        await(() -> ObjBeanSqlUtil.getInstance().searchAll().size() == 3);
        await(() -> "数据恢复成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(4, ScanBeanSqlUtil.getInstance().searchAll().size());
        for (String image : images) {
            assertTrue(BitmapFactory.decodeFile(image).getWidth() > 0);
        }

        // An empty backup file fails and closes the loading dialog.
        File empty = new File(Environment.getExternalStorageDirectory(), "empty." + ADSDK.appFile);
        assertTrue(empty.createNewFile());
        menu(2);
        files = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(files).clickOnItem(Arrays.asList(shadowOf(files).getItems()).indexOf(empty.getPath()));
        await(() -> "数据恢复失败".equals(ShadowToast.getTextOfLatestToast()));
        // The loading dialog must close on failure too.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // A manual backup writes to its folder also when no automatic backup folder is set.
        AutoSaveSDK.setSavePath(MyApp.getContext(), "");
        File other = new File(Environment.getExternalStorageDirectory(), "other");
        menu(1);
        answer(other.getPath());
        backup(other, "扫码出入库管理手动备份文件");
        controller.destroy();
    }

    private void menu(int item) {
        mMain.findViewById(R.id.bt_setting).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        // Runs the work the click posted to the main thread.
        ShadowLooper.idleMainLooper();
    }

    /** Waits for the backup that runs in the background to write the one file of that name. */
    private static String backup(File folder, String prefix) throws Exception {
        // The file can exist before its content is written, so wait until the text holds "商品1".
        await(() -> folder.listFiles() != null && folder.listFiles().length == 1
                && AutoSaveSDK.readFileToString(folder.listFiles()[0]).contains("商品1"));
        assertTrue(folder.listFiles()[0].getName().startsWith(prefix));
        return AutoSaveSDK.readFileToString(folder.listFiles()[0]);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 200 × 50 ms = 10 s. Idling lets results posted to the main thread run.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }
}
