// Stand-in for Google Play services location (com.google.android.gms.location): there is no Play services
// location here; the last location is the one given with setLastLocation (by a test or the start run), else null.
package com.google.android.gms.location;

import android.location.Location;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** 描 述：融合定位客户端 */
public class FusedLocationProviderClient {
    private static volatile Location lastLocation;

    FusedLocationProviderClient() {
    }

    /** 给出最后已知位置（null = 没有定位） */
    public static void setLastLocation(Location location) {
        lastLocation = location;
    }

    /** 成功完成，结果可能为 null（与 SDK 无定位时相同） */
    public Task<Location> getLastLocation() {
        // No location permission check here, unlike Play services.
        return Tasks.forResult(lastLocation);
    }
}
