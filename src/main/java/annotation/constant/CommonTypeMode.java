/*
 * Names two alternative modes as plain enum constants: common supertype and intersection type.
 */
package annotation.constant;

public enum CommonTypeMode
{
  COMMON_SUPER_TYPE,

  INTERSECTION_TYPE
}
