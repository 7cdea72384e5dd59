/*
 * Shows an about screen. It inflates its layout into itself, sets the title, and fills the version
 * text with the installed package's version name.
 */
package app.ui.views;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.LayoutIds;
import app.StringIds;
import app.ViewIds;
import app.ui.settings.BaseView;

public class AboutView extends BaseView {

    public AboutView(Context context) {
        super(context);
        initPaints();
    }

    @Override
    public void initPaints() {
        LinearLayout.inflate(context, LayoutIds.about, this);
        setTitleText(StringIds.aboutTitle);
        // If the package lookup fails, or the layout has no version text view, the text is left as
        // the layout set it.
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String versionName = pInfo.versionName;
            TextView versionText = findViewById(ViewIds.versionText);
            if (versionText != null) {
                versionText.setText(versionName);
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
    }
}
