// Stand-in for kotterknife (Jake Wharton's view binder, never published): bindView looks a view up by id on first read.
package kotterknife

import android.app.Activity
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.View
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

fun <V : View> View.bindView(id: Int): ReadOnlyProperty<View, V> = required(id) { t: View, i: Int -> t.findViewById<View>(i) }

fun <V : View> Activity.bindView(id: Int): ReadOnlyProperty<Activity, V> = required(id) { t: Activity, i: Int -> t.findViewById<View>(i) }

fun <V : View> Fragment.bindView(id: Int): ReadOnlyProperty<Fragment, V> = required(id) { t: Fragment, i: Int -> t.view?.findViewById<View>(i) }

fun <V : View> RecyclerView.ViewHolder.bindView(id: Int): ReadOnlyProperty<RecyclerView.ViewHolder, V> =
        required(id) { t: RecyclerView.ViewHolder, i: Int -> t.itemView.findViewById<View>(i) }

@Suppress("UNCHECKED_CAST")
private fun <T, V : View> required(id: Int, finder: (T, Int) -> View?): ReadOnlyProperty<T, V> =
        Lazy { t: T, desc -> finder(t, id) as V? ?: throw IllegalStateException("View ID $id for '${desc.name}' not found.") }

/** Looks the view up on the first read and keeps it for this property of this receiver. */
private class Lazy<in T, out V>(private val initializer: (T, KProperty<*>) -> V) : ReadOnlyProperty<T, V> {
    private object EMPTY
    private var value: Any? = EMPTY

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: T, property: KProperty<*>): V {
        if (value == EMPTY) {
            value = initializer(thisRef, property)
        }
        return value as V
    }
}
