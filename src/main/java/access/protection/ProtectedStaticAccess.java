/*
 * Defines an access flag with one shared instance, built in the static initializer as
 * protected_static; its opposite is always the public flag, and its label is protected followed by
 * a marker comment.
 */
package access.protection;

import access.AccessFlag;
import access.PublicAccess;

public final class ProtectedStaticAccess
  extends AccessFlag
{
  public static final ProtectedStaticAccess PROTECTED_STATIC;
  
  static
  {
    ProtectedStaticAccess localProtectedStaticAccess = new ProtectedStaticAccess("protected_static", true);
    PROTECTED_STATIC = localProtectedStaticAccess;
  }
  
  public ProtectedStaticAccess(String paramString, boolean paramBoolean)
  {
    super(paramString, paramBoolean);
  }
  
  @Override
  public final AccessFlag getOpposite()
  {
    return PublicAccess.PUBLIC;
  }

  @Override
  public final String getLabel() {
    return "protected/*protected static*/";
  }
}
