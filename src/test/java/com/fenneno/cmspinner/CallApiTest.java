/*
 * Checks callApi against the local test server. A readable data file sends the reply body,
 * unchanged as text, to onSuccess. A deleted data file makes onFail get Volley's error text. The
 * listener only records each message in a field, and await runs the main looper until that field
 * is set.
 */
package com.fenneno.cmspinner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.volley.NetworkDispatcher;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CallApiTest {

    private String success;
    private String fail;

    private final callApi.MyListener listener = new callApi.MyListener() {
        @Override
        public void onSuccess(String message) {
            success = message;
        }

        @Override
        public void onFail(String error) {
            fail = error;
        }
    };

    @After
    public void defaultData() {
        System.clearProperty("stubserver.data");
    }

    @Test
    public void bodyGoesToOnSuccessAndErrorTextToOnFail() throws Exception {
        // With 7 records served for the event, this call gets a page of 2, the first being "2M
        // Coins", which is the list's second record.
        new callApi(Screens.app(), "CM%20Reward", "1", "3", listener);
        Screens.await(() -> success != null);
        JSONObject reply = new JSONObject(success);
        assertEquals("7", reply.getString("totalRecord"));
        assertEquals(2, reply.getJSONArray("data").length());
        assertEquals("2M Coins", reply.getJSONArray("data").getJSONObject(0).getString("name"));
        // Counts Volley's NetworkDispatcher threads after the first call. The equal count at the
        // end shows the second call added no new queue.
        long dispatchers = dispatchers();

        // Passing null deletes the data file, so the server closes the connection unanswered and
        // the request fails.
        Screens.serve(null);
        new callApi(Screens.app(), "CM%20Reward", "0", "5", listener);
        Screens.await(() -> fail != null);
        assertTrue(fail, fail.startsWith("com.android.volley."));
        assertEquals(dispatchers, dispatchers());
    }

    private static long dispatchers() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }
}
