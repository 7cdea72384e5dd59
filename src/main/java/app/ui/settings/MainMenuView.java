/*
 * Main settings menu: inflates the menu layout into itself, builds rows with addItem and routes
 * row clicks. A row's id doubles as the target passed to host.showView, so opening a screen needs
 * only a row whose id matches it. Every click except the back button is consumed.
 */
package app.ui.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.LayoutIds;
import app.StringIds;
import app.ViewIds;
import app.log.AppUtils;

public class MainMenuView extends BaseView {

    public MainMenuView(Context context) {
        super(context);
        initLayout();
    }

    @Override
    public boolean onButtonClick(View v) {

        if (v.getId() ==  ViewIds.backButton){
             // The back button is declined, so another handler can take it.
             return false;
        }

        if (v.getId() ==  ViewIds.rateItem){
            AppUtils.openAppStore(context);
            // After the store opens, the rate counter is set to -1.
            app.setShowRateCount(-1);
            return true;
        }

        // MainMenuView should handle all other onButtonClick
        host.showView(v.getId());
        return true;
    }

    public void addItem(LinearLayout layout, int idRes, int text, int subtext, int img) {
        addItem(layout, idRes, text, subtext, img, -1);
    }

    public void addItem(LinearLayout layout, int idRes, int text, int subtext, int img, int bg) {
        // Inflated without a parent, so the row's root layout attributes are dropped and addView
        // applies default params.
        View item = LayoutInflater.from(context).inflate(LayoutIds.menuItem, null);
        item.setId(idRes);

        TextView titleView = item.findViewById(ViewIds.title);
        titleView.setText(getResources().getString(text));
        // A subtext of -1 hides the subtitle; an img of -1 leaves the layout's own icon; a bg of
        // -1 keeps the default background.
        if (subtext != -1) {
            TextView subtitleView = item.findViewById(ViewIds.subtitle);
            subtitleView.setText(getResources().getString(subtext));
        } else
            item.findViewById(ViewIds.subtitle).setVisibility(View.GONE);

        if (img != -1) {
            ImageView iv = item.findViewById(ViewIds.icon);
            iv.setImageResource(img);
        }

        if (bg != -1)
            item.setBackground(getResources().getDrawable(bg));

        layout.addView(item);
    }

    public void initLayout() {
        inflate(context, LayoutIds.mainMenu, this);

        this.setTitleText(StringIds.mainMenuTitle);
    }
}
