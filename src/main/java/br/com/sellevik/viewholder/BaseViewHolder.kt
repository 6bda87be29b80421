/*
 * Base RecyclerView row holder with a no-op bindData default and findView, which looks up a child
 * by id and casts it to TextView.
 */
package br.com.sellevik.viewholder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

abstract class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    open fun bindData(data: Any) {
    }

    protected fun findView(id: Int): TextView {
        return itemView.findViewById<View>(id) as TextView
    }
}
