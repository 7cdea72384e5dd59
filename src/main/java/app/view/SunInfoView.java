package app.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import app.view.base.BaseView;

import com.soltavan.sunfinder.R;

public class SunInfoView extends BaseView {

    public SunInfoView(Context context) {
        super(context);
        // Without this, draw would be skipped for this view.
        setWillNotDraw(false);

        // Set the id
        setId(R.id.view_sun_info);

        // Get the resources
        Resources res = this.context.getResources();

        BitmapFactory.decodeResource(res, R.drawable.ic_sun);
        BitmapFactory.decodeResource(res, R.drawable.ic_sun_outline);

        // Initialise
        init();

    }
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        // The canvas is only valid during this draw call, so it must not be drawn on later.
        this.canvas = canvas;
    }


    // Initialize variables and dependent objects
    @Override
    public void init() {
        super.init();

        // Set the view to not clickable
        setClickable(false);
    }

    // The onResume method
    @Override
    public void onResume() {
        // Request a layout for this view
        requestLayout();
    }

}
