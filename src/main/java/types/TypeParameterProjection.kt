/*
 * Holds a type parameter together with its in and out projection types.
 */
package types

import app.conflict.AnnotatedType
import declarations.TypeParameter

internal class TypeParameterProjection(
        val typeParameter: TypeParameter,
        val inProjection: AnnotatedType,
        val outProjection: AnnotatedType
)
