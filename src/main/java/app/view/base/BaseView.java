package app.view.base;

import android.content.Context;

import com.soltavan.sunfinder.activity.BaseSunActivity;
import com.soltavan.sunfinder.app.App;

public class BaseView extends app.ui.settings.BaseView {
    public BaseSunActivity activity;
    protected App app;

    public BaseView(Context context) {
        super(context);
        app = App.getInstance();

        // The context must be a BaseSunActivity; any other context throws ClassCastException here.
        activity = (BaseSunActivity) context;

    }

    // Subclasses set themselves up here and call it from their constructors.
    public void init() {
    }

}
