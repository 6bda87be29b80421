/*
 * Only nome lacks a default; admin and baseSistema start at 1.
 */
package br.com.sellevik.base.entities

data class RepoUsuarioEntity(
    var id: Int = 0,
    var idOnline: Int? = 0,
    var deleted: Int? = 0,
    var admin: Int? = 1,
    var nome: String?,
    var baseSistema: Int = 1
)
