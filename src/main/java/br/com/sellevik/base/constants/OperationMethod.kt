/*
 * Enumerates four request methods: GET, POST, PUT and DELETE.
 */
package br.com.sellevik.base.constants

enum class OperationMethod {
    GET,
    POST,
    PUT,
    DELETE
}
