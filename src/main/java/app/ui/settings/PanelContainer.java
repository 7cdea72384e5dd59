/*
 * Hosts child views in an inner RelativeLayout that fills it, and fans the ActivityListener
 * callbacks out to them. Each child added through addChild must implement ActivityListener, or the
 * casts in the loops throw ClassCastException.
 */
package app.ui.settings;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import app.listener.ActivityListener;

public class PanelContainer extends BaseView {
    RelativeLayout container;

    public PanelContainer(Context context) {
        super(context);
        container = new RelativeLayout(context);
        addView(container, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public boolean onButtonClick(View v) {
        // Children are asked in index order, and the first one to return true ends the search.
        for (int i = 0; i < container.getChildCount(); i++) {
            ActivityListener child = (ActivityListener) container.getChildAt(i);

            if (child.onButtonClick(v))
                return true; }
        return false;
    }

    @Override
    public void onDestroy() {
        for (int i = 0; i < container.getChildCount(); i++) {
            ActivityListener child = (ActivityListener) container.getChildAt(i);
            child.onDestroy();
        }
    }

    @Override
    public void onPause() {
        for (int i = 0; i < container.getChildCount(); i++) {
            ActivityListener child = (ActivityListener) container.getChildAt(i);
            child.onPause();
        }
    }

    @Override
    public void onResume() {
        // Forwards only to the children; unlike BaseView.onResume, the container's own refresh is
        // not called.
        for (int i = 0; i < container.getChildCount(); i++) {
            ActivityListener child = (ActivityListener) container.getChildAt(i);
            child.onResume();
        }
    }

    public void addChild( View child){
        // Each child fills the whole container, so later children are stacked over earlier ones.
        container.addView(child, LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
    }
}
