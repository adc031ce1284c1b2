/*
 * Shows the user name as a single row of the my-page list under ViewType.USER_NAME. Binding writes
 * the name into the row's text view and makes a click anywhere on the row call
 * onClickListenerFunc.
 */
package jp.co.cyberagent.valencia.ui.mypage.binder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import kotterknife.bindView
import jp.co.cyberagent.valencia.R
import jp.satorufujiwara.binder.recycler.RecyclerBinder

class MyPageUserNameBinder(context: Context,
                           private val userName: String,
                           private val onClickListenerFunc: () -> Unit)
  : RecyclerBinder<ViewType>(context, ViewType.USER_NAME) {
  override fun layoutResId(): Int = R.layout.mypage_username_binder

  override fun onCreateViewHolder(view: View): RecyclerView.ViewHolder = UserNameViewHolder(view)

  override fun onBindViewHolder(vh: RecyclerView.ViewHolder?, p: Int) {
    vh as UserNameViewHolder
    // Setting the listener on each bind replaces any listener left from an earlier bind of a
    // recycled holder.
    vh.itemView.setOnClickListener {
      onClickListenerFunc()
    }
    vh.textView.text = userName
  }

  class UserNameViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val textView: TextView by bindView(R.id.textView)
  }
}
