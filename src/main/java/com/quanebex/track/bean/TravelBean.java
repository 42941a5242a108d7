/*
 * Declares no members and only marks a Serializable type.
 */
package com.quanebex.track.bean;

import java.io.Serializable;

public class TravelBean implements Serializable {
}
