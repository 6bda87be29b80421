/*
 * Abstract base that makes subclasses supply each field as a property; id, dataModificacao and
 * idOnline re-declare BaseEntity members as abstract.
 */
package br.com.sellevik.dnd5.entities

import br.com.sellevik.base.entities.BaseEntity

abstract class Dnd5BaseEntity : BaseEntity() {
    abstract override var id: Int

    abstract var nome: String?

    abstract override var dataModificacao: String?

    abstract var idDnd5Perso: Int?

    abstract var deleted: Int?

    abstract var admin: Int?

    abstract override var idOnline: Int?
}
