/*
 * Defines one row in the search suggestion list that shows a past search string. The row is wired
 * to two callbacks: a tap on the whole row, and a button that hands the string back for editing.
 */
package jp.co.cyberagent.valencia.ui.search.binder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageButton

import kotterknife.bindView
import com.github.aakira.compoundicontextview.CompoundIconTextView

import jp.satorufujiwara.binder.recycler.RecyclerBinder
import jp.co.cyberagent.valencia.R
class SearchHistoryBinder(
	context: Context,
	private val searchHistory: String,
	private val onClick: () -> Unit,
	private val onClickCopyToEdit: (word: String) -> Unit
) : RecyclerBinder<ViewType>(context, ViewType.SEARCH_HISTORY) {
	
	override fun layoutResId(): Int = R.layout.search_history_binder
	
	override fun onCreateViewHolder(view: View): RecyclerView.ViewHolder = ViewHolder(view)
	
	/**
	 * The holder is assumed to be the one onCreateViewHolder built, so the cast throws on null or
	 * on any other holder type. Listeners are set again on every bind, which replaces the ones
	 * from an earlier bind.
	 */
	override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
		holder as ViewHolder
		holder.historyText.text = searchHistory
		// onClick gets no argument, so the caller's lambda must already capture which history
		// entry this row stands for.
		holder.itemView.setOnClickListener { onClick() }
		// Unlike the row tap, the button passes the history string itself to the callback.
		holder.insertQueryButton.setOnClickListener { onClickCopyToEdit(searchHistory) }
	}
	
	class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
		// views are looked up lazily on first access
		val historyText: CompoundIconTextView by bindView(R.id.historyText)
		val insertQueryButton: ImageButton by bindView(R.id.insertQueryButton)
	}
}
