/*
 * Single click callback that receives only the equiGeralId, without any view or status.
 */
package br.com.sellevik.dnd5.entities.listener

interface IDnd5PersoEquipGeralInteractionListener  {
    fun onClick(equiGeralId: Int)
}
