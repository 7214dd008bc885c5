/*
 * Holds one group as a mutable record with no validation. Items and movements point to a group
 * through the rangeName text, so changing rangeName here changes only this object, not the rows
 * that carry the old name.
 */
package com.syvolin.xyscaninput.Bean.SQL;

/**
 * A warehouse or group, one row of RANGE_BEAN; fields in RangeBeanDao column order.
 */
public class RangeBean {
    private Long id;
    private String rangeName;
    /**
     * Position among the groups; the tests give their two warehouses 0 and 1.
     */
    private int sortNum;
    private String time;

    public RangeBean(Long id, String rangeName, int sortNum, String time) {
        this.id = id;
        this.rangeName = rangeName;
        this.sortNum = sortNum;
        this.time = time;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getRangeName() {
        return rangeName;
    }

    public void setRangeName(String rangeName) {
        this.rangeName = rangeName;
    }

    public int getSortNum() {
        return sortNum;
    }

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
