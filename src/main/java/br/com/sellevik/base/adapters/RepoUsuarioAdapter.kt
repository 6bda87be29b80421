package br.com.sellevik.base.adapters

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import br.com.sellevik.R
import br.com.sellevik.base.entities.RepoUsuarioEntity
import br.com.sellevik.base.entities.listener.IBaseListInteractionListener
import br.com.sellevik.base.status.ItemViewStatus
import br.com.sellevik.base.viewholder.RepoUsuarioViewHolder

/**
 * Adapter for the [RecyclerView][android.support.v7.widget.RecyclerView] of downloaded repositories.
 *
 */
class RepoUsuarioAdapter(var list: List<RepoUsuarioEntity>, val itemStatus: List<ItemViewStatus>,
                         private val listener: IBaseListInteractionListener)
    : RecyclerView.Adapter<RepoUsuarioViewHolder>(){

    /**
     * On create view holder.
     *
     * @param parent Parent ViewGroup
     * @param viewType Type of item
     * @return Return A ViewHolder
     */
    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RepoUsuarioViewHolder
            = RepoUsuarioViewHolder(LayoutInflater.from(parent?.context).inflate(
            R.layout.fragment_repo_baixado_row, parent, false))

    /**
     * Bind data for holder element
     *
     * @param holder ViewHolder
     * @param position Element position
     */
    override fun onBindViewHolder(holder: RepoUsuarioViewHolder?, position: Int) {
        // Each row pairs list[position] with itemStatus[position], so the two lists must stay
        // aligned and itemStatus must not be shorter. Only list sets the count, so a shorter
        // itemStatus throws IndexOutOfBoundsException while binding. A null holder gets no data.
        holder?.bindData(list[position], itemStatus[position], listener)
    }

    /**
     * Return list size
     *
     * @return Number of items in a list
     */
    override fun getItemCount(): Int = list.size
}
