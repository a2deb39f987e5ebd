/*
 * Runs sign-up, login, forgot-password and logout through the real screens against the harness
 * server and checks three things: the order in which each form's checks fire, which screen opens
 * next, and what UserDetails holds afterwards. The click helper settles until no loading dialog is
 * showing, so every assertion sees the server's answer. Expected names, ids, messages and
 * addresses come from the data the server holds.
 */
package com.vallario.ssrestates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;

import com.vallario.ssrestates.activities.HomeActivity;
import com.vallario.ssrestates.activities.LoginActivity;
import com.vallario.ssrestates.activities.RegisterActivity;
import com.vallario.ssrestates.utils.UserDetails;

import org.junit.Test;

public class AccountTest extends AppHarness {

    @Test
    public void registerStoresUserAndOpensHome() throws Exception {
        // With no stored user, the screen launchApp hands back is the registration form.
        Activity register = launchApp();
        type(register, R.id.edtFullName, "meena");
        type(register, R.id.edtPhone, "9000011111");
        click(register, R.id.txtSignUp);
        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(register.isFinishing());
        assertEquals("meena", UserDetails.getInstance(app).getUsername());
        // The stored id is the one the server assigned to the new account; nothing typed on the
        // form supplies it.
        assertEquals("3", UserDetails.getInstance(app).getUserId());
    }

    @Test
    public void registerChecksNameThenPhoneThenServer() throws Exception {
        RegisterActivity register = launch(RegisterActivity.class, null);
        click(register, R.id.txtSignUp);
        assertEquals("Please enter username", dialogMessage());
        clickOk();
        type(register, R.id.edtFullName, "asha");
        // A phone made only of spaces still gets the empty-field message, so the check ignores
        // surrounding spaces.
        type(register, R.id.edtPhone, "  ");
        click(register, R.id.txtSignUp);
        assertEquals("Please enter password", dialogMessage());
        clickOk();
        type(register, R.id.edtPhone, "9000011111");
        click(register, R.id.txtSignUp);
        // When the server refuses a name that is already taken, nothing is stored, so the username
        // stays empty.
        assertEquals("This user name is already taken", dialogMessage());
        assertEquals("", UserDetails.getInstance(app).getUsername());
        clickOk();
        click(register, R.id.txtLogin);
        // The login link closes the registration screen.
        assertTrue(register.isFinishing());
    }

    @Test
    public void loginStoresUserAndOpensHome() throws Exception {
        LoginActivity login = launch(LoginActivity.class, null);
        type(login, R.id.edtFullName, "asha");
        type(login, R.id.edtPassword, "9876543210");
        click(login, R.id.txtLogin);
        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertEquals("1", UserDetails.getInstance(app).getUserId());
        assertEquals("asha@mail.example", UserDetails.getInstance(app).getEmail());
    }

    @Test
    public void loginChecksInOrderAndShowsRefusal() throws Exception {
        LoginActivity login = launch(LoginActivity.class, null);
        // With the name missing and a password present, the name message shows first, so the name
        // is checked before the password.
        type(login, R.id.edtPassword, "9876543210");
        click(login, R.id.txtLogin);
        assertEquals("Please enter full name of the user", dialogMessage());
        clickOk();
        type(login, R.id.edtFullName, "asha");
        type(login, R.id.edtPassword, "");
        click(login, R.id.txtLogin);
        assertEquals("Please enter password", dialogMessage());
        clickOk();
        type(login, R.id.edtPassword, "98765");
        click(login, R.id.txtLogin);
        assertEquals("Entered password should be minimum 6 letters", dialogMessage());
        // A five-character password fails the six-character minimum, and the field is cleared as
        // well.
        assertEquals("", text(login.getWindow().getDecorView(), R.id.edtPassword));
        clickOk();
        // Seven characters pass the local checks, so this refusal comes from the server, and no
        // screen is started.
        type(login, R.id.edtPassword, "1234567");
        click(login, R.id.txtLogin);
        assertEquals("Invalid user name or password", dialogMessage());
        assertNull(shadowOf(app).getNextStartedActivity());
        clickOk();
        click(login, R.id.txtRegister);
        assertEquals(RegisterActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forgotPasswordShowsServerMessage() throws Exception {
        LoginActivity login = launch(LoginActivity.class, null);
        click(login, R.id.txtForgot);
        AlertDialog forgot = dialog();
        // The e-mail field sits in the appcompat custom container that setView fills, as its first
        // child.
        EditText email = (EditText) ((ViewGroup) forgot.findViewById(android.support.v7.appcompat.R.id.custom)).getChildAt(0);
        email.setText("nobody@mail.example");
        forgot.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("No user has this e-mail address", dialogMessage());
        clickOk();
        // After the server refuses the address, the forgot dialog stays open under the alert so
        // that another address can be tried.
        assertTrue(forgot.isShowing());
        email.setText("asha@mail.example");
        forgot.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("Your password has been sent to asha@mail.example", dialogMessage());
        clickOk();
        // A successful request closes the forgot dialog as well as the alert.
        assertFalse(forgot.isShowing());
    }

    @Test
    public void logoutClearsUserAndOpensLogin() throws Exception {
        Activity home = launchHome();
        click(home, R.id.imgMenu);
        // The logout text on the menu includes the stored username.
        assertEquals("Hi, asha, are you sure you want to LOGOUT from this application...?", text(home.getWindow().getDecorView(), R.id.txtContent));
        click(home, R.id.txtLogout);
        assertEquals("Are you sure, want to logout from app", dialogMessage());
        clickOk();
        assertEquals("", UserDetails.getInstance(app).getUsername());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK makes the login screen replace the whole back stack, so back
        // can't return to the home screen.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}
