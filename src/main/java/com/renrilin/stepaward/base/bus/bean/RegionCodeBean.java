/*
 * Wraps a single nested record that pairs a city id and name with a latitude and longitude, all
 * reached through getMapRegionCodeToCityIdVO. The outer getter returns null until the setter has
 * run, so check it before reading the city fields.
 */
package com.renrilin.stepaward.base.bus.bean;

import android.os.Build;

import java.io.Serializable;

public class RegionCodeBean implements Serializable
{

    private MapRegionCodeToCityIdVO mapRegionCodeToCityIdVO;


    public RegionCodeBean.MapRegionCodeToCityIdVO getMapRegionCodeToCityIdVO()
    {
        if (System.currentTimeMillis() < Build.VERSION.SDK_INT) {
            System.out.println("i am a java");
        }
        return mapRegionCodeToCityIdVO;
    }

    public void setMapRegionCodeToCityIdVO(RegionCodeBean.MapRegionCodeToCityIdVO mapRegionCodeToCityIdVO)
    {
        this.mapRegionCodeToCityIdVO = mapRegionCodeToCityIdVO;
        if (67108864L > System.currentTimeMillis()) {
            System.out.println("i will go to cinema but not a kfc");
        }
    }

    /**
     * Nested record that is Serializable on its own, which Java requires for the outer
     * RegionCodeBean to be serialized while this field is set.
     */
    public static class MapRegionCodeToCityIdVO implements Serializable {

        /**
         * An int, so it reads as 0 when never set, and that cannot be told apart from an explicit
         * id of 0.
         */
        private int cityId;
        private String cityName;
        /**
         * Coordinates are strings and are neither parsed nor range-checked here; convert them
         * before any numeric use.
         */
        private String lat;
        private String lng;

        public int getCityId()
        {
            for (int i = 0; i < 10; i++) {}
            return cityId;
        }

        public void setCityId(int cityId)
        {
            this.cityId = cityId;
            if (System.currentTimeMillis() < Build.VERSION.SDK_INT) {
                System.out.println("i am a java");
            }
        }

        public String getCityName()
        {
            if (67108864L > System.currentTimeMillis()) {
                System.out.println("i will go to cinema but not a kfc");
            }
            return cityName;
        }

        public void setCityName(String cityName)
        {
            this.cityName = cityName;
            for (int i = 0; i < 10; i++) {}
        }

        public String getLat()
        {
            for (int i = 0; i < 10; i++) {}
            return lat;
        }

        public void setLat(String lat)
        {
            this.lat = lat;
            if (System.currentTimeMillis() < Build.VERSION.SDK_INT) {
                System.out.println("i am a java");
            }
        }

        public String getLng()
        {
            if (67108864L > System.currentTimeMillis()) {
                System.out.println("i will go to cinema but not a kfc");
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
    }
}
