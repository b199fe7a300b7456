/*
 * Supplier that hands Fresco the same MemoryCacheParams object on every call, so the bitmap cache
 * limits set in FrescoHelper stay fixed.
 */
package frame.image;

import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

final class MemoryCacheParamsSupplier implements Supplier<MemoryCacheParams> {

    final MemoryCacheParams params;

    MemoryCacheParamsSupplier(MemoryCacheParams params) {
        this.params = params;
    }

    @Override
    public MemoryCacheParams get() {
        return params;
    }
}
