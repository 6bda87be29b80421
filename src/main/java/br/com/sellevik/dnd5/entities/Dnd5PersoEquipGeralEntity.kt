/*
 * Holds one equipment row with the same fields as the other entity minus ca, furtividade and
 * forca; peso, pagina, propriedade and idDnd5Perso have no defaults.
 */
package br.com.sellevik.dnd5.entities

data class Dnd5PersoEquipGeralEntity(
    override var id: Int = 0,
    override var idDnd5Perso: Int?,
    override var idOnline: Int? = 0,
    override var dataModificacao: String? = "",
    override var deleted: Int? = 0,
    override var admin: Int? = 1,
    override var nome: String? = null,
    var quantidade: String? = "0",
    var peso: String?,
    var pagina: String?,
    var propriedade: String?,
): Dnd5BaseEntity()
