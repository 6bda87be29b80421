/*
 * Carries one record as a data class made only of fields overridden from Dnd5BaseRepoEntity, with
 * defaults for id, idOnline, dataModificacao, deleted and admin.
 */
package br.com.sellevik.dnd5.entities

data class Dnd5RepoRacaEntity(
    override var id: Int =0,
    override var idBaseRepo: Int?,
    override var idOnline: Int? = 0,
    override var dataModificacao: String? = "", //data da última alteração do item
    override var criadoPor: Int?,
    override var deleted: Int? = 0,
    override var admin: Int? = 1,
    override var nome: String?
): Dnd5BaseRepoEntity()
