/*
 * Data class for one Dnd5RepoClasseCaract record, overriding the shared fields of
 * Dnd5BaseRepoEntity.
 */
package br.com.sellevik.dnd5.entities

/**
 * Apart from id, idOnline, dataModificacao, deleted and admin, every constructor parameter lacks a
 * default and must be passed.
 */
data class Dnd5RepoClasseCaractEntity(
    override var id: Int = 0,
    override var idBaseRepo: Int?,
    override var idOnline: Int?             = 0,
    override var dataModificacao: String?   = "",
    override var criadoPor: Int?,
    override var deleted: Int?              = 0,
    override var admin: Int?                = 1,
    override var nome: String?,
    var nivel: String?,
    var pagina: String?,
    var descricao: String?,
    var idOnlineDnd5RepoClasse: Int?,
): Dnd5BaseRepoEntity()
