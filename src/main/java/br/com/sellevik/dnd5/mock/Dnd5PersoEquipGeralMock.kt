/*
 * The list getter builds a fresh, empty ArrayList on every read, so list never holds entries.
 */
package br.com.sellevik.dnd5.mock

import br.com.sellevik.dnd5.entities.Dnd5PersoEquipGeralEntity

class Dnd5PersoEquipGeralMock {
    val list: List<Dnd5PersoEquipGeralEntity>
        get() = ArrayList<Dnd5PersoEquipGeralEntity>()
}
