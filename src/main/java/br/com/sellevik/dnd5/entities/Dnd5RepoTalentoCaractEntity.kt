/*
 * Data record for one repository entry that adds requisito, pagina and descricao to the properties
 * it overrides from Dnd5BaseRepoEntity.
 */
package br.com.sellevik.dnd5.entities

/**
 * idBaseRepo, criadoPor, nome and the three added fields have no defaults, so every constructor
 * call must supply them.
 */
data class Dnd5RepoTalentoCaractEntity(
        override var id: Int = 0,
        override var idBaseRepo: Int?,
        override var idOnline: Int? = 0,
        override var dataModificacao: String? = "",
        override var criadoPor: Int?,
        override var deleted: Int? = 0,
        override var admin: Int? = 1,
        override var nome: String?,
        var requisito: String?,
        var pagina: String?,
        var descricao: String?,) : Dnd5BaseRepoEntity()
