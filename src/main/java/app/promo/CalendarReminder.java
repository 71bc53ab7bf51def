/*
 * Adds a repeating daily sign-in event with an alert to the device calendar. startRemind requests
 * read and write calendar permission on the UI thread. Once permission is granted, addEvent finds
 * a writable calendar or creates a local one, inserts the event and then its reminder row, and a
 * toast reports the outcome. isReminded and setReminded only read and write the stored flag; this
 * class never sets that flag itself after adding an event.
 */
package app.promo;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import com.blankj.utilcode.util.PermissionUtils;

import java.util.Calendar;
import java.util.TimeZone;

import app.config.AppConfig;
import app.config.UserPrefs;
import app.util.ToastUtils2;

/**
 * The daily sign-in reminder in the system calendar: an event every day at 9:00 with an alert.
 * Whether the user set it is kept in UserPrefs (calendar_is_remind).
 */
public class CalendarReminder {

    /**
     * Account name and owner of the local calendar that createCalendar makes. It is also sent as a
     * query parameter so the provider accepts the sync-adapter insert.
     */
    private static final String ACCOUNT_NAME = "leduobao";
    /**
     * Hour of day, in the device's default time zone, at which each occurrence starts.
     */
    private static final int REMIND_HOUR = 9;

    private static CalendarReminder instance;

    /**
     * Lazily created singleton. The class is synchronized so concurrent first calls still share
     * one instance.
     */
    public static synchronized CalendarReminder getInstance() {
        if (instance == null) {
            instance = new CalendarReminder();
        }
        return instance;
    }

    public boolean isReminded() {
        return UserPrefs.getInstance().isCalendarRemind();
    }

    public void setReminded(boolean reminded) {
        UserPrefs.getInstance().setCalendarRemind(reminded);
    }

    /** Asks for the calendar permission, then adds the reminder. May be called off the main thread. */
    public void startRemind(Activity activity) {
        if (activity == null) {
            return;
        }
        // runOnUiThread makes the permission request start on the main thread even when
        // startRemind is called from another thread.
        activity.runOnUiThread(() -> PermissionUtils.permission(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        // Each grant inserts a new event without looking for one added earlier.
                        boolean added = addEvent(activity.getContentResolver());
                        ToastUtils2.showToast(activity, added ? "已添加每日提醒" : "添加日历提醒失败");
                    }

                    @Override
                    public void onDenied() {
                        ToastUtils2.showToast(activity, "请开启日历权限后再试");
                    }
                })
                .request());
    }

    private boolean addEvent(ContentResolver resolver) {
        try {
            // An existing writable calendar is preferred, and the app's own local calendar is
            // created only when none is found. A result of -1 from either step means no calendar
            // is available.
            long calendarId = findCalendar(resolver);
            if (calendarId < 0) {
                calendarId = createCalendar(resolver);
            }
            if (calendarId < 0) {
                return false;
            }
            Calendar start = Calendar.getInstance();
            // Builds today at 9:00:00.000 local time. If that moment has already passed, for
            // example at 14:30, the start moves to tomorrow at 9:00 so the first occurrence is not
            // in the past.
            start.set(Calendar.HOUR_OF_DAY, REMIND_HOUR);
            start.set(Calendar.MINUTE, 0);
            start.set(Calendar.SECOND, 0);
            start.set(Calendar.MILLISECOND, 0);
            if (start.getTimeInMillis() < System.currentTimeMillis()) {
                start.add(Calendar.DAY_OF_MONTH, 1);
            }
            ContentValues event = new ContentValues();
            event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
            event.put(CalendarContract.Events.TITLE, AppConfig.appName + "签到提醒");
            event.put(CalendarContract.Events.DESCRIPTION, "今天的签到奖励还没领取，快来" + AppConfig.appName + "签到吧");
            event.put(CalendarContract.Events.DTSTART, start.getTimeInMillis());
            // A recurring event needs DURATION, in RFC 5545 form (here 10 minutes), rather than
            // DTEND. The calendar provider rejects recurring inserts without it.
            event.put(CalendarContract.Events.DURATION, "PT10M");
            event.put(CalendarContract.Events.RRULE, "FREQ=DAILY");
            // Marks the event as having an alarm so the reminder row inserted below takes effect.
            event.put(CalendarContract.Events.HAS_ALARM, 1);
            // The calendar provider requires EVENT_TIMEZONE on every event insert.
            event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            Uri eventUri = resolver.insert(CalendarContract.Events.CONTENT_URI, event);
            if (eventUri == null) {
                return false;
            }
            ContentValues reminder = new ContentValues();
            // The event id is the last path segment of the returned content URI; for example,
            // .../events/42 gives 42.
            reminder.put(CalendarContract.Reminders.EVENT_ID, Long.parseLong(eventUri.getLastPathSegment()));
            // A value of 0 minutes fires the alert at the event start itself.
            reminder.put(CalendarContract.Reminders.MINUTES, 0);
            reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            return resolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder) != null;
        } catch (Exception e) {
            return false;
        }
    }

    /** The first calendar the user can write to, -1 when there is none. */
    private long findCalendar(ContentResolver resolver) {
        // Queries calendars whose access level is at least CONTRIBUTOR, the lowest level that may
        // add events. A null cursor is allowed by try-with-resources and falls through to -1.
        try (Cursor cursor = resolver.query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID},
                CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL + ">=?",
                new String[]{String.valueOf(CalendarContract.Calendars.CAL_ACCESS_CONTRIBUTOR)}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // Takes the first matching row in provider order.
                return cursor.getLong(0);
            }
        }
        return -1;
    }

    /** Adds a local calendar of the app's own, -1 when that fails. */
    private long createCalendar(ContentResolver resolver) {
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        values.put(CalendarContract.Calendars.NAME, AppConfig.appName);
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, AppConfig.appName);
        values.put(CalendarContract.Calendars.VISIBLE, 1);
        // OWNER access level makes the created calendar pass the CONTRIBUTOR filter in
        // findCalendar on later calls.
        values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        values.put(CalendarContract.Calendars.OWNER_ACCOUNT, ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        values.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
        // Only a sync adapter may create a calendar, so the URI marks the caller as one and names
        // the local account it acts for.
        Uri uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                .build();
        Uri created = resolver.insert(uri, values);
        // The new calendar's id is the last path segment of the returned URI.
        return created == null ? -1 : Long.parseLong(created.getLastPathSegment());
    }
}
