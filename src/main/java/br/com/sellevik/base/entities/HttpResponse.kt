/*
 * Pairs an integer status code with the response as a JSON string.
 */
package br.com.sellevik.base.entities

data class HttpResponse(val statusCode: Int, val jsonResponse: String)
