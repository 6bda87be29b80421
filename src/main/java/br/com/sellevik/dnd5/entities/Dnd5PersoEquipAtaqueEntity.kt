/*
 * A data record of text fields tied to idDnd5Perso; it overrides Dnd5BaseEntity's shared fields as
 * constructor properties, so the generated equals, hashCode and copy cover them.
 */
package br.com.sellevik.dnd5.entities

/**
 * Only idDnd5Perso and the eight fields from pagina onward lack defaults, so callers must supply
 * them; quantidade is text and defaults to "0".
 */
data class Dnd5PersoEquipAtaqueEntity (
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
    var ataque: String?,
    var dano: String?,
    var tipo: String?,
    var alcance: String?,
    var municao: String?,
    var propriedade: String?

) : Dnd5BaseEntity()
