/*
 * Class with a no-argument constructor that declares no properties or methods.
 */
package br.com.sellevik.dnd5.mock

class Dnd5PersoMagiaMock() {
}
