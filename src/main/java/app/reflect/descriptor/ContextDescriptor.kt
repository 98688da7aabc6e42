/*
 * Defines a placeholder TypeDescriptor that carries no data: its name is null, any query about its
 * shape fails, and identity comes from its type alone.
 */
package app.reflect.descriptor

class ContextDescriptor : TypeDescriptor {

    /**
     * Only serialName, equals, hashCode and toString return normally; every other member throws
     * NullPointerException through null!!.
     */
    override val serialName: String?
        get() = null

    override val isNullable: Boolean
        get() = null!!

    override val kind: Descriptor
        get() = null!!

    override val elementsCount: Int
        get() = null!!

    override val isInline: Boolean
        get() = null!!

    override val annotations: List<Annotation>
        get() = null!!

    override fun getElementName(index: Int): String
        = null!!

    override fun getElementAnnotations(index: Int): List<Annotation>
        = null!!

    override fun getElementDescriptor(index: Int): TypeDescriptor
        = null!!

    override fun isElementOptional(index: Int): Boolean
        = null!!

    override fun getElementIndex(name: String): Int
        = null!!

    override fun equals(other: Any?): Boolean {
        // Equality ignores state, so any two instances are equal; the class-based hashCode below
        // agrees with this.
        return other is ContextDescriptor
    }

    override fun hashCode(): Int
        = ContextDescriptor::class.hashCode()

    /**
     * Fixed text, identical for every instance, matching the stateless equality.
     */
    override fun toString(): String = "ContextDescriptor(kClass: null, original: null)"
}
