/*
 * Data class extending BaseEntity with user, name, title, image, system, deleted and admin fields.
 */
package br.com.sellevik.base.entities

/**
 * usuario, nome, titulo and sistema have no defaults, so every constructor call must supply them.
 */
data class PersoEntity(override var id: Int = 0,
                       var usuario: Int,
                       override var idOnline: Int? = 0,
                       override var dataModificacao:String? = "",
                       var deleted:Int? = 0,
                       var admin: Int? = 1,
                       var nome: String?,
                       var titulo: String?,
                       var imagem: String? = null,
                       var sistema: Int?) :BaseEntity()
