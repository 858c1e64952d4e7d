/*
 * Declares a service contract for getting ad loaders, either one loader or an array of them.
 * Callers look loaders up by a position configuration or by string identifiers, and many methods
 * also take an existing loader that may be null, plus boolean flags. It also declares checks on
 * whether a position is enabled or valid, a deprecated enablement check on two strings, and a way
 * to store a loader under a string key.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.xiang.yun.major.adcore.ad.data.PositionConfigBean;
import com.xiang.yun.major.adcore.ad.loader.AdLoader;

public interface AdLoaderProvider extends AdServiceBase {
    public static final String TAG = StringDecoder.decode("");

    AdLoader[] getLoaders(PositionConfigBean positionConfigBean, @Nullable AdLoader adLoader, boolean z);

    boolean isPositionEnabled(String str, PositionConfigBean positionConfigBean);

    @Deprecated
    boolean isEnabledLegacy(String str, String str2);

    AdLoader loadAdForSlot(String str, @Nullable String str2, @Nullable String str3, boolean z);

    AdLoader loadAd(PositionConfigBean positionConfigBean, @Nullable AdLoader adLoader, boolean z, boolean z2, boolean z3);

    AdLoader[] getLoadersForAd(String str, @Nullable String str2, @Nullable String str3, @Nullable AdLoader adLoader, boolean z, boolean z2);

    AdLoader getLoader(String str, @Nullable String str2, @Nullable String str3, @Nullable AdLoader adLoader, boolean z, boolean z2, boolean z3);

    void putLoader(String str, AdLoader adLoader);

    AdLoader getFallbackLoader(PositionConfigBean positionConfigBean, @Nullable AdLoader adLoader, boolean z, boolean z2);

    boolean isPositionValid(PositionConfigBean positionConfigBean);
}
