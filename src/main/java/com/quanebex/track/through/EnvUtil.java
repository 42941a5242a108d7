/*
 * Reports whether the app runs in the domestic environment by asking the DomesticForeignManager
 * singleton.
 */
package com.quanebex.track.through;

import com.quanebex.track.domestic_foreign.manager.DomesticForeignManager;

public class EnvUtil {
    public static boolean isDomestic() {
        return DomesticForeignManager.getInstance().isDomestic();
    }
}
