/*
 * Exercises the post form, the user's post list and the payment for a post, all reached from the
 * home screen. The form tests fill fields through type, pick and chooseImage, and submit with
 * submitExpecting. They then read the stored post back with post, which asks the server directly
 * instead of going through the app. The payment tests open the second post, which needs paying,
 * through payScreen. They feed the pay request either the cancelled answer of PaymentScreen or a
 * made-up OK answer with a payment id. Then they check both the alert and the server's payment
 * fields.
 */
package com.vallario.ssrestates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.payUMoney.sdk.PaymentScreen;
import com.vallario.ssrestates.activities.HomeActivity;
import com.vallario.ssrestates.activities.MyPostDetailsActivity;
import com.vallario.ssrestates.utils.UserDetails;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class PostTest extends AppHarness {
    /**
     * Opened afresh before every test, and every form and list action starts from this screen.
     */
    private HomeActivity home;

    @Before
    public void openHome() throws Exception {
        home = launchHome();
    }

    /**
     * The user's posts as the listing server holds them.
     */
    private JsonObject post(String id) throws Exception {
        // Sends user_id=1 as a form body to the my_posts action, so this always reads user 1's
        // posts, whatever user the app has stored.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + "action=my_posts").openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write("user_id=1".getBytes(StandardCharsets.UTF_8));
        try (InputStream in = connection.getInputStream()) {
            for (JsonElement post : JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonArray("data")) {
                // Matches on the i_id field as a string. For example, post("14") is the post whose
                // payment fields the payment tests check.
                if (post.getAsJsonObject().get("i_id").getAsString().equals(id)) {
                    return post.getAsJsonObject();
                }
            }
        }
        // No post with that id gives null, so a caller chaining get on it fails with a
        // NullPointerException.
        return null;
    }

    /**
     * The field tap opens a list dialog, and entry is a row index. For example,
     * pick(R.id.edtDistrict, 1) shows Warangal and pick(R.id.edtCategory, 2) shows Plots, which
     * the server then stores as district 2 and category 3.
     */
    private void pick(int field, int entry) throws Exception {
        click(home, field);
        ((ListView) dialog().findViewById(R.id.listView)).performItemClick(null, entry, 0);
    }

    /**
     * Taps an image field, chooses camera or gallery, and hands the screen the picture taken.
     */
    private void chooseImage(int field, int source, Intent picture) throws Exception {
        click(home, field);
        // In these tests the positive button leads to the camera and the negative one to the
        // gallery.
        clickDialog(source);
        // Takes the request that the choice started and answers it with RESULT_OK and the given
        // picture: a file Uri for the gallery, or a bitmap under "data" for the camera.
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, picture);
    }

    private void submitExpecting(String message) throws Exception {
        // Each submit shows one alert, and pressing OK closes it so the next step starts with no
        // dialog open.
        click(home, R.id.txtSubmit);
        assertEquals(message, dialogMessage());
        clickOk();
    }

    @Test
    public void postSendsFormImageAndLocation() throws Exception {
        // Location permission is granted and a GPS fix is simulated before the form opens, so the
        // post carries latitude 17.385, checked below.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(17.385);
        location.setLongitude(78.4867);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        click(home, R.id.actionPost);
        type(home, R.id.edtFullName, "Asha");
        type(home, R.id.edtPhone, "9876543210");
        type(home, R.id.edtEmail, "asha@mail.example");
        type(home, R.id.edtBusinessName, "Asha Towers");
        pick(R.id.edtDistrict, 1);
        pick(R.id.edtCategory, 2);
        assertEquals("Warangal", text(home.getWindow().getDecorView(), R.id.edtDistrict));
        assertEquals("Plots", text(home.getWindow().getDecorView(), R.id.edtCategory));
        type(home, R.id.edtBusinessAddress, "Road 2, Hanamkonda");
        // The PNG test resource is copied to a temporary file so that a file Uri can be returned
        // as the gallery answer.
        File image = File.createTempFile("picked", ".png");
        try (InputStream in = getClass().getResourceAsStream("/images/item.png")) {
            Files.copy(in, image.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        chooseImage(R.id.edtBusinessImage1, DialogInterface.BUTTON_NEGATIVE, new Intent().setData(Uri.fromFile(image)));
        type(home, R.id.edtDescription, "Plots near the lake");
        submitExpecting("Your item is posted and waits for approval");

        // The new post is expected under id 17, stored with the picked district and category ids
        // and with status "0".
        JsonObject posted = post("17");
        assertEquals("Asha Towers", posted.get("business_name").getAsString());
        assertEquals("2", posted.get("dist_idde").getAsString());
        assertEquals("3", posted.get("cat_id").getAsString());
        assertEquals("17.385", posted.get("latitude").getAsString());
        assertEquals("0", posted.get("status").getAsString());
    }

    @Test
    public void postChecksFieldsInOrderThenServerRefuses() throws Exception {
        // Submitting after each fix shows the next missing or invalid field, so this sequence is
        // the order in which the form checks its fields.
        click(home, R.id.actionPost);
        submitExpecting("Please enter Full Name");
        type(home, R.id.edtFullName, "Asha");
        submitExpecting("Please enter Phone Number");
        type(home, R.id.edtPhone, "98765");
        // A five-digit phone number fails the ten-digit minimum.
        submitExpecting("Enter Phone Number should be minimum 10 numbers");
        type(home, R.id.edtPhone, "9876543210");
        submitExpecting("Please enter Email Address");
        type(home, R.id.edtEmail, "asha@mail");
        // This email value is refused and the field is emptied, as the next line checks.
        submitExpecting("Please enter valid Email Address");
        assertEquals("", text(home.getWindow().getDecorView(), R.id.edtEmail));
        type(home, R.id.edtEmail, "asha@mail.example");
        submitExpecting("Please enter Business Name");
        type(home, R.id.edtBusinessName, "Asha Towers");
        submitExpecting("Please enter category");
        // The category is typed rather than picked. That passes the form's own check but leaves no
        // category id, so the server answers "Missing cat_id" at the end.
        type(home, R.id.edtCategory, "Plots");
        submitExpecting("Please enter Business Address");
        type(home, R.id.edtBusinessAddress, "Road 2");
        submitExpecting("Please select atleast first Business Image");
        // Without CAMERA permission, the camera choice starts no capture and requests the
        // permission instead.
        click(home, R.id.edtBusinessImage1);
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertNotEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(home).getNextStartedActivityForResult().intent.getAction());
        assertEquals(Manifest.permission.CAMERA, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Once the permission is granted, the camera choice goes through and is answered with an 8
        // by 8 bitmap.
        chooseImage(R.id.edtBusinessImage1, DialogInterface.BUTTON_POSITIVE,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        submitExpecting("Please enter descriptione");
        type(home, R.id.edtDescription, "Plots");
        submitExpecting("Missing cat_id");
    }

    private ListView myPosts() throws Exception {
        // The my-posts action shows the list inside the home screen, so the ListView is looked up
        // on home.
        click(home, R.id.actionMyPosts);
        return home.findViewById(R.id.listView);
    }

    @Test
    public void myPostsShowStatusWordsAndOpenOnlyThoseToPay() throws Exception {
        ListView list = myPosts();
        String[] words = {"Processing", "Need to Pay", "Approved", "Deactivated"};
        // The four posts' status words appear one per row, in this order.
        assertEquals(words.length, list.getAdapter().getCount());
        for (int i = 0; i < words.length; i++) {
            assertEquals(words[i], text(list.getAdapter().getView(i, null, list), R.id.txtStatus));
        }
        // Tapping the first post, which is Processing, starts nothing. Tapping the second, which
        // needs paying, opens its details with id 14 and amount 500.
        list.performItemClick(null, 0, 0);
        assertNull(shadowOf(app).getNextStartedActivity());
        list.performItemClick(null, 1, 0);
        Intent details = shadowOf(app).getNextStartedActivity();
        assertEquals(MyPostDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("14", details.getStringExtra("ID"));
        assertEquals("500", details.getStringExtra("AMOUNT"));
    }

    @Test
    public void noPostsShowsMessage() throws Exception {
        // User 9 has no posts, so the list is hidden and the message view is shown.
        UserDetails.getInstance(app).setUserId("9");
        ListView list = myPosts();
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.txtContent).getVisibility());
    }

    private MyPostDetailsActivity payScreen() throws Exception {
        // Always opens the second post, id 14, whose amount shows with a "/-" suffix.
        myPosts().performItemClick(null, 1, 0);
        MyPostDetailsActivity details = (MyPostDetailsActivity) openNext();
        assertEquals("500/-", text(details.getWindow().getDecorView(), R.id.txtAmount));
        assertEquals("Green Plots", text(details.getWindow().getDecorView(), R.id.txtBusinessName));
        return details;
    }

    @Test
    public void payIsCancelledByTheBillingStandIn() throws Exception {
        MyPostDetailsActivity details = payScreen();
        details.findViewById(R.id.txtPay).performClick();
        // Pay starts the payment screen for a result with request code 1001.
        ShadowActivity.IntentForResult request = shadowOf(details).getNextStartedActivityForResult();
        assertEquals(1001, request.requestCode);
        // Launching PaymentScreen with that intent and backing out gives its RESULT_CANCELED
        // answer, which is passed to the details screen as the pay result.
        PaymentScreen payment = launch(PaymentScreen.class, request.intent);
        payment.onBackPressed();
        shadowOf(details).receiveResult(request.intent, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
        assertEquals("Payment was cancelled, Please try again later", dialogMessage());
        // The cancelled payment leaves the server's payment status at N.
        assertEquals("N", post("14").get("payment_status").getAsString());
        // When the same post is opened again, the details screen finishes itself after settling,
        // and the payment fields stay at N with an empty code.
        MyPostDetailsActivity again = payScreen();
        settle();
        assertTrue(again.isFinishing());
        assertEquals("N", post("14").get("payment_status").getAsString());
        assertEquals("", post("14").get("payment_code").getAsString());
        assertStillLoggedIn();
    }

    /**
     * Checks that the stored username and the district list loaded at launch survive either
     * payment path.
     */
    private void assertStillLoggedIn() {
        assertEquals("asha", UserDetails.getInstance(app).getUsername());
        assertTrue(UserDetails.getInstance(app).getDistrictsList().contains("Warangal"));
    }

    @Test
    public void paidAnswerIsReportedToServer() throws Exception {
        MyPostDetailsActivity details = payScreen();
        details.findViewById(R.id.txtPay).performClick();
        ShadowActivity.IntentForResult request = shadowOf(details).getNextStartedActivityForResult();
        // The payment screen is never launched here: the request is answered directly with
        // RESULT_OK and a payment id.
        shadowOf(details).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("paymentId", "PAY42"));
        assertEquals("Payment Successfull", dialogMessage());
        clickOk();
        settle();
        // After OK and settling, the details screen closes, and the server holds Y with the
        // returned payment id as its code.
        assertTrue(details.isFinishing());
        assertEquals("Y", post("14").get("payment_status").getAsString());
        assertEquals("PAY42", post("14").get("payment_code").getAsString());
        assertStillLoggedIn();
    }
}
