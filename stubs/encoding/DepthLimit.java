// Stand-in for the analytics SDK's nesting depth of encoded log values.
package encoding;

public enum DepthLimit {
    TWO_DEPTH
}
