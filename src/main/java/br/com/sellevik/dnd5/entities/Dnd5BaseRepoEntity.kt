/*
 * Same shape as Dnd5BaseEntity, but with idBaseRepo and criadoPor in place of idDnd5Perso;
 * subclasses supply every field as an override.
 */
package br.com.sellevik.dnd5.entities

import br.com.sellevik.base.entities.BaseEntity

abstract class Dnd5BaseRepoEntity : BaseEntity() {
    abstract override var id: Int

    abstract var nome: String?

    abstract override var dataModificacao: String?

    abstract var idBaseRepo: Int?

    abstract var criadoPor: Int?

    abstract var deleted: Int?

    abstract var admin: Int?

    abstract override var idOnline: Int?
}
