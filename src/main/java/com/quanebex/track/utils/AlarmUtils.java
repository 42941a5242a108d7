/*
 * Maps numeric alarm type codes from AlarmType to Android string resource ids, so callers can show
 * a readable label for an alarm. A single static switch does the lookup. Nothing is cached or
 * shared, and the result is a resource id to resolve with getString, not the text itself.
 */
package com.quanebex.track.utils;

import com.quanebex.track.R;
import com.quanebex.track.constans.AlarmType;

public class AlarmUtils {
    /**
     * Returns the string resource id for alarmType, or 0 when the code matches no case. 0 is never
     * a valid resource id, so callers must check for it before passing it to getString, which
     * throws Resources.NotFoundException for it.
     */
    public static int getAlarmStr(int alarmType) {
        // Starts at 0 so that an unmatched code passes through the switch untouched and 0 is
        // returned.
        int stringRes = 0;
        // Case labels must be distinct compile-time constants, so two AlarmType constants with the
        // same value would stop this from compiling. A new alarm type needs both a constant and a
        // case here.
        switch (alarmType) {
            case AlarmType.REMOVE:
                stringRes = R.string.alarm_type_1;
                break;
            case AlarmType.LOW_POWER:
                stringRes = R.string.alarm_type_2;
                break;
            case AlarmType.VIBRATE:
                stringRes = R.string.alarm_type_3;
                break;
            case AlarmType.DISPLACE:
                stringRes = R.string.alarm_type_4;
                break;
            case AlarmType.LIGHT_SENSATION:
                stringRes = R.string.alarm_type_10;
                break;
            case AlarmType.OUTAGE:
                stringRes = R.string.alarm_type_11;
                break;
            case AlarmType.SPEED:
                stringRes = R.string.alarm_type_12;
                break;
            case AlarmType.FENCE_OUT:
                stringRes = R.string.alarm_type_16;
                break;
            case AlarmType.FENCE_IN:
                stringRes = R.string.alarm_type_17;
                break;
            case AlarmType.REGION_OUT:
                stringRes = R.string.alarm_type_18;
                break;
            case AlarmType.REGION_IN:
                stringRes =R.string.alarm_type_19;
                break;
            case AlarmType.ER_YA:
                stringRes = R.string.alarm_type_21;
                break;
            // Both resident codes fall through to the same label, so the returned id cannot tell
            // them apart.
            case AlarmType.RESIDENT_1:
            case AlarmType.RESIDENT_2:
                stringRes = R.string.czd_alarm;
                break;
            case AlarmType.ALARM_OFFLINE_TIMEOUT:
                stringRes = R.string.alarm_type_107;
                break;
            case AlarmType.ALARM_PARK_TIMEOUT:
                stringRes = R.string.alarm_type_108;
                break;
            case AlarmType.DEVICE_PARK_TIMEOUT:
                stringRes = R.string.alarm_type_109;
                break;
            case AlarmType.ALARM_TURNOVER:
                stringRes = R.string.alarm_type_102;
                break;
            case AlarmType.ALARM_HIT:
                stringRes = R.string.alarm_type_103;
                break;
            case AlarmType.ALARM_SPEED_UP:
                stringRes = R.string.alarm_type_104;
                break;
            case AlarmType.ALARM_SLOW_DOWN:
                stringRes = R.string.alarm_type_105;
                break;
            case AlarmType.ALARM_TURN_AROUND:
                stringRes = R.string.alarm_type_106;
                break;
            case AlarmType.ACC_ON:
                stringRes = R.string.alarm_type_100;
                break;
            case AlarmType.ACC_OFF:
                stringRes = R.string.alarm_type_101;
                break;
            case AlarmType.SOS:
                stringRes = R.string.alarm_type_99;
                break;
        }

        return stringRes;
    }
}
