/*
 * Implements the domestic-or-overseas check by always answering domestic, whatever the build.
 */
package com.quanebex.track.domestic_foreign.impl;

import com.quanebex.track.domestic_foreign.callback.IDomesticForeign;

/**
 * 固定为国内版
 */
public class DomesticForeignBuildConfigImpl implements IDomesticForeign {
    @Override
    public boolean isDomestic() {
        return true;
    }
}
