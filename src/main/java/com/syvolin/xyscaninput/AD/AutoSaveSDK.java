/*
 * Backs up the app's two database tables and the images they point to into one JSON file in a
 * folder the user picks, and supplies helpers for Base64 image text, file reading and writing, and
 * date stamps. saveFile does its work on a background executor. It loads every ObjBean and
 * ScanBean row and turns each list into JSON. It also reads each non-empty image path from disk
 * and encodes it as Base64 PNG, keyed by path. The three parts go into a SaveProBean, which is
 * written as Gson output. The folder lives in the "DataUtil_1" preferences under "setSavePath",
 * and autoSave reads it through MyApp's static context, so MyApp.onCreate must have run first.
 */
package com.syvolin.xyscaninput.AD;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.syvolin.xyscaninput.Bean.SQL.ObjBean;
import com.syvolin.xyscaninput.Bean.SQL.ObjBeanSqlUtil;
import com.syvolin.xyscaninput.Bean.SQL.ScanBean;
import com.syvolin.xyscaninput.Bean.SQL.ScanBeanSqlUtil;
import com.syvolin.xyscaninput.wxapi.PhoneUtil;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Dialog.util.BackgroundExecutor;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AutoSaveSDK {
    /**
     * Eager singleton built at class load; autoSave and saveFile are instance methods reached
     * through getInstance.
     */
    private static final AutoSaveSDK ourInstance = new AutoSaveSDK();

    public static AutoSaveSDK getInstance() {
        return ourInstance;
    }

    private AutoSaveSDK() {
    }

    /**
     * 将字符串转为Bitmap
     */
    public static Bitmap stringToBitMap(String string) {
        try {
            // Invalid Base64 throws and is turned into null by the catch; decodeByteArray also
            // returns null when the bytes are not a decodable image.
            byte[] bitmapArray = Base64.decode(string, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Writes with the platform default charset and replaces any existing content; the stream is
     * closed either way, and a failed write reaches the caller.
     */
    public static void saveStringToFile(String string, File filePath) throws IOException {
        try (FileOutputStream fos = new FileOutputStream(filePath)) {
            fos.write(string.getBytes());
        }
    }

    public static void setSavePath(Context context, String path) {
        // Same preference file and key as getSavePath; an empty path here turns the automatic
        // backup off.
        SharedPreferences mySharePre = context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
        // commit writes synchronously, so the new path is persisted before this returns.
        mySharePre.edit().putString("setSavePath", path).commit();
    }

    public static String getSavePath(Context context) {
        SharedPreferences mySharePre = context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
        // Returns an empty string when no path was ever stored, which saveFile treats as "do
        // nothing".
        return mySharePre.getString("setSavePath", "");
    }

    public static String getInstallTime(Context context) {
        try {
            // firstInstallTime is milliseconds since the epoch of the first install and does not
            // change on updates; it is formatted as 14 digits (yyyyMMddHHmmss). A missing package
            // gives "".
            long firstInstallTime = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
            Date nowDate = new Date(firstInstallTime);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
            return dateFormat.format(nowDate);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 将Bitmap转为字符串
     */
    public static String bitmapToString(Bitmap bitmap) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument has no effect. A null bitmap, such as a
            // failed decodeFile, throws here and the catch returns "".
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] bytes = baos.toByteArray();
            String string = Base64.encodeToString(bytes, Base64.DEFAULT);
            baos.close();
            return string;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getTodayTime() {
        // Eight-digit day stamp, so every backup made on the same day gets the same file name and
        // the later one replaces the earlier.
        SimpleDateFormat date = new SimpleDateFormat("yyyyMMdd");
        return date.format(new Date(System.currentTimeMillis()));
    }

    /**
     * 读取文件内容为字符串，文件不存在时返回null
     *
     * @param fileIn 要读取的文件
     */
    public static String readFileToString(File fileIn) {
        // A missing file gives null; a file that exists but fails to read gives "" or whatever was
        // read before the failure.
        if (fileIn.exists()) {
            String result = "";
            InputStream instream = null;
            BufferedReader reader = null;
            try {
                instream = new FileInputStream(fileIn);
                reader = new BufferedReader(new InputStreamReader(instream));
                String line;
                while ((line = reader.readLine()) != null) {
                    // readLine strips line terminators, so the lines are joined with no separator
                    // between them.
                    result = result + line;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    reader.close();
                    instream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return result;
        }
        return null;
    }

    /**
     * 自动备份到已设置的保存路径
     */
    public void autoSave() {
        // Uses the stored folder, so this is a no-op until setSavePath has been given a non-empty
        // path.
        getInstance().saveFile("扫码出入库管理自动备份文件", getSavePath(MyApp.getContext()));
    }

    /**
     * 自动保存
     *
     * @param name       存储的文件前缀
     * @param myFilePath 保存路径
     */
    public void saveFile(final String name, final String myFilePath) {
        // autoSave passes the stored path, so an empty one turns the automatic backup off; a manual
        // backup writes to the folder it was given.
        if (TextUtils.isEmpty(myFilePath)) {
            return;
        }
        // Also returns without writing when YYPerUtils.hasSD reports false.
        if (!YYPerUtils.hasSD()) {
            return;
        }
        // saveFile returns before the file exists and gives the caller no completion signal; a
        // write failure shows only the error toast.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    File fileParent = new File(myFilePath);

                    if (!fileParent.exists()) {
                        fileParent.mkdirs();// 能创建多级目录
                    }
                    // 创建文件
                    File file = new File(fileParent, name + PhoneUtil.getIMEI(MyApp.getContext()) + getTodayTime() + "." + ADSDK.appFile);
                    if (!file.exists()) {
                        File filePare = new File(file.getParent());
                        filePare.mkdirs();//能创建多级目录
                        file.createNewFile();//创建文件
                    }
                    // Every row of both tables is loaded into memory at once.
                    List<ObjBean> listObj = ObjBeanSqlUtil.getInstance().searchAll();
                    final String objJson = new Gson().toJson(listObj);

                    List<ScanBean> listScan = ScanBeanSqlUtil.getInstance().searchAll();
                    final String scanJson = new Gson().toJson(listScan);
                    // Keyed by file path, so an image shared by several rows is stored once, and
                    // ScanBean entries overwrite equal ObjBean keys with the same content.
                    Map<String, String> bitmapMap = new HashMap<>();

                    for (ObjBean bean : listObj) {
                        String objImg = bean.getObjImg();
                        if (!TextUtils.isEmpty(objImg)) {
                            // An unreadable or missing image file makes decodeFile return null, so
                            // its entry is stored as an empty string.
                            String imgStr = bitmapToString(BitmapFactory.decodeFile(objImg));
                            bitmapMap.put(objImg, imgStr);
                        }
                    }

                    for (ScanBean bean : listScan) {
                        String objImg = bean.getObjImg();
                        if (!TextUtils.isEmpty(objImg)) {
                            String imgStr = bitmapToString(BitmapFactory.decodeFile(objImg));
                            bitmapMap.put(objImg, imgStr);
                        }
                    }


                    // The two lists are already JSON strings, so the outer Gson pass stores them
                    // as escaped string values beside the path-to-Base64 map.
                    SaveProBean bean = new SaveProBean(objJson, scanJson, bitmapMap);
                    String result = new Gson().toJson(bean);
                    saveStringToFile(result, file);
                } catch (IOException e) {
                    ToastUtil.err("备份失败!");
                }
            }
        });
    }

    /**
     * Gson uses these field names as the JSON keys of the backup file: json01 holds the ObjBean
     * list, json02 the ScanBean list, and bitmapMap the images. Renaming a field changes the file
     * format.
     */
    public static class SaveProBean {
        private String json01;
        private String json02;
        private Map<String, String> bitmapMap;

        public SaveProBean(String json01, String json02, Map<String, String> bitmapMap) {
            this.json01 = json01;
            this.json02 = json02;
            this.bitmapMap = bitmapMap;
        }

        public String getJson01() {
            return json01;
        }

        public void setJson01(String json01) {
            this.json01 = json01;
        }

        public String getJson02() {
            return json02;
        }

        public void setJson02(String json02) {
            this.json02 = json02;
        }

        public Map<String, String> getBitmapMap() {
            return bitmapMap;
        }

        public void setBitmapMap(Map<String, String> bitmapMap) {
            this.bitmapMap = bitmapMap;
        }
    }
}
