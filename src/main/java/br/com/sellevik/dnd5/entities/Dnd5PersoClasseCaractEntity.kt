package br.com.sellevik.dnd5.entities

/**
 * Entidade que representa uma característica de classe do personagem
 */
data class Dnd5PersoClasseCaractEntity (
    override var id: Int = 0,
    override var idDnd5Perso: Int?,
    override var idOnline: Int? = 0,
    override var dataModificacao: String? = "",
    override var deleted: Int? = 0,
    override var admin: Int? = 1,
    override var nome: String? = null,
    var classe: String = "0",
    var nivel:  String?,
    var pagina:  String?,
    var descricao: String?
): Dnd5BaseEntity()
