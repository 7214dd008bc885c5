/*
 * Both writers catch every exception and only print it, so a caller learns of a failed write only
 * by checking the file. writeObjListToExcel opens an existing file at the path and rewrites it
 * through a writable copy, so initExcel must run on that path first.
 */
package com.syvolin.xyscaninput.Util;

import android.content.Context;

import java.io.File;
import java.util.List;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

/**
 * Writes .xls files with jxl: initExcel makes the file with its title row, writeObjListToExcel
 * adds the rows below it.
 */
public class ExcelUtil {

    /**
     * The result of mkdirs is ignored, so a dir that already exists is not treated as an error.
     */
    public static void makeDir(File dir) {
        dir.mkdirs();
    }

    public static void initExcel(String path, String[] titles) {
        try {
            WritableWorkbook workbook = Workbook.createWorkbook(new File(path));
            WritableSheet sheet = workbook.createSheet("商品记录", 0);
            // Titles fill row 0, one per column: {"a","b"} puts "a" in A1 and "b" in B1.
            for (int column = 0; column < titles.length; column++) {
                sheet.addCell(new Label(column, 0, titles[column]));
            }
            workbook.write();
            workbook.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each row is a list of cell texts, written from the second row on.
     */
    public static void writeObjListToExcel(List<? extends List<String>> rows, String path, Context context) {
        try {
            // A jxl Workbook opened for reading cannot be changed, so a writable copy is made over
            // the same path. The old workbook is closed only after the copy has been written.
            Workbook oldWorkbook = Workbook.getWorkbook(new File(path));
            WritableWorkbook workbook = Workbook.createWorkbook(new File(path), oldWorkbook);
            WritableSheet sheet = workbook.getSheet(0);
            for (int row = 0; row < rows.size(); row++) {
                List<String> cells = rows.get(row);
                for (int column = 0; column < cells.size(); column++) {
                    // row + 1 keeps row 0 for the titles, so list entry 0 lands in sheet row 1.
                    // Rows may have different lengths.
                    sheet.addCell(new Label(column, row + 1, cells.get(column)));
                }
            }
            workbook.write();
            workbook.close();
            oldWorkbook.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
