package raltatix.ui;

import app.category.CategoryType;

/**
 * Maps each CategoryType ordinal to case numbers 1 to 5 in the order listed. A slot left at 0
 * matches no case.
 */
public abstract class EffectTypeSwitchMap {
   public static final int[] $SwitchMap$effect$EffectType;

   static {
      int[] effectTypes = new int[CategoryType.values().length];

      // A constant missing at run time leaves its slot at 0 instead of failing initialization.
      try {
         effectTypes[CategoryType.Texture.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }

      try {
         effectTypes[CategoryType.LightingEffect.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }

      try {
         effectTypes[CategoryType.ControlType.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
      }

      try {
         effectTypes[CategoryType.BarShape.ordinal()] = 4;
      } catch (NoSuchFieldError e) {
      }

      try {
         effectTypes[CategoryType.KnobShape.ordinal()] = 5;
      } catch (NoSuchFieldError e) {
      }

      $SwitchMap$effect$EffectType = effectTypes;
   }
}
