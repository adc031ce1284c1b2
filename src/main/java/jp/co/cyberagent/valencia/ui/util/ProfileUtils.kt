/*
 * Converts profile fields between their string, numeric and display forms and checks display names
 * against fixed length bounds.
 */
package jp.co.cyberagent.valencia.ui.util

import android.content.res.Resources
import jp.co.cyberagent.valencia.R
object ProfileUtils {
  private const val MIN_DISPLAY_NAME_LENGTH = 1
  private const val MAX_DISPLAY_NAME_LENGTH = 30

  /**
   * genderName turns these codes back into strings; any other value becomes 0, which genderName
   * maps to null.
   */
  fun genderToCode(gender: String) = when (gender) {
    "female" -> 1
    "male" -> 2
    else -> 0
  }

  /**
   * Accepts ages from 1 to year minus 1920; for year 2018 and age 30 the range is 1..98 and the
   * result is 1989, while age 0 or 99 gives null.
   */
  fun calculateBirthYear(year: Int, age: Int): Int? {
    val range = 1..(year - 1920)
    val birthYear = year - age + 1
    return if (age in range) birthYear else null
  }

  fun genderLabel(gender: String, resources: Resources): String = when (gender) {
    "female" -> resources.getString(R.string.register_female)
    "male" -> resources.getString(R.string.register_male)
    else -> ""
  }

  /**
   * The header entry comes first, then one label per year from birthYear down to 1920, because
   * thisYear minus i runs from birthYear to 1920; 2018 yields 99 year labels.
   */
  fun birthYearLabels(birthYear: Int, resource: Resources): ArrayList<String> {
    val items = ArrayList<String>()
    items.add(resource.getString(R.string.settings_profile_title_birth))
    val thisYear = birthYear + 1920
    for (i in 1920..birthYear) {
      items.add(resource.getString(R.string.register_birth_year, "${thisYear - i}"))
    }
    return items
  }

  fun isValidDisplayName(displayName: CharSequence) = displayName.length in MIN_DISPLAY_NAME_LENGTH..MAX_DISPLAY_NAME_LENGTH

  fun genderName(genderCode: Int): String? = when (genderCode) {
    1 -> "female"
    2 -> "male"
    else -> null
  }
}
