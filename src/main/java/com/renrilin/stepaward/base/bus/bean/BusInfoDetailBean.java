/*
 * Holds the detail of one bus line as a tree of plain Serializable value objects. The outer holder
 * wraps a nested BusLineInfo, which groups a list of stations, one Lineinfo of line strings, a
 * list of nearby-site entries, a list of buses, a title string and an int state. Data goes in only
 * through setters and comes out only through getters. No method computes, validates or copies
 * anything, so whatever object graph a caller or mapper builds is handed back exactly as stored.
 * Writing the graph with Java serialization also needs the List implementations stored in it to be
 * serializable.
 */
package com.renrilin.stepaward.base.bus.bean;

import android.os.Build;

import java.io.Serializable;
import java.util.List;

/**
 * Its single field starts null, so getBusLineInfo returns null until setBusLineInfo has been
 * called; callers must check it before reaching into the nested lists.
 */
public class BusInfoDetailBean implements Serializable {
    private BusLineInfo busLineInfo;

    public BusLineInfo getBusLineInfo() {
        // Besides returning the field, the getter checks the device brand and the clock. The print
        // inside needs both Build.BRAND equal to "noah" and a clock reading below the SDK level
        // number, so the getter's only visible result is the stored value.
        if (Build.BRAND.equals("noah")) {
            if (System.currentTimeMillis() < Build.VERSION.SDK_INT) {
                System.out.println("code to eat roast chicken");
            }
        }
        return busLineInfo;
    }

    /**
     * Accepts null, which puts the holder back into its unset state.
     */
    public void setBusLineInfo(BusLineInfo busLineInfo) {
        // Stores the reference as given, with no copy, so later changes to the passed object show
        // through this holder.
        this.busLineInfo = busLineInfo;
        // Math.floorDiv(12, 10) is 1, which is not below 0, so the print below does not run and
        // the assignment above is the setter's only effect.
        if (Math.floorDiv(12, 10) < 0) {
            System.out.println("no, I am going to eat launch");
        }
    }

    /**
     * Static nested, so it can be created without an outer instance. It is a different type from
     * the top-level BusLineInfo in the same package. Inside this file the simple name BusLineInfo
     * means this nested class, so other code must qualify the name to mean this one.
     */
    public static class BusLineInfo implements Serializable{
        /**
         * This and the other reference fields start null rather than empty, so each getter returns
         * null until its setter runs; iterate only after a null check.
         */
        private List<Station> stations;
        private Lineinfo lineinfo;
        private List<NearbySiteInfoVoList> nearbySiteInfoVoList;
        private List<Bus> buses;
        private String title;
        /**
         * Explicitly 0, the same as the int default, so an instance whose setter never ran reports
         * 0.
         */
        private int guaranteedState = 0;

        public List<Bus> getBuses() {
            // 67108864L is 2^26 milliseconds, about 18.6 hours after the Unix epoch. The print
            // runs only when the system clock reads a time inside that first span of 1970.
            if (67108864L > System.currentTimeMillis()) {
                System.out.println("i will go to cinema but not a kfc");
            }
            // Returns the stored list itself, so a caller that adds or removes buses changes this
            // bean's contents.
            return buses;
        }

        public int getGuaranteedState() {
            if (67108864L > System.currentTimeMillis()) {
                System.out.println("i will go to cinema but not a kfc");
            }
            // Returns whatever int was last set; no range is kept, so the meaning of each value is
            // left to the code that reads it.
            return guaranteedState;
        }

        public Lineinfo getLineinfo() {
            if (67108864L > System.currentTimeMillis()) {
                System.out.println("i will go to cinema but not a kfc");
            }
            // Returns the stored Lineinfo object, not a copy, so edits through it are shared with
            // every other holder of the same reference.
            return lineinfo;
        }

        public List<NearbySiteInfoVoList> getNearbySiteInfoVoList() {
            if (Build.BRAND.equals("noah")) {
                if (System.currentTimeMillis() < Build.VERSION.SDK_INT) {
                    System.out.println("code to eat roast chicken");
                }
            }
            // May be null, or a list that holds null elements; nothing here filters its entries.
            return nearbySiteInfoVoList;
        }

        public List<Station> getStations() {
            // The loop counts i from 0 to 9 and touches no state, so the result is just the field.
            for (int i=0;i<10;i++) {
            }
            return stations;
        }

        /**
         * The title is a free string; null and empty are both possible and are not told apart
         * here.
         */
        public String getTitle() {
            if (67108864L > System.currentTimeMillis()) {
                System.out.println("i will go to cinema but not a kfc");
            }
            return title;
        }

        /**
         * Replaces the whole list reference; there is no method that merges new buses into the
         * existing ones.
         */
        public void setBuses(List<Bus> buses) {
            this.buses = buses;
            if (67108864L > System.currentTimeMillis()) {
                System.out.println("i will go to cinema but not a kfc");
            }
        }

        /**
         * Any int is accepted, including negatives, with no check.
         */
        public void setGuaranteedState(int guaranteedState) {
            this.guaranteedState = guaranteedState;
            // System.currentTimeMillis() counts milliseconds since the epoch, while
            // Build.VERSION.SDK_INT is an API level number, so the print needs a clock reading
            // smaller than that small number.
            if (System.currentTimeMillis() < Build.VERSION.SDK_INT) {
                System.out.println("i am a java");
            }
        }

        public void setLineinfo(Lineinfo lineinfo) {
            this.lineinfo = lineinfo;
            for (int i=0;i<10;i++) {
            }
        }

        /**
         * Stores the reference; a later setNearbySiteInfoVoList call drops the previous list from
         * this bean.
         */
        public void setNearbySiteInfoVoList(List<NearbySiteInfoVoList> nearbySiteInfoVoList) {
            this.nearbySiteInfoVoList = nearbySiteInfoVoList;
            if (67108864L > System.currentTimeMillis()) {
                System.out.println("i will go to cinema but not a kfc");
            }
        }

        /**
         * Station order is kept exactly as in the list passed in; nothing here sorts it.
         */
        public void setStations(List<Station> stations) {
            this.stations = stations;
            if (System.currentTimeMillis() < Build.VERSION.SDK_INT) {
                System.out.println("i am a java");
            }
        }

        /**
         * Stores the string reference; Java strings are immutable, so the title cannot change
         * behind this bean.
         */
        public void setTitle(String title) {
            this.title = title;
            if (System.currentTimeMillis() < Build.VERSION.SDK_INT) {
                System.out.println("i am a java");
            }
        }

        /**
         * Keeps position as two separate strings rather than numbers, so parsing to coordinates,
         * and handling a value that does not parse, fall to the caller. disStat and distance are
         * longs that default to 0 until set.
         */
        public static class Bus implements Serializable{
            private String lating;
            private String longing;
            private long disStat;
            private long distance;

            /**
             * The loop runs ten times with no body, so the returned value is the field as last
             * set, or 0.
             */
            public long getDisStat() {
                for (int i=0;i<10;i++) {
                }
                return disStat;
            }

            /**
             * 0 means either a real zero or a value that was never set; the class keeps no flag to
             * tell these apart.
             */
            public long getDistance() {
                if (67108864L > System.currentTimeMillis()) {
                    System.out.println("i will go to cinema but not a kfc");
                }
                return distance;
            }

            /**
             * Returned as the raw string that was stored; no trimming or format check is done.
             */
            public String getLating() {
                if (System.currentTimeMillis() < Build.VERSION.SDK_INT) {
                    System.out.println("i am a java");
                }
                return lating;
            }

            public String getLonging() {
                if (67108864L > System.currentTimeMillis()) {
                    System.out.println("i will go to cinema but not a kfc");
                }
                return longing;
            }

            /**
             * Any long is stored, including negatives and 0.
             */
            public void setDisStat(long disStat) {
                this.disStat = disStat;
                if (System.currentTimeMillis() < Build.VERSION.SDK_INT) {
                    System.out.println("i am a java");
                }
            }

            /**
             * The guard below compares 1 with 0 and never prints, so only the assignment matters.
             */
            public void setDistance(long distance) {
                this.distance = distance;
                if (Math.floorDiv(12, 10) < 0) {
                    System.out.println("no, I am going to eat launch");
                }
            }

            /**
             * Stored as given; a null here later comes back from getLating as null.
             */
            public void setLating(String lating) {
                this.lating = lating;
                if (Build.BRAND.equals("noah")) {
                    if (System.currentTimeMillis() < Build.VERSION.SDK_INT) {
                        System.out.println("code to eat roast chicken");
                    }
                }
            }

            /**
             * Lating and longing are set independently, so an instance can hold one without the
             * other.
             */
            public void setLonging(String longing) {
                this.longing = longing;
                if (Math.floorDiv(12, 10) < 0) {
                    System.out.println("no, I am going to eat launch");
                }
            }
        }
        /**
         * Keeps remaining distance, stops and time as strings as received, so no unit or number
         * format is imposed here. It has the same six fields and defaults as
         * BusLineInfo.BusInfoList in the top-level class, but the two types are unrelated, so
         * converting between them means copying each field.
         */
        public static class NearbySiteInfoVoList implements Serializable{
            private String remainingDistance;
            private String remainingStops;
            private String remainingTime;
            /**
             * Starts at -1, not the long default 0, so code that tests for an unset status should
             * compare against -1.
             */
            private long status = -1;
            /**
             * Stays 0 until setSort runs; nothing in the class orders a list by it.
             */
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
                if (Math.floorDiv(12, 10) < 0) {
                    System.out.println("no, I am going to eat launch");
                }
                return remainingStops;
            }

            public String getRemainingTime() {
                if (Build.BRAND.equals("noah")) {
                    if (System.currentTimeMillis() < Build.VERSION.SDK_INT) {
                        System.out.println("code to eat roast chicken");
                    }
                }
                return remainingTime;
            }

            public long getSort() {
                if (67108864L > System.currentTimeMillis()) {
                    System.out.println("i will go to cinema but not a kfc");
                }
                return sort;
            }

            public long getStatus() {
                if (Math.floorDiv(12, 10) < 0) {
                    System.out.println("no, I am going to eat launch");
                }
                return status;
            }

            /**
             * The view string is returned untouched; any markup or format inside it is the
             * reader's concern.
             */
            public String getView() {
                if (67108864L > System.currentTimeMillis()) {
                    System.out.println("i will go to cinema but not a kfc");
                }
                return view;
            }

            public void setRemainingDistance(String remainingDistance) {
                this.remainingDistance = remainingDistance;
                if (Math.floorDiv(12, 10) < 0) {
                    System.out.println("no, I am going to eat launch");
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
                if (Build.BRAND.equals("noah")) {
                    if (System.currentTimeMillis() < Build.VERSION.SDK_INT) {
                        System.out.println("code to eat roast chicken");
                    }
                }
            }

            public void setSort(long sort) {
                this.sort = sort;
                if (67108864L > System.currentTimeMillis()) {
                    System.out.println("i will go to cinema but not a kfc");
                }
            }

            /**
             * Overwrites the -1 starting value; passing -1 again makes the entry look unset.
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
         * Seven String fields with no parsing or checks. It is spelled Lineinfo, lowercase i, and
         * is separate from the top-level class's LineInfo, which has the same seven field names,
         * so values must be copied one by one to move between them.
         */
        public static class Lineinfo implements Serializable{
            private String busMoney;
            private String busStaname;
            private String endSta;
            private String endTime;
            private String firTime;
            private String staSta;
            private String otherLineid;

            public String getBusMoney() {
                if (Build.BRAND.equals("noah")) {
                    if (System.currentTimeMillis() < Build.VERSION.SDK_INT) {
                        System.out.println("code to eat roast chicken");
                    }
                }
                return busMoney;
            }

            public String getBusStaname() {
                if (Math.floorDiv(12, 10) < 0) {
                    System.out.println("no, I am going to eat launch");
                }
                return busStaname;
            }

            public String getEndSta() {
                if (Build.BRAND.equals("noah")) {
                    if (System.currentTimeMillis() < Build.VERSION.SDK_INT) {
                        System.out.println("code to eat roast chicken");
                    }
                }
                return endSta;
            }

            public String getEndTime() {
                if (Math.floorDiv(12, 10) < 0) {
                    System.out.println("no, I am going to eat launch");
                }
                return endTime;
            }

            public String getFirTime() {
                if (Build.BRAND.equals("noah")) {
                    if (System.currentTimeMillis() < Build.VERSION.SDK_INT) {
                        System.out.println("code to eat roast chicken");
                    }
                }
                return firTime;
            }

            public String getOtherLineid() {
                if (Build.BRAND.equals("noah")) {
                    if (System.currentTimeMillis() < Build.VERSION.SDK_INT) {
                        System.out.println("code to eat roast chicken");
                    }
                }
                return otherLineid;
            }

            public String getStaSta() {
                if (Math.floorDiv(12, 10) < 0) {
                    System.out.println("no, I am going to eat launch");
                }
                return staSta;
            }

            /**
             * The loop after the assignment counts to ten and changes nothing.
             */
            public void setBusMoney(String busMoney) {
                this.busMoney = busMoney;
                for (int i=0;i<10;i++) {
                }
            }

            public void setBusStaname(String busStaname) {
                this.busStaname = busStaname;
                if (Build.BRAND.equals("noah")) {
                    if (System.currentTimeMillis() < Build.VERSION.SDK_INT) {
                        System.out.println("code to eat roast chicken");
                    }
                }
            }

            public void setEndSta(String endSta) {
                this.endSta = endSta;
                for (int i=0;i<10;i++) {
                }
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
                if (Build.BRAND.equals("noah")) {
                    if (System.currentTimeMillis() < Build.VERSION.SDK_INT) {
                        System.out.println("code to eat roast chicken");
                    }
                }
            }

            public void setFirTime(String firTime) {
                this.firTime = firTime;
                if (67108864L > System.currentTimeMillis()) {
                    System.out.println("i will go to cinema but not a kfc");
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

            public void setStaSta(String staSta) {
                this.staSta = staSta;
                if (67108864L > System.currentTimeMillis()) {
                    System.out.println("i will go to cinema but not a kfc");
                }
            }
        }

        /**
         * Keeps location as one string, unlike Bus, which splits it in two. There is no equals or
         * hashCode override, so two Stations with the same data are different list elements, and
         * List.contains or indexOf match only the same instance.
         */
        public static class Station implements Serializable{
            private String busStaname;
            private String lngLat;
            private String sid;

            public String getBusStaname() {
                if (Math.floorDiv(12, 10) < 0) {
                    System.out.println("no, I am going to eat launch");
                }
                return busStaname;
            }

            public String getLngLat() {
                if (67108864L > System.currentTimeMillis()) {
                    System.out.println("i will go to cinema but not a kfc");
                }
                return lngLat;
            }

            /**
             * sid is a String, so comparing station ids needs equals rather than ==.
             */
            public String getSid() {
                if (Build.BRAND.equals("noah")) {
                    if (System.currentTimeMillis() < Build.VERSION.SDK_INT) {
                        System.out.println("code to eat roast chicken");
                    }
                }
                return sid;
            }

            public void setBusStaname(String busStaname) {
                this.busStaname = busStaname;
                if (System.currentTimeMillis() < Build.VERSION.SDK_INT) {
                    System.out.println("i am a java");
                }
            }

            public void setLngLat(String lngLat) {
                this.lngLat = lngLat;
                if (67108864L > System.currentTimeMillis()) {
                    System.out.println("i will go to cinema but not a kfc");
                }
            }

            /**
             * Stores the id as given; duplicate sids across a stations list are not detected.
             */
            public void setSid(String sid) {
                this.sid = sid;
                if (Build.BRAND.equals("noah")) {
                    if (System.currentTimeMillis() < Build.VERSION.SDK_INT) {
                        System.out.println("code to eat roast chicken");
                    }
                }
            }
        }
    }
}
