// Stand-in for the vendor settings-cell SDK ("gtscell"): the ContentProvider base a cell provider
// extends. The host talks to it through call(): each method below is dispatched to the matching
// override and answered with a Bundle (and, when the host passes an IRemoteCallback binder under
// "callback", sent to it as well). Tables are not used: query/insert/update/delete answer nothing.
package com.samsung.android.gtscell;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.samsung.android.gtscell.data.GtsConfiguration;
import com.samsung.android.gtscell.data.GtsItem;
import com.samsung.android.gtscell.data.GtsItemSupplierGroup;
import com.samsung.android.gtscell.data.cell.UserConfigItem;
import com.samsung.android.gtscell.data.result.GtsItemResult;

import java.util.ArrayList;
import java.util.List;

public abstract class GtsCellProvider extends ContentProvider {
    /** Permission the host holds to call a cell provider. */
    public static final String PERMISSION = "com.samsung.android.gtscell.permission.GTS_CELL_PROVIDER";

    public static final String METHOD_GET_ITEM_GROUPS = "getGtsItemGroups";
    public static final String METHOD_SET_ITEM = "setGtsItem";
    public static final String METHOD_GET_PRIVATE_CATEGORY = "getPrivateCategory";
    public static final String METHOD_GET_USER_CONFIG_ITEMS = "getUserConfigItems";
    public static final String METHOD_RESET_USER_CONFIG_ITEMS = "resetUserConfigItems";

    public abstract List<GtsItemSupplierGroup> getGtsItemGroups(String category);

    public abstract void setGtsItem(String fromCategory, GtsItem fromItem, GtsConfiguration fromConfiguration,
            ResultCallback resultCallback);

    public String getPrivateCategory(String category) {
        return category;
    }

    public List<UserConfigItem> getUserConfigItems() {
        return new ArrayList<>();
    }

    public void resetUserConfigItems(ResultCallback callback) {
        callback.onResult(GtsItemResult.ResetPass.INSTANCE);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle reply = new Bundle();
        switch (method) {
            case METHOD_GET_ITEM_GROUPS: {
                ArrayList<Bundle> groups = new ArrayList<>();
                for (GtsItemSupplierGroup group : getGtsItemGroups(arg)) {
                    if (group != null) {
                        groups.add(group.toBundle());
                    }
                }
                reply.putParcelableArrayList("groups", groups);
                return reply;
            }
            case METHOD_SET_ITEM: {
                GtsItem item = GtsItem.fromBundle(extras.getBundle("item"));
                setGtsItem(arg, item, new GtsConfiguration(extras.getBundle("configuration")), callback(reply, extras));
                return reply;
            }
            case METHOD_GET_PRIVATE_CATEGORY:
                reply.putString("category", getPrivateCategory(arg));
                return reply;
            case METHOD_GET_USER_CONFIG_ITEMS: {
                ArrayList<String> titles = new ArrayList<>();
                ArrayList<String> resettable = new ArrayList<>();
                for (UserConfigItem item : getUserConfigItems()) {
                    titles.add(item.title);
                    if (item.resettable) {
                        resettable.add(item.title);
                    }
                }
                reply.putStringArrayList("items", titles);
                reply.putStringArrayList("resettable", resettable);
                return reply;
            }
            case METHOD_RESET_USER_CONFIG_ITEMS:
                resetUserConfigItems(callback(reply, extras));
                return reply;
            default:
                return super.call(method, arg, extras);
        }
    }

    /** Puts each result into the reply (the last one wins) and forwards it to the host's binder. */
    private static ResultCallback callback(Bundle reply, Bundle extras) {
        IBinder binder = extras == null ? null : extras.getBinder("callback");
        IRemoteCallback remote = binder == null ? null : IRemoteCallback.Stub.asInterface(binder);
        return result -> {
            Bundle bundle = result.toBundle();
            reply.putAll(bundle);
            if (remote != null) {
                try {
                    remote.sendResult(bundle);
                } catch (RemoteException e) {
                    Log.e("GtsCellProvider", "sendResult", e);
                }
            }
        };
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
