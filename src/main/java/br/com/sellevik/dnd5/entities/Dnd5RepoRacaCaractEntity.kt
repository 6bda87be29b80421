/*
 * Carries one record as a data class whose overridden fields come from Dnd5BaseRepoEntity, plus
 * its own pagina, descricao and idOnlineDnd5RepoRaca fields.
 */
package br.com.sellevik.dnd5.entities

/**
 * idBaseRepo, criadoPor, nome and the three added fields have no defaults, so every caller must
 * pass them.
 */
data class Dnd5RepoRacaCaractEntity(
    override var id: Int =0,
    override var idBaseRepo: Int?,
    override var idOnline: Int? = 0,
    override var dataModificacao: String? = "", //data da última alteração do item
    override var criadoPor: Int?,
    override var deleted: Int? = 0,
    override var admin: Int? = 1,
    override var nome: String?,

    var pagina: String?,
    var descricao: String?,
    var idOnlineDnd5RepoRaca: Int?
): Dnd5BaseRepoEntity()
