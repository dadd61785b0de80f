/*
 * Tests of MoneyTransferActivity against a local money server, driven through Robolectric. setUp
 * gives the server two services for country code 880, stores the server URL and the password
 * "4321" in the "MobileDialer" preferences, starts the activity and then broadcasts the country
 * list. The flow under test runs from country choice through a service fetch, the transaction-type
 * and account spinners, the submit button, a confirm fragment tagged "confirm" and a password
 * dialog to the transfer request. MoneyTransferActivity.transferInProgress and
 * MoneyTransferConfirmFragment.progressDialog are static and are read to see when a transfer has
 * ended.
 */
package com.elvalio.itelmobiledialer.mobilemoney;

import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import com.elvalio.itelmobiledialer.Engine;
import com.elvalio.itelmobiledialer.stubs.MoneyServerStandIn;
import com.elvalio.mobiledialer.pollobi_telecom.red_force_86337.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MoneyTransferTest {
    MoneyServerStandIn server = new MoneyServerStandIn();
    Engine engine = new Engine();
    MoneyTransferActivity activity;

    @Before
    public void setUp() throws Exception {
        // Arguments are country code, transaction type, cost and its account types: Cash costs 1.5
        // with accounts Wallet and Agent, Bank costs 2 with Savings only, as the spinner and
        // confirm-page assertions show.
        server.addService("880", "Cash", "1.5", "Wallet", "Agent");
        server.addService("880", "Bank", "2", "Savings");
        server.setBalance("Savings", "100");
        server.start();
        // Written before the activity starts; the transfer goes to this server URL and the confirm
        // dialog checks against this "4321".
        engine.context.getSharedPreferences("MobileDialer", 0).edit()
                .putString("money_server_url", server.url()).putString("password", "4321").commit();
        activity = Robolectric.setupActivity(MoneyTransferActivity.class);
        // The country spinner is filled from this broadcast, with codes and names paired by
        // position, so index 1 is Bangladesh with code 880.
        engine.send(true, "counrty_list_action", "country_codes", new String[] {"255", "880"},
                "country_names", new String[] {"Tanzania", "Bangladesh"});
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls a condition that depends on background network work: up to 2000 rounds of idling plus
     * a 5 ms sleep, so at least about 10 s, then fails the test if the condition is still false.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            Engine.idle();
            Thread.sleep(5);
        }
        assertTrue(done.getAsBoolean());
    }

    Spinner spinner(int id) {
        return (Spinner) activity.findViewById(id);
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void choosingCountryFillsSpinners() throws Exception {
        assertEquals(2, spinner(R.id.country_name).getCount());
        spinner(R.id.country_name).setSelection(1);
        // Choosing Bangladesh starts a service fetch for 880 off the main thread; two entries mean
        // Cash and Bank arrived.
        await(() -> spinner(R.id.transaction_type).getCount() == 2);
        assertEquals("Cash", spinner(R.id.transaction_type).getItemAtPosition(0));
        // The account spinner follows the first type, Cash, so it lists Wallet and Agent.
        assertEquals(2, spinner(R.id.account_type).getCount());
        assertEquals("Agent", spinner(R.id.account_type).getItemAtPosition(1));
        // Switching to Bank narrows the accounts to its single Savings entry.
        spinner(R.id.transaction_type).setSelection(1);
        Engine.idle();
        assertEquals(1, spinner(R.id.account_type).getCount());
        assertEquals("Savings", spinner(R.id.account_type).getSelectedItem());
    }

    /**
     * Fills the input page with Bangladesh, Bank, Savings, number 01711, amount 25 and
     * notification 01999, submits, and returns the fragment found under tag "confirm", or null if
     * it did not appear.
     */
    MoneyTransferConfirmFragment confirmPage() throws Exception {
        spinner(R.id.country_name).setSelection(1);
        await(() -> spinner(R.id.transaction_type).getCount() == 2);
        spinner(R.id.transaction_type).setSelection(1);
        Engine.idle();
        ((TextView) activity.findViewById(R.id.transaction_number)).setText("01711");
        ((TextView) activity.findViewById(R.id.amount)).setText("25");
        ((TextView) activity.findViewById(R.id.notification_number)).setText("01999");
        activity.findViewById(R.id.submit_button).performClick();
        Engine.idle();
        return (MoneyTransferConfirmFragment) activity.getSupportFragmentManager().findFragmentByTag("confirm");
    }

    @Test
    public void submitShowsConfirmPage() throws Exception {
        // Submitting before any service is loaded gives the no-service toast and no confirm page.
        activity.findViewById(R.id.submit_button).performClick();
        assertEquals(activity.getString(R.string.no_service_type_found), ShadowToast.getTextOfLatestToast());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("confirm"));
        assertTrue(confirmPage().isVisible());
        assertEquals("Bangladesh", text(R.id.country_name));
        assertEquals("Bank", text(R.id.transaction_type));
        assertEquals("Savings", text(R.id.account_type));
        assertEquals("25", text(R.id.amount));
        // The cost shown is Bank's "2" from setUp.
        assertEquals("2", text(R.id.cost));
        assertEquals("01711", text(R.id.transaction_number));
    }

    @Test
    public void backReturnsToInputPage() throws Exception {
        confirmPage();
        // Back removes the confirm fragment, and the input page's submit button is on screen
        // again.
        activity.findViewById(R.id.back_button).performClick();
        Engine.idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("confirm"));
        assertTrue(activity.findViewById(R.id.submit_button).isShown());
    }

    /**
     * Opens the password dialog from the confirm page, types text into its field and presses OK,
     * reaching into the fragment's passwordDialog and passwordInput fields.
     */
    void password(MoneyTransferConfirmFragment page, String text) {
        activity.findViewById(R.id.confirm_button).performClick();
        assertTrue(page.passwordDialog.isShowing());
        page.passwordInput.setText(text);
        page.passwordDialog.findViewById(R.id.ok_button).performClick();
        Engine.idle();
    }

    @Test
    public void wrongPasswordChangesNothing() throws Exception {
        MoneyTransferConfirmFragment page = confirmPage();
        // "1111" is not the stored "4321": the dialog stays open with an error toast and nothing
        // reaches the server.
        password(page, "1111");
        assertEquals(activity.getString(R.string.password_is_not_correct), ShadowToast.getTextOfLatestToast());
        assertTrue(page.passwordDialog.isShowing());
        assertFalse(MoneyTransferActivity.transferInProgress);
        assertTrue(server.transfers().isEmpty());
    }

    @Test
    public void rightPasswordSendsTransfer() throws Exception {
        MoneyTransferConfirmFragment page = confirmPage();
        password(page, "4321");
        assertFalse(page.passwordDialog.isShowing());
        // The transfer runs off the main thread, so the test waits on the static flag before
        // reading what the server received.
        await(() -> !MoneyTransferActivity.transferInProgress);
        MoneyServerStandIn.Transfer t = server.transfers().get(0);
        // One string compares all six sent values in order: country code, type, account,
        // transaction number, amount and notification number.
        assertEquals("880 Bank Savings 01711 25 01999", t.country + " " + t.transactionType + " " + t.accountType
                + " " + t.transactionNumber + " " + t.amount + " " + t.notificationNumber);
        // The toast shows the server's reply to this transfer.
        assertEquals(t.result, ShadowToast.getTextOfLatestToast());
        assertNull(MoneyTransferConfirmFragment.progressDialog);
        // Advancing the main looper 61 s must not replace the result toast; in the failure test
        // the same advance lets the pending timeout fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(t.result, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void stoppedServerShowsConnectionClosed() throws Exception {
        MoneyTransferConfirmFragment page = confirmPage();
        // Stopping the server before the password makes the transfer request fail to connect.
        server.stop();
        password(page, "4321");
        String closed = activity.getString(R.string.connection_closed_alert);
        await(() -> closed.equals(ShadowToast.getTextOfLatestToast()));
        // After the connection error the progress dialog stays up until the timeout.
        assertTrue(MoneyTransferConfirmFragment.progressDialog.isShowing());
        // Past the timeout the dialog is dismissed, the flag is cleared and the check-status-later
        // toast is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertFalse(MoneyTransferConfirmFragment.progressDialog.isShowing());
        assertFalse(MoneyTransferActivity.transferInProgress);
        assertEquals(activity.getString(R.string.your_transaction_is_processing_check_status_later),
                ShadowToast.getTextOfLatestToast());
        // The test expects the connection-closed toast again after back, which comes from
        // background work and so needs await.
        activity.findViewById(R.id.back_button).performClick();
        await(() -> closed.equals(ShadowToast.getTextOfLatestToast()));
    }
}
