/*
 * Holds one record with the fields shared through Dnd5BaseRepoEntity plus six nullable text fields
 * of its own.
 */
package br.com.sellevik.dnd5.entities

/**
 * id, idOnline, dataModificacao, deleted and admin have defaults, but idBaseRepo, criadoPor, nome
 * and the six extra fields do not, so callers must pass each.
 */
data class Dnd5RepoEquipAtaqueEntity(
        override var id: Int = 0,

        override var idBaseRepo: Int?,

        override var idOnline: Int? = 0,

        override var dataModificacao: String? = "",

        override var criadoPor: Int?,

        override var deleted: Int? = 0,

        override var admin: Int? = 1,

        override var nome: String?,

        var pagina: String?,
        var peso: String?,
        var dano: String?,
        var tipo: String?,
        var alcance: String?,
        var propriedade: String?

) : Dnd5BaseRepoEntity()
