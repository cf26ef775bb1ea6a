/*
 * Builds tables that turn enum ordinals into fixed case numbers, so a switch can test 1, 2, 3
 * rather than the ordinals themselves. ElementType maps VIEW to 1 and TEXT to 2. TextAlignment
 * maps LEFT, CENTER and RIGHT to 1, 2 and 3.
 */
package app.kinetic.text;

public abstract class TypeSwitchMaps {
   public static final int[] $SwitchMap$kinetic$ElementType;
   public static final int[] $SwitchMap$kinetic$TextAlignment;

   static {
      int[] elementTypes = new int[ElementType.values().length];

      // NoSuchFieldError is swallowed so that a constant missing from the enum leaves its slot at
      // 0, which matches no case, instead of failing class initialization.
      try {
         elementTypes[ElementType.VIEW.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }

      try {
         elementTypes[ElementType.TEXT.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }

      $SwitchMap$kinetic$ElementType = elementTypes;

      int[] textAlignments = new int[TextAlignment.values().length];

      try {
         textAlignments[TextAlignment.LEFT.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }

      try {
         textAlignments[TextAlignment.CENTER.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }

      try {
         textAlignments[TextAlignment.RIGHT.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
      }

      $SwitchMap$kinetic$TextAlignment = textAlignments;

      // Built like the others but not kept in a field
      int[] verticalAlignments = new int[VerticalAlignment.values().length];

      try {
         verticalAlignments[VerticalAlignment.TOP.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }

      try {
         verticalAlignments[VerticalAlignment.CENTER.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }

      try {
         verticalAlignments[VerticalAlignment.BOTTOM.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
      }
   }
}
