/*
 * Base class of the app's activities: it wraps each activity's base context through ViewPump
 * before the activity attaches it, and converts dp elevations to pixels for views.
 */
package com.talsazo.unmillonen60sDemo.activity;

import android.content.Context;
import android.os.Build;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * Base de todas las actividades: envuelve el contexto con ViewPump para que se aplique la fuente
 * de Calligraphy configurada en JuegoDelMillonApplication.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        // The wrapping must happen here, when the context is attached, so the wrapper intercepts
        // inflation for every layout the subclass inflates later.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Elevacion en dp; solo tiene efecto desde Lollipop.
     */
    public void setElevation(View view, int elevationDp) {
        if (view != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Multiplies by the screen density: 4 dp at density 2.0 gives 8 px. A null view is
            // ignored.
            view.setElevation(elevationDp * getResources().getDisplayMetrics().density);
        }
    }
}
