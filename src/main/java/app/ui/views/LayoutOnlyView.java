/*
 * Inflates a fixed layout into itself when constructed and adds no drawing or input handling of
 * its own.
 */
package app.ui.views;

import android.content.Context;
import android.widget.LinearLayout;

import app.ui.settings.BaseView;
import app.LayoutIds;

public class LayoutOnlyView extends BaseView {


    public LayoutOnlyView(Context context) {
        super(context);
        initPaints();
    }

    @Override
    public void initPaints() {
        LinearLayout.inflate(context, LayoutIds.layoutOnly, this);

    }
}
