/*
 * Defines one row in the search suggestion list that shows a completion word. It mirrors the
 * history row: a row tap fires onClick, and the button sends the word to onClickCopyToEdit.
 */
package jp.co.cyberagent.valencia.ui.search.binder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageButton
import android.widget.TextView

import kotterknife.bindView

import jp.satorufujiwara.binder.recycler.RecyclerBinder
import jp.co.cyberagent.valencia.R
class WordCompletionBinder(
	context: Context,
	private val word: String,
	private val onClick: () -> Unit,
	private val onClickCopyToEdit: (word: String) -> Unit
) : RecyclerBinder<ViewType>(context, ViewType.WORD_COMPLETION) {
	
	override fun layoutResId(): Int = R.layout.search_word_completion_binder
	
	override fun onCreateViewHolder(view: View): RecyclerView.ViewHolder = ViewHolder(view)
	
	override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
		// The cast relies on onCreateViewHolder having built this holder, and it fails on null or
		// on any other holder type.
		holder as ViewHolder
		holder.wordText.text = word
		// No word is passed here, so the caller's lambda must capture it if it needs it.
		holder.itemView.setOnClickListener { onClick() }
		// The word captured when this binder was built is what goes to the callback, not the text
		// currently shown in the view.
		holder.insertQueryButton.setOnClickListener { onClickCopyToEdit(word) }
	}
	
	class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
		// views are looked up lazily on first access
		val wordText: TextView by bindView(R.id.wordText)
		val insertQueryButton: ImageButton by bindView(R.id.insertQueryButton)
	}
	
}
