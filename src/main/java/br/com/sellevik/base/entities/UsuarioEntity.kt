/*
 * id cannot change after construction, while nome, email and token stay mutable and nullable.
 */
package br.com.sellevik.base.entities

data class UsuarioEntity(
    val id: Int,
    var nome: String?,
    var email: String?,
    var token: String?
)
