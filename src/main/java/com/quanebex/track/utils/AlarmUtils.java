package com.quanebex.track.utils;

import com.quanebex.track.R;

public class AlarmUtils {
    public static int getAlarmStr(int alarmType) {
        int stringRes = 0;
        switch (alarmType) {
            case 1:
                stringRes = R.string.alarm_type_1;
                break;
            case 2:
                stringRes = R.string.alarm_type_2;
                break;
            case 3:
                stringRes = R.string.alarm_type_3;
                break;
            case 4:
                stringRes = R.string.alarm_type_4;
                break;
            case 10:
                stringRes = R.string.alarm_type_10;
                break;
            case 11:
                stringRes = R.string.alarm_type_11;
                break;
            case 12:
                stringRes = R.string.alarm_type_12;
                break;
            case 16:
                stringRes = R.string.alarm_type_16;
                break;
            case 17:
                stringRes = R.string.alarm_type_17;
                break;
            case 18:
                stringRes = R.string.alarm_type_18;
                break;
            case 19:
                stringRes =R.string.alarm_type_19;
                break;
            case 21:
                stringRes = R.string.alarm_type_21;
                break;
            case 22:
            case 23:
                stringRes = R.string.czd_alarm;
                break;
            case 27:
                stringRes = R.string.alarm_type_107;
                break;
            case 28:
                stringRes = R.string.alarm_type_108;
                break;
            case 29:
                stringRes = R.string.alarm_type_109;
                break;
            case 32:
                stringRes = R.string.alarm_type_102;
                break;
            case 33:
                stringRes = R.string.alarm_type_103;
                break;
            case 34:
                stringRes = R.string.alarm_type_104;
                break;
            case 35:
                stringRes = R.string.alarm_type_105;
                break;
            case 36:
                stringRes = R.string.alarm_type_106;
                break;
            case 44:
                stringRes = R.string.alarm_type_100;
                break;
            case 45:
                stringRes = R.string.alarm_type_101;
                break;
            case 99:
                stringRes = R.string.alarm_type_99;
                break;
        }

        return stringRes;
    }
}
