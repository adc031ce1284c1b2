// Stand-in for recyclerview-binder's ViewType (jp.satorufujiwara.binder, not served): a row kind of a binder adapter.
package jp.satorufujiwara.binder;

public interface ViewType {

    /** The RecyclerView view type id of the rows of this kind. */
    int viewType();
}
