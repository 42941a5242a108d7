/*
 * Fixes AdapterBaseBean's item type to HomeDevTjBean and adds nothing else.
 */
package com.quanebex.track.bean;

public class HomeListBean extends AdapterBaseBean<HomeDevTjBean> {
}
