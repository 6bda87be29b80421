/*
 * Single click callback that receives only the equiAtaqueId, without any view or status.
 */
package br.com.sellevik.dnd5.entities.listener

interface IDnd5PersoEquipAtaqueInteractionListener {
    fun onClick(equiAtaqueId: Int)
}
