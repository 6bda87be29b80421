/*
 * The list getter builds a fresh, empty ArrayList on every read, so list never holds entries.
 */
package br.com.sellevik.dnd5.mock

import br.com.sellevik.dnd5.entities.Dnd5PersoEquipAtaqueEntity

class Dnd5PersoEquipAtaqueMock {
    val list: List<Dnd5PersoEquipAtaqueEntity>
        get() = ArrayList<Dnd5PersoEquipAtaqueEntity>()
}
