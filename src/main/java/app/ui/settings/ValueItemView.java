/*
 * Abstract settings list whose rows show a value: subclasses supply click handling and the string
 * or boolean value for a row id. addValueItem inflates a row, tags it with its layout id and fills
 * it through setValue. refreshValue reloads one row later by its id. The list layout is inflated
 * and its title set in the constructor.
 */
package app.ui.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.LayoutIds;
import app.StringIds;
import app.ViewIds;
import app.log.AppUtils;

public abstract class ValueItemView extends BaseView {

    public ValueItemView(Context context) {
        super(context);
        initLayout();
    }

    @Override
    public abstract boolean onButtonClick(View v);

    public void addValueItem(LinearLayout layout, int layoutid, int idRes, int text, int valueResId, int bg) {
        View item = LayoutInflater.from(context).inflate(layoutid, null);
        // the layout id doubles as the item's kind, read back in setValue
        item.setTag(layoutid);
        item.setId(idRes);

        TextView tv = item.findViewById(ViewIds.title);
        tv.setText(getResources().getString(text));

        // valueResId is a string resource id, and -1 skips it. For text rows, setValue below
        // overwrites it with getStringValue.
        if (valueResId != -1)
        {
            TextView valueView = item.findViewById(ViewIds.value);
            valueView.setText(valueResId);
        }

        // The value is read through the subclass's getters here, as soon as the row exists.
        setValue(item);

        if (bg != -1)
            item.setBackground(getResources().getDrawable(bg));

        layout.addView(item);
    }

    public void addValueItem(LinearLayout layout, int layoutid, int idRes, int text) {
        // No preset value and no background.
        addValueItem(layout, layoutid, idRes, text, -1, -1);
    }

    public void setValue(View v) {

        // A view without an Integer tag throws here, so only rows from addValueItem can be set.
        int layoutId = (Integer)v.getTag();

        // Only the text and checkbox row layouts are filled; rows of any other layout stay as
        // inflated.
        if (layoutId == LayoutIds.textValueItem){
            String value  = getStringValue(v.getId());
            ((TextView) v.findViewById(ViewIds.value)).setText(value);
        }
        else if (layoutId == LayoutIds.checkValueItem){
            boolean value = getBooleanValue(v.getId());
            AppUtils.logDebug("getBooleanValue %d, %b", v.getId(), value);
            CheckBox cb = v.findViewById(ViewIds.checkbox);
            cb.setChecked(value);
        }
    }

    public abstract String getStringValue(int id);

    public abstract boolean getBooleanValue(int id);

    public void initLayout() {
        LinearLayout.inflate(context, LayoutIds.valueList, this);

        this.setTitleText(StringIds.valueListTitle);
    }

    public void refreshValue(int id){
        View v = this.findViewById(id);
        // An id that matches no view is ignored.
        if (v != null){
            setValue(v);
        }
    }
}
