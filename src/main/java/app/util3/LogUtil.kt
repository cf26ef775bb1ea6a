package app.util3

import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioManager
import android.media.MediaRecorder
import android.os.Build
import android.util.Log
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import androidx.transition.ChangeBounds
import androidx.transition.ChangeClipBounds
import androidx.transition.ChangeImageTransform
import androidx.transition.ChangeScroll
import androidx.transition.ChangeTransform
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import app.audio.AppUtils
import app.audio.AudioUtils
import app.bar.BarShapeHolder
import bar.BarBackgroundModelProvider
import app.bar.model.BarModel
import shape.BarShape
import app.shape.BarShape2
import app.builtins.PrimitiveKind
import app.builtins.PrimitiveType
import app.builtins.ReflectionUtils
import app.builtins.SuspendFunctionTypes
import app.calls.AnnotationInvocationHandler
import app.checks.MetaballShaderHelper
import app.compat.SuppressedSupport
import app.compat.jdk.SuppressedMethod
import app.descriptors.CallableDescriptor
import app.descriptors.ClassDescriptor
import app.descriptors.ClassKind
import app.descriptors.ConstructorDescriptor
import app.descriptors.FunctionDescriptor
import app.descriptors.PackageDescriptor
import app.descriptors.TypeDeclaration
import app.descriptors.impl.ClassDescriptorWrapper
import app.descriptors.impl.DeclarationDescriptorImpl
import app.descriptors.impl.PackageFragmentImpl
import app.descriptors.impl.ValueHolder
import app.descriptors.impl.ValueParameterDescriptor
import app.descriptors.impl.VariableDescriptorImpl
import app.effect.EffectRenderer
import effect.shader.LiquidWarpEffect
import effect.shader.MetaballIcecreamRenderer
import effect.shader.PresetEffectRenderer
import effect.shader.ShaderEffectRenderer
import app.effect.shader.ShaderProgram
import app.effect.ui.AnimationConstants
import app.errors.ErrorUtils
import app.javadescriptors.FunctionTypeMarker
import app.javadescriptors.Request
import app.jvm.JvmClassName
import app.jvm.JvmPrimitiveType
import property.constants.ContainerContext
import app.jvmtype.JvmObjectType
import app.jvmtype.JvmPrimitive
import app.jvmtype.JvmType
import app.jvmtype.JvmTypeHolder
import app.jvmtype.TypeMappingConfig
import app.jvmtype.TypeMappingMode
import app.lazy.AnnotatedOwner
import app.load.MetaballShader
import app.mapping.RequestUtils
import app.model.parcel.EffectType
import material.BackgroundStyle
import app.name.FqName
import app.name.FqNameConst
import app.platform.JavaToKotlinClassMap
import app.prefs.PrefsLogUtils
import app.protobuf.ExtendableMessage
import app.protobuf.Extension
import app.reflect.ReflectionArgs
import app.reflect.ReflectionArgs2
import app.reflect.TypeReference
import app.resolve.KotlinTypeChecks
import app.resolve.TypeParameter
import app.resolve.descriptors.DescriptorUtils
import app.scopes.ChainedScope
import scopes.EmptySetProvider
import scopes.MemberScope
import deserialize.DescriptorMapper
import app.structure.AnnotationsOwner
import app.conflict.KotlinType
import app.types.KotlinTypeFactory
import app.conflict.SpecialTypes
import app.conflict.TypeAttributes
import app.types.TypeConstructor
import app.conflict.TypeElement
import app.conflict.TypeUtils
import app.conflict.Variance
import app.types.checker.TypeChecks
import typesystem.Projection
import app.util.JvmTypeMapping
import app.utils.SmartList
import version.VersionNumber
import app.volume.model.RaltaTixUiKt
import com.samsung.context.sdk.samsunganalytics.internal.sender.AnalyticsUtil
import com.samsung.systemui.volumestar.extension.variation.effectbar.row.EffectRenderView
import java.io.DataInputStream
import java.io.IOException
import java.io.InputStream
import java.lang.reflect.Modifier
import java.lang.reflect.Proxy
import java.lang.reflect.Type
import java.util.Collections
import kotlin.math.pow

/**
 * kind 11 is the only value that renders through describe(); any other kind falls back to the
 * default Object.toString().
 */
abstract class LogUtil(val kind: Int) {

    override fun toString(): String {
        return when (kind) {
            11 -> describe()
            else -> super.toString()
        }
    }

    abstract fun describe(): String

    companion object {

        @JvmField
        var mappingHolder: JvmTypeHolder? = null

        @JvmStatic
        fun logCallerTrace() {
            // Passes depth 1, so only the immediate caller of the logged method is appended.
            val stackTrace = currentStackTrace()
            Log.i(
                "#SAT_" + tagFromStack(stackTrace),
                methodTag(stackTrace) + callerChain(stackTrace, 1)
            )
        }

        @JvmStatic
        fun logCallerFormatAt(depth: Int, format: String, vararg args: Any?) {
            val stackTrace = currentStackTrace()
            // Without args the text is never passed through String.format, so a literal '%' in
            // format is printed as is. With args, the tag, message and chain are formatted
            // together.
            if (args.isEmpty()) {
                Log.i(
                    "#SAT_" + tagFromStack(stackTrace),
                    methodTag(stackTrace) + " :: " + format + callerChain(stackTrace, depth)
                )
                return
            }
            Log.i(
                "#SAT_" + tagFromStack(stackTrace), String.format(
                    methodTag(stackTrace) + " :: " + format + callerChain(
                        stackTrace,
                        depth
                    ), *args
                )
            )
        }

        @JvmStatic
        fun logCallerFormat(format: String, vararg args: Any?) {
            val stackTrace = currentStackTrace()
            if (args.isEmpty()) {
                Log.i(
                    "#SAT_" + tagFromStack(stackTrace),
                    methodTag(stackTrace) + " :: " + format + callerChain(stackTrace, -1)
                )
                return
            }
            Log.i(
                "#SAT_" + tagFromStack(stackTrace), String.format(
                    methodTag(stackTrace) + " :: " + format + callerChain(
                        stackTrace,
                        -1
                    ), *args
                )
            )
        }

        /**
         * Returns true at the first position where one side maps to a JVM primitive and the other
         * does not. zip stops at the shorter parameter list, and any pair of descriptor kinds
         * other than Request/FunctionDescriptor gives false.
         */
        @JvmStatic
        fun hasPrimitiveParamMismatch(superDescriptor: CallableDescriptor, subDescriptor: CallableDescriptor): Boolean {
            if (subDescriptor is Request && superDescriptor is FunctionDescriptor) {
                subDescriptor.valueParameters.size
                superDescriptor.valueParameters.size
                val subParams = subDescriptor.originalMethod.valueParameters
                val superParams = superDescriptor.original.valueParameters
                for ((subParameter, superParameter) in subParams.zip(superParams)) {
                    val subPrimitive = mapParameterType(subDescriptor as FunctionDescriptor, subParameter) is JvmPrimitive
                    if (subPrimitive != mapParameterType(superDescriptor, superParameter) is JvmPrimitive) {
                        return true
                    }
                }
            }
            return false
        }

        /**
         * After comparing upper cases, the lower cases of those upper cases are compared too. This
         * covers characters whose upper-case forms differ while their lower-case forms coincide.
         */
        @JvmStatic
        fun charsEqual(first: Char, second: Char, ignoreCase: Boolean): Boolean {
            if (first == second) {
                return true
            }
            if (!ignoreCase) {
                return false
            }
            val upperFirst = Character.toUpperCase(first)
            val upperSecond = Character.toUpperCase(second)
            return upperFirst == upperSecond
                || Character.toLowerCase(upperFirst) == Character.toLowerCase(upperSecond)
        }

        /**
         * Blends colour channels in linear light and alpha linearly. Half-way between black and
         * white gives 0xBC (188) per channel rather than 128. fraction is expected in 0..1;
         * outside it a channel can exceed 255 and spill into the neighbouring bits when the
         * channels are or-ed together.
         */
        @JvmStatic
        fun interpolateColor(fraction: Float, startColor: Int, endColor: Int): Int {
            // Equal colours return untouched, so the sRGB round trip cannot shift them by a
            // rounding step.
            if (startColor == endColor) {
                return startColor
            }

            // ARGB 구성요소 추출
            val startA1 = (startColor shr 24 and 0xFF).toFloat() / 255.0f
            val startR1 = (startColor shr 16 and 0xFF).toFloat() / 255.0f
            val startG1 = (startColor shr 8 and 0xFF).toFloat() / 255.0f
            val startB1 = (startColor and 0xFF).toFloat() / 255.0f

            val endA1 = (endColor shr 24 and 0xFF).toFloat() / 255.0f
            val endR1 = (endColor shr 16 and 0xFF).toFloat() / 255.0f
            val endG1 = (endColor shr 8 and 0xFF).toFloat() / 255.0f
            val endB1 = (endColor and 0xFF).toFloat() / 255.0f


            val startR = srgbToLinear(startR1)
            val startG = srgbToLinear(startG1)
            val startB = srgbToLinear(startB1)

            val endR = srgbToLinear(endR1)
            val endG = srgbToLinear(endG1)
            val endB = srgbToLinear(endB1)


            // 각 구성요소 보간
            val alpha = (endA1 - startA1) * fraction + startA1
            val red = (endR - startR) * fraction + startR
            val green = (endG - startG) * fraction + startG
            val blue = (endB - startB) * fraction + startB

            val r2 = linearToSrgb(red)
            val g2 = linearToSrgb(green)
            val b2 = linearToSrgb(blue)

            val a255 = Math.round(alpha * 255.0f) shl 24
            val r255 = Math.round(r2 * 255.0f) shl 16
            val g255 = Math.round(g2 * 255.0f) shl 8
            val b255 = Math.round(b2 * 255.0f)

            return a255 or r255 or g255 or b255 // ARGB 형태로 반환
        }

        // Frames before index 5 belong to the stack walk and the logging helpers themselves.
        @JvmStatic
        fun callerChain(stackTrace: Array<StackTraceElement>, depth: Int): String {
            // depth 0 suppresses the chain entirely.
            if (depth == 0) {
                return ""
            }
            val required = depth
            // -1 means every frame from index 5 to the bottom of the stack. Any other value below
            // 1 is raised to 1, and larger values are capped at the stack size before the offset
            // of 5 is added.
            val endIndex = if (required == -1) {
                stackTrace.size
            } else {
                val minDepth = if (required < 1) {
                    1
                } else {
                    required
                }
                val maxValidDepth = stackTrace.size
                val finalDepth = if (minDepth <= maxValidDepth) {
                    minDepth
                } else {
                    maxValidDepth
                }
                finalDepth + 5
            }
            // With depth 2 on a 20-frame stack this keeps frames 5 and 6, the two callers just
            // above the logged method.
            val relevantStack = stackTrace.toList().subList(5, endIndex)
            val formattedChain = relevantStack.map { element ->
                val simpleClassName = element.className.split(".").last()
                "$simpleClassName.${element.methodName}:${element.lineNumber}"
            }
            // Produces e.g. "Foo.bar:12<-Baz.qux:40". The most recent caller comes first, and the
            // string ends with a newline.
            val joinedChain = formattedChain.joinToString("<-")
            return " : caller=" + (joinedChain + "\n")
        }

        @JvmStatic
        fun tagFromStack(stackTrace: Array<StackTraceElement>): String {
            // Index 4 is taken to be the frame that called the public logging helper. That holds
            // only while each helper calls currentStackTrace() directly from its own body, so
            // adding a wrapper layer shifts every tag by one frame.
            val className = stackTrace[4].className
            val simpleClassName = className.split(".").last()
            return simpleClassName + "#"
        }

        @JvmStatic
        fun getExtensionOrNull(message: ExtendableMessage, extension: Extension): Any? {
            if (message.hasExtension(extension)) {
                return message.getExtension(extension)
            }
            return null
        }

        /**
         * An index at or beyond the element count returns null instead of throwing; a negative
         * index reaches the list access and throws. A non-repeated extension fails require with
         * IllegalArgumentException.
         */
        @JvmStatic
        fun getRepeatedExtension(message: ExtendableMessage, extension: Extension, index: Int): Any? {
            message.verifyExtensionContainingType(extension)
            val data = message.extensions
            val descriptor = extension.descriptor
            val fields = data.fields
            require(descriptor.isRepeated) { "getRepeatedField() can only be called on repeated fields." }
            val list = fields[descriptor]
            val size = if (list == null) 0 else (list as List<*>).size
            return if (index < size) {
                message.verifyExtensionContainingType(extension)
                require(descriptor.isRepeated) { "getRepeatedField() can only be called on repeated fields." }
                val rawValue = fields[descriptor]
                    ?: throw IndexOutOfBoundsException()
                val item = (rawValue as List<*>)[index]
                extension.singularFromFieldSetType(item)
            } else {
                null
            }
        }

        @JvmStatic
        fun toJavaType(projection: TypeArgument): Type {
            // A null variance denotes a star projection. Every other argument is mapped with
            // useObjectType true.
            val variance = projection.variance
                ?: return WildcardTypeImpl.STAR
            val type = projection.type!!
            return when (variance) {
                ArgumentVariance.IN -> WildcardTypeImpl(
                    null,
                    toJavaReflectType(type, true)
                )

                ArgumentVariance.INVARIANT -> toJavaReflectType(type, true)
                ArgumentVariance.OUT -> WildcardTypeImpl(
                    toJavaReflectType(type, true),
                    null
                )

                else -> throw NoWhenBranchMatchedException()
            }
        }

        @JvmStatic
        fun methodTag(stackTrace: Array<StackTraceElement>): String {
            // Uses the same frame index 4 as tagFromStack, so the tag and the method name always
            // come from one frame.
            return "#" + stackTrace[4].methodName + "#"
        }

        /**
         * A folder path is returned when preview folders are supported, otherwise a single
         * thumbnail file. Each has a dark variant for night mode.
         */
        @JvmStatic
        fun previewPath(context: Context): String {
            if (JvmTypeMapping.supportsPreviewFolder(context)) {
                if (RaltaTixUiKt.isNightMode(context)) {
                    return "preview_dark"
                }
                return "preview"
            } else {
                if (RaltaTixUiKt.isNightMode(context)) {
                    return "preview/thumbnail_dark.jpg"
                }
                return "preview/thumbnail.jpg"
            }
        }

        /**
         * Only uids above 10000 are returned. A system uid, 10000 itself, a null package or an
         * unknown package all give -1. Uids of other users still pass, since only the lower bound
         * is checked.
         */
        @JvmStatic
        fun getAppUid(context: Context, packageName: String?): Int {
            val uid: Int
            if (packageName != null) {
                uid = try {
                    val applicationInfo = context.packageManager.getApplicationInfo(packageName, 0)
                    applicationInfo.uid
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                    -1
                }
            } else {
                uid = -1
            }

            val USER_APP_UID_START = 10000
            return if (uid > USER_APP_UID_START) {
                uid
            } else {
                -1
            }
        }

        @JvmStatic
        fun currentStackTrace(): Array<StackTraceElement> {
            return Thread.currentThread().stackTrace
        }

        /**
         * The description is returned only when the check fails; a passing check gives null.
         */
        @JvmStatic
        fun describeIfNotSkipped(check: MetaballShaderHelper, descriptor: Request): String? {
            if (!check.check(descriptor)) {
                return check.getDescription()
            }
            return null
        }

        /**
         * isWhitespace misses no-break spaces and isSpaceChar misses control whitespace such as
         * tab and newline; together they cover both.
         */
        @JvmStatic
        fun isWhitespaceOrSpace(c: Char): Boolean {
            return Character.isWhitespace(c) || Character.isSpaceChar(c)
        }

        @JvmStatic
        fun singletonListOf(element: Any?): List<Any?> {
            return Collections.singletonList(element)
        }

        @JvmStatic
        fun logWingError(msg: String) {
            Log.e("SamsungAnalytics605079", "[LOGWING]$msg")
        }

        @JvmStatic
        fun logWingWarning(msg: String) {
            Log.w("SamsungAnalytics605079", "[LOGWING]$msg")
        }

        /**
         * Maps a Kotlin type to its JVM type. writeGenericType is called for class and replacement
         * types with the mapped result, and the method recurses for suspend types, intersections,
         * array elements, inline classes, type parameters and type aliases.
         */
        @JvmStatic
        fun mapKotlinType(
            kotlinType: KotlinType,
            mode: TypeMappingMode,
            writeGenericType: (KotlinType, Any, TypeMappingMode) -> Unit
        ): Any {
            val config = TypeMappingConfig.INSTANCE
            val treatAsImplementation = mode.isForAnnotationParameter

            // A suspend function type is rewritten as a plain function type and mapped again. A
            // continuation parameter is appended, the return type becomes Any?, and the original
            // nullability is kept. For example, suspend (Int) -> String becomes (Int,
            // <continuation><String>) -> Any?.
            if (JvmTypeMapping.isSuspendFunctionType(kotlinType)) {
                JvmTypeMapping.isSuspendFunctionType(kotlinType)
                val builtIns = JvmTypeMapping.builtIns(kotlinType)
                val annotations = kotlinType.annotations
                val receiverType = JvmTypeMapping.receiverTypeFromFunctionType(kotlinType)
                val contextReceiverTypes = JvmTypeMapping.contextReceiverTypes(kotlinType)
                val parameterTypes = JvmTypeMapping.valueParameterTypes(kotlinType).map { projection ->
                    projection.type
                }
                val typeAttributes = TypeAttributes.EMPTY
                val continuationConstructor = SuspendFunctionTypes.FAKE_CONTINUATION_CLASS_DESCRIPTOR.typeConstructor
                JvmTypeMapping.returnTypeFromFunctionType(kotlinType)
                // The last type argument of a function type is its return type; it becomes the
                // continuation's single argument.
                val returnType = kotlinType.arguments.last().type
                val allParameterTypes = parameterTypes + KotlinTypeFactory.simpleType(
                    singletonListOf(JvmTypeMapping.asTypeProjection(returnType)),
                    typeAttributes,
                    continuationConstructor,
                    false
                )
                val nullableAnyType = JvmTypeMapping.builtIns(kotlinType).nullableAnyType
                return mapKotlinType(
                    JvmTypeMapping.createFunctionType(
                        builtIns,
                        annotations,
                        receiverType,
                        contextReceiverTypes,
                        allParameterTypes,
                        nullableAnyType,
                        false
                    ).makeNullableAsSpecified(kotlinType.isMarkedNullable),
                    mode,
                    writeGenericType
                )
            }

            // A flexible type is mapped by its lower bound. Anything else must already be a simple
            // type, or the !! throws.
            var simpleType = TypeChecks.asSimpleType(kotlinType)
            if (simpleType == null) {
                val flexibleType = TypeChecks.asFlexibleType(kotlinType)
                if (flexibleType != null) {
                    simpleType = TypeChecks.lowerBound(flexibleType)
                    if (simpleType == null) {
                        simpleType = TypeChecks.asSimpleType(kotlinType)!!
                    }
                } else {
                    simpleType = TypeChecks.asSimpleType(kotlinType)!!
                }
            }
            val typeConstructor = TypeChecks.typeConstructor(simpleType)
            var replacementType: Any? = null
            if (TypeChecks.isClassTypeConstructor(typeConstructor)) {
                if (typeConstructor !is TypeConstructor) {
                    throw IllegalArgumentException(
                        "ClassicTypeSystemContext couldn't handle: " + typeConstructor + ", " + typeConstructor::class
                    )
                }
                val primitiveType = PrimitiveKind.getPrimitiveType(typeConstructor.declarationDescriptor as ClassDescriptor)
                if (primitiveType != null) {
                    val mappedPrimitive = when (primitiveType) {
                        PrimitiveType.BOOLEAN -> JvmType.BOOLEAN
                        PrimitiveType.CHAR -> JvmType.CHAR
                        PrimitiveType.BYTE -> JvmType.BYTE
                        PrimitiveType.SHORT -> JvmType.SHORT
                        PrimitiveType.INT -> JvmType.INT
                        PrimitiveType.FLOAT -> JvmType.FLOAT
                        PrimitiveType.LONG -> JvmType.LONG
                        PrimitiveType.DOUBLE -> JvmType.DOUBLE
                        else -> throw NoWhenBranchMatchedException()
                    }
                    val isNullable = TypeChecks.isNullableType(kotlinType)
                        || TypeChecks.hasAnnotation(kotlinType, RequestUtils.ENHANCED_NULLABILITY_ANNOTATION)
                    replacementType = AnalyticsUtil.boxTypeIfNeeded(mappedPrimitive, isNullable)
                } else {
                    if (typeConstructor !is TypeConstructor) {
                        throw IllegalArgumentException(
                            "ClassicTypeSystemContext couldn't handle: " + typeConstructor + ", " + typeConstructor::class
                        )
                    }
                    val primitiveArrayType =
                        PrimitiveKind.getPrimitiveArrayType(typeConstructor.declarationDescriptor as ClassDescriptor)
                    if (primitiveArrayType != null) {
                        // A primitive array maps to "[" plus the element descriptor, e.g. IntArray
                        // to "[I".
                        replacementType =
                            TypeMappingConfig.createFromString("[" + JvmPrimitiveType.get(primitiveArrayType).desc)
                    } else {
                        if (typeConstructor !is TypeConstructor) {
                            throw IllegalArgumentException(
                                "ClassicTypeSystemContext couldn't handle: " + typeConstructor + ", " + typeConstructor::class
                            )
                        }
                        val classifier = typeConstructor.declarationDescriptor
                        if (classifier != null && PrimitiveKind.isUnderKotlinPackage(classifier)) {
                            if (typeConstructor !is TypeConstructor) {
                                throw IllegalArgumentException(
                                    "ClassicTypeSystemContext couldn't handle: " + typeConstructor + ", " + typeConstructor::class
                                )
                            }
                            val classDescriptor = typeConstructor.declarationDescriptor as ClassDescriptor
                            val fqNameUnsafe = DescriptorUtils.fqNameUnsafe(classDescriptor)
                            // Classes under the kotlin package that have a Java counterpart are
                            // emitted under the Java name; a null classId leaves the type to the
                            // general class path below.
                            val classId = JavaToKotlinClassMap.mapKotlinToJava(fqNameUnsafe)
                            if (classId != null) {
                                // Mutable/read-only collection pairs stay Kotlin types unless Java collections are requested.
                                val isMutabilityMapped = !mode.kotlinCollectionsToJavaCollections
                                    && JavaToKotlinClassMap.mutabilityMappings.any { mapping -> mapping.javaClassId == classId }
                                if (!isMutabilityMapped) {
                                    replacementType = TypeMappingConfig.createObjectType(
                                        JvmClassName.byClassId(classId).internalName
                                    )
                                }
                            }
                        }
                    }
                }
            }

            // Replacement types can be boxed a second time here when the mode asks for it, e.g.
            // Int used as a generic argument. writeGenericType sees the final form.
            if (replacementType != null) {
                val jvmType = AnalyticsUtil.boxTypeIfNeeded(replacementType, mode.needPrimitiveBoxing)
                writeGenericType(kotlinType, jvmType, mode)
                return jvmType
            }

            val constructor = kotlinType.constructor
            // Intersection types are accepted only when they carry an alternative type. That type
            // is mapped with all arguments star-projected; otherwise this throws AssertionError.
            if (constructor is TypeElement) {
                val alternativeType = constructor.alternativeType
                if (alternativeType == null) {
                    val supertypes = constructor.supertypes
                    throw AssertionError(
                        "There should be no intersection type in existing descriptors, but found: " + supertypes.joinToString()
                    )
                }
                return mapKotlinType(
                    JvmTypeMapping.replaceArgumentsWithStarProjections(alternativeType),
                    mode,
                    writeGenericType
                )
            }
            val descriptor = constructor.declarationDescriptor
                ?: throw UnsupportedOperationException("no descriptor for type constructor of $kotlinType")
            // Unresolved classes map to the fixed internal name error/NonExistentClass instead of
            // failing.
            if (ErrorUtils.isError(descriptor)) {
                val errorType = TypeMappingConfig.createObjectType("error/NonExistentClass")
                descriptor as ClassDescriptor
                return errorType
            }
            val isClass = descriptor is ClassDescriptor
            if (isClass && PrimitiveKind.isArray(kotlinType)) {
                // kotlin.Array must carry exactly one type argument.
                if (kotlinType.arguments.size != 1) {
                    throw UnsupportedOperationException("arrays must have one type argument")
                }
                val elementTypeArg = kotlinType.arguments[0]
                val elementType = elementTypeArg.type
                // An in-projected element maps to Object, giving "[Ljava/lang/Object;". Other
                // projections pick the matching generic argument mode, falling back to the current
                // mode when that mode is null. For annotation parameters the mode is passed
                // unchanged.
                val elementMapping = if (elementTypeArg.projectionKind == Variance.IN_VARIANCE) {
                    TypeMappingConfig.createObjectType("java/lang/Object")
                } else {
                    val variance = elementTypeArg.projectionKind
                    val mappedVariance = if (treatAsImplementation) {
                        mode
                    } else {
                        when (variance) {
                            Variance.IN_VARIANCE -> mode.genericContravariantArgumentMode ?: mode
                            Variance.INVARIANT -> mode.genericInvariantArgumentMode ?: mode
                            else -> mode.genericArgumentMode ?: mode
                        }
                    }
                    mapKotlinType(elementType, mappedVariance, writeGenericType)
                }
                return TypeMappingConfig.createFromString("[" + TypeMappingConfig.toDescriptor(elementMapping as JvmType))
            }
            if (isClass) {
                // An inline class is mapped as its expanded type when no wrapping is requested. If
                // expansion yields null it falls through and is mapped as the class itself.
                if (KotlinTypeChecks.isInlineClass(descriptor) && !mode.needInlineClassWrapping) {
                    val expandedType = TypeUtils.computeExpandedType(kotlinType, HashSet()) as KotlinType?
                    if (expandedType != null) {
                        return mapKotlinType(
                            expandedType,
                            TypeMappingMode(
                                mode.needPrimitiveBoxing,
                                true,
                                mode.isForAnnotationParameter,
                                mode.skipDeclarationSiteWildcards,
                                mode.skipDeclarationSiteWildcardsIfPossible,
                                mode.genericArgumentMode,
                                mode.kotlinCollectionsToJavaCollections,
                                mode.genericContravariantArgumentMode,
                                mode.genericInvariantArgumentMode,
                                512
                            ),
                            writeGenericType
                        )
                    }
                }

                // Only in annotation-parameter mode does KClass become java/lang/Class.
                val classType = if (treatAsImplementation && PrimitiveKind.classFqNameEquals(
                        descriptor as ClassDescriptor,
                        ReflectionUtils.kClass
                    )
                ) {
                    TypeMappingConfig.createObjectType("java/lang/Class")
                } else {
                    var mappedClass = descriptor as ClassDescriptor
                    mappedClass.original
                    // An enum entry with its own body is mapped to its containing enum class.
                    if (mappedClass.kind == ClassKind.ENUM_ENTRY) {
                        mappedClass = mappedClass.containingDeclaration as ClassDescriptor
                    }
                    val classInfo = mappedClass.original
                    TypeMappingConfig.createObjectType(internalName(classInfo, config))
                }

                writeGenericType(kotlinType, classType, mode)
                return classType
            }

            // A type parameter maps to its representative upper bound, keeping the use-site
            // nullability. Generic signature writing is dropped for it.
            if (descriptor is TypeDeclaration) {
                val supertype = JvmTypeMapping.representativeUpperBound(descriptor)
                return mapKotlinType(
                    if (kotlinType.isMarkedNullable) JvmTypeMapping.makeNullable(supertype) else supertype,
                    mode,
                    { _, _, _ -> }
                )
            }

            // Type aliases are expanded only when the mode allows it; every other unmatched
            // descriptor throws.
            if (descriptor !is DescriptorMapper || !mode.mapTypeAliases) {
                throw UnsupportedOperationException("Unknown type $kotlinType")
            }
            return mapKotlinType(descriptor.expandedType, mode, writeGenericType)
        }

        /**
         * Maps a value parameter to its JVM type. Two cases force a nullable, boxed mapping;
         * everything else maps the declared type directly.
         */
        @JvmStatic
        fun mapParameterType(
            function: FunctionDescriptor,
            parameter: ValueParameterDescriptor
        ): JvmType {
            val isRemoveFunction = (function as DeclarationDescriptorImpl).name.asString() == "remove"
            val defaultMapping: (KotlinType, Any, TypeMappingMode) -> Unit = { _, _, _ -> }
            if (isRemoveFunction && function.valueParameters.size == 1 &&
                DescriptorUtils.propertyIfAccessor(function).containingDeclaration !is FunctionTypeMarker &&
                !PrimitiveKind.isBuiltIn(function)
            ) {
                val valueParams = function.original.valueParameters
                val parameterType = (valueParams.single() as VariableDescriptorImpl).type
                val mappingMode = TypeMappingMode.DEFAULT
                val mappedType = mapKotlinType(parameterType, mappingMode, defaultMapping) as JvmType
                if ((mappedType as? JvmPrimitive)?.jvmPrimitiveType == JvmPrimitiveType.INT) {
                    val overridden = MetaballShader.overriddenBuiltinFunction(function)
                    if (overridden != null) {
                        val overriddenParameters = overridden.original.valueParameters
                        val overriddenParameterType = (overriddenParameters.single() as VariableDescriptorImpl).type
                        val declaringType = mapKotlinType(
                            overriddenParameterType,
                            mappingMode,
                            defaultMapping
                        ) as JvmType
                        val containingDeclaration = overridden.containingDeclaration
                        if (DescriptorUtils.fqNameUnsafe(containingDeclaration) == ReflectionUtils.mutableCollection.toUnsafe()
                            && declaringType is JvmObjectType && declaringType.internalName == "java/lang/Object"
                        ) {
                            val parameterOwnType = (parameter as VariableDescriptorImpl).type
                            return mapKotlinType(
                                JvmTypeMapping.makeNullable(parameterOwnType),
                                TypeMappingMode.DEFAULT,
                                defaultMapping
                            ) as JvmType
                        }
                    }
                }
            }

            // More than one parameter, or no class container, always takes the plain mapping.
            if (function.valueParameters.size != 1) {
                val mappedType = (parameter as VariableDescriptorImpl).type
                return mapKotlinType(
                    mappedType,
                    TypeMappingMode.DEFAULT,
                    defaultMapping
                ) as JvmType
            }
            val mappedClassDescriptor = function.containingDeclaration as? ClassDescriptor
            if (mappedClassDescriptor == null) {
                val mappedType = (parameter as VariableDescriptorImpl).type
                return mapKotlinType(
                    mappedType,
                    TypeMappingMode.DEFAULT,
                    defaultMapping
                ) as JvmType
            }
            val valueParameters = function.valueParameters
            val firstValueParameter = valueParameters.single() as VariableDescriptorImpl
            val firstParameterClassDescriptor =
                firstValueParameter.type.constructor.declarationDescriptor as? ClassDescriptor
            // Second case: a member of a primitive class whose only parameter has that same class,
            // e.g. a function on Int taking Int. The parameter is made nullable.
            if (firstParameterClassDescriptor == null ||
                PrimitiveKind.getPrimitiveType(mappedClassDescriptor) == null ||
                DescriptorUtils.fqNameSafe(mappedClassDescriptor) != DescriptorUtils.fqNameSafe(firstParameterClassDescriptor)
            ) {
                val mappedType = (parameter as VariableDescriptorImpl).type
                return mapKotlinType(
                    mappedType,
                    TypeMappingMode.DEFAULT,
                    defaultMapping
                ) as JvmType
            }
            val mappedType = (parameter as VariableDescriptorImpl).type
            return mapKotlinType(
                JvmTypeMapping.makeNullable(mappedType),
                TypeMappingMode.DEFAULT,
                defaultMapping
            ) as JvmType
        }

        /**
         * Reads a big-endian Int count followed by that many Ints. For example, 00000002 00000001
         * 00000003 gives VersionNumber(1, 3). A zero or negative count yields an empty version,
         * and a short stream throws EOFException.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun readIntArrayFrom(stream: InputStream): VersionNumber {
            val dataInput = DataInputStream(stream)
            val count = dataInput.readInt()
            val ints = (1..count).map { dataInput.readInt() }
            return VersionNumber(*ints.toIntArray())
        }

        @JvmStatic
        fun animateLayoutChange(container: ViewGroup) {
            val transitionSet = TransitionSet()
                .addTransition(ChangeTransform())
                .addTransition(ChangeBounds())
                .addTransition(ChangeClipBounds())
                .addTransition(ChangeScroll())
                .addTransition(ChangeImageTransform())
                .setDuration(300)
                .setInterpolator(DecelerateInterpolator())
            // The transition captures the current state at this call, so layout changes made after
            // it are animated over 300 ms.
            TransitionManager.beginDelayedTransition(container, transitionSet)
            container.requestLayout()
        }

        @JvmStatic
        fun newAnnotationsOwner(context: ContainerContext, annotationsOwner: AnnotationsOwner): AnnotatedOwner {
            return AnnotatedOwner(context, annotationsOwner, false)
        }

        /**
         * NaN throws. Values beyond the Int range clamp to Int.MAX_VALUE or Int.MIN_VALUE before
         * the Long result is narrowed, so 3.0E9 gives Int.MAX_VALUE. Halves round up: 2.5 gives 3
         * and -2.5 gives -2.
         */
        @JvmStatic
        fun roundToInt(d: Double): Int {
            if (d.isNaN()) {
                throw IllegalArgumentException("Cannot round NaN value.")
            }
            if (d > 2.147483647E9) {
                return Int.MAX_VALUE
            }
            if (d < -2.147483648E9) {
                return Int.MIN_VALUE
            }
            return Math.round(d).toInt()
        }

        /**
         * sRGB decode: linear segment at or below 0.04045, power 2.4 above it. For example, 0.5
         * gives about 0.214.
         */
        @JvmStatic
        fun srgbToLinear(channel: Float): Float {
            if (channel <= 0.04045f) {
                return channel / 12.92f
            } else {
                val base = (channel + 0.055f) / 1.055f
                return base.toDouble().pow(2.4f.toDouble()).toFloat()
            }
        }

        /**
         * Math.round(Float) already saturates to the Int range but would return 0 for NaN; the
         * explicit check turns that case into an exception.
         */
        @JvmStatic
        fun roundFloatToInt(element: Float): Int {
            if (element.isNaN()) {
                throw IllegalArgumentException("Cannot round NaN value.")
            } else {
                return Math.round(element)
            }
        }

        @JvmStatic
        fun logDebug(msg: String) {
            Log.d("SamsungAnalytics605079", msg)
        }

        /**
         * Either the hidden menu or the stored preference, which defaults to false, opens the
         * voice changer.
         */
        @JvmStatic
        fun isVoiceChangerHidden(context: Context): Boolean {
            return AppUtils.isHiddenMenuEnabled() || PrefsLogUtils.getDeviceProtectedPrefs(context)
                .getBoolean("pref_key_voice_changer_hidden_open", false)
        }

        @JvmStatic
        fun logTagged(tag: String, msg: String) {
            logDebug("[" + tag + "] " + msg)
        }

        /**
         * Strips only on a segment boundary: a.b.c minus a.b gives c, equal names give ROOT, and
         * a.bc stays unchanged under prefix a.b. A root prefix or an unrelated name returns fqName
         * as is.
         */
        @JvmStatic
        fun stripPrefix(fqName: FqName, prefix: FqName): FqName {
            if (fqName != prefix && !prefix.isRoot()) {
                val insert = fqName.asString()
                val instance = prefix.asString()
                if (!insert.startsWith(instance) || insert[instance.length] != '.') {
                    return fqName
                }
            }
            if (!prefix.isRoot()) {
                if (fqName == prefix) {
                    return FqName.ROOT
                }
                val str = fqName.asString().substring(prefix.asString().length + 1)
                return FqName(str)
            } else {
                return fqName
            }
        }

        @JvmStatic
        fun logError(msg: String) {
            Log.e("SamsungAnalytics605079", msg)
        }

        /**
         * initialize=false keeps static initializers from running, and a null loader means the
         * bootstrap loader.
         */
        @JvmStatic
        fun loadClassOrNull(loader: ClassLoader?, fqName: String): Class<*>? {
            return try {
                Class.forName(fqName, false, loader)
            } catch (e: ClassNotFoundException) {
                null
            }
        }

        @JvmStatic
        fun logDebugOnly(msg: String) {
            // Only user builds are silent; eng and userdebug builds log.
            if (Build.TYPE != "user") {
                logDebug("[DEBUG ONLY] $msg")
            }
        }

        /**
         * Width, height and corner radius are taken from the NORMAL shape type, so they follow
         * whatever that type defines.
         */
        @JvmStatic
        fun applyDefaultStyle(holder: BarShapeHolder) {
            holder.shape = BarShape().apply {
                type = BarShape2.NORMAL
                widthDp = type.getWidthDp()
                heightDp = type.getHeightDp()
                cornerRadiusDp = type.getCornerRadiusDp()
            }
            holder.background = BarBackgroundModelProvider().apply {
                offset = 0.0f
            }
            holder.style = BarModel().apply {
                cornerRadius = 7.0f
                strokeWidth = 0.0f
                spacing = 10.0f
                thickness = 18.0f
                elevation = 0.0f
            }
        }

        /**
         * Logs only the class names and message; no stack trace is written.
         */
        @JvmStatic
        fun logException(clazz: Class<*>, cause: Exception) {
            Log.w("SamsungAnalytics605079", "[${clazz.simpleName}] ${cause.javaClass.simpleName} ${cause.message}")
        }

        /**
         * The whole style is replaced, so every field except thickness takes BarModel's defaults
         * rather than the values set by applyDefaultStyle. Shape and background keep the defaults.
         */
        @JvmStatic
        fun applyCompactStyle(holder: BarShapeHolder) {
            applyDefaultStyle(holder)
            holder.style = BarModel().apply {
                thickness = 44.0f
            }
        }

        @JvmStatic
        fun logInfo(msg: String) {
            Log.i("SamsungAnalytics605079", msg)
        }

        /**
         * sRGB encode, the inverse of srgbToLinear. The constants are 1.055f and 0.055f widened to
         * Double, so 0.5 gives about 0.735.
         */
        @JvmStatic
        fun linearToSrgb(input: Float): Float {
            if (input <= 0.0031308f) {
                return input * 12.92f
            } else {
                val pow = input.toDouble().pow((1.0f / 2.4f).toDouble())
                val scaled = pow * 1.0549999475479126
                return (scaled - 0.054999999701976776).toFloat()
            }
        }

        @JvmStatic
        fun typeName(type: Type): String {
            return when (type) {
                is Class<*> -> when (type.isArray) {
                    true -> {
                        val unwrap = generateSequence(type) { it.componentType }
                        unwrap.last().name + "[]".repeat(unwrap.count())
                    }
                    else -> type.name
                }
                else -> type.toString()
            }
        }

        /**
         * Self-suppression is skipped because Throwable.addSuppressed rejects it with
         * IllegalArgumentException.
         */
        @JvmStatic
        fun addSuppressedSafely(e: Throwable, exception: Throwable) {
            if (e === exception) {
                return
            }
            val sdkVersion = SuppressedSupport.sdkVersion
            // Below SDK 19 the call goes through reflection. If that method is unavailable, the
            // exception is silently not recorded.
            if (sdkVersion != null && sdkVersion < 19) {
                val method = SuppressedMethod.addSuppressed
                if (method != null) {
                    method.invoke(e, exception)
                    return
                }
            } else {
                e.addSuppressed(exception)
            }
        }

        @JvmStatic
        fun setEffectType(view: EffectRenderView, effectTypeStr: String) {
            val mapped = AnimationConstants.parseEffectType(effectTypeStr)
            view.setEffect(mapped)
        }

        /**
         * Only MESH and ACRYLIC are handled; any other style throws.
         */
        @JvmStatic
        fun setTextureType(view: EffectRenderView, textureTypeStr: String) {
            val type = AnalyticsUtil.parseTextureType(textureTypeStr)
            view.textureType = type
            val renderer = view.renderer
            val shader = when (type) {
                BackgroundStyle.MESH -> {
                    ShaderProgram(
                        "\n        uniform float2 iResolution;\n        uniform shader image; \n        uniform float contrast1;\n        uniform float contrast2;\n        uniform float amount; // 0.15\n\n        float mod289(float x) { return x - floor(x * (1.0 / 289.0)) * 289.0; }\n        float2 mod289(float2 x) { return x - floor(x * (1.0 / 289.0)) * 289.0; }\n        float3 mod289(float3 x) { return x - floor(x * (1.0 / 289.0)) * 289.0; }\n        float4 mod289(float4 x) { return x - floor(x * (1.0 / 289.0)) * 289.0; }\n        \n        float permute(float x) { return mod289((34.0 * x + 1.0) * x); }\n        float3 permute(float3 x) { return mod289((34.0 * x + 1.0) * x); }\n        \n        float4 permute(float4 x) {\n          return mod289(((x * 34.0) + 1.0) * x);\n        }\n        \n        float snoise(float2 v) {\n            const float4 C = float4(0.211324865405187, 0.366025403784439, -0.577350269189626, 0.024390243902439);\n            float2 i  = floor(v + dot(v, C.yy));\n            float2 x0 = v - i + dot(i, C.xx);\n            float2 i1;\n            i1 = (x0.x > x0.y) ? float2(1.0, 0.0) : float2(0.0, 1.0);\n            float4 x12 = x0.xyxy + C.xxzz;\n            x12.xy -= i1;\n            i = mod289(i);\n            float3 p = permute(permute(i.y + float3(0.0, i1.y, 1.0)) + i.x + float3(0.0, i1.x, 1.0));\n            float3 m = max(0.5 - float3(dot(x0, x0), dot(x12.xy, x12.xy), dot(x12.zw, x12.zw)), 0.0);\n            m = m * m;\n            m = m * m;\n            float3 x = 2.0 * fract(p * C.www) - 1.0;\n            float3 h = abs(x) - 0.5;\n            float3 ox = floor(x + 0.5);\n            float3 a0 = x - ox;\n            m *= 1.79284291400159 - 0.85373472095314 * (a0 * a0 + h * h);\n            float3 g;\n            g.x = a0.x * x0.x + h.x * x0.y;\n            g.yz = a0.yz * x12.xz + h.yz * x12.yw;\n            return 130.0 * dot(m, g);\n        }\n\n        half4 main( vec2 fragCoord )  {\n            vec2 uv = fragCoord.xy / iResolution.xy;\n            if (fragCoord.x < 0.0 || fragCoord.x > iResolution.x || fragCoord.y < 0.0 || fragCoord.y > iResolution.y) {\n                return image.eval(fragCoord);\n            }\n            half4 baseColor = image.eval(fragCoord);\n        \n            // Generate Simplex noise\n            float noise = snoise(uv * 200.0) * 0.5 + 0.5;\n            noise = pow(noise, contrast1); // Increase contrast\n        \n            // Create a dot pattern\n            float density = 1.0;\n            float dotPattern = (sin(uv.x * iResolution.x * density) * sin(uv.y * iResolution.y * density)) * 0.5 + 0.5;\n            dotPattern = pow(dotPattern, contrast2); // Increase contrast\n        \n            // Combine the noise and dot pattern\n            float combinedTexture = mix(noise, dotPattern, 0.6);\n        \n            // Apply the texture to the base color\n            half4 outputColor = baseColor + half4(combinedTexture, combinedTexture, combinedTexture, 0.0) * amount;\n        \n            return outputColor;\n        }\n    ",
                        0
                    )
                }
                BackgroundStyle.ACRYLIC -> {
                    ShaderProgram(
                        "uniform float2 iResolution;\nuniform shader image; \nuniform float randomization;\nuniform float randomizationOffset;\n\nfloat random(vec2 p)  {\n    vec2 K1 = vec2(\n        23.14069263277926, // e^pi (Gelfond's constant)\n        2.665144142690225 // 2^sqrt(2) (Gelfond\u2013Schneider constant)\n    );\n    return fract( cos( dot(p,K1) ) * 43758.5453 );\n}\n\nfloat noise( vec2 uv ) {\n  vec2 K1 = vec2(12.9898,78.233);\n    return (fract(sin(dot(uv, K1*2.0)) * 43758.5453));\n}\n\nvec4 main(vec2 fragCoord) {\n    // Normalized pixel coordinates (from 0 to 1)\n    vec2 uv = fragCoord/iResolution.xy;\n    \n    // Check if pixel is inside viewport bounds\n    if (fragCoord.x < 0.0 || fragCoord.x > iResolution.x || fragCoord.y < 0.0 || fragCoord.y > iResolution.y) {\n        return vec4(image.eval(fragCoord));\n    }\n    \n    vec2 uvRandom = uv;\n    float amount = 0.8;\n    uvRandom.y *= noise(vec2(uvRandom.y, amount));\n    vec4 tex = vec4(image.eval(fragCoord));\n    vec4 originalTex = tex;\n    tex.rgb += random(uvRandom) * randomization + randomizationOffset;\n    \n    float r = max(tex.r, originalTex.r);\n    float g = max(tex.g, originalTex.g);\n    float b = max(tex.b, originalTex.b);\n    float a = originalTex.a;\n  \n    return vec4(r, g, b, a);\n}",
                        1
                    )
                }
                else -> throw NoWhenBranchMatchedException()
            }
            renderer.textureShader = shader
            val w = renderer.width
            val h = renderer.height
            // Resolution is set only once the renderer has a non-zero size.
            if (w != 0 && h != 0) {
                shader.setResolution(w, h)
            }
            // Redraws so the new shader is applied.
            view.invalidate()
        }


        /**
         * Returns true as soon as any other app records from MIC, CAMCORDER or
         * VOICE_COMMUNICATION. The sound assistant package and clients whose uid resolves to -1
         * are skipped, and other audio sources are ignored.
         */
        @JvmStatic
        fun isOtherAppRecording(context: Context): Boolean {
            val mSystemService = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            for (clientName in mSystemService.activeRecordingConfigurations) {
                val rcn = AudioUtils.getClientPackageName(clientName)
                if (rcn == "com.samsung.android.soundassistant" || getAppUid(context, rcn) == -1) continue
                when (clientName.clientAudioSource) {
                    MediaRecorder.AudioSource.MIC,
                    MediaRecorder.AudioSource.CAMCORDER,
                    MediaRecorder.AudioSource.VOICE_COMMUNICATION -> {
                        return true
                    }
                }
            }
            return false
        }

        /**
         * null sorts before any value. The same reference, including two nulls, compares equal.
         */
        @JvmStatic
        fun compareNullable(comparable: Comparable<Any>?, comparable1: Comparable<Any>?): Int {
            if (comparable === comparable1) {
                return 0
            }
            if (comparable == null) {
                return -1
            } else if (comparable1 == null) {
                return 1
            } else {
                return comparable.compareTo(comparable1)
            }
        }

        /**
         * Builds a slash-separated internal name: class Inner nested in Outer in package a.b gives
         * "a/b/Outer$Inner". In the root package only the bare name is used. Null or special names
         * are replaced by SAFE_IDENTIFIER_FOR_NO_NAME, and containers other than packages and
         * classes throw.
         */
        @JvmStatic
        fun internalName(klass: ClassDescriptor, typeMappingConfiguration: TypeMappingConfig): String {
            val parentContext = klass.containingDeclaration

            var klassNameOrAnonymous = klass.name
            if (klassNameOrAnonymous == null || klassNameOrAnonymous.isSpecial) {
                klassNameOrAnonymous = FqNameConst.SAFE_IDENTIFIER_FOR_NO_NAME
            }
            val mySimpleName = klassNameOrAnonymous.identifier

            if (parentContext is PackageDescriptor) {
                val fqName = (parentContext as PackageFragmentImpl).fqName
                return if (fqName.isRoot()) mySimpleName else fqName.asString().replace(
                    '.',
                    '/'
                ) + "/" + mySimpleName
            }
            else if (parentContext is ClassDescriptor) {
                return internalName(parentContext, typeMappingConfiguration) + "$" + mySimpleName
            } else {
                throw IllegalArgumentException("Unexpected container: $parentContext for $klass")
            }
        }

        /**
         * Type parameters become type variables, and generic non-array classes become
         * parameterized types.
         */
        @JvmStatic
        fun toJavaReflectType(type: ReflectType, useObjectType: Boolean): Type {
            val typeReference = type as TypeReference
            val classifier = typeReference.classifier
            if (classifier is TypeParameterClass) {
                return TypeVariableImpl(classifier)
            }
            if (classifier !is ClassifierKey) {
                throw UnsupportedOperationException("Unsupported type classifier: $typeReference")
            }
            val computedType = if (useObjectType) {
                JvmTypeMapping.javaObjectTypeOf(classifier)
            } else {
                JvmTypeMapping.javaClassOf(classifier)
            }
            var result: Type = computedType
            val typeArguments = typeReference.arguments
            if (typeArguments.isNotEmpty()) {
                if (!computedType.isArray) {
                    return createParameterizedType(computedType, typeArguments)
                }
                // Only reference arrays are inspected. An invariant or out element whose Java type
                // is not a plain Class, e.g. Array<List<String>>, becomes a generic array type.
                // In-projected and star elements keep the raw array class, and primitive arrays
                // are returned unchanged.
                if (!computedType.componentType.isPrimitive) {
                    val argument = typeArguments.singleOrNull() as TypeArgument?
                        ?: throw IllegalArgumentException("kotlin.Array must have exactly one type argument: $typeReference")
                    val variance = argument.variance
                    val argType = argument.type
                    when (variance) {
                        null, ArgumentVariance.IN -> {}
                        ArgumentVariance.INVARIANT, ArgumentVariance.OUT -> {
                            val javaType = toJavaReflectType(argType!!, false)
                            if (javaType !is Class<*>) {
                                result = ArrayTypeImpl(javaType)
                            }
                        }
                    }
                }
            }
            return result
        }

        /**
         * Bit 1 of flags appends the return type, and bit 2 prepends the name ("<init>" for
         * constructors). With flags 3, fun foo(x: Int): String yields "foo(I)Ljava/lang/String;".
         */
        @JvmStatic
        fun methodDescriptor(function: FunctionDescriptor, flags: Int): String {
            val i2 = if ((flags and 1) != 0) 1 else 0
            val i4 = if ((flags and 2) != 0) 1 else 0
            val builder = StringBuilder()
            if (i4 != 0) {
                if (function is ConstructorDescriptor) {
                    builder.append("<init>")
                } else {
                    builder.append((function as DeclarationDescriptorImpl).name.asString())
                }
            }
            builder.append("(")
            val extensionParameter = function.extensionReceiverParameter
            val defaultMapping: (KotlinType, Any, TypeMappingMode) -> Unit = { _, _, _ -> }
            // The extension receiver is written as the first parameter, ahead of the value
            // parameters.
            if (extensionParameter != null) {
                val extensionType = extensionParameter.type
                builder.append(
                    mapKotlinType(
                        extensionType,
                        TypeMappingMode.DEFAULT,
                        defaultMapping
                    ) as JvmType
                )
            }

            val paramIterator = function.valueParameters.iterator()
            while (paramIterator.hasNext()) {
                val param = paramIterator.next() as VariableDescriptorImpl
                val paramType = param.type
                builder.append(
                    mapKotlinType(
                        paramType,
                        TypeMappingMode.DEFAULT,
                        defaultMapping
                    ) as JvmType
                )
            }
            builder.append(")")
            if (i2 != 0) {
                if (function !is ConstructorDescriptor) {
                    var t = function.returnType!!
                    // A non-nullable Unit return is written as V. A nullable Unit, or a
                    // ClassDescriptorWrapper, maps Unit as an ordinary type.
                    if (PrimitiveKind.isConstructedFromGivenClass(t, ReflectionUtils.unit)) {
                        t = function.returnType!!
                        if (!SpecialTypes.isNullableType(t) && function !is ClassDescriptorWrapper) {
                            builder.append("V")
                        }
                        else {
                            t = function.returnType!!
                            val returnMapped = mapKotlinType(
                                t,
                                TypeMappingMode.DEFAULT,
                                defaultMapping
                            ) as JvmType
                            builder.append(returnMapped)
                        }
                    }
                    else {
                        t = function.returnType!!
                        val returnMapped = mapKotlinType(
                            t,
                            TypeMappingMode.DEFAULT,
                            defaultMapping
                        ) as JvmType
                        builder.append(returnMapped)
                    }
                }
                else {
                    // Constructors always return V.
                    builder.append("V")
                }
            }
            return builder.toString()
        }

        /**
         * Returns null for local callables, members of non-class or special-named containers, and
         * originals that are not ValueHolder. Otherwise both name and return type are included
         * (flags 3).
         */
        @JvmStatic
        fun getJvmSignature(descriptor: CallableDescriptor): String? {
            if (!TypeParameter.isLocal(descriptor)) {
                val container = descriptor.containingDeclaration
                val oclass = container as? ClassDescriptor
                if (oclass != null) {
                    if (!oclass.name.isSpecial) {
                        val original = descriptor.original
                        val alSig = original as? ValueHolder
                        if (alSig != null) {
                            return AnimationConstants.signature(
                                oclass,
                                methodDescriptor(
                                    alSig,
                                    3
                                )
                            )
                        }
                    }
                }
            }
            return null
        }

        @JvmStatic
        fun toVariance(variance: Variance): Projection {
            when (variance) {
                Variance.INVARIANT -> {
                    return Projection.INV
                }
                Variance.IN_VARIANCE -> {
                    return Projection.IN
                }
                Variance.OUT_VARIANCE -> {
                    return Projection.OUT
                }
                else -> throw NoWhenBranchMatchedException()
            }
        }


        /**
         * Effect types not listed here throw.
         */
        @JvmStatic
        fun createRenderer(view: EffectRenderView, type: EffectType): EffectRenderer {
            return when (type) {
                EffectType.BLOB_BUBBLE -> ShaderEffectRenderer(view)
                EffectType.METABALL_PURPLE -> PresetEffectRenderer(view, 4)
                EffectType.METABALL_BLUE_LIGHT -> PresetEffectRenderer(view, 3)
                EffectType.METABALL_SCREW -> PresetEffectRenderer(view, 5)
                EffectType.METABALL_ICECREAM -> MetaballIcecreamRenderer(view)
                EffectType.GRADIENT_DISO -> PresetEffectRenderer(view, 0)
                EffectType.GRADATION_RIPPLE -> PresetEffectRenderer(view, 1)
                EffectType.GRADIENT_VERTICAL_LINE -> PresetEffectRenderer(view, 2)
                EffectType.PRISM_LIGHT -> PresetEffectRenderer(view, 6)
                EffectType.WARP_LIQUID -> LiquidWarpEffect(view)
                else -> throw NoWhenBranchMatchedException()
            }
        }

        /**
         * Empty scopes are dropped and chained scopes are flattened one level. No scopes gives
         * Empty, and a single scope is returned itself without a wrapper.
         */
        @JvmStatic
        fun chainedScope(debugName: String, iterable: Iterable<MemberScope>): MemberScope {
            val list = SmartList<MemberScope>()
            val iterator = iterable.iterator()
            while (iterator.hasNext()) {
                val memberScope = iterator.next()
                if (memberScope !== EmptySetProvider.Empty) {
                    if (memberScope is ChainedScope) {
                        list.addAll(memberScope.scopes.asList())
                    } else {
                        list.add(memberScope)
                    }
                }
            }
            return when (list.size) {
                0 -> EmptySetProvider.Empty
                1 -> list[0]
                else -> ChainedScope(debugName, list.toTypedArray())
            }
        }

        /**
         * The proxy implements only annotationClass and uses its class loader. hashCode and
         * toString are computed lazily, at most once each.
         */
        @JvmStatic
        fun createAnnotationInstance(annotationClass: Class<*>, map: Map<*, *>, methods: List<*>): Any {
            val hashCodeValue = AnalyticsUtil.createLazy(ReflectionArgs(5, map))
            val toStringValue = AnalyticsUtil.createLazy(ReflectionArgs2(2, annotationClass, map))

            val proxy = Proxy.newProxyInstance(annotationClass.classLoader, arrayOf<Class<*>>(annotationClass), AnnotationInvocationHandler(
                annotationClass, map, toStringValue, hashCodeValue, methods))
            return proxy
        }

        /**
         * The argument list holds the class's own arguments first, then those of its enclosing
         * classes. For an inner class Outer<A>.Inner<B> with [B, A], Inner takes [B] and the
         * recursive call gives Outer [A]. A static nested class takes all arguments and gets its
         * raw declaring class as owner.
         */
        @JvmStatic
        fun createParameterizedType(c: Class<*>, list: List<TypeArgument>): ParameterizedTypeImpl {
            val declaringClass = c.declaringClass
            if (declaringClass == null) {
                val mappedTypes = list.map { typeReference -> toJavaType(typeReference) }
                return ParameterizedTypeImpl(c, null, mappedTypes)
            } else {
                if (Modifier.isStatic(c.modifiers)) {
                    val mappedTypes = list.map { typeReference -> toJavaType(typeReference) }
                    return ParameterizedTypeImpl(c, declaringClass, mappedTypes)
                } else {
                    val classTypeParameterSize = c.typeParameters.size
                    val lastArgument = list.size
                    val remainingList = list.subList(classTypeParameterSize, lastArgument)
                    val parentParameterized = createParameterizedType(declaringClass, remainingList)
                    val fullList = list.subList(0, classTypeParameterSize)
                    val mappedTypes = fullList.map { typeReference -> toJavaType(typeReference) }
                    return ParameterizedTypeImpl(c, parentParameterized, mappedTypes)
                }
            }
        }

        /**
         * Logs only the tag and method name, with no caller chain.
         */
        @JvmStatic
        fun logCurrentMethod() {
            val stackTrace = currentStackTrace()
            Log.i(
                "#SAT_" + tagFromStack(stackTrace), methodTag(stackTrace)
            )
        }

        @JvmStatic
        fun logFormattedMethod(format: String, vararg args: Any?) {
            val stackTrace = currentStackTrace()
            // Same split as logCallerFormat: String.format runs only when args are given.
            if (args.isEmpty()) {
                Log.i(
                    "#SAT_" + tagFromStack(stackTrace),
                    methodTag(stackTrace) + " :: " + format
                )
                return
            }
            Log.i(
                "#SAT_" + tagFromStack(stackTrace), String.format(
                    methodTag(stackTrace) + " :: " + format, *args
                )
            )
        }
    }
}
