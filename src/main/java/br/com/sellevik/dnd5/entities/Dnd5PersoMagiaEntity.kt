/*
 * Holds one mutable record that overrides the seven shared Dnd5BaseEntity properties and adds
 * nivel, memorizada and eight nullable String fields.
 */
package br.com.sellevik.dnd5.entities

/**
 * Only idDnd5Perso has no default, so callers must pass it; the generated equals and copy cover
 * every constructor property, id included.
 */
data class Dnd5PersoMagiaEntity(
        override var id: Int = 0,
        override var idDnd5Perso: Int?,
        override var idOnline: Int? = 0,
        override var dataModificacao: String? = "",
        override var deleted: Int? = 0,
        override var admin: Int? = 1,
        override var nome: String? = null,
        var nivel: Int = 0,
        var memorizada: Int = 0,
        var escola: String? = null,
        var tempoConjuracao: String? = null,
        var alcance: String? = null,
        var componente: String? = null,
        var material: String? = null,
        var duracao: String? = null,
        var descricao: String? = null,
        var pagina: String? = null
) : Dnd5BaseEntity()
