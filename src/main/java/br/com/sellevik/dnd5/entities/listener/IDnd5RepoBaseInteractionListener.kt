/*
 * Single click callback that passes an item id together with a checked flag.
 */
package br.com.sellevik.dnd5.entities.listener

interface IDnd5RepoBaseInteractionListener {
    fun onClick(idItem: Int, checked: Boolean)
}
