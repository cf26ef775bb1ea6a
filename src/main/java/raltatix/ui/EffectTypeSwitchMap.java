package raltatix.ui;

import effect.EffectType;

/**
 * Maps each EffectType ordinal to case numbers 1 to 5 in the order listed. A slot left at 0
 * matches no case.
 */
public abstract class EffectTypeSwitchMap {
   public static final int[] $SwitchMap$effect$EffectType;

   static {
      int[] effectTypes = new int[EffectType.values().length];

      // A constant missing at run time leaves its slot at 0 instead of failing initialization.
      try {
         effectTypes[EffectType.Texture.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }

      try {
         effectTypes[EffectType.LightingEffect.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }

      try {
         effectTypes[EffectType.ControlType.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
      }

      try {
         effectTypes[EffectType.BarShape.ordinal()] = 4;
      } catch (NoSuchFieldError e) {
      }

      try {
         effectTypes[EffectType.KnobShape.ordinal()] = 5;
      } catch (NoSuchFieldError e) {
      }

      $SwitchMap$effect$EffectType = effectTypes;
   }
}
