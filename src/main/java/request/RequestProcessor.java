/*
 * Abstract base declaring two resolve methods, one of which also takes a ButtonClickListener.
 */
package request;

import model.ButtonClickListener;

public abstract class RequestProcessor implements i7.f_2 {
    public abstract r8.n_2 resolveWith(ButtonClickListener classId, z8.f_2 rootResolver);
    public abstract r8.n_2 resolve(z8.f_2 rootResolver);
}
