/*
 * Mutable data class holding one Dnd5PersoTalentoCaract record, overriding the shared fields of
 * Dnd5BaseEntity.
 */
package br.com.sellevik.dnd5.entities

/**
 * Constructor calls must supply idDnd5Perso, requisito, pagina and descricao, which have no
 * defaults.
 */
data class Dnd5PersoTalentoCaractEntity(
    override var id: Int = 0,
    override var idDnd5Perso: Int?,
    override var idOnline: Int?             = 0,
    override var dataModificacao: String?   = "",
    override var deleted: Int?              = 0,
    override var admin: Int?                = 1,
    override var nome: String?              = null,
    var requisito: String?,
    var pagina: String?,
    var descricao: String?,
): Dnd5BaseEntity()
