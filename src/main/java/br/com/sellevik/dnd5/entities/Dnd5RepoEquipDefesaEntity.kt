/*
 * Models one defence-equipment record by adding free-text columns to the shared fields of
 * Dnd5BaseRepoEntity.
 */
package br.com.sellevik.dnd5.entities

/**
 * idBaseRepo, criadoPor and nome have no defaults, so every caller must pass them; the other
 * fields fall back to 0, an empty string, or 1 for admin.
 */
data class Dnd5RepoEquipDefesaEntity(
    override var id: Int = 0,
    override var idBaseRepo: Int?,
    override var idOnline: Int? = 0,
    override var dataModificacao: String? = "",
    override var criadoPor: Int?,
    override var deleted: Int? = 0,
    override var admin: Int? = 1,

    override var nome:String?,
    var pagina:String?,
    var peso:String?,
    var ca:String?,
    var furtividade:String?,
    var forca:String?,
    var propriedade:String?

) : Dnd5BaseRepoEntity()
