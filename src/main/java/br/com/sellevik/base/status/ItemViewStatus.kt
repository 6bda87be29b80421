/*
 * Holds whether an item view was clicked or long-clicked.
 */
package br.com.sellevik.base.status

data class ItemViewStatus(
    var clicked: Boolean = false,
    var longClicked: Boolean = false
)
