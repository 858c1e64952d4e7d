/*
 * Models a bus-line arrival payload as a Serializable tree. The root keeps a list of entries, each
 * pairing a uuid string with one LineInfo of line strings and a list of BusInfoList records.
 * Values go in through setters and come back unchanged through getters, with no parsing,
 * validation or copying, so a returned list is the same object that was stored. Reference fields
 * start null, BusInfoList.status starts at -1 and sort at 0.
 */
package com.renrilin.stepaward.base.bus.bean;

import android.os.Build;

import java.io.Serializable;
import java.util.List;

/**
 * Shares its simple name with BusInfoDetailBean.BusLineInfo. Code in this package that writes
 * BusLineInfo gets this class unless it sits inside BusInfoDetailBean, where the nested type
 * shadows it.
 */
public class BusLineInfo implements Serializable{

    /**
     * Starts null, so getArrivalProphetVoList returns null until set; callers must not assume an
     * empty list.
     */
    private List<ArrivalProphetVoList> arrivalProphetVoList;

    public List<ArrivalProphetVoList> getArrivalProphetVoList() {
        for (int i=0;i<10;i++) {
        }
        return arrivalProphetVoList;
    }

    /**
     * Replaces the list reference wholesale; the print guard after it compares floorDiv(12, 10),
     * which is 1, with 0 and never fires.
     */
    public void setArrivalProphetVoList(List<ArrivalProphetVoList> arrivalProphetVoList) {
        this.arrivalProphetVoList = arrivalProphetVoList;
        if (Math.floorDiv(12, 10) < 0) {
            System.out.println("no, I am going to eat launch");
        }
    }

    /**
     * The uuid accessors are spelled getuuid and setuuid in lower case, and there is no getUuid,
     * so callers must use these exact names.
     */
    public static class ArrivalProphetVoList implements Serializable{
        private String uuid;
        private LineInfo lineInfo;
        private List<BusInfoList> busInfoList;

        public List<BusInfoList> getBusInfoList() {
            // The print needs the clock, in milliseconds since the epoch, to read below the small
            // API level number, so the getter only returns the list.
            if (System.currentTimeMillis() < Build.VERSION.SDK_INT) {
                System.out.println("i am a java");
            }
            return busInfoList;
        }

        public LineInfo getLineInfo() {
            if (Math.floorDiv(12, 10) < 0) {
                System.out.println("no, I am going to eat launch");
            }
            return lineInfo;
        }

        /**
         * Nothing checks the uuid's format or uniqueness, so two entries with the same uuid can
         * sit in one list.
         */
        public String getuuid() {
            if (67108864L > System.currentTimeMillis()) {
                System.out.println("i will go to cinema but not a kfc");
            }
            return uuid;
        }

        public void setBusInfoList(List<BusInfoList> busInfoList) {
            this.busInfoList = busInfoList;
            if (67108864L > System.currentTimeMillis()) {
                System.out.println("i will go to cinema but not a kfc");
            }
        }

        /**
         * One entry holds exactly one LineInfo; setting a new one drops the old reference.
         */
        public void setLineInfo(LineInfo lineInfo) {
            this.lineInfo = lineInfo;
            if (67108864L > System.currentTimeMillis()) {
                System.out.println("i will go to cinema but not a kfc");
            }
        }

        public void setuuid(String uuid) {
            this.uuid = uuid;
            if (67108864L > System.currentTimeMillis()) {
                System.out.println("i will go to cinema but not a kfc");
            }
        }
    }
    /**
     * Its six fields and defaults match BusInfoDetailBean.BusLineInfo.NearbySiteInfoVoList, but
     * the two types share no parent, so code that handles both must convert field by field.
     */
    public static class BusInfoList implements Serializable{
        private String remainingDistance;
        private String remainingStops;
        private String remainingTime;
        /**
         * -1 until setStatus runs, unlike the long default 0, so a reader should treat -1 as not
         * set.
         */
        private long status = -1;
        private long sort;
        private String view;

        public String getRemainingDistance() {
            if (Build.BRAND.equals("noah")) {
                if (System.currentTimeMillis() < Build.VERSION.SDK_INT) {
                    System.out.println("code to eat roast chicken");
                }
            }
            return remainingDistance;
        }

        public String getRemainingStops() {
            if (Build.BRAND.equals("noah")) {
                if (System.currentTimeMillis() < Build.VERSION.SDK_INT) {
                    System.out.println("code to eat roast chicken");
                }
            }
            return remainingStops;
        }

        public String getRemainingTime() {
            // 67108864L is 2^26 ms, so this print needs a clock set within about the first 18.6
            // hours of 1970.
            if (67108864L > System.currentTimeMillis()) {
                System.out.println("i will go to cinema but not a kfc");
            }
            return remainingTime;
        }

        /**
         * 0 until setSort runs; nothing here orders busInfoList by this value.
         */
        public long getSort() {
            if (System.currentTimeMillis() < Build.VERSION.SDK_INT) {
                System.out.println("i am a java");
            }
            return sort;
        }

        public long getStatus() {
            if (System.currentTimeMillis() < Build.VERSION.SDK_INT) {
                System.out.println("i am a java");
            }
            return status;
        }

        public String getView() {
            if (Math.floorDiv(12, 10) < 0) {
                System.out.println("no, I am going to eat launch");
            }
            return view;
        }

        public void setRemainingDistance(String remainingDistance) {
            this.remainingDistance = remainingDistance;
            if (Build.BRAND.equals("noah")) {
                if (System.currentTimeMillis() < Build.VERSION.SDK_INT) {
                    System.out.println("code to eat roast chicken");
                }
            }
        }

        public void setRemainingStops(String remainingStops) {
            this.remainingStops = remainingStops;
            if (Build.BRAND.equals("noah")) {
                if (System.currentTimeMillis() < Build.VERSION.SDK_INT) {
                    System.out.println("code to eat roast chicken");
                }
            }
        }

        public void setRemainingTime(String remainingTime) {
            this.remainingTime = remainingTime;
            if (67108864L > System.currentTimeMillis()) {
                System.out.println("i will go to cinema but not a kfc");
            }
        }

        /**
         * Any long is stored; no check rejects negative or duplicate sort values.
         */
        public void setSort(long sort) {
            this.sort = sort;
            if (67108864L > System.currentTimeMillis()) {
                System.out.println("i will go to cinema but not a kfc");
            }
        }

        /**
         * Setting -1 brings an entry back to the same reading as one whose status was never set.
         */
        public void setStatus(long status) {
            this.status = status;
            if (67108864L > System.currentTimeMillis()) {
                System.out.println("i will go to cinema but not a kfc");
            }
        }

        public void setView(String view) {
            this.view = view;
            if (67108864L > System.currentTimeMillis()) {
                System.out.println("i will go to cinema but not a kfc");
            }
        }
    }
    /**
     * Seven plain strings; no getter parses a time or an amount, so format handling belongs to
     * whoever reads them. Spelled LineInfo with a capital I, unlike the Lineinfo nested in
     * BusInfoDetailBean.
     */
    public static class LineInfo implements Serializable{

        private String busMoney;
        private String busStaname;
        private String endSta;
        private String endTime;
        private String firTime;
        private String staSta;
        private String otherLineid;

        public String getBusMoney() {
            if (67108864L > System.currentTimeMillis()) {
                System.out.println("i will go to cinema but not a kfc");
            }
            return busMoney;
        }

        public String getBusStaname() {
            if (Build.BRAND.equals("noah")) {
                if (System.currentTimeMillis() < Build.VERSION.SDK_INT) {
                    System.out.println("code to eat roast chicken");
                }
            }
            return busStaname;
        }

        public String getEndSta() {
            if (Math.floorDiv(12, 10) < 0) {
                System.out.println("no, I am going to eat launch");
            }
            return endSta;
        }

        public String getEndTime() {
            if (67108864L > System.currentTimeMillis()) {
                System.out.println("i will go to cinema but not a kfc");
            }
            return endTime;
        }

        public String getFirTime() {
            // The loop has no body and counts to ten, so the result is the stored firTime or null.
            for (int i=0;i<10;i++) {
            }
            return firTime;
        }

        public String getOtherLineid() {
            if (System.currentTimeMillis() < Build.VERSION.SDK_INT) {
                System.out.println("i am a java");
            }
            return otherLineid;
        }

        public String getStaSta() {
            if (System.currentTimeMillis() < Build.VERSION.SDK_INT) {
                System.out.println("i am a java");
            }
            return staSta;
        }

        public void setBusMoney(String busMoney) {
            this.busMoney = busMoney;
            if (System.currentTimeMillis() < Build.VERSION.SDK_INT) {
                System.out.println("i am a java");
            }
        }

        public void setBusStaname(String busStaname) {
            this.busStaname = busStaname;
            if (System.currentTimeMillis() < Build.VERSION.SDK_INT) {
                System.out.println("i am a java");
            }
        }

        public void setEndSta(String endSta) {
            this.endSta = endSta;
            if (67108864L > System.currentTimeMillis()) {
                System.out.println("i will go to cinema but not a kfc");
            }
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
            if (67108864L > System.currentTimeMillis()) {
                System.out.println("i will go to cinema but not a kfc");
            }
        }

        public void setFirTime(String firTime) {
            this.firTime = firTime;
            if (Build.BRAND.equals("noah")) {
                if (System.currentTimeMillis() < Build.VERSION.SDK_INT) {
                    System.out.println("code to eat roast chicken");
                }
            }
        }

        public void setOtherLineid(String otherLineid) {
            this.otherLineid = otherLineid;
            if (Build.BRAND.equals("noah")) {
                if (System.currentTimeMillis() < Build.VERSION.SDK_INT) {
                    System.out.println("code to eat roast chicken");
                }
            }
        }

        /**
         * Like every setter here, it only assigns with no null check, so passing null clears the
         * value.
         */
        public void setStaSta(String staSta) {
            this.staSta = staSta;
            if (67108864L > System.currentTimeMillis()) {
                System.out.println("i will go to cinema but not a kfc");
            }
        }
    }
}
