package jp.co.cyberagent.valencia.ui

/**
 * The screens' base activity under the name the fragments cast to (an AppCompatActivity with a
 * lifecycle scope), so `(activity as AbstractActivity).setSupportActionBar(toolbar)` works.
 */
typealias AbstractActivity = LifecycleActivity
