/*
 * Holds the account's role codes and tests a role list for the speed-limit and send-instruction
 * codes.
 */
package com.quanebex.track.bean;

import java.util.List;

/**
 * 描 述：账号权限（GET /rest/account/roles），roles 为权限编码列表，
 * 如 {"roles":["speedLimit","sendInstruction"]}
 */
public class DevicePermission {

    /** 超速设置权限 */
    public static final String ROLE_SPEED_LIMIT = "speedLimit";
    /** 下发指令权限 */
    public static final String ROLE_SEND_INSTRUCTION = "sendInstruction";

    private List<String> roles;

    public List<String> getRoles() {
        return roles;
    }

    /**
     * 是否有超速设置权限
     */
    public boolean isSpeedLimit(List<String> roles) {
        // Checks the list passed in, not the roles field, so callers pass getRoles(); a null list
        // gives false instead of throwing.
        return roles != null && roles.contains(ROLE_SPEED_LIMIT);
    }

    /**
     * 是否有下发指令权限
     */
    public boolean hasSendInstruction(List<String> roles) {
        return roles != null && roles.contains(ROLE_SEND_INSTRUCTION);
    }
}
