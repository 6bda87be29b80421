/*
 * Binds one user repository row: it shows the entity's name and lets the listener apply the
 * selection look for the given status. Tapping or long-pressing the cardRepoRow image sends the
 * entity id, the row view and the status to the same listener, and the update button shows a short
 * toast.
 */
package br.com.sellevik.base.viewholder

import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import br.com.sellevik.R
import br.com.sellevik.base.entities.RepoUsuarioEntity
import br.com.sellevik.base.entities.listener.IBaseListInteractionListener
import br.com.sellevik.base.status.ItemViewStatus
import br.com.sellevik.viewholder.BaseViewHolder
import android.view.View

class RepoUsuarioViewHolder(itemView: View) : BaseViewHolder(itemView) {
    fun bindData(
        data: RepoUsuarioEntity,
        itemStatus: ItemViewStatus,
        listener: IBaseListInteractionListener
    ) {
        findView(R.id.repoNome).text = data.nome

        // Selection styling runs on every bind, so a recycled row takes the current item's status
        // and not the last one's.
        listener.setSelected(itemView, itemStatus)

        itemView.findViewById<ImageView>(R.id.cardRepoRow).setOnLongClickListener {
            listener.onLongClick(data.id, itemView, itemStatus)
            // Returning true consumes the long press, so a plain click is not also fired for the
            // same gesture.
            true
        }

        itemView.findViewById<ImageView>(R.id.cardRepoRow).setOnClickListener {
            listener.onClick(data.id, itemView, itemStatus)
        }

        itemView.findViewById<Button>(R.id.btnRepoAtualizar).setOnClickListener {
            Toast.makeText(itemView.context, "Em Breve", Toast.LENGTH_SHORT).show()
        }
    }
}
