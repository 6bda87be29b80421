/*
 * A mutable data record that overrides the shared Dnd5BaseRepoEntity fields in its constructor and
 * adds its own nullable fields.
 */
package br.com.sellevik.dnd5.entities

/**
 * Callers must pass idBaseRepo, criadoPor and nome because they have no defaults, though null is
 * accepted; equals and copy use every constructor field, id included.
 */
data class Dnd5RepoMagiaEntity(
    override var id: Int = 0,
    override var idBaseRepo: Int?,
    override var idOnline: Int? = 0,
    override var criadoPor: Int?,
    override var dataModificacao: String? = "",
    override var deleted: Int? = 0,
    override var admin: Int? = 1,
    override var nome: String?,
    var nivel: Int? = 0,
    var escola: String? = null,
    var tempoConjuracao: String? = null,
    var alcance: String? = null,
    var componente: String? = null,
    var material: String? = null,
    var duracao: String? = null,
    var descricao: String? = null,
    var pagina: String? = null,
) : Dnd5BaseRepoEntity()
