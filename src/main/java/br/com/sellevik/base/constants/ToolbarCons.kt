/*
 * Three integer toolbar modes, 1 to 3, named by how many rows are selected.
 */
package br.com.sellevik.base.constants

class ToolbarCons {

    object TOOLBAR {

        object MODE {

            val DEFAULT: Int = 1
            val ONE_ROW_SELECTED: Int = 2
            val MANY_ROWS_SELECTED: Int = 3

        }

    }

}
