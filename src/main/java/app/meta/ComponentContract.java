/*
 * Marker interface that extends MetadataAssembly and declares no members of its own.
 */
package app.meta;

public interface ComponentContract extends MetadataAssembly {
}
