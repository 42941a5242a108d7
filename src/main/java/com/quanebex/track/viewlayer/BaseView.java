/*
 * Empty marker interface extended by the view-layer callback interfaces.
 */
package com.quanebex.track.viewlayer;

public abstract interface BaseView {

}
