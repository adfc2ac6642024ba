/*
 * Checks the call and transaction history screens against a backend seeded with known rows. The
 * seeding step swaps the shared server for one that serves a temporary JSON file. It then
 * publishes that server's base URL as a system property. Each test signs a user in, opens one or
 * both history screens, waits for the list, and compares its columns. Dates go through the Android
 * date picker; pickInShownPicker confirms whichever picker is showing. Both screens share one set
 * of view ids, so the same loop works for both.
 */
package org.linphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

import backend.BackendServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import org.linphone.vonecall.CallHistoryActivity;
import org.linphone.vonecall.TransactionHistoryActivity;

/** Job 11: call and transaction history of the stored user, by date range. */
public class HistoryTest extends AppTestBase {
    /**
     * USER owns three seeded rows. Only two of them fall inside the default range.
     */
    private static final String USER = "5550001111";
    /**
     * OTHER owns a row dated today, which must never show in USER's history.
     */
    private static final String OTHER = "5550002222";
    private static final LocalDate TODAY = LocalDate.now();
    /**
     * The screens open with the range FROM to TODAY, one month back, and both ends count as inside
     * it.
     */
    private static final LocalDate FROM = TODAY.minusMonths(1);

    /** Rows on the first and last day of the default range, one the day before, one of another phone. */
    @BeforeClass
    public static void startServerWithHistory() throws Exception {
        // The shared server is stopped and replaced, so every test in this class sees only the
        // rows written below.
        server.stop();
        // Row 0 lies on FROM and row 1 on TODAY, so both are in range. Row 2 falls one day before
        // FROM and row 3 belongs to OTHER, so neither should ever be listed.
        String[][] rows = {{USER, FROM.toString(), "01191000001"}, {USER, TODAY.toString(), "01144000002"},
                {USER, FROM.minusDays(1).toString(), "01152000003"}, {OTHER, TODAY.toString(), "01163000004"}};
        StringBuilder calls = new StringBuilder();
        StringBuilder transactions = new StringBuilder();
        for (int i = 0; i < rows.length; i++) {
            // The separator keeps the JSON arrays free of a leading comma.
            String sep = i == 0 ? "" : ",";
            // The charged amount is "0.2" followed by the index, so rows give 0.20, 0.21, 0.22,
            // 0.23. The duration is the row number followed by a zero, giving 10 to 40.
            calls.append(sep).append(String.format("{\"sno\":\"%d\",\"phone\":\"%s\",\"call_on\":\"%s 09:30:00\",\"called_number\":\"%s\","
                    + "\"charged_amount\":\"0.2%d\",\"call_duration\":\"%d0\"}", i + 1, rows[i][0], rows[i][1], rows[i][2], i, i + 1));
            // Payment types run Card 1 to Card 4. Amounts are five times the row number, so 5.00,
            // 10.00, 15.00 and 20.00.
            transactions.append(sep).append(String.format("{\"sno\":\"%d\",\"phone\":\"%s\",\"call_date\":\"%s\",\"payment_type\":\"Card %d\","
                    + "\"charged_amount\":\"%d.00\"}", i + 1, rows[i][0], rows[i][1], i + 1, (i + 1) * 5));
        }
        Path data = Files.createTempFile("history", ".json");
        // The data file is removed when the JVM exits.
        data.toFile().deleteOnExit();
        Files.writeString(data, "{\"calls\":[" + calls + "],\"transactions\":[" + transactions + "]}");
        server = new BackendServer(data);
        server.start(0);
        // The new server's address replaces the one in the vonecall.base_url property.
        System.setProperty("vonecall.base_url", server.baseUrl());
    }

    /** Sets the date in the date picker that shows and confirms it. */
    private static void pickInShownPicker(LocalDate date) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Android's date picker counts months from zero, so March is passed as 2.
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the picker's callback update the date field before the caller asserts.
        idle();
    }

    @Test
    public void historiesListTheUsersRowsOfTheLastMonth() throws Exception {
        signIn(USER, "Ann");
        DateTimeFormatter shown = DateTimeFormatter.ofPattern("dd-MM-yyyy");

        CallHistoryActivity calls = Robolectric.setupActivity(CallHistoryActivity.class);
        // Both fields show dates as day-month-year, so FROM and TODAY must match their formatted
        // values.
        assertEquals(FROM.format(shown), text(calls, R.id.txtFromDate));
        assertEquals(TODAY.format(shown), text(calls, R.id.txtToDate));
        RecyclerView list = loaded(calls, R.id.transaction_recycler, 2);
        // Only rows 0 and 1 arrive, in that order. This proves the range bounds are inclusive and
        // the other phone's rows are left out.
        assertEquals(List.of("01191000001", "01144000002"), column(list, R.id.txtCalledNum));
        assertEquals(List.of("0.20", "0.21"), column(list, R.id.txtChrgdAmnt));
        assertEquals(TODAY + " 09:30:00", text(row(list, 1), R.id.txtCallOn));

        TransactionHistoryActivity transactions = Robolectric.setupActivity(TransactionHistoryActivity.class);
        assertEquals(FROM.format(shown), text(transactions, R.id.txtFromDate));
        assertEquals(TODAY.format(shown), text(transactions, R.id.txtToDate));
        list = loaded(transactions, R.id.transaction_recycler, 2);
        assertEquals(List.of("Card 1", "Card 2"), column(list, R.id.edtPymntType));
        assertEquals(List.of("5.00", "10.00"), column(list, R.id.edtChrgdAmnt));
        assertEquals(List.of(FROM.toString(), TODAY.toString()), column(list, R.id.edtCallDate));
    }

    @Test
    public void pickedFromDateNarrowsTheSearch() throws Exception {
        signIn(USER, "Ann");
        for (Class<? extends Activity> type : List.of(CallHistoryActivity.class, TransactionHistoryActivity.class)) {
            Activity activity = Robolectric.setupActivity(type);
            loaded(activity, R.id.transaction_recycler, 2);
            activity.findViewById(R.id.txtFromDate).performClick();
            idle();
            // Moving the From date to TODAY leaves only row 1, so one row loads after the search
            // icon is tapped.
            pickInShownPicker(TODAY);
            assertEquals(TODAY.format(DateTimeFormatter.ofPattern("dd-MM-yyyy")), text(activity, R.id.txtFromDate));
            activity.findViewById(R.id.imgSearch).performClick();
            loaded(activity, R.id.transaction_recycler, 1);
        }
    }

    @Test
    public void aPickerOpenWhileTheScreenIsRecreatedStillSetsItsField() throws Exception {
        signIn(USER, "Ann");
        DateTimeFormatter shown = DateTimeFormatter.ofPattern("dd-MM-yyyy");
        LocalDate picked = TODAY.minusDays(3);
        for (Class<? extends Activity> type : List.of(CallHistoryActivity.class, TransactionHistoryActivity.class)) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type).setup();
            controller.get().findViewById(R.id.txtToDate).performClick();
            idle();
            // Recreating the activity while its picker shows simulates a rotation. The picker
            // still open afterwards must write into the new screen's To field and leave From at
            // FROM.
            controller.recreate(); // the device is rotated while the picker shows
            pickInShownPicker(picked);
            assertEquals(picked.format(shown), text(controller.get(), R.id.txtToDate));
            assertEquals(FROM.format(shown), text(controller.get(), R.id.txtFromDate));
        }
    }

    @Test
    public void emptyDatesAreRejectedWithoutARequestAndNoRowsSaySo() throws Exception {
        signIn(USER, "Ann");
        for (Class<? extends Activity> type : List.of(CallHistoryActivity.class, TransactionHistoryActivity.class)) {
            Activity activity = Robolectric.setupActivity(type);
            loaded(activity, R.id.transaction_recycler, 2);
            TextView from = activity.findViewById(R.id.txtFromDate);
            TextView to = activity.findViewById(R.id.txtToDate);
            // A lone space counts as empty, just as the blank string does.
            from.setText(" ");
            to.setText("");
            activity.findViewById(R.id.imgSearch).performClick();
            assertEquals("Please enter From Date", String.valueOf(from.getError()));
            assertEquals("Please enter To Date", String.valueOf(to.getError()));
            // The last dialog is the closed progress dialog of the first load. It stays closed, so
            // the search sent no request.
            assertFalse(ShadowDialog.getLatestDialog().isShowing()); // no request: the progress dialog stays closed
        }

        // This user has no seeded rows, so the call history screen reports that none are
        // available.
        signIn("5550003333", "Bob");
        Activity empty = Robolectric.setupActivity(CallHistoryActivity.class);
        waitFor(() -> text(empty, R.id.txtNoHistory).equals("No Call History Available"));
    }
}
