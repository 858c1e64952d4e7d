// Stand-in for the ad SDK's ad loader (named by AdLoaderProvider).
package com.xiang.yun.major.adcore.ad.loader;

public class AdLoader {
}
