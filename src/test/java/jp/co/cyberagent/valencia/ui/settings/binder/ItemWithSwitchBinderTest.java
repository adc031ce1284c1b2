/*
 * Tests ItemWithSwitchBinder outside any list. bind() builds the binder with a callback that
 * appends each reported switch state to reported, inflates its layout, then creates and binds a
 * holder. The tests check that each row click toggles the switch and reports the new value, and
 * that a null sub text hides the sub text view.
 */
package jp.co.cyberagent.valencia.ui.settings.binder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import java.util.ArrayList;
import java.util.List;
import jp.co.cyberagent.valencia.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ItemWithSwitchBinderTest {

    /**
     * Shared by the callback of every binder built in one test; JUnit makes a new instance per
     * test, so it starts empty.
     */
    private final List<Boolean> reported = new ArrayList<>();

    private RecyclerView.ViewHolder bind(boolean checked, String subText) {
        // SwitchCompat inflation needs an AppCompat theme, which the plain Application context
        // lacks.
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_AppCompat);
        // The callback is a Kotlin function type returning Unit, so from Java the lambda must
        // return Unit.INSTANCE.
        ItemWithSwitchBinder binder = new ItemWithSwitchBinder(context, "Low latency", subText, checked, value -> {
            reported.add(value);
            return kotlin.Unit.INSTANCE;
        });
        View view = LayoutInflater.from(context).inflate(binder.layoutResId(), null);
        RecyclerView.ViewHolder holder = binder.onCreateViewHolder(view);
        // Binding position 0 applies the checked state and sub text to the inflated views.
        binder.onBindViewHolder(holder, 0);
        return holder;
    }

    @Test
    public void tappingTheRowReportsTheNewSwitchState() {
        RecyclerView.ViewHolder holder = bind(false, null);
        holder.itemView.performClick();
        // Starting unchecked, two clicks go false to true to false, so reported is [true, false]
        // and the switch ends unchecked.
        holder.itemView.performClick();
        assertEquals(2, reported.size());
        assertTrue(reported.get(0));
        assertEquals(false, reported.get(1));
        assertEquals(false, ((SwitchCompat) holder.itemView.findViewById(R.id.settingsSwitch)).isChecked());
    }

    @Test
    public void aRowWithoutSubTextHidesTheSubTextView() {
        RecyclerView.ViewHolder holder = bind(true, null);
        // GONE, not INVISIBLE, so the hidden sub text takes no space in the row.
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.subTextView).getVisibility());
        assertTrue(((SwitchCompat) holder.itemView.findViewById(R.id.settingsSwitch)).isChecked());
    }
}
