package br.com.sellevik.dnd5.entities

/**
 * Entidade que representa uma anotação
 * Classe de anotação do personagem
 */
data class Dnd5PersoAnotacaoEntity (
        override var id: Int = 0,
        override var idDnd5Perso: Int? = 0,
        override var idOnline: Int? = 0,
        override var dataModificacao: String? = "",
        override var deleted: Int? = 0,
        override var admin: Int? = 1,
        override var nome: String? = null,
        var descricao:  String? = null
): Dnd5BaseEntity()
