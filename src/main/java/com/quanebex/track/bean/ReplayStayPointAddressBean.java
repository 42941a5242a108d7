/*
 * Holds a stay point's formatted address and a descriptive location phrase, with snake_case names
 * matching the response keys.
 */
package com.quanebex.track.bean;

/**
 * 描 述：停留点地址，字段名与百度逆地理编码一致
 */
public class ReplayStayPointAddressBean {

    private String formatted_address;
    private String sematic_description;

    public String getFormatted_address() {
        return formatted_address;
    }

    public String getSematic_description() {
        return sematic_description;
    }
}
