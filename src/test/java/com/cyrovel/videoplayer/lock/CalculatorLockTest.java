/*
 * Builds the calculator lock screens under Robolectric and presses their keys through click(),
 * which idles the main looper after each press so handlers and dialogs settle before the next key.
 * type() maps each digit character to its key id through DIGITS. message() reads the text of the
 * dialog on screen and closes it with its OK button. The tests check the password stored through
 * Utils under Constant.Password, the title and field text, and whether the activity is finishing.
 */
package com.cyrovel.videoplayer.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.cyrovel.videoplayer.R;
import com.cyrovel.videoplayer.Utils.Ads;
import com.cyrovel.videoplayer.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The calculator that guards the hidden videos (FirstActivity) and the one that changes its password. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorLockTest {

    /**
     * Indexed by digit value, so DIGITS[7] is the seven key; type() depends on this order.
     */
    private static final int[] DIGITS = {R.id.tv_Zero, R.id.tv_One, R.id.tv_Two, R.id.tv_Three, R.id.tv_Foure,
            R.id.tv_Five, R.id.tv_Six, R.id.tv_Seven, R.id.tv_Eight, R.id.tv_Nine};

    @Before
    public void setUp() {
        Ads.AD_TYPE = "admob";
    }

    @Test
    public void firstDigitsSetPasswordAndTypingItAgainUnlocks() {
        FirstActivity lock = Robolectric.buildActivity(FirstActivity.class).setup().get();
        type(lock, "1234");
        // With no password stored, the first four digits are saved at once and the field clears
        // for confirmation.
        assertEquals("1234", Utils.getFromUserDefaults(lock, Constant.Password));
        assertEquals("Confirm Password", lock.title.getText().toString());
        assertEquals("", lock.editText.getText().toString());
        type(lock, "1234");
        assertTrue(lock.isFinishing());
    }

    @Test
    public void changePasswordSetsNewOneAfterConfirmation() {
        // The old password already exists before the screen is built; it stays stored until the
        // new one is confirmed.
        Utils.saveToUserDefaults(RuntimeEnvironment.getApplication(), Constant.Password, "1234");
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        assertEquals("Setup New password", message(change));
        type(change, "5678");
        assertEquals("Confirm Password", change.title.getText().toString());
        assertEquals("1234", Utils.getFromUserDefaults(change, Constant.Password));
        type(change, "5678");
        assertEquals("5678", Utils.getFromUserDefaults(change, Constant.Password));
        assertEquals("Change Password Sucessfully", ShadowToast.getTextOfLatestToast());
        assertTrue(change.isFinishing());
        // After confirmation the screen returns to MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(change).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void keysTypeAndOperatorsComputeOnTheField() {
        FirstActivity lock = Robolectric.buildActivity(FirstActivity.class).setup().get();
        for (int digit = 0; digit < 10; digit++) {
            click(lock, DIGITS[digit]);
            // Each digit key shows the digit in both the field and the info line; clearing between
            // keys keeps each check to one digit.
            assertEquals(String.valueOf(digit), lock.editText.getText().toString());
            assertEquals(String.valueOf(digit), lock.infoTextView.getText().toString());
            click(lock, R.id.tv_Clear);
        }
        // Double zero types two zeros and the dot appends a point, giving "00."; three presses of
        // iv_clear then leave the field empty.
        click(lock, R.id.tv_Doublezero, R.id.tv_Dot);
        assertEquals("00.", lock.editText.getText().toString());
        click(lock, R.id.iv_clear, R.id.iv_clear, R.id.iv_clear);
        assertEquals("", lock.editText.getText().toString());

        // Each operator takes the number typed and keeps it with the operator; the next number
        // typed is combined with it.
        String[][] cases = {{"12", "+", "12+", "3", "15"}, {"9", "-", "9-", "4", "5"}, {"5", "*", "5*", "3", "15"}, {"8", "/", "8/", "2", "4"}};
        int[] operators = {R.id.iv_Add, R.id.iv_Minuse, R.id.iv_Multiplication, R.id.iv_Division};
        for (int i = 0; i < cases.length; i++) {
            type(lock, cases[i][0]);
            click(lock, operators[i]);
            // The operator name is the assertion message, so a failure names the operator.
            assertEquals(cases[i][1], cases[i][2], lock.infoTextView.getText().toString());
            assertEquals("", lock.editText.getText().toString());
            type(lock, cases[i][3]);
            assertEquals(cases[i][1], cases[i][4], lock.infoTextView.getText().toString());
        }
        // No run of four digits was typed above, so no password was set.
        assertEquals("", Utils.getFromUserDefaults(lock, Constant.Password));
        // A calculation that comes to the password unlocks.
        Utils.saveToUserDefaults(lock, Constant.Password, "1234");
        // 617 times 2 is 1234, the stored password, so the result alone unlocks without pressing
        // equals.
        type(lock, "617");
        click(lock, R.id.iv_Multiplication);
        type(lock, "2");
        assertTrue(lock.isFinishing());
    }

    @Test
    public void passwordRules() {
        Utils.saveToUserDefaults(RuntimeEnvironment.getApplication(), Constant.Password, "1234");
        FirstActivity lock = Robolectric.buildActivity(FirstActivity.class).setup().get();
        type(lock, "5678");
        // A wrong four-digit entry shows the mismatch message and clears the field.
        assertEquals("Password does not match try again!", message(lock));
        assertEquals("", lock.editText.getText().toString());
        // Equals after two digits triggers the length rule.
        type(lock, "12");
        click(lock, R.id.iv_Equal);
        assertEquals("Password length must be 4", message(lock));
        // 123 followed by double zero makes five characters, refused with the same message.
        type(lock, "123");
        click(lock, R.id.tv_Doublezero);
        assertEquals("five characters are refused", "Password length must be 4", message(lock));
        assertEquals("", lock.editText.getText().toString());
        assertFalse(lock.isFinishing());
        // None of the rejected entries changed the stored password.
        assertEquals("1234", Utils.getFromUserDefaults(lock, Constant.Password));

        // A password whose number reads differently (leading zero) still unlocks when typed again.
        Utils.saveToUserDefaults(lock, Constant.Password, "0123");
        // "0123" read as a number is 123, yet typing it still unlocks.
        type(lock, "0123");
        assertTrue(lock.isFinishing());
    }

    private static void type(Activity calculator, String digits) {
        for (char digit : digits.toCharArray()) {
            // Subtracting '0' turns each character into its index, so "5678" presses keys 5, 6, 7
            // and 8; only digit characters are valid here.
            click(calculator, DIGITS[digit - '0']);
        }
    }

    private static void click(Activity calculator, int... keys) {
        for (int key : keys) {
            calculator.findViewById(key).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The message that the screen's DialogPlus shows (one at a time), read and closed with its OK. */
    private static String message(Activity calculator) {
        TextView message = calculator.findViewById(R.id.tvMsg);
        // null when no dialog view is on screen.
        if (message == null) {
            return null;
        }
        calculator.findViewById(R.id.btnOkay).performClick();
        // Idling for a second lets the dialog's dismissal run; the text is then read from the view
        // reference kept before closing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return message.getText().toString();
    }
}
