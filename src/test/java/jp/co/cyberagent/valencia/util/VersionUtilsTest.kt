/*
 * Checks the String extension isVersionAtLeast: fields are compared as integers from the left, a
 * missing field counts as 0, and a field that isn't a number throws NumberFormatException.
 */
package jp.co.cyberagent.valencia.util

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class VersionUtilsTest {

    @Test
    fun versionsAreComparedFieldByFieldAsNumbers() {
        assertTrue("4.5.2".isVersionAtLeast("4.5.2"))
        // 10 beats 9 as a number even though "10" sorts before "9" as text.
        assertTrue("4.10.0".isVersionAtLeast("4.9.9"))
        assertFalse("4.5.2".isVersionAtLeast("4.5.10"))
        assertTrue("5".isVersionAtLeast("4.99"))
    }

    @Test
    fun aMissingFieldCountsAsZero() {
        assertTrue("4.5".isVersionAtLeast("4.5.0"))
        assertFalse("4.5".isVersionAtLeast("4.5.1"))
    }

    @Test(expected = NumberFormatException::class)
    fun aMalformedVersionThrows() {
        "4.x".isVersionAtLeast("4.0")
    }
}
