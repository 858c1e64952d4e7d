// Stand-in for the ad SDK's ad position config (named by AdLoaderProvider).
package com.xiang.yun.major.adcore.ad.data;

public class PositionConfigBean {
}
