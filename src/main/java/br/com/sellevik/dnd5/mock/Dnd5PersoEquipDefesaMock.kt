/*
 * The list getter builds a fresh, empty ArrayList on every read, so list never holds entries.
 */
package br.com.sellevik.dnd5.mock

import br.com.sellevik.dnd5.entities.Dnd5PersoEquipDefesaEntity

class Dnd5PersoEquipDefesaMock {
    val list: List<Dnd5PersoEquipDefesaEntity>
        get() = ArrayList<Dnd5PersoEquipDefesaEntity>()
}
