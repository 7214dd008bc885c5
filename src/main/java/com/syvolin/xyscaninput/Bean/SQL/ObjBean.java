/*
 * Holds one stock item as a plain mutable record. The constructor takes every column in the order
 * listed, and the getters and setters read or replace one field each with no checks, so nulls,
 * empty text and any int pass through exactly as given.
 */
package com.syvolin.xyscaninput.Bean.SQL;

/**
 * An item in stock, one row of OBJ_BEAN; fields in ObjBeanDao column order.
 */
public class ObjBean {
    /**
     * Boxed Long rather than long, so an item can exist before it has a row key.
     */
    private Long id;
    /**
     * Barcode text. EditObjActivityTest finds the item again by this code: reopening with "690123"
     * edits the same row instead of adding a second one.
     */
    private String objCode;
    private String objName;
    private String objDetail;
    /**
     * Path of the item's picture. The tests expect it under the app's files dir, and expect it
     * unchanged when an edit picks no new image.
     */
    private String objImg;
    private String dateStart;
    /**
     * Date text in the yyyy-MM-dd form, e.g. "2030-01-05" after picking 5 January 2030.
     */
    private String dateEnd;
    /**
     * Current count. An edit replaces it rather than adding to it: saving 12 and then 7 leaves 7.
     */
    private int totalNum;
    private String time;
    /**
     * The group the item belongs to, matched by RangeBean's name text rather than by its id.
     */
    private String rangeName;

    public ObjBean(Long id, String objCode, String objName, String objDetail, String objImg, String dateStart, String dateEnd, int totalNum, String time, String rangeName) {
        this.id = id;
        this.objCode = objCode;
        this.objName = objName;
        this.objDetail = objDetail;
        this.objImg = objImg;
        this.dateStart = dateStart;
        this.dateEnd = dateEnd;
        this.totalNum = totalNum;
        this.time = time;
        this.rangeName = rangeName;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getObjCode() {
        return objCode;
    }

    public void setObjCode(String objCode) {
        this.objCode = objCode;
    }

    public String getObjName() {
        return objName;
    }

    public void setObjName(String objName) {
        this.objName = objName;
    }

    public String getObjDetail() {
        return objDetail;
    }

    public void setObjDetail(String objDetail) {
        this.objDetail = objDetail;
    }

    public String getObjImg() {
        return objImg;
    }

    public void setObjImg(String objImg) {
        this.objImg = objImg;
    }

    public String getDateStart() {
        return dateStart;
    }

    public void setDateStart(String dateStart) {
        this.dateStart = dateStart;
    }

    public String getDateEnd() {
        return dateEnd;
    }

    public void setDateEnd(String dateEnd) {
        this.dateEnd = dateEnd;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getRangeName() {
        return rangeName;
    }

    public void setRangeName(String rangeName) {
        this.rangeName = rangeName;
    }
}
