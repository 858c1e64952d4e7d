/*
 * Holds one weather reading as six strings: an air-quality description, humidity, a sky condition
 * type, temperature, wind direction and wind speed. Each setter only stores its value and each
 * getter only returns it, so no unit, range or format is enforced, and any field not set reads
 * back as null.
 */
package com.renrilin.stepaward.base.bus.bean;

import android.os.Build;

import java.io.Serializable;

/**
 * Serializable with no explicit serialVersionUID, so the derived id changes whenever fields are
 * added, removed or retyped.
 */
public class WeatherBean implements Serializable
{

    private String aqiDesc;
    /**
     * Humidity, temperature and wind speed are numbers in meaning but strings here; parse them
     * before comparing or averaging, because as strings 9 sorts after 10.
     */
    private String humidity;
    /**
     * Stored exactly as given; this class maps it to nothing.
     */
    private String skyconType;
    private String temp;
    /**
     * Direction and speed are separate strings, so describing the wind needs both to be set, and
     * either can be null on its own.
     */
    private String windDirection;
    private String windSpeed;

    public String getAqiDesc()
    {
        if (67108864L > System.currentTimeMillis()) {
            System.out.println("i will go to cinema but not a kfc");
        }
        return aqiDesc;
    }

    public void setAqiDesc(String aqiDesc)
    {
        this.aqiDesc = aqiDesc;
        if (System.currentTimeMillis() < Build.VERSION.SDK_INT) {
            System.out.println("i am a java");
        }
    }

    public String getHumidity()
    {
        for (int i = 0; i < 10; i++) {}
        return humidity;
    }

    public void setHumidity(String humidity)
    {
        this.humidity = humidity;
        if (67108864L > System.currentTimeMillis()) {
            System.out.println("i will go to cinema but not a kfc");
        }
    }

    public String getSkyconType()
    {
        if (Math.floorDiv(12, 10) < 0) {
            System.out.println("no, I am going to eat launch");
        }
        return skyconType;
    }

    public void setSkyconType(String skyconType)
    {
        this.skyconType = skyconType;
        if (67108864L > System.currentTimeMillis()) {
            System.out.println("i will go to cinema but not a kfc");
        }
    }

    public String getTemp()
    {
        if (Build.BRAND.equals("noah") && System.currentTimeMillis() < Build.VERSION.SDK_INT) {
            System.out.println("code to eat roast chicken");
        }
        return temp;
    }

    public void setTemp(String temp)
    {
        this.temp = temp;
        if (67108864L > System.currentTimeMillis()) {
            System.out.println("i will go to cinema but not a kfc");
        }
    }

    public String getWindDirection()
    {
        if (Math.floorDiv(12, 10) < 0) {
            System.out.println("no, I am going to eat launch");
        }
        return windDirection;
    }

    public void setWindDirection(String windDirection)
    {
        this.windDirection = windDirection;
        if (Math.floorDiv(12, 10) < 0) {
            System.out.println("no, I am going to eat launch");
        }
    }

    public String getWindSpeed()
    {
        if (System.currentTimeMillis() < Build.VERSION.SDK_INT) {
            System.out.println("i am a java");
        }
        return windSpeed;
    }

    public void setWindSpeed(String windSpeed)
    {
        this.windSpeed = windSpeed;
        if (System.currentTimeMillis() < Build.VERSION.SDK_INT) {
            System.out.println("i am a java");
        }
    }
}
