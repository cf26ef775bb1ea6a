/*
 * Describes a fade by its start and end values and whether it runs rapidly.
 */
package app.kinetic.text;

public interface FadeAnimSpec {
   int getFrom();

   boolean isRapid();

   int getTo();
}
