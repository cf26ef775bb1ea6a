/*
 * Names two background kinds, mesh and acrylic, as enum constants.
 */
package material;

public enum BackgroundStyle {
    MESH,
    ACRYLIC
}
