/*
 * Shows the static help layout; apart from the context wrapping it inherits from BaseActivity, it
 * has no logic of its own.
 */
package com.talsazo.unmillonen60sDemo.activity;

import android.os.Bundle;

import com.talsazo.unmillonen60sDemo.R;

/**
 * Ayuda: las reglas del juego (R.string.help_text).
 */
public class HelpActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
    }
}
