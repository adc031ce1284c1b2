/*
 * Checks formatCount against the default Locale. Each test sets the locale, and the @After method
 * restores the one captured when the test instance was created.
 */
package jp.co.cyberagent.valencia.util.extensions

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Locale

class NumberFormatTest {

    private val defaultLocale = Locale.getDefault()

    @After
    fun restoreLocale() = Locale.setDefault(defaultLocale)

    @Test
    fun countsAreShortenedWithJapaneseUnitsInJapanese() {
        Locale.setDefault(Locale.JAPAN)
        assertEquals("99,999", 99999.formatCount())
        // 123456 is 12.3456 units of 万 (10 000), shown as 12.3; 12345678 is 1234.5678 units, shown
        // with grouping as 1,234 with the fraction dropped.
        assertEquals("12.3万", 123456.formatCount())
        assertEquals("1,234万", 12345678.formatCount())
        assertEquals("1.2億", 123456789.formatCount())
    }

    @Test
    fun countsAreShortenedWithKMBInOtherLanguages() {
        Locale.setDefault(Locale.US)
        assertEquals("999", 999.formatCount())
        assertEquals("2k", 2000.formatCount())
        // 1234567 is 1.234567 million, shown as 1.2m.
        assertEquals("1.2m", 1234567.formatCount())
        assertEquals("2.1b", 2100000000.formatCount())
    }
}
