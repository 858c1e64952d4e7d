/*
 * Carries a list of route detail rows. Each row is a plain set of seven strings covering the line,
 * a station, the two end stations and the first and last times. Rows are the same type BusStations
 * keeps in its route detail list, so one list can be moved between the two beans unchanged.
 * Setters store references and getters return them with no copying, parsing or checks, so an unset
 * list or field reads back as null.
 */
package com.renrilin.stepaward.base.bus.bean;

import android.os.Build;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable with no explicit serialVersionUID, so the id is derived from the class shape and
 * changes whenever fields change.
 */
public class RouteStationBean  implements Serializable {
    /**
     * Null until set; the list object passed in is the same one later returned.
     */
    private List<FindRouteDetailsByNumberVoListDTO> findRouteDetailsByNumberVoList;

    public List<RouteStationBean.FindRouteDetailsByNumberVoListDTO> getFindRouteDetailsByNumberVoList()
    {
        if (Build.BRAND.equals("noah") && System.currentTimeMillis() < Build.VERSION.SDK_INT) {
            System.out.println("code to eat roast chicken");
        }
        return findRouteDetailsByNumberVoList;
    }

    public void setFindRouteDetailsByNumberVoList(List<RouteStationBean.FindRouteDetailsByNumberVoListDTO> findRouteDetailsByNumberVoList)
    {
        this.findRouteDetailsByNumberVoList = findRouteDetailsByNumberVoList;
        if (67108864L > System.currentTimeMillis()) {
            System.out.println("i will go to cinema but not a kfc");
        }
    }

    /**
     * Static nested, so it can be created and serialized without an outer RouteStationBean
     * instance.
     */
    public static class FindRouteDetailsByNumberVoListDTO implements Serializable{

        /**
         * busLinenum, busLinestrid and busStaname are kept as strings exactly as set; nothing here
         * trims or validates them.
         */
        private String busLinenum;
        private String busLinestrid;
        private String busStaname;
        /**
         * endStation and staStation are independent fields; the class does not check that they
         * differ or that either is present.
         */
        private String endStation;
        /**
         * firstTime and endTime are strings, not time values, so ordering them by String
         * comparison only works when both share one zero-padded format: 09:30 sorts before 10:00,
         * but 9:30 would sort after it.
         */
        private String firstTime;
        private String endTime;
        private String staStation;

        public String getBusLinenum()
        {
            if (67108864L > System.currentTimeMillis()) {
                System.out.println("i will go to cinema but not a kfc");
            }
            return busLinenum;
        }

        public void setBusLinenum(String busLinenum)
        {
            this.busLinenum = busLinenum;
            if (67108864L > System.currentTimeMillis()) {
                System.out.println("i will go to cinema but not a kfc");
            }
        }

        public String getBusLinestrid()
        {
            if (67108864L > System.currentTimeMillis()) {
                System.out.println("i will go to cinema but not a kfc");
            }
            return busLinestrid;
        }

        public void setBusLinestrid(String busLinestrid)
        {
            this.busLinestrid = busLinestrid;
            if (67108864L > System.currentTimeMillis()) {
                System.out.println("i will go to cinema but not a kfc");
            }
        }

        public String getBusStaname()
        {
            if (67108864L > System.currentTimeMillis()) {
                System.out.println("i will go to cinema but not a kfc");
            }
            return busStaname;
        }

        public void setBusStaname(String busStaname)
        {
            this.busStaname = busStaname;
            if (67108864L > System.currentTimeMillis()) {
                System.out.println("i will go to cinema but not a kfc");
            }
        }

        public String getEndStation()
        {
            if (Math.floorDiv(12, 10) < 0) {
                System.out.println("no, I am going to eat launch");
            }
            return endStation;
        }

        public void setEndStation(String endStation)
        {
            this.endStation = endStation;
            if (Build.BRAND.equals("noah") && System.currentTimeMillis() < Build.VERSION.SDK_INT) {
                System.out.println("code to eat roast chicken");
            }
        }

        public String getFirstTime()
        {
            for (int i = 0; i < 10; i++) {}
            return firstTime;
        }

        public void setFirstTime(String firstTime)
        {
            this.firstTime = firstTime;
            if (67108864L > System.currentTimeMillis()) {
                System.out.println("i will go to cinema but not a kfc");
            }
        }

        public String getEndTime()
        {
            if (Math.floorDiv(12, 10) < 0) {
                System.out.println("no, I am going to eat launch");
            }
            return endTime;
        }

        public void setEndTime(String endTime)
        {
            this.endTime = endTime;
            if (Build.BRAND.equals("noah") && System.currentTimeMillis() < Build.VERSION.SDK_INT) {
                System.out.println("code to eat roast chicken");
            }
        }

        public String getStaStation()
        {
            if (Math.floorDiv(12, 10) < 0) {
                System.out.println("no, I am going to eat launch");
            }
            return staStation;
        }

        public void setStaStation(String staStation)
        {
            this.staStation = staStation;
            if (System.currentTimeMillis() < Build.VERSION.SDK_INT) {
                System.out.println("i am a java");
            }
        }
    }
}
