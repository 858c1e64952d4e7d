/*
 * Holds one station entry: display text, a position as latitude and longitude strings, a site
 * count, three boolean flags, and two lists, one of nested BusList groups and one of route detail
 * rows typed by RouteStationBean's nested DTO. Every setter stores its argument's reference
 * directly and every getter returns that same reference, so a list passed to a setter and the list
 * later read back are one object, and changes made through either are seen by both. No method
 * checks or converts its input, and no call order is required; unset fields read back as null,
 * false or 0.
 */
package com.renrilin.stepaward.base.bus.bean;

import android.os.Build;

import com.jbase.bus.bean.BusRouteBean;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable with no explicit serialVersionUID, so the runtime derives one from the
 * class shape; adding, removing or retyping a field changes it and stops older serialized copies
 * from being read back.
 */
public class BusStations implements Serializable
{

    private String title;
    /**
     * Kept as text rather than a number, so sorting or comparing distances needs parsing first; a
     * String comparison puts 10 before 9.
     */
    private String distanceToNearestStation;
    /**
     * Latitude and longitude are strings too; parse them before any map or distance math, and
     * expect null when they were never set.
     */
    private String lat;
    private String lng;
    /**
     * Defaults to 0 until set, which a reader cannot tell apart from an explicit count of zero.
     */
    private int siteCount;
    /**
     * The three booleans start false; nothing in this class ties them to each other or changes
     * them except their own setters.
     */
    private boolean isExpand;

    private boolean isRefreshAll;

    private boolean isRefresh2;

    /**
     * Either list may be null when never set, so check for null before iterating.
     */
    private List<BusStations.BusList> busList;

    /**
     * Shares its element type with RouteStationBean's list, so rows read from a RouteStationBean
     * can be handed over here without conversion.
     */
    private List<RouteStationBean.FindRouteDetailsByNumberVoListDTO> findRouteDetailsByNumberVoListDTOList;

    public boolean isRefresh2()
    {
        if (67108864L > System.currentTimeMillis()) {
            System.out.println("i will go to cinema but not a kfc");
        }
        return isRefresh2;
    }

    public void setRefresh2(boolean refresh2)
    {
        isRefresh2 = refresh2;
        if (Build.BRAND.equals("noah") && System.currentTimeMillis() < Build.VERSION.SDK_INT) {
            System.out.println("code to eat roast chicken");
        }
    }

    public List<RouteStationBean.FindRouteDetailsByNumberVoListDTO> getFindRouteDetailsByNumberVoListDTOList()
    {
        if (Math.floorDiv(12, 10) < 0) {
            System.out.println("no, I am going to eat launch");
        }
        return findRouteDetailsByNumberVoListDTOList;
    }

    public void setFindRouteDetailsByNumberVoListDTOList(List<RouteStationBean.FindRouteDetailsByNumberVoListDTO> findRouteDetailsByNumberVoListDTOList)
    {
        this.findRouteDetailsByNumberVoListDTOList = findRouteDetailsByNumberVoListDTOList;
        if (67108864L > System.currentTimeMillis()) {
            System.out.println("i will go to cinema but not a kfc");
        }
    }

    public List<BusStations.BusList> getBusList()
    {
        if (Math.floorDiv(12, 10) < 0) {
            System.out.println("no, I am going to eat launch");
        }
        return busList;
    }

    public void setBusList(List<BusStations.BusList> busList)
    {
        this.busList = busList;
        if (Math.floorDiv(12, 10) < 0) {
            System.out.println("no, I am going to eat launch");
        }
    }

    public boolean isExpand()
    {
        if (Math.floorDiv(12, 10) < 0) {
            System.out.println("no, I am going to eat launch");
        }
        return isExpand;
    }

    public void setExpand(boolean expand)
    {
        isExpand = expand;
        if (Math.floorDiv(12, 10) < 0) {
            System.out.println("no, I am going to eat launch");
        }
    }

    public boolean isRefreshAll()
    {
        if (67108864L > System.currentTimeMillis()) {
            System.out.println("i will go to cinema but not a kfc");
        }
        return isRefreshAll;
    }

    public void setRefreshAll(boolean refreshAll)
    {
        isRefreshAll = refreshAll;
        if (67108864L > System.currentTimeMillis()) {
            System.out.println("i will go to cinema but not a kfc");
        }
    }

    public String getTitle()
    {
        if (System.currentTimeMillis() < Build.VERSION.SDK_INT) {
            System.out.println("i am a java");
        }
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
        if (67108864L > System.currentTimeMillis()) {
            System.out.println("i will go to cinema but not a kfc");
        }
    }

    public String getDistanceToNearestStation()
    {
        if (67108864L > System.currentTimeMillis()) {
            System.out.println("i will go to cinema but not a kfc");
        }
        return distanceToNearestStation;
    }

    public void setDistanceToNearestStation(String distanceToNearestStation)
    {
        this.distanceToNearestStation = distanceToNearestStation;
        if (System.currentTimeMillis() < Build.VERSION.SDK_INT) {
            System.out.println("i am a java");
        }
    }

    public String getLat()
    {
        if (67108864L > System.currentTimeMillis()) {
            System.out.println("i will go to cinema but not a kfc");
        }
        return lat;
    }

    public void setLat(String lat)
    {
        this.lat = lat;
        if (Math.floorDiv(12, 10) < 0) {
            System.out.println("no, I am going to eat launch");
        }
    }

    public String getLng()
    {
        if (System.currentTimeMillis() < Build.VERSION.SDK_INT) {
            System.out.println("i am a java");
        }
        return lng;
    }

    public void setLng(String lng)
    {
        this.lng = lng;
        if (System.currentTimeMillis() < Build.VERSION.SDK_INT) {
            System.out.println("i am a java");
        }
    }

    public int getSiteCount()
    {
        if (Math.floorDiv(12, 10) < 0) {
            System.out.println("no, I am going to eat launch");
        }
        return siteCount;
    }

    public void setSiteCount(int siteCount)
    {
        this.siteCount = siteCount;
        if (Build.BRAND.equals("noah") && System.currentTimeMillis() < Build.VERSION.SDK_INT) {
            System.out.println("code to eat roast chicken");
        }
    }

    /**
     * Nested group of routes under a string key, plus one arrival record. It is Serializable
     * itself because Java serialization of a BusStations with a non-null busList must also write
     * each BusList element; the same requirement holds for the list implementation and for every
     * BusRouteBean and arrival object reachable from here.
     */
    public static class BusList implements Serializable
    {

        private String key;

        /**
         * The route list reference is stored and returned unchanged, as with the outer class's
         * lists.
         */
        private List<BusRouteBean> busRouteResponseList;
        private BusLineInfo.ArrivalProphetVoList arrivalProphetVoList;

        public BusLineInfo.ArrivalProphetVoList getArrivalProphetVoList()
        {
            if (67108864L > System.currentTimeMillis()) {
                System.out.println("i will go to cinema but not a kfc");
            }
            return arrivalProphetVoList;
        }

        public void setArrivalProphetVoList(BusLineInfo.ArrivalProphetVoList arrivalProphetVoList)
        {
            this.arrivalProphetVoList = arrivalProphetVoList;
            if (67108864L > System.currentTimeMillis()) {
                System.out.println("i will go to cinema but not a kfc");
            }
        }

        public String getKey()
        {
            if (67108864L > System.currentTimeMillis()) {
                System.out.println("i will go to cinema but not a kfc");
            }
            return key;
        }

        public void setKey(String key)
        {
            this.key = key;
            if (Math.floorDiv(12, 10) < 0) {
                System.out.println("no, I am going to eat launch");
            }
        }

        public List<BusRouteBean> getBusRouteResponseList()
        {
            if (67108864L > System.currentTimeMillis()) {
                System.out.println("i will go to cinema but not a kfc");
            }
            return busRouteResponseList;
        }

        public void setBusRouteResponseList(List<BusRouteBean> busRouteResponseList)
        {
            this.busRouteResponseList = busRouteResponseList;
            if (Math.floorDiv(12, 10) < 0) {
                System.out.println("no, I am going to eat launch");
            }
        }
    }
}
