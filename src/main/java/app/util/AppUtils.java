/*
 * Groups Android UI and device helpers: static methods build a progress dialog and turn timestamp
 * strings into display text, while instance methods use the Context given to the constructor for
 * connectivity and device-id lookups and otherwise work on the views or activity passed in. The
 * market read through PreferenceHelper selects other text for the "loophaiti" market in both the
 * offline toast and the maintenance dialog. Failures in dialog creation, date parsing and the
 * connectivity check are caught and become null, empty or false results.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galneno.loop.R;
import com.galneno.loop.search.SearchActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils {

    private Context context;

    public AppUtils(Context context1) {
        context = context1;
    }

    /**
     * Returns null when context is null or when the constructor throws; a failure after
     * construction still returns the partly configured dialog. Only a SearchActivity host lets the
     * user cancel it.
     */
    public static ProgressDialog showProgressDialog(Context context) {
        ProgressDialog dialog = null;
        if (context != null) {
            try {
                dialog = new ProgressDialog(context, R.style.AppCompatAlertDialogStyle);
                dialog.show();
                if (context instanceof SearchActivity)
                    dialog.setCancelable(true);
                else
                    dialog.setCancelable(false);
                dialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(android.graphics.Color.TRANSPARENT));
                // Set after show() so the custom layout replaces the one ProgressDialog builds
                // when it is first shown.
                dialog.setContentView(R.layout.progressdialog);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return dialog;
    }

    /**
     * Reparses a yyyy-MM-dd string and writes it as a leading space, the full month name, day and
     * year in the default locale; input that does not parse yields an empty string.
     */
    public static String formatDate(String valueDate) {
        String yourDateStr = "";
        String PATTERN = "yyyy-MM-dd";
        SimpleDateFormat simSimpleDateFormat = new SimpleDateFormat(PATTERN);
        Date date;
        try {
            String PATTERN2 = " MMMM dd, yyyy";
            Calendar c = Calendar.getInstance();
            date = simSimpleDateFormat.parse(valueDate);
            c.setTime(date);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(PATTERN2);
            yourDateStr = simpleDateFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return yourDateStr;
    }

    /**
     * Returns "N hours ago" when the parsed time is 1 to 24 whole hours before now, else the
     * 12-hour clock time in Locale.US followed by the literal text ET; a parse failure gives "".
     * Hours are truncated: 90 minutes back (5,400,000 ms) gives "1 hours ago", 30 minutes gives 0
     * and keeps the clock text, and a future time gives a negative count and also keeps it.
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatTimeAgo(String valueTime) {
        Log.d("==", "time=" + valueTime);
        String yourDateStr;
        Date date;
        Date cDate;
        String PATTERN = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat simSimpleDateFormat = new SimpleDateFormat(PATTERN);
        SimpleDateFormat simpleDateFormat;
        final Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        cDate = cal.getTime();
        cDate.toString();
        try {
            String PATTERN2 = "hh:mm a 'ET'";
            Calendar c = Calendar.getInstance();
            date = simSimpleDateFormat.parse(valueTime);
            c.setTime(date);
            simpleDateFormat = new SimpleDateFormat(PATTERN2, Locale.US);
            yourDateStr = simpleDateFormat.format(date);
            String PATTERN3 = "yyyy-MM-dd HH:mm:ss";
            SimpleDateFormat format = new SimpleDateFormat(PATTERN3);
            Date oldDate = format.parse(valueTime);
            Date currentDate = new Date();
            // Milliseconds from the parsed time to the clock reading taken before parsing; the
            // parse uses the default time zone.
            long diff = cDate.getTime() - oldDate.getTime();
            int hours = (int) TimeUnit.MILLISECONDS.toHours(diff);
            Log.d("==","hours="+hours);
            if (hours >= 1 && hours <= 24) {
                yourDateStr = hours + " hours ago";
            }
        } catch (ParseException e) {
            e.printStackTrace();
            yourDateStr = "";
        }
        return yourDateStr;
    }

    /**
     * Swaps the field between plain and masked text and sets the matching icon; v must be an
     * ImageView, since it is cast before either branch sets the image.
     */
    public void togglePasswordVisibility(View v, EditText editText) {
        if (v.getId() == v.getId()) {
            if (editText.getTransformationMethod().equals(HideReturnsTransformationMethod.getInstance())) {
                ((ImageView) v).setImageResource(R.drawable.ic_visibility_off_black_24dp);
                editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else {
                ((ImageView) v).setImageResource(R.drawable.ic_visibility);
                editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
        }
    }

    /**
     * Returns true when the trimmed text does not fully match Patterns.EMAIL_ADDRESS, so blank
     * input counts as invalid.
     */
    public boolean isInvalidEmail(EditText edittext) {
        String emailId = edittext.getText().toString().trim();
        Pattern emailPattern;
        boolean valid;
        Matcher matcher;
        emailPattern = Patterns.EMAIL_ADDRESS;
        matcher = emailPattern.matcher(emailId);
        valid = matcher.matches();
        return !valid;
    }

    /**
     * Text of only whitespace counts as empty because of the trim.
     */
    public boolean isEmpty(EditText edittext) {
        return edittext.getText().toString().trim().length() <= 0;
    }

    /**
     * Reports true only when the active network is of mobile or Wi-Fi type; another type, no
     * active network, or any exception during the lookup gives false.
     */
    public boolean isNetworkAvailable() {
        boolean isConnected = false;

        int[] networkTypes = {ConnectivityManager.TYPE_MOBILE,
                ConnectivityManager.TYPE_WIFI};

        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            // Each pass queries the active network again and compares its type with one candidate,
            // stopping at the first match.
            for (int networkType : networkTypes) {
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();

                if (networkInfo != null && networkInfo.getType() == networkType) {
                    isConnected = true;
                    break;
                }
            }
        } catch (Exception ex) {
        }

        return isConnected;

    }

    public void showNoInternetToast(Context context) {
        // the Haiti market has its own message
        if (PreferenceHelper.getMarket(context).equals("loophaiti")) {
            Toast.makeText(context, context.getResources().getString(R.string.internet_not_available_haiti), Toast
                    .LENGTH_SHORT).show();
        } else
            Toast.makeText(context, context.getResources().getString(R.string.internet_not_available), Toast
                    .LENGTH_SHORT)
                    .show();
    }

    /**
     * XOR flips SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, so calling this while the flag is already set
     * clears it; the status bar colour is set to white either way.
     */
    public void setLightStatusBar(Activity activity) {
        Window window = activity.getWindow();
        View decorView = activity.getWindow().getDecorView();
        int flags;
        flags = decorView.getSystemUiVisibility() ^ View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        activity.getWindow().getDecorView().setSystemUiVisibility(flags);
        activity.getWindow().getDecorView().setSystemUiVisibility(flags);
        window.setStatusBarColor(activity.getResources().getColor(android.R.color.white));
    }

    /**
     * Shows a dialog with a transparent background, its own animation and a custom layout, which
     * the OK view dismisses; for the "loophaiti" market the given message is replaced by a fixed
     * string resource.
     */
    public void showMaintenanceDialog(String message, Activity activity) {
        @SuppressLint("InflateParams") final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.custom_dailog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        final LinearLayout btnOK;
        btnOK = (LinearLayout) dialog.findViewById(R.id.lin_ok);
        LinearLayout mainLayout = (LinearLayout) dialog.findViewById(R.id.ll_main);
        TextView txtMessage = (TextView) dialog.findViewById(R.id.txtMessage);
        // the Haiti market has its own message
        if (PreferenceHelper.getMarket(activity).equals("loophaiti")) {
            txtMessage.setText(activity.getResources().getString(R.string.loop_maintance_haiti));
        } else
            txtMessage.setText(message);
        // setPadding takes raw pixels, so this is 190 pixels on the left and right whatever the
        // screen density.
        mainLayout.setPadding(190, 0, 190, 0);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Reads Settings.Secure.ANDROID_ID through the constructor's Context, so that Context must not
     * be null.
     */
    public String getDeviceId() {
        @SuppressLint("HardwareIds") final String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id;
    }
}
