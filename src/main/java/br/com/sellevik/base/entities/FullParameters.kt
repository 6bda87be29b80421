/*
 * Bundles a URL, an operation method and string parameters, which default to an empty map.
 */
package br.com.sellevik.base.entities

import br.com.sellevik.base.constants.OperationMethod

data class FullParameters(val url: String,   val method: OperationMethod, val parameters: Map<String, String> = mapOf())
