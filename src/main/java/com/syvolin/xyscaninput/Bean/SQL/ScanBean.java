/*
 * Records one stock movement as a mutable record with no checks. The item is named by objCode, the
 * direction by isIn and the amount by num. The item's name, picture and group are stored on the
 * movement too, so showing a movement needs no ObjBean lookup.
 */
package com.syvolin.xyscaninput.Bean.SQL;

/**
 * One stock movement, one row of SCAN_BEAN; fields in ScanBeanDao column order.
 */
public class ScanBean {
    private Long id;
    /**
     * Movement key, separate from the numeric row id.
     */
    private String scanID;
    /**
     * Links the movement to its item by barcode text, not by the item's row id.
     */
    private String objCode;
    /**
     * Direction flag, held apart from num; its accessors are getIsIn and setIsIn.
     */
    private boolean isIn;
    /**
     * Amount moved, as a plain int with no range check.
     */
    private int num;
    private String time;
    private String remark;
    /**
     * Item fields held on the movement itself, alongside objCode.
     */
    private String objName;
    private String objImg;
    private String rangeName;

    public ScanBean(Long id, String scanID, String objCode, boolean isIn, int num, String time, String remark, String objName, String objImg, String rangeName) {
        this.id = id;
        this.scanID = scanID;
        this.objCode = objCode;
        this.isIn = isIn;
        this.num = num;
        this.time = time;
        this.remark = remark;
        this.objName = objName;
        this.objImg = objImg;
        this.rangeName = rangeName;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getScanID() {
        return scanID;
    }

    public void setScanID(String scanID) {
        this.scanID = scanID;
    }

    public String getObjCode() {
        return objCode;
    }

    public void setObjCode(String objCode) {
        this.objCode = objCode;
    }

    public boolean getIsIn() {
        return isIn;
    }

    public void setIsIn(boolean isIn) {
        this.isIn = isIn;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getObjName() {
        return objName;
    }

    public void setObjName(String objName) {
        this.objName = objName;
    }

    public String getObjImg() {
        return objImg;
    }

    public void setObjImg(String objImg) {
        this.objImg = objImg;
    }

    public String getRangeName() {
        return rangeName;
    }

    public void setRangeName(String rangeName) {
        this.rangeName = rangeName;
    }
}
