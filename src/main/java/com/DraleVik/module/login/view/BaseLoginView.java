/*
 * Base for one section of a login screen. A subclass builds its views in inflate and must assign
 * container there, because getContainer, setActivePosition and release all use it. Each section
 * has a position, 0 by default, and it is shown only while the active position equals that value.
 */
package com.DraleVik.module.login.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseLoginView {
    protected Context context;
    protected ViewGroup container;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    protected int position = 0;

    public boolean isVisible() {
        return visible;
    }

    protected boolean visible = true;

    public BaseLoginView(Context context) {
        this.context = context;
    }

    public ViewGroup getContainer() {
        if (container == null) {
            throw new NullPointerException(getClass().getName()  + "must be inflate");
        }
        return container;
    }

    public abstract void inflate(LayoutInflater inflater, ViewGroup parent);
    public abstract void setClickListener(View.OnClickListener listener);
    public abstract boolean isAtPosition(int position);

    /**
     * Example: with position 2, setActivePosition(2) makes the container VISIBLE and
     * setActivePosition(0) makes it GONE, and visible follows the same result.
     */
    public void setActivePosition(int position) {
        if (position != this.position) {
            container.setVisibility(View.GONE);
            visible = false;
        } else {
            container.setVisibility(View.VISIBLE);
            visible = true;
        }
    }
    public void release() {
        container.removeAllViews();
        container = null;
    }
}
