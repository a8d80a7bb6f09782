/*
 * Reuses the whole web page screen and overrides only its two hooks, so the heading and the stored
 * RegisterUrl change while loading, back handling and the offline toast stay the same.
 */
package com.galneno.loop.activity;

import app.util.PreferenceStore;

/**
 * "Create an account" from the tutorial and the sign-in screens (extras Screen, NodeId: where the
 * user came from): shows the server's registration page, whose address SplashActivity stores from
 * updateMarket (prefs RegisterUrl), in the same web page screen as the password reset page. Back returns to
 * the screen that opened it.
 */
public class SignUpActivity extends ForgotPasswordActivity {

    @Override
    protected String title(boolean french) {
        return french ? "Créer un compte" : "Create an account";
    }

    @Override
    protected String pageUrl(PreferenceStore prefs) {
        return prefs.getRegisterUrl();
    }
}
