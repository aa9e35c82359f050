/*
 * Static helpers shared by the app's screens: a device id generated once and kept in
 * SettingsStore, soft-keyboard control, a common header and alert dialog, Volley request dispatch,
 * connectivity and phone-number checks, and date and month formatting. The class also holds
 * process-wide mutable static fields (messages, base URL, score lists, flags) that any caller can
 * read or reassign. Several helpers catch and print exceptions instead of throwing, so their
 * callers see only a null or unchanged result.
 */
package app.golf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.Typeface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

public abstract class AppUtils {

    /**
     * Plain mutable static strings, so reassigning one changes it for every later reader in the
     * process.
     */
    public static String noInternetMessage = "No internet connection";
    public static String themeColor = "#799F90";
    public static String baseUrl = "http://server.example/";
    public static String appName = "Golf App";

    /**
     * The body is empty, so calls such as the one in ServerTask.handleResult only build their
     * argument strings and nothing is written.
     */
    public static void logResult(String key, String val){
        // Logging is turned off
    }

    /**
     * Returns the stored device id, creating and persisting one on first use. An empty stored
     * value, which is also the getter's default when the key is missing, triggers generation;
     * otherwise the existing id is returned unchanged. If generation throws, the exception is
     * printed and whatever is stored is returned.
     */
    public static String getOrCreateDeviceId(final Activity ctx) {
        SettingsStore settings = new SettingsStore(ctx);
        try {
            if ((settings.getDeviceId()).matches("")) {
                // The seven S letters zero-pad the millisecond field to seven digits, so 123 ms
                // prints as 0000123; the whole result is the local date and time as one digit
                // string.
                String newId = new SimpleDateFormat("yyyyMMddHHmmssSSSSSSS", Locale.getDefault()).format(new Date());
                // Appends the epoch milliseconds after an underscore.
                newId = newId + "_" + System.currentTimeMillis();
                settings.setDeviceId(newId);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        // Reads back from preferences, so the existing-id and newly-created paths share one
        // return.
        return settings.getDeviceId();
    }

    public static void toggleKeyboard(Activity ctx){
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_FORCED with toggleSoftInput flips the keyboard: it opens if hidden and closes
            // if shown.
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public static void hideKeyboard(Activity ctx) {
        View view = ctx.getCurrentFocus();
        // Hiding needs the focused view's window token; with no focused view there is no token, so
        // the method does nothing.
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(ctx.INPUT_METHOD_SERVICE);
        // With HIDE_NOT_ALWAYS, a keyboard opened with SHOW_FORCED (as toggleKeyboard does) is not
        // hidden.
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Sets up the header the app's screens share: the status bar colour, the title in the regular
     * font, and the back button (padded by the stored screen width) that closes the screen.
     */
    public static void showHeader(final Activity activity, String title) {
        new StatusBarColorHelper().setColor(activity, "#135841");
        // Requires the activity's layout to contain tv_title and back views; otherwise
        // findViewById returns null and the next call throws.
        TextView tv_title = (TextView) activity.findViewById(com.prirenia.kgl_2020.R.id.tv_title);
        tv_title.setText(title);
        tv_title.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/regular.ttf"));
        ImageView back = (ImageView) activity.findViewById(com.prirenia.kgl_2020.R.id.back);
        // Left padding is 3% of the stored width, multiplied before dividing in integer
        // arithmetic: the default width 300 gives 900 / 100 = 9 pixels, and a width of 350 gives
        // 1050 / 100 = 10.
        back.setPadding(3 * new SettingsStore(activity).getDeviceWidth() / 100, 0, 0, 0);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing the activity returns the user to the previous screen on the back stack.
                activity.finish();
            }
        });
    }

    //Method to show an alert box
    public static void showAlert(Activity ctx, String message){
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
            builder.setTitle("Alert");
            builder.setMessage(message);
            // The listener is empty because an AlertDialog button dismisses the dialog by itself
            // after the click.
            builder.setNegativeButton("Ok", new DialogInterface.OnClickListener()  {
                public void onClick(DialogInterface dialog, int which) {}
            });
            Dialog alertDialog = builder.create();
            // Cancelable lets the back key dismiss the dialog as well.
            alertDialog.setCancelable(true);
            alertDialog.show();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    //Method to add a request to the request queue
    public static boolean dialogShown = false;
    public static void addToRequestQueue(Context ctx, StringRequest srvReq) {
        try {
            // Initial timeout 0 ms, one retry after the first attempt, and a backoff multiplier of
            // 1.0, so the retry keeps the same timeout.
            srvReq.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));
            // A new RequestQueue is created from the context on each call; responses arrive
            // through the request's own listeners.
            Volley.newRequestQueue(ctx).add(srvReq);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public static boolean isNetworkAvailable(Context ctx) {
        ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, so the null check
        // must come before isConnected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public static boolean isValidPhoneNumber(String target) {
        // True only for exactly ten digits whose first digit is 6 to 9: "9876543210" passes, while
        // "5876543210" and "987654321" fail. A null argument throws NullPointerException.
        return !(Pattern.matches("[a-zA-Z]+", target)) && (target.matches("[6-9][0-9]{9}"));
    }

    /**
     * Parses with inputPattern and re-formats with outputPattern, both in the default locale and
     * time zone. For input "HH:mm" and output "hh:mm a", "14:05" becomes "02:05 PM" in an English
     * locale. Returns null when parsing fails; an invalid pattern throws from the constructor,
     * outside the try.
     */
    public static String formatDate(String dateString, String inputPattern, String outputPattern) {
        DateFormat originalFormat = new SimpleDateFormat(inputPattern);
        DateFormat targetFormat = new SimpleDateFormat(outputPattern);
        String formattedDate = null;
        try {
            Date date = originalFormat.parse(dateString);
            formattedDate = targetFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formattedDate;
    }

    /**
     * Maps a 1-based month (1 is JAN, 12 is DEC) to an upper-case English abbreviation regardless
     * of locale; any other value, including the 0 that Calendar uses for January, returns the
     * empty string.
     */
    public static String getMonthAbbreviation(int month) {
        switch (month) {
            case 1:
                return "JAN";
            case 2:
                return "FEB";
            case 3:
                return "MAR";
            case 4:
                return "APR";
            case 5:
                return "MAY";
            case 6:
                return "JUN";
            case 7:
                return "JUL";
            case 8:
                return "AUG";
            case 9:
                return "SEP";
            case 10:
                return "OCT";
            case 11:
                return "NOV";
            case 12:
                return "DEC";
            default:
                return "";
        }
    }


    /**
     * Raw-typed, process-wide lists shared by every caller; they keep their contents until code
     * clears them or the process ends.
     */
    public static ArrayList myFirstPlayerScores = new ArrayList();
    public static ArrayList myOtherPlayerScores = new ArrayList();
    public static ArrayList opponentFirstPlayerScores = new ArrayList();
    public static ArrayList opponentOtherPlayerScores = new ArrayList();
    /**
     * Process-wide status values, changed only by direct assignment.
     */
    public static String lastMessage = "";
    public static boolean syncing = false;

}
