/*
 * Holds one record as a Kotlin data class whose every field overrides a property of
 * Dnd5BaseRepoEntity.
 */
package br.com.sellevik.dnd5.entities

/**
 * idBaseRepo, criadoPor and nome have no defaults, so every constructor call must pass them, even
 * as null.
 */
data class Dnd5RepoClasseEntity (
        override var id: Int = 0,

        override var idBaseRepo: Int?,

        override var idOnline: Int? = 0,

        override var dataModificacao: String? = "",

        override var criadoPor: Int?,

        override var deleted: Int? = 0,

        override var admin: Int? = 1,
        override var nome: String?

) : Dnd5BaseRepoEntity()
