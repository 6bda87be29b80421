/*
 * Data class wrapping one nullable imgPersonagem string, with generated equality and copy.
 */
package br.com.sellevik.base.entities

data class UploadEntity(
    var imgPersonagem: String?
)
