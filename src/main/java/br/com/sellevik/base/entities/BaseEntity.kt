/*
 * Abstract base requiring an id, a nullable online id and a nullable modification date.
 */
package br.com.sellevik.base.entities

abstract class BaseEntity {
    abstract var id: Int
    abstract var idOnline: Int?
    abstract var dataModificacao: String?
}
