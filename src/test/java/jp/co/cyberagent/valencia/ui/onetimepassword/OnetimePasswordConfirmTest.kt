/*
 * Builds OnetimePasswordIssueActivity, types into the password and confirmation fields, and calls
 * settle after each input or tap so the throttled click and the screen's main-thread updates have
 * run. The submit button's enabled state depends on both lengths. The mismatch error appears on
 * the confirmation layout only after a submit.
 */
package jp.co.cyberagent.valencia.ui.onetimepassword

import android.os.Looper
import android.support.design.widget.TextInputLayout
import android.widget.Button
import android.widget.EditText
import jp.co.cyberagent.valencia.R
import jp.co.cyberagent.valencia.WholeAppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The issue screen submits a password only when its confirmation matches. */
class OnetimePasswordConfirmTest : WholeAppTest() {

    // Past the click throttle, with the screen's main-thread work done.
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    @Test
    fun theConfirmationMustMatchThePassword() {
        val activity = Robolectric.buildActivity(OnetimePasswordIssueActivity::class.java).setup().get()
        val password = activity.findViewById<EditText>(R.id.passwordEditText)!!
        val confirm = activity.findViewById<EditText>(R.id.passwordConfirmEditText)!!
        val confirmLayout = activity.findViewById<TextInputLayout>(R.id.passwordConfirmEditTextLayout)!!
        val submit = activity.findViewById<Button>(R.id.submitButton)!!
        // The message comes from resources, so the comparisons do not depend on the displayed
        // text.
        val mismatch = activity.getString(R.string.onetime_password_error_confirm)

        password.setText("abcd1234")
        confirm.setText("abcd")
        settle()
        assertFalse(submit.isEnabled) // both fields need 8 characters

        // Eight characters with the last two swapped: long enough to enable submit, but different
        // from the password.
        confirm.setText("abcd1243")
        settle()
        assertTrue(submit.isEnabled)
        submit.performClick()
        settle()
        // The mismatch is reported only after the tap, not while typing.
        assertEquals(mismatch, confirmLayout.error?.toString())

        confirm.setText("abcd1234")
        settle()
        assertNull(confirmLayout.error) // typing clears the message
        submit.performClick()
        settle()
        // assertNotEquals also passes when the error is null, so only the mismatch message is
        // ruled out.
        assertNotEquals(mismatch, confirmLayout.error?.toString())
    }
}
