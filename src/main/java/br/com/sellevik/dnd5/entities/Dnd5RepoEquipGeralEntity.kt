/*
 * Models one general-equipment record as the shared Dnd5BaseRepoEntity fields plus three free-text
 * columns.
 */
package br.com.sellevik.dnd5.entities

/**
 * As a data class, equals, hashCode and copy() use only these constructor properties, never state
 * declared in the base class body.
 */
data class Dnd5RepoEquipGeralEntity(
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
    var propriedade:String?

) : Dnd5BaseRepoEntity()
