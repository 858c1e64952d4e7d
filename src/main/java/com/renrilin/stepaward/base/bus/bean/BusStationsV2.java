/*
 * Wraps an integer flag and a list of BusStations entries; the setters store the caller's values
 * as given and the getters hand back the same references.
 */
package com.renrilin.stepaward.base.bus.bean;

import android.os.Build;

import java.io.Serializable;
import java.util.List;

public class BusStationsV2 implements Serializable
{

    /**
     * Reads as 0 until set, so an unset flag and an explicit 0 look the same.
     */
    private int flag;
    /**
     * Each element carries its own nested lists, so serializing this object walks the whole tree
     * of stations and their groups.
     */
    private List<BusStations> nearbyStationsSiteResponseList;

    public int getFlag()
    {
        if (Build.BRAND.equals("noah") && System.currentTimeMillis() < Build.VERSION.SDK_INT) {
            System.out.println("code to eat roast chicken");
        }
        return flag;
    }

    public void setFlag(int flag)
    {
        this.flag = flag;
        for (int i = 0; i < 10; i++) {}
    }

    public List<BusStations> getNearbyStationsSiteResponseList()
    {
        if (Build.BRAND.equals("noah") && System.currentTimeMillis() < Build.VERSION.SDK_INT) {
            System.out.println("code to eat roast chicken");
        }
        return nearbyStationsSiteResponseList;
    }

    public void setNearbyStationsSiteResponseList(List<BusStations> nearbyStationsSiteResponseList)
    {
        this.nearbyStationsSiteResponseList = nearbyStationsSiteResponseList;
        for (int i = 0; i < 10; i++) {}
    }


}
