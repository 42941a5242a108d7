/*
 * Defines vehicle state and vehicle kind values: string states for the map and list views, integer
 * state codes, and vehicle kinds both as strings and as integer codes. The shown code links no
 * string to a code, nor a map state to a list state.
 */
package com.quanebex.track.constans;

/**
 * vehicle config
 */
public class VehicleConfig {
    /**
     * Map and list strings agree only for static and offline; the list calls moving what the map
     * calls driving, and dormancy what the map calls sleep.
     */
    public static final String MAP_DRIVE = "driving";
    public static final String MAP_SLEEP = "sleep";
    public static final String MAP_STATIC = "static";
    public static final String MAP_OFFLINE = "offline";

    public static final String LIST_MOVE = "moving";
    public static final String LIST_DORMANCY = "dormancy";
    public static final String LIST_OFFLINE = "offline";
    public static final String LIST_STATIC = "static";

    /**
     * State codes are not contiguous: still is 0, then 1 and 2, then jumps to 10, 20 and 30.
     */
    public final static int MOVE = 1;//移动
    public final static int DORMANCY = 2;//休眠
    public final static int MOTIONLESS = 0;//静止
    public final static int OFFLINE = 10;//离线
    public final static int UNUSED = 20;//未使用
    public final static int EXPIRED = 30;//下锁或过期


    public static final String VEHICLE_NORMAL = "normal";
    public static final String VEHICLE_CAR = "car";
    public static final String VEHICLE_BUS = "bus";
    public static final String VEHICLE_TRUNK = "trunk";
    public static final String VEHICLE_EMCAR = "emcar";
    public static final String VEHICLE_PET = "pet";
    public static final String VEHICLE_CHILD = "child";
    public static final String VEHICLE_OLDMAN = "oldman";
    public static final String VEHICLE_BOAT = "boat";
    public static final String VEHICLE_EXCAVATOR = "excavator";
    public static final String VEHICLE_FORK = "fork";
    public static final String VEHICLE_GOODS = "goods";
    public static final String VEHICLE_TRICYCLE = "tricycle";

    /**
     * Kind codes skip 6 and 8 through 11, and VEHICLE_NORMAL and VEHICLE_EMCAR have no code named
     * alike.
     */
    public static final int VEHICLE_CAR_CODE = 1;
    public static final int VEHICLE_BATTERY_CAE_CODE = 2;
    public static final int VEHICLE_TRUNK_CODE = 3;
    public static final int VEHICLE_BUS_CODE = 4;
    public static final int VEHICLE_COMMON_CODE = 5;
    public static final int VEHICLE_BOAT_CODE = 7;
    public static final int VEHICLE_OLDMAN_CODE = 12;
    public static final int VEHICLE_PET_CODE = 13;
    public static final int VEHICLE_CHILD_CODE = 14;
    public static final int VEHICLE_EXCAVATOR_CODE = 15;
    public static final int VEHICLE_FORK_CODE = 16;
    public static final int VEHICLE_GOODS_CODE = 17;
    public static final int VEHICLE_TRICYCLE_CODE = 18;


}
