/*
 * A BaseView that gives itself the navigation_bar id when it is built and inflates the
 * navigation_bar layout as its own children.
 */
package com.soltavan.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.LayoutIds;
import app.ViewIds;
import app.ui.settings.BaseView;

public class NavigationBar
extends BaseView {
    public NavigationBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.inflateContent(context);
    }

    public void inflateContent(Context context) {
        this.setId(ViewIds.navigation_bar);
        // Inflates with the inherited this.context field rather than the context argument.
        LinearLayout.inflate(this.context, LayoutIds.navigation_bar, this);
    }
}
