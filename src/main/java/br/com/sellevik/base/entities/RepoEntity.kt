/*
 * Data class whose three overridden base fields have defaults, so callers must pass nome,
 * baseSistema, criadoPor and criadoEm.
 */
package br.com.sellevik.base.entities

data class RepoEntity(
    override var id: Int = 0,
    override var idOnline: Int? = 0,
    override var dataModificacao: String? = "",
    var nome: String?,
    var baseSistema: Any?,
    var criadoPor: HashMap<String, String>,
    var criadoEm: String?
) : BaseEntity()
