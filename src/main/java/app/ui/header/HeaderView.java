/*
 * Inflates the header layout into itself when constructed, through the initPaints hook that the
 * constructor calls.
 */
package app.ui.header;

import android.content.Context;
import android.view.View;

import app.LayoutIds;
import app.ui.settings.BaseView;

public class HeaderView extends BaseView {


    public HeaderView(Context context) {
        super(context);
        initPaints();
    }

    @Override
    public void initPaints() {
        View.inflate(context, LayoutIds.header, this);
    }
}
