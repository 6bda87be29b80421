/*
 * Single click callback that receives only the equiDefesaId, without any view or status.
 */
package br.com.sellevik.dnd5.entities.listener

interface IDnd5PersoEquipDefesaInteractionListener {
    fun onClick(equiDefesaId: Int)
}
