// Stand-in for recyclerview-binder's Section (jp.satorufujiwara.binder, not served): a group of rows of a binder adapter.
package jp.satorufujiwara.binder;

public interface Section {

    /** Sections are shown in the order of this value. */
    int position();
}
