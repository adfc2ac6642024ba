/*
 * Exercises single parts through their public calls, with no backend. The parts are the country
 * table and list adapter, date reformatting, the soft-keyboard layout, card masking and the jobs'
 * retry limit. countries() parses one fixed two-country JSON document, which both the table and
 * adapter tests use. Every test builds its own objects and can run alone.
 */
package org.linphone;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View.MeasureSpec;

import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import org.linphone.sqlitedb.CountryListDB;
import org.linphone.vonecall.SoftInputListnerLinearLayout;
import org.linphone.vonecall.adapter.CountryListAdapter;
import org.linphone.vonecall.job.BaseJob;
import org.linphone.vonecall.model.CountryModel;
import org.linphone.vonecall.rest.OneCellUtil;

/** Job 14: parts used through their public calls. */
@RunWith(RobolectricTestRunner.class)
public class PartsTest {

    private static CountryModel countries() {
        // Mexico has no image field, so parsing must accept a missing key.
        return new Gson().fromJson("{\"country_data\":["
                + "{\"id\":\"1\",\"name\":\"India\",\"description\":\"Republic of India\",\"dial_code\":\"01191\",\"rates\":\"2.5\",\"date\":\"2024-01-15\",\"image\":\"http://img/in.png\"},"
                + "{\"id\":\"2\",\"name\":\"Mexico\",\"description\":\"Mexico\",\"dial_code\":\"01152\",\"rates\":\"3.9\",\"date\":\"2024-02-01\"}]}",
                CountryModel.class);
    }

    @Test
    public void countryListDbStoresRowsAndFindsThemByDialCode() {
        CountryListDB db = new CountryListDB(RuntimeEnvironment.getApplication());
        // The rows are stored in the order they were parsed.
        db.addCountrylist(countries().getCountryList());

        List<CountryModel.CountryDetail> india = db.getCountryList("01191");
        assertEquals(1, india.size());
        CountryModel.CountryDetail row = india.get(0);
        // Each stored column is read back through its getter, so a swapped column fails here.
        assertEquals(List.of("1", "India", "Republic of India", "01191", "2.5", "2024-01-15", "http://img/in.png"),
                List.of(row.getCountryId(), row.getCountryName(), row.getCountryDescription(), row.getDialCode(),
                        row.getRates(), row.getDate(), row.getCountryImage()));
        // Lookup needs the whole dial code. A partial code or a null finds no rows and returns an
        // empty list instead of failing.
        assertEquals(0, db.getCountryList("91").size());
        assertEquals(0, db.getCountryList(null).size());

        List<String> all = new ArrayList<>();
        for (CountryModel.CountryDetail detail : db.getAllCountryList()) {
            all.add(detail.getCountryName() + " " + detail.getDialCode());
        }
        // getAllCountryList returns both rows in insertion order.
        assertEquals(List.of("India 01191", "Mexico 01152"), all);
    }

    @Test
    public void dateReformatKeepsUnparsableInput() {
        // Reformatting parses with the first pattern and formats with the second.
        assertEquals("01-15-2024", OneCellUtil.parseDateToNewDate("yyyy-MM-dd hh:mm:ss", "MM-dd-yyyy", "2024-01-15 10:30:00"));
        assertEquals("2024-12-31", OneCellUtil.parseDateToNewDate("MM-dd-yyyy", "yyyy-MM-dd", "12-31-2024"));
        // Empty input comes back empty, and text that fails to parse comes back unchanged.
        assertEquals("", OneCellUtil.parseDateToNewDate("yyyy-MM-dd hh:mm:ss", "MM-dd-yyyy", ""));
        assertEquals("yesterday", OneCellUtil.parseDateToNewDate("MM-dd-yyyy", "yyyy-MM-dd", "yesterday"));
    }

    @Test
    public void softInputLayoutReportsEachKeyboardChangeOnce() {
        SoftInputListnerLinearLayout layout = new SoftInputListnerLinearLayout(RuntimeEnvironment.getApplication());
        List<String> events = new ArrayList<>();
        layout.addSoftKeyboardLsner(new SoftInputListnerLinearLayout.SoftKeyboardLsner() {
            @Override
            public void onSoftKeyboardShow() {
                events.add("show");
            }

            @Override
            public void onSoftKeyboardHide() {
                events.add("hide");
            }
        });
        // The first height, 1000, sets the baseline. Falling to 800, 80 percent of it, reports
        // "show", and 700 and 600 report nothing more. Rising to 900 reports "hide", and 1000
        // reports nothing more.
        for (int height : new int[]{1000, 850, 800, 700, 600, 900, 1000}) {
            layout.measure(MeasureSpec.makeMeasureSpec(500, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        // 850 is above the 80% mark; 800 reaches it; 900 is above it again
        assertEquals(List.of("show", "hide"), events);
    }

    @Test
    public void countryListAdapterShowsNameWithCodeAndReportsTheTappedCountry() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        CountryListAdapter adapter = new CountryListAdapter();
        adapter.setCountryModel(countries());
        List<String> tapped = new ArrayList<>();
        // The action receives the tapped row's country.
        adapter.setAddCountryInfoAction(country -> tapped.add(country.getCountryName()));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);

        assertEquals(2, adapter.getItemCount());
        // Each row shows the name followed by its dial code in parentheses.
        assertEquals("Mexico(01152)", AppTestBase.text(AppTestBase.row(list, 1), R.id.country_name_view));
        AppTestBase.row(list, 1).findViewById(R.id.county_layout).performClick();
        assertEquals(List.of("Mexico"), tapped);

        // A model with no country list gives zero rows.
        adapter.setCountryModel(new CountryModel());
        assertEquals(0, adapter.getItemCount());
    }

    @Test
    public void cardNumbersAreMaskedButTheirLastFourDigits() {
        // All but the last four characters become X. Sixteen digits give twelve X's and 1111, and
        // 12345 becomes X2345.
        assertEquals("XXXXXXXXXXXX1111", LinphoneUtils.changeCardNumber("4111111111111111"));
        assertEquals("X2345", LinphoneUtils.changeCardNumber("12345"));
        // Four characters or fewer come back unchanged.
        assertEquals("1234", LinphoneUtils.changeCardNumber("1234"));
        assertEquals("12", LinphoneUtils.changeCardNumber("12"));
    }

    @Test
    public void jobsAreRetriedAtMostThreeTimes() {
        // A minimal subclass that only reaches BaseJob's protected retry limit.
        class TinyJob extends BaseJob {
            TinyJob() {
                // Params takes the job's priority.
                super(new Params(1));
            }

            @Override public void onAdded() { }
            @Override public void onRun() { }
            @Override protected void onCancel(int reason, Throwable throwable) { }
            /**
             * The job always asks to retry, yet the limit from BaseJob still reads 3.
             */
            @Override protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
                return RetryConstraint.RETRY;
            }

            int limit() {
                return getRetryLimit();
            }
        }
        assertEquals(3, new TinyJob().limit());
    }
}
