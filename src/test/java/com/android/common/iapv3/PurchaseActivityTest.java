/*
 * Drives PurchaseActivity under Robolectric, collecting in codes every response code that its
 * query and purchase callbacks hand back, and keeping the last inventory. Each test starts from an
 * empty in-memory store, a reset analytics log and a newly created activity. The tests then check
 * the codes, and check that nothing was logged under the IapHelper tag, which is taken as the sign
 * that the store was never asked. The offline purchase also checks the event it logged.
 */
package com.android.common.iapv3;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.android.common.iapv3.util.Inventory;
import com.android.common.iapv3.util.PurchaseDatabase;
import com.android.common.iapv3.util.TestStore;
import com.flurry.android.FlurryAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Rules of PurchaseActivity's answers: before set-up (11), without network (10), the local store. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseActivityTest {

    private PurchaseActivity activity;
    private final List<Integer> codes = new ArrayList<>();
    private Inventory inventory;

    @Before
    public void setUp() {
        TestStore.empty();
        FlurryAgent.reset();
        activity = Robolectric.buildActivity(PurchaseActivity.class).create().get();
    }

    private void setUpBilling() {
        activity.onStartSetupBilling();
        // Idling the main looper runs any work that set-up posted to it, before a request is made.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void query(boolean local) {
        activity.onQuery(local, (result, inv) -> {
            codes.add(result.getResponse());
            inventory = inv;
        });
    }

    private void purchase() {
        activity.onPurchase("com.selratra.android_isalon.billing_unlock_all", "Managed",
                (result, info) -> codes.add(result.getResponse()));
    }

    private boolean storeAsked() {
        for (ShadowLog.LogItem item : ShadowLog.getLogs())
            if ("IapHelper".equals(item.tag))
                return true;
        return false;
    }

    @Test
    public void beforeSetUpEveryRequestAnswers11() {
        query(false);
        purchase();
        // Codes are read only after idling, because answers may be posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(11, 11), codes);
        assertFalse(storeAsked());
    }

    @Test
    public void purchaseWithoutNetworkAnswers10AndLogsTheEvent() {
        setUpBilling();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a null active network, the connectivity check reports offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        purchase();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(10), codes);
        assertFalse(storeAsked());
        FlurryAgent.Event event = FlurryAgent.getLoggedEvents().get(0);
        assertEquals("IAP - Purchase", event.name);
        assertEquals("RESULT_NETWORKERROR", event.params.get("Purchase Result"));
    }

    @Test
    public void localQueryReadsThePurchasesWrittenToTheStore() {
        setUpBilling();
        PurchaseDatabase db = new PurchaseDatabase(activity);
        db.updatePurchasedItem("com.selratra.android_isalon.billing_unlock_all", 1);
        db.updatePurchasedItem("com.selratra.android_isalon.billing_refunded", 0);
        db.close();
        query(true);
        // The local query answers at once, before any idling: code 0, and only the SKU whose flag
        // is 1; the row with flag 0 stays out.
        assertEquals(List.of(0), codes);
        assertEquals(List.of("com.selratra.android_isalon.billing_unlock_all"), inventory.getAllOwnedSkus());
        // Idling afterwards lets any posted store request reach the log, so the check below can
        // see it.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(storeAsked());
    }
}
