/*
 * List of options whose rows, built by addOption, carry their index in the view tag. A click on a
 * row opens the option detail screen through the host, copies the row's title into it and fills
 * the description for index 0 or 1.
 */
package app.ui.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.LayoutIds;
import app.StringIds;
import app.ViewIds;
import app.log.AppUtils;

public class OptionListView extends BaseView {
    public OptionListView(Context context) {
        super(context);
        initLayout();
    }

    @Override
    public boolean onButtonClick(View v) {
        try {
            // A view without an Integer tag throws here; the catch logs it and the method returns
            // false.
            int optionIndex = (Integer)v.getTag();
            if (optionIndex >= 0) {
                View view = host.showView(ViewIds.optionDetail);
                // When showView returns null, the click is not consumed and the method returns
                // false.
                if (view != null) {
                    // The detail view must be a BaseView for the title cast below; its title is
                    // copied from the clicked row.
                    String title = ((TextView) v.findViewById(ViewIds.title)).getText().toString();

                    ((BaseView)view).setTitleText(title);

                    TextView tv = view.findViewById(ViewIds.description);
                    if (tv != null) {
                        // Any index other than 0 and 1 leaves the description as the layout sets
                        // it.
                        switch (optionIndex) {
                            case 0:
                                tv.setText(context.getString(StringIds.firstOptionDescription));
                                break;
                            case 1:
                                tv.setText(context.getString(StringIds.secondOptionDescription));
                                break;

                        }
                    }

                    return true;
                }
            }
        }
        catch (Exception ex){
            AppUtils.logError(ex.getMessage());
        }
        return false;
    }

    public void addOption(LinearLayout layout, int idRes, int text, int index) {
        View option = LayoutInflater.from(context).inflate(LayoutIds.optionItem, null);
        option.setId(idRes);

        TextView textView = option.findViewById(ViewIds.title);
        textView.setText(getResources().getString(text));
        // onButtonClick reads this index back, and a negative index makes the row ignore clicks.
        option.setTag(index);

        layout.addView(option);
    }

    public void initLayout() {
        inflate(context, LayoutIds.optionList, this);

        this.setTitleText(StringIds.optionListTitle);
    }
}
