package floatingbutton;

import android.os.Binder;

/** The binder FloatingButtonService returns from onBind; it carries nothing. */
public class ServiceBinder extends Binder {
    public ServiceBinder() {
    }
}
