/*
 * Carries one bus line's values as plain private fields, each with a single getter and setter that
 * neither check nor convert anything. Being Serializable, a whole instance can be put into an
 * Intent or Bundle.
 */
package com.jbase.bus.bean;

import java.io.Serializable;

/**
 * One line at a station: the line's number and id, the station, and the line's two ends.
 * historyCityId is the city the line was looked at in, for the history list.
 */
public class BusRouteBean implements Serializable {

    /**
     * The String fields start as null and stay null until set, and the getters return them
     * unchanged.
     */
    private String busLinenum;
    private String busLinestrid;
    private String busStaname;
    /**
     * Kept apart from busStaname, and nothing here ties the two, so setting one leaves the other
     * as it was.
     */
    private String busStanameView;
    private String busStastan;
    private String busEndstan;
    /**
     * An int, so an instance that never had it set reports 0 rather than null.
     */
    private int historyCityId;

    public String getBusLinenum() {
        return busLinenum;
    }

    public void setBusLinenum(String busLinenum) {
        this.busLinenum = busLinenum;
    }

    public String getBusLinestrid() {
        return busLinestrid;
    }

    public void setBusLinestrid(String busLinestrid) {
        this.busLinestrid = busLinestrid;
    }

    public String getBusStaname() {
        return busStaname;
    }

    public void setBusStaname(String busStaname) {
        this.busStaname = busStaname;
    }

    public String getBusStanameView() {
        return busStanameView;
    }

    public void setBusStanameView(String busStanameView) {
        this.busStanameView = busStanameView;
    }

    public String getBusStastan() {
        return busStastan;
    }

    public void setBusStastan(String busStastan) {
        this.busStastan = busStastan;
    }

    public String getBusEndstan() {
        return busEndstan;
    }

    public void setBusEndstan(String busEndstan) {
        this.busEndstan = busEndstan;
    }

    public int getHistoryCityId() {
        return historyCityId;
    }

    public void setHistoryCityId(int historyCityId) {
        this.historyCityId = historyCityId;
    }
}
