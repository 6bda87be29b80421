/*
 * Click and long-click callbacks that each pass a magiaId and the tapped View.
 */
package br.com.sellevik.dnd5.entities.listener

import android.view.View

interface IDnd5PersoMagiaInteractionListener {
    fun onClick(magiaId: Int, itemView: View)
    fun onLongClick(magiaId: Int, itemView: View)
}
