package jp.co.cyberagent.valencia.ui.project.detail

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Carries the API error code. It is Parcelable so it can travel in a Bundle.
 */
@Parcelize
data class ProjectExtra(val code: Int) : Parcelable
