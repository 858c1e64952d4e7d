// Stand-in for the ad SDK's eCPM price manager: the price is kept as bid.
package com.rn.io.utils;

public final class EcpmManage {

    private EcpmManage() {
    }

    public static double adjustPrice(double price, String appKey) {
        return price;
    }
}
