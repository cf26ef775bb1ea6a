/*
 * Lookup tables from enum ordinals to case numbers, built once in the static initializer and
 * published through two fields.
 */
package app.metadata;

import app.descriptor.MemberKind;
import app.proto.ProtoMemberKind;
import app.proto.ProtoVisibility;

public abstract class VisibilitySwitchMaps {
    /**
     * Maps ProtoMemberKind ordinal to case number: DECLARATION 1, FAKE_OVERRIDE 2, DELEGATION 3,
     * SYNTHESIZED 4.
     */
    public static final int[] $SwitchMap$app$proto$ProtoMemberKind;
    /**
     * Filled with the ProtoVisibility table, so it is indexed by ProtoVisibility ordinal: INTERNAL
     * 1, PRIVATE 2, PRIVATE_TO_THIS 3, PROTECTED 4, PUBLIC 5, LOCAL 6; for example, PUBLIC reads
     * 5.
     */
    public static final int[] $SwitchMap$app$descriptor$MemberKind;

    static {
        // Sized to the runtime enum, so every ordinal is a valid index; constants not listed stay
        // 0 and match no numbered case.
        int[] protoMemberKindMap = new int[ProtoMemberKind.values().length];
        // A constant missing at run time raises NoSuchFieldError, which is caught, so only its
        // slot stays 0 and initialization continues.
        try {
            protoMemberKindMap[ProtoMemberKind.DECLARATION.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            protoMemberKindMap[ProtoMemberKind.FAKE_OVERRIDE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            protoMemberKindMap[ProtoMemberKind.DELEGATION.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            protoMemberKindMap[ProtoMemberKind.SYNTHESIZED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$proto$ProtoMemberKind = protoMemberKindMap;
        int[] memberKindMap = new int[MemberKind.values().length];
        try {
            memberKindMap[MemberKind.DECLARATION.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            memberKindMap[MemberKind.FAKE_OVERRIDE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            memberKindMap[MemberKind.DELEGATION.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            memberKindMap[MemberKind.SYNTHESIZED.ordinal()] = 4;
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
        $SwitchMap$app$descriptor$MemberKind = protoVisibilityMap;
    }
}
