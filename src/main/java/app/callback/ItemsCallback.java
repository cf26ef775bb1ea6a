/*
 * Callback interface that receives a raw ArrayList of items through its single change method.
 */
package app.callback;

import java.util.ArrayList;

public interface ItemsCallback {

    void onItemsChanged(ArrayList items);

}
