/* The lexicon's one screen, built in code, with the dialogs of all jobs; each list is a JSON array
 * in the prefs "assel_lexikon_settings", read, edited and written back whole. */
package de.fenbenor.prototyp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the species lexicon as one scrolling list and opens a dialog for each job: adding an own
 * species, viewing an entry with its community reports and comments, flagging items, moderation,
 * review, English texts, settings, bug reports and watering reminders. Shipped species come from
 * the asset species.json, and everything the user adds lives in SharedPreferences as JSON arrays
 * under keys such as custom_species, community_items and content_reports. Dialog handlers change
 * data only through list, append, upsert and update, then rebuild the affected views from the
 * stored data. Every dialog with a checked input sets its positive button's handler through onOk
 * after the dialog is shown.
 */
public class MainActivity extends Activity {
    /**
     * Each list key is stored here as one JSON array string. The keys view_mode and language hold
     * indexes into VIEW_MODES and LANGUAGES.
     */
    static final String PREFS = "assel_lexikon_settings";
    static final String[] VIEW_MODES = {"Liste", "Raster", "Details"}, LANGUAGES = {"Deutsch", "English"};
    /**
     * Indexed by view_mode, in the same order as VIEW_MODES, so the menu item shows the current
     * mode's name and icon.
     */
    static final int[] VIEW_ICONS = {R.drawable.ic_view_list, R.drawable.ic_view_grid, R.drawable.ic_view_details};
    /** In SettingsOnShowListener's order; the first four default to on. */
    static final String[] SWITCHES = {"show_temperature", "show_humidity", "show_size", "show_community", "moderator_mode", "own_only"};
    static final String[] SWITCH_LABELS = {"Temperatur zeigen", "Luftfeuchte zeigen", "Größe zeigen", "Community-Bereich", "Moderationsmodus", "Nur eigene Arten"};
    /**
     * Order matters: values() reads indexes 2..4 as temperature, humidity and size, matching
     * switches 0..2 and their icons.
     */
    static final String[] FIELDS = {"name", "latin", "temperature", "humidity", "size", "description"};
    static final String[] FIELD_HINTS = {"Name", "Lateinischer Name", "Temperatur", "Luftfeuchte", "Größe", "Beschreibung"};
    /**
     * The keys besides description that the translation dialog edits, one field each.
     */
    static final String[] TRANSLATED = {"name", "humidity", "size"};
    /**
     * Used both to show times and to parse the reminder's due date, so the text typed there must
     * match this pattern, e.g. "05.03.2024 14:30".
     */
    static final SimpleDateFormat DATE = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.GERMANY);
    SharedPreferences sp;
    /**
     * The read-only species from the asset, loaded once in onCreate; it is empty when the asset
     * cannot be read.
     */
    JSONArray shipped;
    LinearLayout list;

    /**
     * One displayed species, with own telling a stored custom species from a shipped one. The id
     * is the key that links translations, community items and reports to it.
     */
    public static class Entry {
        public final String id;
        public final JSONObject json;
        public final boolean own;

        Entry(JSONObject json, boolean own) { this.json = json; this.own = own; id = json.optString("id"); }
    }

    /**
     * A community item with its position among the cards shown for its entry. Removed items and
     * other entries' items do not count toward that position.
     */
    public static class CommunityItem {
        public final JSONObject json;
        public final int index;

        CommunityItem(JSONObject json, int index) { this.json = json; this.index = index; }
    }

    @Override protected void onCreate(Bundle state) {
        super.onCreate(state);
        sp = getSharedPreferences(PREFS, MODE_PRIVATE);
        // The \A delimiter makes next() return the whole stream as one token. Any failure, such as
        // a missing asset or bad JSON, leaves an empty array, so only own species are listed.
        try (Scanner in = new Scanner(getAssets().open("species.json"), "UTF-8")) { shipped = new JSONArray(in.useDelimiter("\\A").next()); }
        catch (Exception e) { shipped = new JSONArray(); }
        setTitle(R.string.app_name);
        getActionBar().setIcon(R.drawable.ic_assel_logo);
        getActionBar().setDisplayShowHomeEnabled(true);
        ScrollView scroll = new ScrollView(this);
        // list is the container that render() clears and refills. The ScrollView around it makes
        // long lists scrollable.
        scroll.addView(list = box(LinearLayout.VERTICAL));
        setContentView(scroll);
        render();
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        int mode = sp.getInt("view_mode", 0);
        String[] titles = {"Eigene Art", VIEW_MODES[mode], "Erinnerungen", "Fehler melden", "Einstellungen", "Moderation"};
        int[] icons = {R.drawable.ic_assel_add, VIEW_ICONS[mode], R.drawable.ic_notifications, R.drawable.ic_report, R.drawable.ic_settings, R.drawable.ic_account};
        // Item ids are position + 1, matching the cases in onOptionsItemSelected. The sixth item,
        // Moderation, is added only while moderator_mode (switch 4) is on.
        for (int i = 0; i < (on(4) ? 6 : 5); i++) menu.add(0, i + 1, i, titles[i]).setIcon(icons[i]).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return true;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1: showAddSpecies(); return true;
            // Cycles the mode 0 → 1 → 2 → 0. apply() then re-renders and rebuilds the menu so its
            // title and icon show the new mode.
            case 2: sp.edit().putInt("view_mode", (sp.getInt("view_mode", 0) + 1) % 3).apply(); apply(); return true;
            case 3: showReminders(); return true;
            case 4: showBugReportDialog(); return true;
            case 5: showSettings(); return true;
            case 6: showModeration(); return true;
            default: return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Reads switch i by its key. When the key is unset, indexes 0..3 default to true and 4..5 to
     * false.
     */
    boolean on(int i) { return sp.getBoolean(SWITCHES[i], i < 4); }

    /**
     * Refreshes both the list and the menu; use this after any change to view mode or switches.
     */
    void apply() { render(); invalidateOptionsMenu(); }

    List<Entry> entries() {
        List<Entry> out = new ArrayList<>();
        // With own_only on, shipped species are skipped. Own species are always listed, after the
        // shipped ones.
        if (!on(5)) for (int i = 0; i < shipped.length(); i++) out.add(new Entry(shipped.optJSONObject(i), false));
        for (JSONObject o : list("custom_species")) out.add(new Entry(o, true));
        return out;
    }

    /** The entry's text, or its English one where the language is English and one is saved. */
    String text(Entry e, String key) {
        // When no translation is stored, find returns a new object holding only the id, so en is
        // "" and the stored text is used.
        String en = find("translations", e.id).optString(key);
        return sp.getInt("language", 0) == 1 && !en.isEmpty() ? en : e.json.optString(key);
    }

    static String review(Entry e) {
        String r = e.json.optString("review");
        // Any value other than approved or rejected, a missing one included, is shown as waiting
        // for review.
        return "Eigene Art · " + (r.equals("approved") ? "freigegeben" : r.equals("rejected") ? "abgelehnt" : "wartet auf Prüfung");
    }

    /**
     * Rebuilds every card from scratch on each call. Mode 0 shows name, latin name and values;
     * mode 1 a two-column grid without values; mode 2 adds the description.
     */
    void render() {
        list.removeAllViews();
        int mode = sp.getInt("view_mode", 0), n = 0;
        LinearLayout row = list;
        for (Entry e : entries()) {
            LinearLayout card = box(LinearLayout.VERTICAL);
            // In grid mode every even-numbered entry starts a new horizontal row and the next one
            // joins it. For entries A, B, C: A opens row 1, B joins it, C opens row 2 alone.
            if (mode == 1 && n++ % 2 == 0) list.addView(row = box(LinearLayout.HORIZONTAL));
            // Grid cards get width 0 and weight 1 so two share a row equally. Other modes use full
            // width (-1) and wrapped height (-2) directly in list.
            row.addView(card, new LinearLayout.LayoutParams(mode == 1 ? 0 : -1, -2, mode == 1 ? 1 : 0));
            text(card, text(e, "name")).setTypeface(null, Typeface.BOLD);
            text(card, e.json.optString("latin")).setTypeface(null, Typeface.ITALIC);
            if (e.own) text(card, review(e)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_assel_check, 0, 0, 0);
            if (mode != 1) values(card, e);
            if (mode == 2) text(card, text(e, "description"));
            // The listener keeps the Entry built in this pass, so the detail dialog shows the data
            // as of the last render.
            card.setOnClickListener(v -> showEntry(e));
        }
    }

    void values(LinearLayout parent, Entry e) {
        LinearLayout row = box(LinearLayout.HORIZONTAL);
        // Clears the padding box() sets, so the value row lines up with the card's other lines.
        row.setPadding(0, 0, 0, 0);
        parent.addView(row);
        int[] icons = {R.drawable.ic_temperature, R.drawable.ic_humidity, R.drawable.ic_size};
        // Each value line is shown only while its switch is on, with two trailing spaces to
        // separate the values on one row.
        for (int i = 0; i < 3; i++) if (on(i)) text(row, text(e, FIELDS[i + 2]) + "  ").setCompoundDrawablesWithIntrinsicBounds(icons[i], 0, 0, 0);
    }

    void showAddSpecies() {
        LinearLayout form = box(LinearLayout.VERTICAL);
        EditText[] in = new EditText[FIELDS.length];
        for (int i = 0; i < in.length; i++) in[i] = field(form, FIELD_HINTS[i], "");
        AlertDialog d = dialog("Eigene Art", form, "Speichern");
        // onOk keeps the dialog open when the name is empty, so the error on the name field stays
        // visible.
        d.setOnShowListener(x -> onOk(d, () -> {
            if (str(in[0]).isEmpty()) { in[0].setError("Bitte einen Namen angeben."); return; }
            // The "own-" prefix and a random UUID keep own ids apart from each other. Every new
            // species starts as pending review, which makes it show up in the review section.
            JSONObject o = put(new JSONObject(), "id", "own-" + UUID.randomUUID(), "review", "pending");
            // All six fields are stored trimmed, empty ones as "".
            for (int i = 0; i < in.length; i++) put(o, FIELDS[i], str(in[i]));
            append("custom_species", o);
            render();
            d.dismiss();
        }));
        d.show();
    }

    void showEntry(Entry e) {
        LinearLayout v = box(LinearLayout.VERTICAL);
        AlertDialog d = dialog(text(e, "name"), v, null);
        text(v, e.json.optString("latin")).setTypeface(null, Typeface.ITALIC);
        values(v, e);
        text(v, text(e, "description"));
        if (e.own) text(v, review(e));
        // After the translation is saved, this dialog is closed, the list is re-rendered and a new
        // detail dialog is opened, so both show the new texts.
        button(v, "Englische Übersetzung", R.drawable.ic_edit, x -> showEnglishTranslationDialog(e, () -> { d.dismiss(); render(); showEntry(e); }));
        addReviewSection(v, e);
        // The community section is built only while switch 3 is on. Its cards live in their own
        // container so fillCards can rebuild them alone.
        if (on(3)) {
            text(v, "Community").setTypeface(null, Typeface.BOLD);
            LinearLayout cards = box(LinearLayout.VERTICAL);
            v.addView(cards);
            fillCards(cards, e);
            EditText in = field(v, "Bericht oder Kommentar", "");
            LinearLayout row = box(LinearLayout.HORIZONTAL);
            v.addView(row);
            // Both buttons share the one input field; kind decides whether fillCards shows the
            // item as a report card or a comment card.
            button(row, "Bericht hinzufügen", 0, x -> addItem(e, in, "report", cards));
            button(row, "Kommentar hinzufügen", 0, x -> addItem(e, in, "comment", cards));
        }
        d.show();
    }

    void addItem(Entry e, EditText in, String kind, LinearLayout cards) {
        if (str(in).isEmpty()) { in.setError("Bitte einen Text eingeben."); return; }
        // Stores the entry id and the time in milliseconds. The item has no removed flag until
        // moderation sets one.
        append("community_items", put(new JSONObject(), "id", UUID.randomUUID().toString(), "entry", e.id, "kind", kind, "text", str(in), "time", System.currentTimeMillis()));
        in.setText("");
        // The cards are rebuilt from the stored list, so the new item appears at the end.
        fillCards(cards, e);
    }

    void fillCards(LinearLayout cards, Entry e) {
        cards.removeAllViews();
        int n = 0;
        for (JSONObject o : list("community_items")) {
            // Items of other entries and removed items are skipped and do not advance n. The index
            // n therefore numbers only the cards actually shown, e.g. 0 for a first report and 1
            // for a comment after it.
            if (!e.id.equals(o.optString("entry")) || o.optBoolean("removed")) continue;
            CommunityItem item = new CommunityItem(o, n++);
            if ("report".equals(o.optString("kind"))) addReportCard(cards, e, item); else addCommentCard(cards, e, item);
        }
    }

    /** Header, text cut to two lines, hidden row of actions. */
    LinearLayout card(LinearLayout cards, String kind, CommunityItem item) {
        LinearLayout card = box(LinearLayout.VERTICAL);
        card.setBackgroundColor(0xFFE8EEE4);
        // The card is added to the container before its children, and its children are in a fixed
        // order: header at 0, body at 1, actions at 2. The add*Card methods read them back by
        // those positions.
        cards.addView(card);
        text(card, kind + " · " + DATE.format(new Date(item.json.optLong("time")))).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_more_vertical, 0);
        text(card, item.json.optString("text")).setMaxLines(2);
        LinearLayout actions = box(LinearLayout.HORIZONTAL);
        // The action row starts hidden and empty; toggleCard fills it the first time the card is
        // opened.
        actions.setVisibility(View.GONE);
        card.addView(actions);
        return card;
    }

    void addReportCard(LinearLayout cards, Entry e, CommunityItem item) {
        LinearLayout card = card(cards, "Bericht", item);
        // The listener gets the card and its three children, taken by the positions card() gives
        // them.
        card.setOnClickListener(new ReportCardClickListener(this, e, item, card, (LinearLayout) card.getChildAt(2), (TextView) card.getChildAt(0), (TextView) card.getChildAt(1)));
    }

    void addCommentCard(LinearLayout cards, Entry e, CommunityItem item) {
        LinearLayout card = card(cards, "Kommentar", item);
        card.setOnClickListener(new CommentCardClickListener(this, e, item, card, (LinearLayout) card.getChildAt(2), (TextView) card.getChildAt(0), (TextView) card.getChildAt(1)));
    }

    public void onReportCardClick(Entry e, CommunityItem item, LinearLayout card, LinearLayout actions, TextView header, TextView body, View view) {
        toggleCard(e, item, actions, body, "Bericht");
    }

    public void onCommentCardClick(Entry e, CommunityItem item, LinearLayout card, LinearLayout actions, TextView header, TextView body, View view) {
        toggleCard(e, item, actions, body, "Kommentar");
    }

    void toggleCard(Entry e, CommunityItem item, LinearLayout actions, TextView body, String kind) {
        // Each tap flips the state: a hidden action row opens and the body shows all lines, a
        // shown one closes and the body returns to two lines.
        boolean open = actions.getVisibility() != View.VISIBLE;
        actions.setVisibility(open ? View.VISIBLE : View.GONE);
        body.setMaxLines(open ? Integer.MAX_VALUE : 2);
        // The report button is added only when the row is still empty, so repeated taps do not add
        // more buttons.
        if (actions.getChildCount() == 0) button(actions, "Melden", R.drawable.ic_report, x -> showContentReportDialog(e, item, kind));
    }

    void showContentReportDialog(Entry e, CommunityItem item, String kind) {
        LinearLayout form = box(LinearLayout.VERTICAL);
        text(form, item.json.optString("text"));
        EditText reason = field(form, "Grund der Meldung", "");
        TextView message = text(form, "");
        AlertDialog d = dialog(kind + " melden", form, "Melden");
        // The item's text, id and index are passed as values taken now, so the saved report keeps
        // them even if the item changes later.
        d.setOnShowListener(new ContentReportDialogOnShowListener(this, d, reason, message, kind, item.json.optString("text"), e, item.json.optString("id"), item.index));
        d.show();
    }

    public void onContentReportDialogShown(AlertDialog d, EditText reason, TextView message, String kind, String itemText, Entry e, String itemId, int index, DialogInterface di) {
        onOk(d, () -> {
            // A missing reason is shown in the message line and the dialog stays open.
            if (str(reason).isEmpty()) { message.setText("Bitte einen Grund angeben."); return; }
            // Saved with status open, which is what fillModeration lists; index is the card
            // position from fillCards.
            append("content_reports", put(new JSONObject(), "id", UUID.randomUUID().toString(), "entry", e.id, "item", itemId, "kind", kind, "text", itemText,
                    "index", index, "reason", str(reason), "time", System.currentTimeMillis(), "status", "open"));
            d.dismiss();
        });
    }

    void showModeration() {
        LinearLayout v = box(LinearLayout.VERTICAL);
        AlertDialog d = dialog("Moderation", v, null);
        fillModeration(v);
        d.show();
    }

    void fillModeration(LinearLayout v) {
        // Rebuilds the whole panel from the stored lists, so callers can refresh it after any
        // change.
        v.removeAllViews();
        text(v, "Gemeldete Inhalte").setTypeface(null, Typeface.BOLD);
        for (JSONObject r : list("content_reports")) {
            // Only reports still marked open are listed, so handled reports vanish on the next
            // rebuild.
            if ("open".equals(r.optString("status"))) text(v, r.optString("kind") + ": " + r.optString("text")).setOnClickListener(x -> showModerationDetail(r, v));
        }
        text(v, "Bekannte Fehler").setTypeface(null, Typeface.BOLD);
        // Both the existing-bug rows and the new-bug button refresh this panel through the done
        // callback once the editor saves.
        for (JSONObject b : list("known_bugs")) text(v, b.optString("title") + " · " + b.optString("status")).setOnClickListener(x -> showKnownBugEditor(b, () -> fillModeration(v)));
        button(v, "Neuer bekannter Fehler", R.drawable.ic_edit, x -> showKnownBugEditor(null, () -> fillModeration(v)));
        text(v, "Fehlerberichte").setTypeface(null, Typeface.BOLD);
        for (JSONObject b : list("bug_reports")) text(v, b.optString("title") + "\n" + b.optString("description") + "\n" + b.optString("steps"));
    }

    void showModerationDetail(JSONObject report, LinearLayout moderation) {
        LinearLayout v = box(LinearLayout.VERTICAL);
        text(v, report.optString("kind") + " #" + report.optInt("index") + ": " + report.optString("text") + "\nGrund: " + report.optString("reason"));
        AlertDialog d = dialog("Meldung", v, null);
        // Both buttons are created without listeners first because each listener needs a reference
        // to both buttons.
        Button remove = button(v, "Inhalt entfernen", R.drawable.ic_delete, null), dismiss = button(v, "Meldung verwerfen", R.drawable.ic_confirm, null);
        remove.setOnClickListener(new ModerationDetailClickListener(this, "Inhalt entfernt", report, d, remove, dismiss, true, "removed"));
        dismiss.setOnClickListener(new ModerationDetailClickListener(this, "Meldung verworfen", report, d, remove, dismiss, false, "dismissed"));
        // Closing the detail dialog, after a decision or not, rebuilds the moderation panel so
        // handled reports drop out.
        d.setOnDismissListener(x -> fillModeration(moderation));
        d.show();
    }

    /** A removal also hides the reported item on its entry. */
    public void onModerationDetailClick(String title, JSONObject report, AlertDialog d, Button removeButton, Button dismissButton, boolean remove, String status, View view) {
        // Sets removed on the community item whose id the report names. If no item has that id,
        // update stores a new element with that id.
        if (remove) update("community_items", report.optString("item"), "removed", true);
        // put changes the same report object the panel read, and upsert replaces the stored report
        // with the same id.
        upsert("content_reports", put(report, "status", status));
        // Disabling both buttons allows only one decision per opened report.
        removeButton.setEnabled(false);
        dismissButton.setEnabled(false);
        d.setTitle(title);
    }

    void addReviewSection(LinearLayout v, Entry e) {
        // Shown only in moderator mode and only for own species still pending, so a decided
        // species loses the section the next time it is opened.
        if (!on(4) || !e.own || !"pending".equals(e.json.optString("review"))) return;
        LinearLayout section = box(LinearLayout.VERTICAL), row = box(LinearLayout.HORIZONTAL);
        v.addView(section);
        text(section, "Prüfung").setTypeface(null, Typeface.BOLD);
        section.addView(row);
        Button approve = button(row, "Freigeben", R.drawable.ic_confirm, null), reject = button(row, "Ablehnen", R.drawable.ic_delete, null);
        // The stored name is used, not the translated one.
        String name = e.json.optString("name");
        approve.setOnClickListener(new ReviewSectionClickListener(this, e.id, name, section, approve, reject, true, "freigegeben"));
        reject.setOnClickListener(new ReviewSectionClickListener(this, e.id, name, section, approve, reject, false, "abgelehnt"));
    }

    public void onReviewSectionClick(String speciesId, String name, LinearLayout section, Button approveButton, Button rejectButton, boolean approved, String result, View view) {
        // Writes approved or rejected into the stored species; render() below refreshes its status
        // line in the list.
        update("custom_species", speciesId, "review", approved ? "approved" : "rejected");
        text(section, name + " wurde " + result + ".");
        approveButton.setEnabled(false);
        rejectButton.setEnabled(false);
        render();
    }

    void showEnglishTranslationDialog(Entry e, Runnable done) {
        LinearLayout form = box(LinearLayout.VERTICAL);
        // The stored translation, or a new object carrying only the entry id, which upsert appends
        // on first save.
        JSONObject t = find("translations", e.id);
        ArrayList<EditText> fields = new ArrayList<>();
        // Each field's hint is the stored source text, so the user sees what to translate, and its
        // text is any saved English version.
        for (String key : TRANSLATED) fields.add(field(form, e.json.optString(key), t.optString(key)));
        EditText description = field(form, e.json.optString("description"), t.optString("description"));
        AlertDialog d = dialog("Englische Übersetzung", form, "Speichern");
        d.setOnShowListener(new EnglishTranslationDialogOnShowListener(this, d, fields, TRANSLATED, description, t, done));
        d.show();
    }

    public void onEnglishTranslationDialogShown(AlertDialog d, ArrayList<EditText> fields, String[] keys, EditText description, JSONObject translation, Runnable done, DialogInterface di) {
        onOk(d, () -> {
            boolean empty = str(description).isEmpty();
            for (int i = 0; i < keys.length; i++) {
                String s = str(fields.get(i));
                put(translation, keys[i], s);
                // empty stays true only when the description and all three keyed fields are blank.
                empty &= s.isEmpty();
            }
            // With nothing translated, a toast is shown and nothing is saved; the dialog stays
            // open.
            if (empty) { Toast.makeText(this, "Bitte mindestens einen Text übersetzen.", Toast.LENGTH_SHORT).show(); return; }
            upsert("translations", put(translation, "description", str(description)));
            d.dismiss();
            done.run();
        });
    }

    void showSettings() {
        LinearLayout form = box(LinearLayout.VERTICAL);
        // Spinner positions are the same indexes stored as view_mode and language.
        Spinner mode = spinner(form, VIEW_MODES, sp.getInt("view_mode", 0)), language = spinner(form, LANGUAGES, sp.getInt("language", 0));
        Switch[] s = new Switch[SWITCHES.length];
        for (int i = 0; i < s.length; i++) {
            form.addView(s[i] = new Switch(this));
            s[i].setText(SWITCH_LABELS[i]);
            // The switches start at the values on() reads, defaults included, so saving unchanged
            // settings writes those defaults explicitly.
            s[i].setChecked(on(i));
        }
        AlertDialog d = dialog("Einstellungen", form, "Speichern");
        d.setOnShowListener(new SettingsOnShowListener(this, d, mode, language, s[0], s[1], s[2], s[3], s[4], s[5]));
        d.show();
    }

    Spinner spinner(LinearLayout parent, String[] items, int selected) {
        Spinner s = new Spinner(this);
        s.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, items));
        s.setSelection(selected);
        parent.addView(s);
        return s;
    }

    public void onSettingsShown(AlertDialog d, Spinner viewMode, Spinner language, Switch showTemperature, Switch showHumidity, Switch showSize, Switch showCommunity, Switch moderatorMode, Switch ownOnly, DialogInterface di) {
        onOk(d, () -> {
            // All settings go into one editor and are written by the single apply() below.
            SharedPreferences.Editor edit = sp.edit().putInt("view_mode", viewMode.getSelectedItemPosition()).putInt("language", language.getSelectedItemPosition());
            Switch[] s = {showTemperature, showHumidity, showSize, showCommunity, moderatorMode, ownOnly};
            for (int i = 0; i < s.length; i++) edit.putBoolean(SWITCHES[i], s[i].isChecked());
            edit.apply();
            // Re-renders and rebuilds the menu at once, so a mode change or moderator_mode takes
            // effect without restarting.
            apply();
            d.dismiss();
        });
    }

    void showBugReportDialog() {
        LinearLayout form = box(LinearLayout.VERTICAL);
        StringBuilder known = new StringBuilder("Bekannte Fehler:");
        // Lists the stored known bugs above the form, each as title and status.
        for (JSONObject b : list("known_bugs")) known.append("\n• ").append(b.optString("title")).append(" – ").append(b.optString("status"));
        text(form, known.toString());
        EditText title = field(form, "Titel", ""), description = field(form, "Beschreibung", ""), steps = field(form, "Schritte zum Nachstellen", "");
        TextView message = text(form, "");
        AlertDialog d = dialog("Fehler melden", form, "Senden");
        d.setOnShowListener(new BugReportDialogOnShowListener(this, d, title, message, description, steps));
        d.show();
    }

    public void onBugReportDialogShown(AlertDialog d, EditText title, TextView message, EditText description, EditText steps, DialogInterface di) {
        onOk(d, () -> {
            // Only the title is required; description and steps may be empty.
            if (str(title).isEmpty()) { message.setText("Bitte einen Titel angeben."); return; }
            append("bug_reports", put(new JSONObject(), "id", UUID.randomUUID().toString(), "title", str(title), "description", str(description), "steps", str(steps), "time", System.currentTimeMillis()));
            d.dismiss();
        });
    }

    void showKnownBugEditor(JSONObject bug, Runnable done) {
        // A new bug gets a fresh id, so upsert appends it; an edited bug keeps its id, so upsert
        // replaces it in place.
        JSONObject b = bug != null ? bug : put(new JSONObject(), "id", UUID.randomUUID().toString());
        LinearLayout form = box(LinearLayout.VERTICAL);
        EditText title = field(form, "Titel", b.optString("title")), description = field(form, "Beschreibung", b.optString("description"));
        TextView message = text(form, "");
        EditText status = field(form, "Stand oder Umgehung", b.optString("status"));
        AlertDialog d = dialog("Bekannter Fehler", form, "Speichern");
        d.setOnShowListener(new KnownBugEditorOnShowListener(this, d, title, description, message, status, b, done));
        d.show();
    }

    public void onKnownBugEditorShown(AlertDialog d, EditText title, EditText description, TextView message, EditText status, JSONObject bug, Runnable done, DialogInterface di) {
        onOk(d, () -> {
            if (str(title).isEmpty()) { message.setText("Bitte einen Titel angeben."); return; }
            // put writes into the passed object, which for an existing bug is the one read for the
            // moderation panel.
            upsert("known_bugs", put(bug, "title", str(title), "description", str(description), "status", str(status)));
            d.dismiss();
            done.run();
        });
    }

    void showReminders() {
        LinearLayout v = box(LinearLayout.VERTICAL);
        AlertDialog d = dialog("Wässer-Erinnerungen", v, null);
        fillReminders(v);
        d.show();
    }

    void fillReminders(LinearLayout v) {
        v.removeAllViews();
        for (JSONObject r : list("watering_reminders")) {
            // Counts the selected species; a reminder without entryIds counts as 0.
            int days = r.optInt("repeatDays"), count = r.optJSONArray("entryIds") == null ? 0 : r.optJSONArray("entryIds").length();
            // A repeat of 0 days or less is labelled one-time.
            text(v, DATE.format(new Date(r.optLong("dueAt"))) + (days > 0 ? " · alle " + days + " Tage" : " · einmalig") + " · " + count + " eigene Arten");
            button(v, "Löschen", R.drawable.ic_delete, x -> {
                List<JSONObject> all = list("watering_reminders");
                // Matches on the id from a fresh read, not on object identity, because list()
                // builds new objects on every call.
                all.removeIf(o -> o.optString("id").equals(r.optString("id")));
                save("watering_reminders", all);
                fillReminders(v);
            });
        }
        button(v, "Neue Erinnerung", R.drawable.ic_notifications, x -> showNewReminder(v));
    }

    /** ReminderReceiver arms the new reminder when it gets its own action with the id. */
    void showNewReminder(LinearLayout reminders) {
        LinearLayout form = box(LinearLayout.VERTICAL);
        List<CheckBox> boxes = new ArrayList<>();
        for (JSONObject o : list("custom_species")) {
            CheckBox c = new CheckBox(this);
            c.setText(o.optString("name"));
            c.setTag(o.optString("id"));
            form.addView(c);
            boxes.add(c);
        }
        // Defaults the due time to now plus 86400000 ms, i.e. 24 hours ahead, in DATE's format.
        EditText due = field(form, "Fällig am (TT.MM.JJJJ HH:MM)", DATE.format(new Date(System.currentTimeMillis() + 86400000L)));
        EditText days = field(form, "Wiederholen alle … Tage (0 = einmalig)", "0");
        AlertDialog d = dialog("Neue Erinnerung", form, "Speichern");
        d.setOnShowListener(x -> onOk(d, () -> {
            JSONArray ids = new JSONArray();
            // The tag set above carries each species id, so only checked species are linked.
            for (CheckBox c : boxes) if (c.isChecked()) ids.put(c.getTag());
            String id = UUID.randomUUID().toString();
            try {
                // A due date that does not match DATE or a day count that is not an integer throws
                // before anything is saved; the error is put on the due field and the dialog stays
                // open.
                append("watering_reminders", put(new JSONObject(), "id", id, "dueAt", DATE.parse(str(due)).getTime(), "repeatDays", Integer.parseInt(str(days)), "entryIds", ids, "notifiedAt", 0));
            } catch (ParseException | NumberFormatException ex) { due.setError("Bitte Datum und Tage prüfen."); return; }
            // Sent only after the reminder has been stored, so the receiver can look it up by the
            // id in the extra.
            sendBroadcast(new Intent(this, ReminderReceiver.class).setAction("de.fenbenor.prototyp.WATERING_REMINDER").putExtra("reminder_id", id));
            // On API 33 and later, notifications need the runtime permission, so it is asked for
            // here.
            if (Build.VERSION.SDK_INT >= 33) requestPermissions(new String[] {"android.permission.POST_NOTIFICATIONS"}, 1);
            fillReminders(reminders);
            d.dismiss();
        }));
        d.show();
    }

    List<JSONObject> list(String key) {
        List<JSONObject> out = new ArrayList<>();
        try {
            // A missing key reads as an empty array.
            JSONArray a = new JSONArray(sp.getString(key, "[]"));
            for (int i = 0; i < a.length(); i++) out.add(a.getJSONObject(i));
        } catch (JSONException e) { return out; }
        return out;
    }

    /** The element with this id, or a new one that carries it. */
    JSONObject find(String key, String id) {
        for (JSONObject o : list(key)) if (o.optString("id").equals(id)) return o;
        // The new object is not stored; it is saved only if a caller passes it to upsert.
        return put(new JSONObject(), "id", id);
    }

    /**
     * Replaces the whole array under the key; apply() writes to disk asynchronously.
     */
    void save(String key, List<JSONObject> all) { sp.edit().putString(key, new JSONArray(all).toString()).apply(); }

    void append(String key, JSONObject o) {
        List<JSONObject> all = list(key);
        all.add(o);
        save(key, all);
    }

    void upsert(String key, JSONObject o) {
        List<JSONObject> all = list(key);
        int i = 0;
        while (i < all.size() && !all.get(i).optString("id").equals(o.optString("id"))) i++;
        if (i < all.size()) all.set(i, o); else all.add(o);
        save(key, all);
    }

    /**
     * Merges the pairs into the stored element with this id, or appends a new element with that id
     * and the pairs when none exists.
     */
    void update(String key, String id, Object... pairs) { upsert(key, put(find(key, id), pairs)); }

    static JSONObject put(JSONObject o, Object... pairs) {
        // Pairs alternate key and value, e.g. put(o, "a", 1, "b", "x") sets a = 1 and b = "x".
        // Keys must be Strings.
        try { for (int i = 0; i < pairs.length; i += 2) o.put((String) pairs[i], pairs[i + 1]); }
        catch (JSONException e) { throw new IllegalArgumentException(e); }
        return o;
    }

    AlertDialog dialog(String title, View content, String ok) {
        ScrollView scroll = new ScrollView(this);
        scroll.addView(content);
        // Without ok there is only a close button. With ok, the negative button cancels and a
        // positive button is added.
        AlertDialog.Builder b = new AlertDialog.Builder(this).setTitle(title).setView(scroll).setNegativeButton(ok == null ? "Schließen" : "Abbrechen", null);
        // The positive button gets a null listener here; onOk sets its real handler once the
        // dialog is shown.
        return (ok == null ? b : b.setPositiveButton(ok, null)).create();
    }

    /** A refused input leaves the dialog open. */
    static void onOk(AlertDialog d, Runnable r) { d.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> r.run()); }

    LinearLayout box(int orientation) {
        LinearLayout l = new LinearLayout(this);
        l.setOrientation(orientation);
        // Padding is in raw pixels: 16 left and right, 8 top and bottom.
        l.setPadding(16, 8, 16, 8);
        return l;
    }

    TextView text(LinearLayout parent, String s) {
        TextView t = new TextView(this);
        t.setText(s);
        parent.addView(t);
        return t;
    }

    EditText field(LinearLayout parent, String hint, String value) {
        EditText t = new EditText(this);
        t.setHint(hint);
        t.setText(value);
        parent.addView(t);
        return t;
    }

    Button button(LinearLayout parent, String label, int icon, View.OnClickListener l) {
        Button b = new Button(this);
        b.setText(label);
        b.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        b.setOnClickListener(l);
        parent.addView(b);
        return b;
    }

    /**
     * Trims surrounding whitespace, so input of only spaces counts as empty.
     */
    static String str(TextView t) { return t.getText().toString().trim(); }
}
