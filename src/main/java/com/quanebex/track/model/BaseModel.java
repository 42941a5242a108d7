/*
 * Holds an Android Context for model subclasses and reads string and other resources through it,
 * so that context must be non-null before any helper is called.
 */
package com.quanebex.track.model;

import android.content.Context;
import android.content.res.Resources;

public class BaseModel {

    public Context context;


    public BaseModel(Context con) {
        context = con;
    }

    protected String getStringRes(int id) {
        return context.getResources().getString(id);
    }

    protected Resources getResources() {
        return context.getResources();
    }
}
