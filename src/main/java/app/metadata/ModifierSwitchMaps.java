/*
 * Lookup tables that turn enum constants into small case numbers for switch statements. Each table
 * is indexed by a constant's ordinal and holds 1, 2, 3 and so on, in the order the constants are
 * listed. The static initializer fills the public fields from the ProtoModality, ProtoClassKind,
 * ProtoVariance and ProtoProjection tables. Slots for constants that are not listed stay 0, and a
 * switch on the table treats 0 as no matching case.
 */
package app.metadata;

import app.conflict.Variance;
import app.descriptor.ClassKind;
import app.descriptor.Modality;
import app.proto.ProtoClassKind;
import app.proto.ProtoModality;
import app.proto.ProtoProjection;
import app.proto.ProtoVariance;
import app.proto.ProtoVisibility;

public abstract class ModifierSwitchMaps {
    /**
     * Maps ProtoModality ordinal to case number: FINAL 1, OPEN 2, ABSTRACT 3, SEALED 4. For
     * example, a switch on OPEN reads the entry at OPEN.ordinal(), gets 2 and takes case 2.
     */
    public static final int[] $SwitchMap$app$proto$ProtoModality;
    /**
     * Filled with the ProtoClassKind table, indexed by ProtoClassKind ordinal: CLASS 1, INTERFACE
     * 2, ENUM_CLASS 3, ENUM_ENTRY 4, ANNOTATION_CLASS 5, OBJECT 6, COMPANION_OBJECT 7.
     */
    public static final int[] $SwitchMap$app$descriptor$Modality;
    /**
     * Filled with the ProtoVariance table, indexed by ProtoVariance ordinal: IN 1, OUT 2, INV 3.
     */
    public static final int[] $SwitchMap$app$descriptor$ClassKind;
    /**
     * Maps ProtoProjection ordinal to case number: IN 1, OUT 2, INV 3, STAR 4.
     */
    public static final int[] $SwitchMap$app$proto$ProtoProjection;

    static {
        // Sized by values().length, so every ordinal of the runtime enum has a slot, including
        // constants not listed here, which keep 0.
        int[] protoModalityMap = new int[ProtoModality.values().length];
        // Each entry sits in its own try. If the enum seen at run time lacks a constant, the
        // NoSuchFieldError leaves only that slot at 0, the remaining entries are still filled, and
        // class initialization does not fail.
        try {
            protoModalityMap[ProtoModality.FINAL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            protoModalityMap[ProtoModality.OPEN.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            protoModalityMap[ProtoModality.ABSTRACT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            protoModalityMap[ProtoModality.SEALED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        // The table is published only after all its entries are set, and static initialization
        // completes before other code can read the field.
        $SwitchMap$app$proto$ProtoModality = protoModalityMap;
        int[] modalityMap = new int[Modality.values().length];
        try {
            modalityMap[Modality.FINAL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            modalityMap[Modality.OPEN.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            modalityMap[Modality.ABSTRACT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            modalityMap[Modality.SEALED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        int[] protoVisibilityMap = new int[ProtoVisibility.values().length];
        try {
            protoVisibilityMap[ProtoVisibility.INTERNAL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            protoVisibilityMap[ProtoVisibility.PRIVATE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            protoVisibilityMap[ProtoVisibility.PRIVATE_TO_THIS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            protoVisibilityMap[ProtoVisibility.PROTECTED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            protoVisibilityMap[ProtoVisibility.PUBLIC.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            protoVisibilityMap[ProtoVisibility.LOCAL.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        int[] protoClassKindMap = new int[ProtoClassKind.values().length];
        try {
            protoClassKindMap[ProtoClassKind.CLASS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            protoClassKindMap[ProtoClassKind.INTERFACE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            protoClassKindMap[ProtoClassKind.ENUM_CLASS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            protoClassKindMap[ProtoClassKind.ENUM_ENTRY.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            protoClassKindMap[ProtoClassKind.ANNOTATION_CLASS.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            protoClassKindMap[ProtoClassKind.OBJECT.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            protoClassKindMap[ProtoClassKind.COMPANION_OBJECT.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$descriptor$Modality = protoClassKindMap;
        int[] classKindMap = new int[ClassKind.values().length];
        try {
            classKindMap[ClassKind.CLASS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            classKindMap[ClassKind.INTERFACE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            classKindMap[ClassKind.ENUM_CLASS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            classKindMap[ClassKind.ENUM_ENTRY.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            classKindMap[ClassKind.ANNOTATION_CLASS.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            classKindMap[ClassKind.OBJECT.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        int[] protoVarianceMap = new int[ProtoVariance.values().length];
        try {
            protoVarianceMap[ProtoVariance.IN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            protoVarianceMap[ProtoVariance.OUT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            protoVarianceMap[ProtoVariance.INV.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$descriptor$ClassKind = protoVarianceMap;
        // Numbers IN, OUT and INV the same way as the ProtoVariance table, with STAR added as 4.
        int[] protoProjectionMap = new int[ProtoProjection.values().length];
        try {
            protoProjectionMap[ProtoProjection.IN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            protoProjectionMap[ProtoProjection.OUT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            protoProjectionMap[ProtoProjection.INV.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            protoProjectionMap[ProtoProjection.STAR.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$proto$ProtoProjection = protoProjectionMap;
        int[] varianceMap = new int[Variance.values().length];
        try {
            varianceMap[Variance.IN_VARIANCE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            varianceMap[Variance.OUT_VARIANCE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            varianceMap[Variance.INVARIANT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
