/*
 * Delivers watering reminders kept as a JSON array in shared preferences. schedule arms an alarm
 * that carries a reminder id, and onReceive finds that reminder and notifies if it is due. A
 * repeating reminder then moves to its next due time and is re-armed, and a one-off reminder is
 * deleted. After boot, every stored reminder is re-armed. Each pass reads the list once, edits it
 * in place and writes it back whole.
 */
package de.fenbenor.prototyp;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReminderReceiver extends BroadcastReceiver {
    private static final String PREFS = "assel_lexikon_settings";
    private static final String PREF_WATERING_REMINDERS = "watering_reminders";
    private static final String CHANNEL_ID = "watering_reminders";

    @Override public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Boot broadcasts carry no reminder id; they only re-arm alarms and never notify.
        if (Intent.ACTION_BOOT_COMPLETED.equals(action)) { scheduleAll(context); return; }
        String id = intent.getStringExtra("reminder_id");
        if (id == null || id.trim().isEmpty()) return;
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        JSONArray reminders = readReminders(sp);
        JSONObject target = null;
        for (int i = 0; i < reminders.length(); i++) {
            JSONObject item = reminders.optJSONObject(i);
            if (item != null && id.equals(item.optString("id", ""))) { target = item; break; }
        }
        // A reminder removed since its alarm was set is not found, so that alarm ends silently.
        if (target == null) return;
        long dueAt = target.optLong("dueAt", 0L);
        // Due means a positive dueAt at most one minute ahead, so a slightly early alarm still
        // notifies; dueAt 0 goes to the else branch, where schedule skips it.
        if (dueAt > 0L && dueAt <= System.currentTimeMillis() + 60000L) {
            createChannel(context);
            String title = "Isopedia · Wässern";
            String body = reminderMessage(context, target);
            Intent open = new Intent(context, MainActivity.class);
            // Taking % 10000 before Math.abs keeps the value in 0..9999 even for
            // Integer.MIN_VALUE: hash -123456 gives -3456, then 3456, then 50456. The same value
            // is the notification id, so a repeat replaces the earlier notification.
            PendingIntent pi = PendingIntent.getActivity(context, Math.abs(id.hashCode() % 10000) + 47000, open, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            Notification.Builder builder = new Notification.Builder(context, CHANNEL_ID)
                    .setSmallIcon(R.drawable.ic_notifications)
                    .setContentTitle(title)
                    .setContentText(body)
                    .setStyle(new Notification.BigTextStyle().bigText(body))
                    .setAutoCancel(true)
                    .setContentIntent(pi)
                    .setPriority(Notification.PRIORITY_DEFAULT);
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null) nm.notify(Math.abs(id.hashCode() % 10000) + 47000, builder.build());

            int repeatDays = Math.max(0, target.optInt("repeatDays", 0));
            if (repeatDays > 0) {
                // Long arithmetic avoids int overflow; 3 days gives 259,200,000 ms.
                long interval = repeatDays * 24L * 60L * 60L * 1000L;
                long next = dueAt + interval;
                while (next <= System.currentTimeMillis()) next += interval;
                try { target.put("dueAt", next); target.put("notifiedAt", 0); } catch (Exception ignored) {}
                writeReminders(sp, reminders);
                schedule(context, target);
            } else {
                // Walks backwards so a removal does not shift indices not yet checked; every entry
                // with this id is removed, not just the first.
                for (int i = reminders.length() - 1; i >= 0; i--) {
                    JSONObject item = reminders.optJSONObject(i);
                    if (item != null && id.equals(item.optString("id", ""))) reminders.remove(i);
                }
                writeReminders(sp, reminders);
            }
        } else {
            // Noch nicht fällig: nicht vorzeitig auslösen, sondern neu registrieren.
            schedule(context, target);
        }
    }

    private static JSONArray readReminders(SharedPreferences sp) {
        // Missing or unparseable data yields an empty array, so no reminder is found or scheduled.
        try { return new JSONArray(sp.getString(PREF_WATERING_REMINDERS, "[]")); } catch (Exception e) { return new JSONArray(); }
    }

    private static void writeReminders(SharedPreferences sp, JSONArray reminders) {
        sp.edit().putString(PREF_WATERING_REMINDERS, reminders.toString()).apply();
    }

    /**
     * The text depends only on how many entry ids the reminder lists: none or absent gives a
     * general message, one gives a singular message, and three gives "3 eigene Arten ...".
     */
    private static String reminderMessage(Context context, JSONObject reminder) {
        JSONArray ids = reminder.optJSONArray("entryIds");
        if (ids == null || ids.length() == 0) return "Deine eigenen Arten sollten jetzt gewässert werden.";
        if (ids.length() == 1) return "Eine eigene Art sollte jetzt gewässert werden.";
        return ids.length() + " eigene Arten sollten jetzt gemeinsam gewässert werden.";
    }

    private static void scheduleAll(Context context) {
        JSONArray reminders = readReminders(context.getSharedPreferences(PREFS, Context.MODE_PRIVATE));
        for (int i = 0; i < reminders.length(); i++) {
            JSONObject item = reminders.optJSONObject(i);
            if (item != null) schedule(context, item);
        }
    }

    private static void schedule(Context context, JSONObject reminder) {
        String id = reminder.optString("id", "");
        long dueAt = reminder.optLong("dueAt", 0L);
        // Reminders without an id or without a positive due time are never armed.
        if (id.isEmpty() || dueAt <= 0L) return;
        Intent intent = new Intent(context, ReminderReceiver.class);
        intent.setAction("de.fenbenor.prototyp.WATERING_REMINDER");
        intent.putExtra("reminder_id", id);
        // Same pattern as the notification id, offset to 41000..50999. A given id always yields
        // the same code and intent, so FLAG_UPDATE_CURRENT reuses one PendingIntent and re-arming
        // replaces its pending alarm instead of adding another.
        int requestCode = Math.abs(id.hashCode() % 10000) + 41000;
        PendingIntent pi = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am == null) return;
        // A past due time is pushed to one second from now so the alarm still fires promptly.
        long when = Math.max(System.currentTimeMillis() + 1000L, dueAt);
        am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, when, pi);
    }

    private static void createChannel(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) return;
        // Runs before each notification; creating an existing channel id again does not duplicate
        // it.
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Wässer-Erinnerungen", NotificationManager.IMPORTANCE_DEFAULT);
        nm.createNotificationChannel(channel);
    }
}
