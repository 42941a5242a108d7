package com.quanebex.track.domestic_foreign.callback;

public interface IDomesticForeign {

    /**
     * 判断当前环境为国内版还是海外版
     * @return true : 国内版, false : 海外版
     */
    boolean isDomestic();
}
