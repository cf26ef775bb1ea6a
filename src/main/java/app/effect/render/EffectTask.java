package app.effect.render;

import property.constants.ContainerContext;

import android.os.Handler;

import com.samsung.systemui.raltatix.extension.view.bar.EffectRenderView;

import app.effect.ripple.RingSpreadEffect;

import app.effect.ripple.RadialRippleEffect;
import app.effect.ripple.SimpleRippleEffect;
import app.effect.ripple.Effect;

import app.raltatix.color.LayoutUtils;

import kotlin.ranges.IntRange;

import kotlin.random.Random;

public final class EffectTask implements Runnable {
   /**
    * Set by the constructor used: 0 starts an effect, and 1 marks the delayed follow-up.
    */
   public final int phase;
   public final ContainerContext state;

   public EffectTask(Effect effect, ContainerContext state) {
      this.phase = 1;
      this.state = state;
   }

   public EffectTask(ContainerContext state) {
      this.phase = 0;
      this.state = state;
   }

   @Override
   public final void run() {
      int phase = this.phase;
      ContainerContext state = this.state;
      Effect effect = null;
      switch (phase) {
         case 0:
            EffectRenderView renderView = (EffectRenderView)state.renderView;
            String effectType = (String)state.effectType;
            // Switches on the string hash first, then equals confirms the exact name. Only
            // RING_SPREAD, BLOB_SPREAD and BLOB_VANISH create an effect, matched case-sensitively,
            // and a null name throws NullPointerException.
            switch (effectType.hashCode()) {
               case -1977636254:
                  if (effectType.equals("RING_SPREAD")) {
                     effect = new RingSpreadEffect(renderView);
                  }
                  break;
               case -1517330347:
                  if (effectType.equals("BLOB_SPREAD")) {
                     effect = new SimpleRippleEffect(renderView);
                  }
                  break;
               case -1445410467:
                  if (effectType.equals("BLOB_VANISH")) {
                     effect = new RadialRippleEffect(renderView);
                  }
            }

            // An unknown name leaves effect null, so nothing plays and no follow-up is posted.
            if (effect != null) {
               IntRange widthRange = new IntRange(0, renderView.getWidth());
               Random random = Random.Default;
               // The position comes from LayoutUtils.nextIntInRangeOrFail, with bounds built from the
               // view's width and height at run time. The handler in state must be a Handler.
               effect.play(LayoutUtils.nextIntInRangeOrFail(widthRange), LayoutUtils.nextIntInRangeOrFail(new IntRange(0, renderView.getHeight())));
               ((Handler)state.handler).postDelayed(new EffectTask(effect, state), 130L);
            }
            break;
         default:
            // Picks a random position in the view; the result is not used.
            IntRange fullWidthRange = new IntRange(0, ((EffectRenderView)state.renderView).getWidth());
            Random defaultRandom = Random.Default;
            LayoutUtils.nextIntInRangeOrFail(fullWidthRange);
            LayoutUtils.nextIntInRangeOrFail(new IntRange(0, ((EffectRenderView)state.renderView).getHeight()));
      }

   }
}
