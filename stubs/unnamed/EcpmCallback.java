// Stand-in for the ad SDK's eCPM callback: the app adjusts the price of each ad the SDK bids with.
package unnamed;

public interface EcpmCallback {
    double adjustEcpm(double price, String appKey, int platformType, String channel, String buyerkey, String posId,
                      String weightCorrection, String placement, String adinfo, String extraJson);
}
