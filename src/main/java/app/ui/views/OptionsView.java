/*
 * Builds a permissions options screen: it inflates the options layout and adds one row for each
 * enabled permission feature of the host. The primary action button then requests those
 * permissions. When permission2 is enabled, both rows are shown but the action requests only
 * permission2. When only permission1 is enabled, only its row is shown and only it is requested.
 * The grant callback runs right away only when requestIfMissing returns true.
 */
package app.ui.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.settings.BaseView;
import app.DrawableIds;
import app.LayoutIds;
import app.StringIds;
import app.ViewIds;

public class OptionsView extends BaseView {

    public OptionsView(Context context) {
        super(context);
        initPaints();
    }

    @Override
    public void initPaints() {
        super.initPaints();

        LinearLayout.inflate(context, LayoutIds.options, this);

        LinearLayout rowContainer = findViewById(ViewIds.optionsContainer);

        if (host.permission2Enabled) {
            addOptionRow(rowContainer, ViewIds.permission2Row, StringIds.permission2Title, StringIds.permission2Summary, DrawableIds.permission2Icon, -1);
            addOptionRow(rowContainer, ViewIds.permission1Row, StringIds.permission1Title, StringIds.permission1Summary, DrawableIds.permission1Icon, -1);
        } else if (host.permission1Enabled) {
            addOptionRow(rowContainer, ViewIds.permission1Row, StringIds.permission1Title, StringIds.permission1Summary, DrawableIds.permission1Icon, -1);
        }


    }

    @Override
    public boolean onButtonClick(View view) {
        int id = view.getId();
        if (id == ViewIds.primaryAction) {
            performPrimaryAction();
            return true;
        }
        return false;
    }

    /**
     * Adds a row item to the settings view.
     *
     * @param container The settings item list on this view.
     * @param id        The view id given to this settings item.
     */
    public void addOptionRow(LinearLayout container, int id, int title,
                             int summary, int icon, int rowBackground) {

        // Inflates the layout used for this row
        LayoutInflater inflater = LayoutInflater.from(context);
        // The row is inflated with no parent, so its root layout params are ignored, and addView
        // later gives it the container's defaults.
        View row = inflater.inflate(LayoutIds.optionRow, null);
        row.setId(id);

        TextView titleView = row.findViewById(ViewIds.title);
        titleView.setText(getResources().getString(title));


        // A value of -1 means no summary; the subtitle is then set to GONE so it takes up no
        // space.
        if (summary != -1) {
            TextView summaryView = row.findViewById(ViewIds.subtitle);
            summaryView.setText(getResources().getString(summary));
        } else {
            View subtitle = row.findViewById(ViewIds.subtitle);
            subtitle.setVisibility(GONE);
        }


        // With -1 the layout's own icon image is left as it is.
        if (icon != -1) {
            ImageView icView = row.findViewById(ViewIds.icon);
            icView.setImageResource(icon);
        }

        // With -1 the layout's own background is kept.
        if (rowBackground != -1) {
            row.setBackground(getResources().getDrawable(rowBackground));
        }

        container.addView(row);

    }

    void performPrimaryAction() {
        if (host.permission2Enabled) {
            if (host.permissionRequest2.requestIfMissing())
                host.onPermission2Granted();
        } else if (host.permission1Enabled) {
            if (host.permissionRequest1.requestIfMissing())
                host.onPermission1Granted();
        }
    }

}
