/*
 * Two singleton descriptor kinds; toString is the simple class name, and hashCode hashes it.
 */
package app.reflect.descriptor

sealed class Descriptor {

  object Primitive : Descriptor()

  object Reference : Descriptor()

  final override fun toString(): String = this::class.simpleName!!

  final override fun hashCode(): Int = toString().hashCode()
}
