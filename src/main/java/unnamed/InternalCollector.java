/*
 * Declares a collector with one onCollect callback that takes a listener; the error-level
 * deprecation makes any Kotlin use of it a compile error.
 */
package unnamed;

import kotlin.DeprecationLevel;

import kotlinx.coroutines.InternalCoroutinesApi;

import org.jetbrains.annotations.NotNull;

@InternalCoroutinesApi
@kotlin.Deprecated(message = "This is internal API and may be removed in the future releases", level = DeprecationLevel.ERROR)
public interface InternalCollector extends BaseCollector {

    @InternalCoroutinesApi
    void onCollect(@NotNull InternalListener listener);
}
