package com.galneno.loop.activity;

/**
 * "Change password" from the account drawer and the profile: the same password reset page as
 * ForgotPasswordActivity.
 */
public class ForgotPasswordScreen extends ForgotPasswordActivity {
}
