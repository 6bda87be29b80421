/*
 * Holds one equipment row linked by idDnd5Perso, adding item columns, all kept as nullable
 * strings, to the fields overridden from Dnd5BaseEntity.
 */
package br.com.sellevik.dnd5.entities

data class Dnd5PersoEquipDefesaEntity(
    override var id: Int = 0,
    override var idDnd5Perso: Int?,
    override var idOnline: Int? = 0,
    override var dataModificacao: String? = "",
    override var deleted: Int? = 0,
    override var admin: Int? = 1,
    override var nome: String? = null,
    var quantidade: String? = "0",
    var pagina: String?,
    var peso: String?,
    var ca: String?,
    var furtividade: String?,
    var forca: String?,
    var propriedade: String?
): Dnd5BaseEntity()
