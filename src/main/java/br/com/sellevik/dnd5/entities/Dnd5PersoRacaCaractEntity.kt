/*
 * Holds one mutable record that overrides the seven Dnd5BaseEntity properties and adds raca,
 * pagina and descricao.
 */
package br.com.sellevik.dnd5.entities

/**
 * idDnd5Perso, pagina and descricao have no defaults, so each must be passed, though null is
 * allowed.
 */
data class Dnd5PersoRacaCaractEntity(
        override var id: Int = 0,
        override var idDnd5Perso: Int?,
        override var idOnline: Int? = 0,
        override var dataModificacao: String? = "",
        override var deleted: Int? = 0,
        override var admin: Int? = 1,
        override var nome: String? = null,
        var raca: String? = "0",
        var pagina: String?,
        var descricao: String?
) : Dnd5BaseEntity()
