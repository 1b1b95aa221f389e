/*
 * Checks CountryCodeListActivity: the area-code list downloaded from the test server, its cache in
 * preferences, search, picking a row, and closing. The first test holds the download on a
 * TestScheduler so that the empty list can be seen first. The second shows that a cached list
 * appears at once and that a failed refresh still finishes the activity.
 */
package com.cyvotia.pwlogin.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.authncenter.common.bean.rsp.CountryCode;
import com.authncenter.common.sp.SPUtils;
import com.cyvotia.pwlogin.R;
import com.cyvotia.pwlogin.StandIn;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CountryCodeListActivityTest extends StandIn {

    /**
     * Asks the adapter for a fresh row instead of a laid-out child, so any position works even
     * before the ListView has done layout.
     */
    private static String areaCode(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.item_account_name)).getText().toString();
    }

    @Test
    public void downloadSearchAndPick() throws Exception {
        // Routing Schedulers.io() to a TestScheduler during setup holds the download until
        // triggerActions. The reset afterwards only affects later io() calls.
        TestScheduler io = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        CountryCodeListActivity activity = Robolectric.buildActivity(CountryCodeListActivity.class).setup().get();
        RxJavaPlugins.reset();
        ListView list = activity.findViewById(R.id.listview);
        EditText search = activity.findViewById(R.id.et_search);
        // Typing and clearing the search text before any data arrives must leave the adapter empty
        // and must not throw.
        search.setText("8");
        search.setText("");
        assertEquals(0, list.getAdapter().getCount());
        io.triggerActions();
        await(() -> list.getAdapter().getCount() == 5);
        // +86 is expected at the top, ahead of +852.
        assertEquals("+86", areaCode(list, 0));
        assertEquals("+852", areaCode(list, 1));
        // The downloaded list is also cached under authncenter_country_code, and the second test
        // relies on that cache.
        assertTrue(SPUtils.get(activity, "authncenter_country_code", "").toString().contains("中国香港"));

        // Search is expected to match by area code here and by display name below.
        search.setText("86");
        assertEquals(2, list.getAdapter().getCount());
        search.setText("美国");
        assertEquals(1, list.getAdapter().getCount());

        // Row 0 is the only match, +1, so clicking its rl layout picks that country.
        list.getAdapter().getView(0, null, list).findViewById(R.id.rl).performClick();
        assertTrue(activity.isFinishing());
        // Callers read result code 1001 and a Serializable CountryCode extra under the key
        // "CountryCode".
        assertEquals(1001, shadowOf(activity).getResultCode());
        CountryCode picked = (CountryCode) shadowOf(activity).getResultIntent().getSerializableExtra("CountryCode");
        assertEquals("+1", picked.getAreaCode());
    }

    @Test
    public void cachedListAtOnceAndDownloadErrorFinishes() throws Exception {
        CountryCodeListActivity first = Robolectric.buildActivity(CountryCodeListActivity.class).setup().get();
        await(() -> ((ListView) first.findViewById(R.id.listview)).getAdapter().getCount() == 5);
        // The first activity has already filled the cache, so stopping the server only makes the
        // second activity's refresh fail.
        server.stop();
        CountryCodeListActivity second = Robolectric.buildActivity(CountryCodeListActivity.class).setup().get();
        // The cached rows are shown during setup, before any network answer.
        assertEquals(5, ((ListView) second.findViewById(R.id.listview)).getAdapter().getCount());
        // A failed download finishes the activity even though cached rows are on screen.
        await(second::isFinishing);
    }

    @Test
    public void backFinishes() {
        CountryCodeListActivity activity = Robolectric.buildActivity(CountryCodeListActivity.class).setup().get();
        activity.findViewById(R.id.bind_back_layout).performClick();
        assertTrue(activity.isFinishing());
    }
}
