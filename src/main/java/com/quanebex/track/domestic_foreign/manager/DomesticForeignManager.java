/*
 * Chooses the IDomesticForeign implementation that says whether the app runs in its domestic
 * setting, keeping a stored type and a build-config implementation created on first use. Callers
 * usually go through getInstance and isDomestic. isDomestic asks getImpl, and both branches of
 * getImpl end in getBuildConfigImpl, so the stored type does not change the answer.
 */
package com.quanebex.track.domestic_foreign.manager;

import com.quanebex.track.domestic_foreign.callback.IDomesticForeign;
import com.quanebex.track.domestic_foreign.impl.DomesticForeignBuildConfigImpl;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * <pre>
 *     desc   : 国内/国外 的容错/实现的管理类
 * </pre>
 */
public class DomesticForeignManager {
    public final static int ENV_IMPL_TYPE_BUILD_CONFIG = 1;

    /**
     * Kept only in source, this marks int parameters that should hold one of the ENV_IMPL_TYPE_
     * constants and adds no runtime check.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ENV_IMPL_TYPE {
    }

    /**
     * Holder class: the shared instance is built when this class is first initialized, which
     * happens on the first getInstance call.
     */
    private static final class DomesticForeignManagerInner {
        private static final DomesticForeignManager instance = new DomesticForeignManager();
    }

    public DomesticForeignManager() {
        // Field initializers run before this body, so defaultType already holds
        // ENV_IMPL_TYPE_BUILD_CONFIG here.
        setType(this.defaultType);
    }

    public DomesticForeignManager(@ENV_IMPL_TYPE int defaultType) {
        setType(defaultType);
    }

    public static DomesticForeignManager getInstance() {
        return DomesticForeignManagerInner.instance;
    }

    public boolean isDomestic() {
        IDomesticForeign impl = getImpl();
        if (impl != null) {
            return impl.isDomestic();
        }
        return getDefaultImpl().isDomestic();
    }

    public IDomesticForeign getBuildConfigImpl() {
        if (buildConfigImpl == null) buildConfigImpl = new DomesticForeignBuildConfigImpl();
        return buildConfigImpl;
    }

    public IDomesticForeign getImpl() {
        return type != ENV_IMPL_TYPE_BUILD_CONFIG ?
                getDefaultImpl() : getBuildConfigImpl();
    }

    private IDomesticForeign getDefaultImpl() {
        return getBuildConfigImpl();
    }

    private IDomesticForeign buildConfigImpl;

    private int defaultType = ENV_IMPL_TYPE_BUILD_CONFIG;

    private int type = defaultType;

    public void setType(@ENV_IMPL_TYPE int type) {
        this.type = type;
    }
    /**
     * Always returns ENV_IMPL_TYPE_BUILD_CONFIG regardless of what setType stored.
     */
    @ENV_IMPL_TYPE
    public int getType() {
        return ENV_IMPL_TYPE_BUILD_CONFIG;
    }
}
