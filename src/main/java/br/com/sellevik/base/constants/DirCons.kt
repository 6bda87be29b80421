/*
 * Holds the fixed directory name kept under DIRECTORY.PERSONAGEM.IMG.
 */
package br.com.sellevik.base.constants

class DirCons {

    object DIRECTORY {

        object PERSONAGEM {
            val IMG = "rliveimgs"
        }
    }
}
