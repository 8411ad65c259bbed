/* One short test per job, through the app; moderator mode is on. */
package de.fenbenor.prototyp;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the activity under Robolectric and drives it only through its views, menu items and
 * dialogs, one test per job. start() writes prefs first, always with moderator_mode on, then
 * builds the activity so onCreate reads them. find, click, type and ok locate views by visible
 * text or hint in the latest dialog or in the list, press them, and idle the main looper so posted
 * work finishes. Several tests expect the shipped asset to list the Kellerassel entry with id
 * porcellio-scaber.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    MainActivity a;

    /**
     * Arguments are key/value pairs stored as raw JSON strings. The seeds use unquoted names and
     * single quotes, which org.json's parser accepts. commit() writes them before the activity
     * exists.
     */
    void start(String... prefs) {
        var e = RuntimeEnvironment.getApplication().getSharedPreferences(MainActivity.PREFS, 0).edit().putBoolean("moderator_mode", true);
        for (int i = 0; i < prefs.length; i += 2) e.putString(prefs[i], prefs[i + 1]);
        e.commit();
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Depth-first search that returns the first view whose text starts with the given text or
     * whose hint equals it, so a prefix such as "Bericht · " matches any card header.
     */
    static TextView find(View v, String text) {
        if (v instanceof TextView && (((TextView) v).getText().toString().startsWith(text) || text.equals(((TextView) v).getHint()))) return (TextView) v;
        TextView t = null;
        for (int i = 0; t == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) t = find(((ViewGroup) v).getChildAt(i), text);
        return t;
    }

    static boolean shows(View v, String text) { return find(v, text) != null; }

    static AlertDialog dialog() { return (AlertDialog) ShadowDialog.getLatestDialog(); }

    static View top() { return dialog().getWindow().getDecorView(); }

    /**
     * Walks up from the matched text to the nearest ancestor with a click listener, because the
     * text views inside cards and list entries have none themselves.
     */
    static void click(View root, String text) {
        View v = find(root, text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        shadowOf(getMainLooper()).idle();
    }

    void menu(int id) { shadowOf(a).clickMenuItem(id); shadowOf(getMainLooper()).idle(); }

    /**
     * Presses the latest dialog's positive button, which runs the onOk handler and its input
     * checks.
     */
    static void ok() { dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick(); shadowOf(getMainLooper()).idle(); }

    static void type(String hint, String text) { find(top(), hint).setText(text); }

    String p(String key) { return a.sp.getString(key, ""); }

    /**
     * Leaves the Kellerassel detail dialog open with a report "Tot" and then a comment "Schöne
     * Art", so the comment's card index is 1.
     */
    void entryWithItems() {
        start();
        click(a.list, "Kellerassel");
        type("Bericht oder Kommentar", "Tot");
        click(top(), "Bericht hinzufügen");
        type("Bericht oder Kommentar", "Schöne Art");
        click(top(), "Kommentar hinzufügen");
    }

    @Test public void startShowsTheShippedSpecies() {
        start();
        assertEquals("Assel-Lexikon", a.getTitle());
        assertTrue(shows(a.list, "Porcellio") && shows(a.list, "15–25 °C"));
    }

    @Test public void ownSpeciesNeedsAName() {
        start();
        menu(1);
        ok();
        assertEquals("Bitte einen Namen angeben.", find(top(), "Name").getError());
        type("Name", "Zebraassel");
        ok();
        assertTrue(shows(a.list, "Zebraassel") && shows(a.list, "Eigene Art · wartet auf Prüfung"));
    }

    @Test public void entryDetailAddsCardsButNoEmptyText() {
        entryWithItems();
        assertTrue(shows(top(), "Häufige") && shows(top(), "Bericht · ") && shows(top(), "Kommentar · "));
        click(top(), "Kommentar hinzufügen");
        assertEquals("Bitte einen Text eingeben.", find(top(), "Bericht oder Kommentar").getError());
    }

    @Test public void cardTapOpensAndCloses() {
        entryWithItems();
        // Child 2 of a card is its hidden action row.
        View actions = ((ViewGroup) find(top(), "Schöne Art").getParent()).getChildAt(2);
        click(top(), "Schöne Art");
        assertTrue(actions.getVisibility() == View.VISIBLE && shows(actions, "Melden"));
        click(top(), "Schöne Art");
        assertEquals(View.GONE, actions.getVisibility());
    }

    @Test public void contentReportNeedsAReasonAndIsQueued() {
        entryWithItems();
        click(top(), "Schöne Art");
        click(top(), "Melden");
        ok();
        assertTrue(shows(top(), "Bitte einen Grund angeben."));
        type("Grund der Meldung", "Werbung");
        ok();
        // index 1 because the comment is the second shown card; the report is queued with status
        // open.
        assertTrue(p("content_reports").matches(".*porcellio-scaber.*Kommentar.*Schöne Art\",\"index\":1,\"reason\":\"Werbung.*open.*"));
        assertFalse(dialog().isShowing());
    }

    @Test public void moderationRemovesContentOrDismissesTheReport() {
        // Two items on the same entry, each with one open report, so one can be removed and the
        // other dismissed.
        start("community_items", "[{id:'c1',entry:'porcellio-scaber',text:'Spam'},{id:'c2',entry:'porcellio-scaber',text:'Gut'}]",
                "content_reports", "[{id:1,item:'c1',text:'Spam',status:'open'},{id:2,item:'c2',text:'Gut',status:'open'}]");
        menu(6);
        View moderation = top();
        click(moderation, ": Spam");
        click(top(), "Inhalt entfernen");
        // Closing the detail dialog rebuilds the moderation panel, whose rows are then clicked
        // again.
        dialog().dismiss();
        click(moderation, ": Gut");
        click(top(), "Meldung verwerfen");
        assertFalse(find(top(), "Inhalt entfernen").isEnabled());
        assertTrue(p("content_reports").matches(".*removed.*dismissed.*"));
        click(a.list, "Kellerassel");
        // The removed item c1 no longer has a card, while c2 still shows.
        assertTrue(!shows(top(), "Spam") && shows(top(), "Gut"));
    }

    @Test public void reviewApprovesOrRejectsAnOwnSpecies() {
        start("custom_species", "[{id:1,name:'Erste',review:'pending'},{id:2,name:'Zweite',review:'pending'}]");
        click(a.list, "Erste");
        click(top(), "Freigeben");
        assertTrue(shows(top(), "Erste wurde freigegeben.") && !find(top(), "Ablehnen").isEnabled());
        click(a.list, "Zweite");
        click(top(), "Ablehnen");
        assertTrue(p("custom_species").matches(".*approved.*rejected.*"));
    }

    @Test public void englishTextsNeedOneFieldAndShowInEnglish() {
        start();
        a.sp.edit().putInt("language", 1).commit();
        click(a.list, "Kellerassel");
        click(top(), "Englische Übersetzung");
        ok();
        assertEquals("Bitte mindestens einen Text übersetzen.", ShadowToast.getTextOfLatestToast());
        // The name field's hint is the German name, so typing into the "Kellerassel" hint fills
        // the English name.
        type("Kellerassel", "Woodlouse");
        ok();
        assertTrue(shows(a.list, "Woodlouse") && shows(top(), "Woodlouse"));
    }

    @Test public void settingsAreSavedAndAppliedAtOnce() {
        start();
        menu(5);
        ((Spinner) ((ViewGroup) find(top(), "Moderationsmodus").getParent()).getChildAt(0)).setSelection(2);
        ((CompoundButton) find(top(), "Temperatur zeigen")).setChecked(false);
        ((CompoundButton) find(top(), "Moderationsmodus")).setChecked(false);
        ok();
        RoboMenu m = new RoboMenu(a);
        a.onCreateOptionsMenu(m);
        // Temperature is hidden, descriptions show, and with moderator mode off the menu has only
        // five items.
        assertTrue(!shows(a.list, "15–25 °C") && shows(a.list, "Häufige") && m.size() == 5);
    }

    @Test public void bugReportNeedsATitleAndShowsTheKnownBugs() {
        start("known_bugs", "[{title:'Absturz',status:'behoben'}]");
        menu(4);
        assertTrue(shows(top(), "Bekannte Fehler:\n• Absturz – behoben"));
        ok();
        assertTrue(shows(top(), "Bitte einen Titel angeben."));
        type("Titel", "Liste leer");
        ok();
        assertTrue(p("bug_reports").contains("Liste leer"));
    }

    @Test public void knownBugsAreAddedAndEdited() {
        start();
        menu(6);
        View moderation = top();
        click(moderation, "Neuer bekannter Fehler");
        ok();
        assertTrue(shows(top(), "Bitte einen Titel angeben."));
        type("Titel", "Absturz");
        ok();
        click(moderation, "Absturz · ");
        type("Stand oder Umgehung", "behoben");
        ok();
        // Editing must replace the bug in place, so the stored array holds a single object.
        assertTrue(shows(moderation, "Absturz · behoben") && !p("known_bugs").contains("},{"));
    }

    @Test public void reminderNotifiesRepeatsOrIsDroppedAndIsReArmedAfterBoot() throws Exception {
        start("custom_species", "[{id:1,name:'Erste'}]", "watering_reminders", "[{id:'w',dueAt:1}]");
        // Reminder w is already due (dueAt 1 ms), so the first receive is expected to post its
        // notification.
        new ReminderReceiver().onReceive(a, new Intent().putExtra("reminder_id", "w"));
        menu(3);
        View reminders = top();
        click(reminders, "Neue Erinnerung");
        ((CompoundButton) find(top(), "Erste")).setChecked(true);
        String due = MainActivity.DATE.format(new Date());
        type("Fällig am (TT.MM.JJJJ HH:MM)", due);
        type("Wiederholen alle … Tage (0 = einmalig)", "2");
        ok();
        assertTrue(shows(reminders, due + " · alle 2 Tage · 1 eigene Arten"));
        // The next alarm is expected at the typed due time plus 2 × 86400000 ms, i.e. two days
        // later.
        long next = MainActivity.DATE.parse(due).getTime() + 2 * 86400000L;
        AlarmManager alarms = a.getSystemService(AlarmManager.class);
        assertEquals(next, shadowOf(alarms).peekNextScheduledAlarm().triggerAtTime);
        assertEquals(MainActivity.class.getName(), shadowOf(shadowOf(a.getSystemService(NotificationManager.class)).getAllNotifications().get(0).contentIntent).getSavedIntent().getComponent().getClassName());
        alarms.cancel(shadowOf(alarms).peekNextScheduledAlarm().operation);
        // After the alarm is cancelled, a boot broadcast is expected to schedule exactly one alarm
        // again.
        new ReminderReceiver().onReceive(a, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        click(reminders, "Löschen");
        // Only one delete is clicked, so the empty array also shows that the one-time reminder w
        // was dropped after it notified.
        assertEquals("[]", p("watering_reminders"));
    }
}
