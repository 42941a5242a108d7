/*
 * Pairs a resource id with a list of items of type M, both in public fields.
 */
package com.quanebex.track.bean;

import java.util.List;

public class AdapterBaseBean<M> {
    public int resId;
    public List<M> list;
}
