package com.selvitix.ltw.utility;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.selvitix.ltw.R;
import com.selvitix.ltw.azureNotification.RegistrationIntentService;
import com.selvitix.ltw.generalClasses.LoginActivity;
import com.selvitix.ltw.retrofitService.modelClasses.SharedPrefUserData;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Helpers shared by the whole app: toasts, snackbars and the loader dialog, the signed-in user kept
 * in shared preferences, the server's UTC dates turned into local text, validation of typed input,
 * and local copies of images before they are uploaded.
 */
public class MyUtility {

    // Setting: -Dltw.blob.url points the links to uploaded files at another blob store (e.g. a local emulator)
    public static final String BLOB_URL = System.getProperty("ltw.blob.url", "https://ltwuploadcontent.blob.core.windows.net");

    /**
     * Downloaded documents are kept here, so a file that is already present is opened without a
     * new download. The path ends with "/", callers append the file name.
     */
    public static final String LTW_DOC_DIRECTORY = Environment.getExternalStorageDirectory().getAbsolutePath() + "/LTW/Documents/";

    /**
     * Images are copied into the app folder that AppController empties on every start, so they
     * live only until their upload is done.
     */
    private static final String LTW_IMAGE_DIRECTORY = Environment.getExternalStorageDirectory().getAbsolutePath() + "/LTW/";

    /**
     * The signed-in user is kept as Gson JSON under USER_DATA_KEY in the "MyPref" file.
     */
    private static final String USER_PREF_NAME = "MyPref";
    private static final String USER_DATA_KEY = "UserData";

    /**
     * The int flags written by savePreferences share the "LTW" file with the post sign-up screens.
     */
    private static final String FLAG_PREF_NAME = "LTW";

    /**
     * Server dates are UTC, with or without seconds, and sometimes only a day.
     */
    private static final String[] SERVER_DATE_FORMATS = {"yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd'T'HH:mm", "yyyy-MM-dd"};

    /**
     * Local date and time as convertUtcToLocalTimeminutes writes it and getDays reads it.
     */
    private static final String LOCAL_DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * The date pickers of the filter screens write this form.
     */
    private static final String FILTER_DATE_FORMAT = "dd-MMM-yyyy";

    static {
        // The download tasks write straight into this folder, so it has to exist.
        new File(LTW_DOC_DIRECTORY).mkdirs();
    }

    public static void gimmeToastMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Shows the message in a rounded dark box. length "long" keeps it longer, anything else is
     * short.
     */
    public static void displayCustomToast(Context context, String message, String length) {
        int duration = "long".equalsIgnoreCase(length) ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        Toast toast = Toast.makeText(context, message, duration);

        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#E6333333"));
        background.setCornerRadius(24 * density);

        TextView textView = new TextView(context);
        textView.setText(message);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setPadding((int) (20 * density), (int) (12 * density), (int) (20 * density), (int) (12 * density));
        textView.setBackground(background);

        toast.setView(textView);
        toast.show();
    }

    /**
     * Turns a server reply into the text to show. A JSON object gives its "message" (or
     * "Message"), a JSON string gives its value, and anything else, such as plain text, is
     * returned as it is.
     */
    public static String giveErrorMessage(String response) {
        if (response == null || response.trim().isEmpty()) {
            return "Something went wrong, please try again";
        }
        try {
            JsonElement element = JsonParser.parseString(response);
            if (element.isJsonObject()) {
                JsonObject object = element.getAsJsonObject();
                if (object.has("message") && !object.get("message").isJsonNull()) {
                    return object.get("message").getAsString();
                }
                if (object.has("Message") && !object.get("Message").isJsonNull()) {
                    return object.get("Message").getAsString();
                }
            } else if (element.isJsonPrimitive()) {
                return element.getAsString();
            }
        } catch (Exception e) {
            // not JSON: the text itself is the message
        }
        return response;
    }

    /**
     * Search text may hold only letters, digits, spaces and @ - _ , % / \ # ; : ) (
     */
    public static boolean isMatch(String text) {
        return text != null && text.matches("[a-zA-Z0-9@\\-_,%/\\\\#;:)( ]+");
    }

    /**
     * Returns the stored user, or null when nobody is signed in.
     */
    public static SharedPrefUserData gimmeUserDataFromSharedPref(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(USER_PREF_NAME, Context.MODE_PRIVATE);
        String json = preferences.getString(USER_DATA_KEY, null);
        if (json == null) {
            return null;
        }
        return new Gson().fromJson(json, SharedPrefUserData.class);
    }

    public static void saveUserDataInSharedPref(Context context, SharedPrefUserData userData) {
        SharedPreferences.Editor editor = context.getSharedPreferences(USER_PREF_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(USER_DATA_KEY, new Gson().toJson(userData));
        editor.apply();
    }

    /**
     * Forgets the stored user and their hub registration (so the next user is registered under their
     * own tags) and opens the login screen as the only screen of a new task.
     */
    public static void logoutUser(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(USER_PREF_NAME, Context.MODE_PRIVATE).edit();
        editor.remove(USER_DATA_KEY);
        editor.apply();
        new MySharedPreferences(context).setSharedPreferences("registrationID", "null");

        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Registers this device with the notification hub in the background, for the stored user.
     */
    public static void registerWithNotificationHubs(Activity activity) {
        Intent intent = new Intent(activity, RegistrationIntentService.class);
        activity.startService(intent);
    }

    public static void savePreferences(String key, int value, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FLAG_PREF_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * Reads the list that RateTutorOnAttend.saveClassIdList stored as a Gson JSON array in the
     * default preferences. Null when nothing is stored under key.
     */
    public static ArrayList<String> getClassIdList(Context context, String key) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String json = preferences.getString(key, null);
        if (json == null) {
            return null;
        }
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();
        return new Gson().fromJson(json, type);
    }

    /**
     * A long snackbar with an OK action that closes it.
     */
    public static void gimmeSnackBarWithAction(View view, String message) {
        final Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
        snackbar.setAction("OK", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snackbar.dismiss();
            }
        });
        snackbar.show();
    }

    /**
     * A long snackbar whose SETTINGS action opens this app's settings page, where denied
     * permissions can be granted.
     */
    public static void gimmeSnackBarForPermission(final Context context, View view, String message) {
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
        snackbar.setAction("SETTINGS", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        snackbar.show();
    }

    /**
     * Shows a loader that cannot be cancelled; the caller dismisses it.
     */
    public static Dialog showLoader(Context context) {
        final Dialog progressDialog = new Dialog(context);
        progressDialog.setContentView(R.layout.progress_bar_layout);
        progressDialog.setCancelable(false);
        progressDialog.show();
        return progressDialog;
    }

    /**
     * Same loader, but Back closes it, so a slow page does not trap the user.
     */
    public static Dialog showLoaderForWebPage(Context context) {
        final Dialog progressDialog = new Dialog(context);
        progressDialog.setContentView(R.layout.progress_bar_layout);
        progressDialog.setCancelable(true);
        progressDialog.show();
        return progressDialog;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Empty text is not a valid email.
     */
    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Letters and spaces only, at least one letter.
     */
    public static boolean isValidName(String name) {
        return name != null && name.matches("[a-zA-Z ]*[a-zA-Z][a-zA-Z ]*");
    }

    /**
     * 7 to 15 digits, the number without its country code.
     */
    public static boolean isValidMobile(String mobile) {
        return mobile != null && mobile.matches("[0-9]{7,15}");
    }

    /**
     * The password is never sent as typed: it goes as the first 32 hex digits of its SHA-1 hash
     * (CryptLib.SHA128), the same text for sign-up, sign-in and change of password.
     */
    public static String encryptPassword(String password) {
        try {
            return CryptLib.SHA128(password, 32);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Plain text of the HTML body: tags removed, whitespace collapsed. Null gives "".
     */
    public static String adjestHTMLContain(String html) {
        String text = "";
        if (html == null) {
            return text;
        }
        Document document = Jsoup.parse(html);
        Elements body = document.select("body");
        for (Element element : body) {
            text = element.text();
        }
        return text;
    }

    /**
     * The element's text, or "" for a JSON null.
     */
    public static String jsonStringOrEmpty(JsonElement element) {
        return element.isJsonNull() ? "" : element.getAsString();
    }

    /**
     * Drops the last character, e.g. the closing quote of an img src. Null or empty gives "".
     */
    public static String removeLastCharacter(String str) {
        if (str != null && str.length() > 0) {
            return str.substring(0, str.length() - 1);
        }
        return "";
    }

    /**
     * Keeps the text before the first space, so the attributes after an img src are dropped.
     * Null or empty gives "".
     */
    public static String removeLastCharacterDocType(String str) {
        if (str != null && str.length() > 0) {
            String[] parts = str.split(" ");
            return parts[0];
        }
        return "";
    }

    /**
     * The last path segment without its three-character prefix: ".../thumbnails/md-a.png" gives
     * "a.png". A segment shorter than that is returned whole.
     */
    public static String getFileFromPath(String path) {
        String[] parts = path.split("/");
        String fileName = parts[parts.length - 1];
        return fileName.length() >= 3 ? fileName.substring(3) : fileName;
    }

    /**
     * Saves the bitmap as a JPEG in the app folder and returns its absolute path, or null when it
     * cannot be written.
     */
    public static String saveImageLocally(Bitmap bitmap) {
        return saveBitmap(bitmap, Bitmap.CompressFormat.JPEG, ".jpg", 90);
    }

    /**
     * For images placed inside question and answer text: saved as PNG, so drawings and text stay
     * sharp. Returns the absolute path, or null when it cannot be written.
     */
    public static String saveImageLocallyInline(Bitmap bitmap) {
        return saveBitmap(bitmap, Bitmap.CompressFormat.PNG, ".png", 100);
    }

    /**
     * The file name is also the blob name on upload, so it is made unique.
     */
    private static String saveBitmap(Bitmap bitmap, Bitmap.CompressFormat format, String extension, int quality) {
        if (bitmap == null) {
            return null;
        }
        File directory = new File(LTW_IMAGE_DIRECTORY);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        File file = new File(directory, "IMG_" + UUID.randomUUID().toString().replace("-", "") + extension);
        return writeBitmap(bitmap, file, format, quality) ? file.getAbsolutePath() : null;
    }

    /**
     * Writes bitmap into file; false when it could not be written. A failed close is only logged.
     */
    static boolean writeBitmap(Bitmap bitmap, File file, Bitmap.CompressFormat format, int quality) {
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            bitmap.compress(format, quality, outputStream);
            outputStream.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * "USD" gives "$" and "INR" gives "₹"; any other code is shown as it is.
     */
    public static String getCurrencySymbol(String currencyCode) {
        if ("USD".equals(currencyCode)) {
            return "$";
        } else if ("INR".equals(currencyCode)) {
            return "₹";
        }
        return currencyCode;
    }

    /**
     * The device's zone as a short name such as "IST" or "PST", taking daylight saving into
     * account.
     */
    public static String getTimeZoneShortName() {
        TimeZone timeZone = TimeZone.getDefault();
        return timeZone.getDisplayName(timeZone.inDaylightTime(new Date()), TimeZone.SHORT);
    }

    /**
     * Reads a server date as UTC. Null when it matches none of the server's forms.
     */
    private static Date parseUtcDate(String utcDate) {
        return parseDate(utcDate, TimeZone.getTimeZone("UTC"));
    }

    private static Date parseDate(String date, TimeZone timeZone) {
        if (date == null) {
            return null;
        }
        String value = date.trim().replace(' ', 'T');
        for (String pattern : SERVER_DATE_FORMATS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
            format.setTimeZone(timeZone);
            try {
                return format.parse(value);
            } catch (ParseException e) {
                // try the next form
            }
        }
        return null;
    }

    private static String formatLocal(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setTimeZone(TimeZone.getDefault());
        return format.format(date);
    }

    /**
     * A UTC server date as local "yyyy-MM-dd HH:mm:ss", the form getDays and the calendar screens
     * parse. "" when the date cannot be read.
     */
    public static String convertUtcToLocalTimeminutes(String utcDate) {
        return formatLocal(parseUtcDate(utcDate), LOCAL_DATE_TIME_FORMAT);
    }

    /**
     * A UTC server date as the local day, "dd MMMM yyyy", e.g. "05 March 2021".
     */
    public static String convertUtcToLocalDate(String utcDate) {
        return formatLocal(parseUtcDate(utcDate), "dd MMMM yyyy");
    }

    /**
     * A UTC server date as the local day, short month, e.g. "05 Mar 2021".
     */
    public static String convertUtcDateToLocaltime(String utcDate) {
        return formatLocal(parseUtcDate(utcDate), "dd MMM yyyy");
    }

    /**
     * A UTC server date as the local time of day for display, e.g. "09:30 AM".
     */
    public static String convertUtcToLocaltime(String utcDate) {
        return formatLocal(parseUtcDate(utcDate), "hh:mm a");
    }

    /**
     * A UTC server date as the local time of day in 24-hour "HH:mm", the form the time fields and
     * their checks use.
     */
    public static String convertUtcToLocaltime24hour(String utcDate) {
        return formatLocal(parseUtcDate(utcDate), "HH:mm");
    }

    /**
     * A day picked in a filter ("dd-MMM-yyyy", local midnight) as the UTC moment the server
     * expects, "yyyy-MM-dd'T'HH:mm:ss". Text in any other form, such as a value already
     * converted, is returned unchanged.
     */
    public static String convertDateToUTCToSendServer(String localDate) {
        if (localDate == null) {
            return null;
        }
        SimpleDateFormat input = new SimpleDateFormat(FILTER_DATE_FORMAT, Locale.ENGLISH);
        input.setTimeZone(TimeZone.getDefault());
        try {
            Date date = input.parse(localDate);
            SimpleDateFormat output = new SimpleDateFormat(SERVER_DATE_FORMATS[0], Locale.ENGLISH);
            output.setTimeZone(TimeZone.getTimeZone("UTC"));
            return output.format(date);
        } catch (ParseException e) {
            return localDate;
        }
    }

    /**
     * A filter date saved by convertDateToUTCToSendServer, back in the picker's "dd-MMM-yyyy"
     * form in the device's zone. "" when it cannot be read, as for a date never saved.
     */
    public static String convertUtcToFilterDate(String utcDate) {
        Date date = parseUtcDate(utcDate);
        return date == null ? "" : new SimpleDateFormat(FILTER_DATE_FORMAT, Locale.ENGLISH).format(date);
    }

    /**
     * Today as "dd-MMM-yyyy", the same form the filter date pickers write.
     */
    public static String gimmeCurrentDatePayment() {
        return new SimpleDateFormat(FILTER_DATE_FORMAT, Locale.ENGLISH).format(new Date());
    }

    /**
     * Now in the device's zone, "yyyy-MM-dd HH:mm:ss".
     */
    public static String gimmeCurrentDateAndTime() {
        return new SimpleDateFormat(LOCAL_DATE_TIME_FORMAT, Locale.ENGLISH).format(new Date());
    }

    /**
     * Now in UTC, in the server's "yyyy-MM-dd'T'HH:mm:ss" form.
     */
    public static String gimmeCurrentDateAndTimeInUTC() {
        SimpleDateFormat format = new SimpleDateFormat(SERVER_DATE_FORMATS[0], Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    /**
     * Reads a local "yyyy-MM-dd HH:mm:ss" text as written by convertUtcToLocalTimeminutes.
     */
    private static Date parseLocalDateTime(String localDateTime) {
        if (localDateTime == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(LOCAL_DATE_TIME_FORMAT).parse(localDateTime);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Whole minutes from now until the given moment; negative once it has passed.
     */
    private static long minutesFromNow(String localDateTime) {
        Date date = parseLocalDateTime(localDateTime);
        if (date == null) {
            return 0;
        }
        return (date.getTime() - System.currentTimeMillis()) / (60 * 1000);
    }

    /**
     * Minutes left until a class starts (local "yyyy-MM-dd HH:mm:ss"); negative once it has
     * started. The screens show Join from 30 (tutor) or 10 (student) minutes before the start.
     */
    public static long getDays(String localDateTime) {
        return minutesFromNow(localDateTime);
    }

    /**
     * Minutes passed since a class ended; negative while it has not ended. Join stays offered
     * while this is at most 30.
     */
    public static long getDays30min(String localEndDateTime) {
        return -minutesFromNow(localEndDateTime);
    }

    /**
     * Minutes left until a class ends; at -30 or less the class ended half an hour ago and its
     * Join and whiteboard are hidden.
     */
    public static long getTimeAfter30Mins(String localEndDateTime) {
        return minutesFromNow(localEndDateTime);
    }

    /**
     * Minutes left until the given start.
     */
    public static long getTimeAfter10Mins(String localStartDateTime) {
        return minutesFromNow(localStartDateTime);
    }

    /**
     * Minutes passed since the given start.
     */
    public static long getDaysAfter10min(String localStartDateTime) {
        return -minutesFromNow(localStartDateTime);
    }

    /**
     * The day of a requested class. Requested times are kept in the zone the requester chose, so
     * they are shown as they are, without conversion.
     */
    public static String getRequestedDate(String requestedDate) {
        return formatLocal(parseDate(requestedDate, TimeZone.getDefault()), "dd MMMM yyyy");
    }

    /**
     * The time of a requested class for display, e.g. "10:00 AM", as requested.
     */
    public static String getRequestedTime(String requestedDate) {
        return formatLocal(parseDate(requestedDate, TimeZone.getDefault()), "hh:mm a");
    }

    /**
     * The time of a requested class in 24-hour "HH:mm", as requested.
     */
    public static String getRequestedTimein24Hour(String requestedDate) {
        return formatLocal(parseDate(requestedDate, TimeZone.getDefault()), "HH:mm");
    }

    /**
     * How long ago a UTC server date was: "Just now", "5 minutes ago", "3 hours ago",
     * "2 days ago", and the local day ("05 Mar 2021") after a week.
     */
    public static String getDaysAgo(String utcDate) {
        Date date = parseUtcDate(utcDate);
        if (date == null) {
            return "";
        }
        long minutes = (System.currentTimeMillis() - date.getTime()) / (60 * 1000);
        if (minutes < 1) {
            return "Just now";
        } else if (minutes < 60) {
            return minutes == 1 ? "1 minute ago" : minutes + " minutes ago";
        }
        long hours = minutes / 60;
        if (hours < 24) {
            return hours == 1 ? "1 hour ago" : hours + " hours ago";
        }
        long days = hours / 24;
        if (days < 7) {
            return days == 1 ? "1 day ago" : days + " days ago";
        }
        return formatLocal(date, "dd MMM yyyy");
    }

    /**
     * When a chat message was sent, in local time: "10:05 AM" today, "Yesterday 10:05 AM", and
     * "05 Mar 2021 10:05 AM" before that.
     */
    public static String gimmeDateInfoForChatTime(String utcDate) {
        Date date = parseUtcDate(utcDate);
        if (date == null) {
            return "";
        }
        Calendar message = Calendar.getInstance();
        message.setTime(date);
        Calendar today = Calendar.getInstance();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);

        String time = formatLocal(date, "hh:mm a");
        if (isSameDay(message, today)) {
            return time;
        } else if (isSameDay(message, yesterday)) {
            return "Yesterday " + time;
        }
        return formatLocal(date, "dd MMM yyyy") + " " + time;
    }

    private static boolean isSameDay(Calendar first, Calendar second) {
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR)
                && first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR);
    }
}
