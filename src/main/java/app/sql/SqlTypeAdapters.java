/*
 * Probes once, at class load, whether java.sql.Date can be loaded, and publishes the answer in
 * sqlAvailable. When it loads, the static fields hold date and timestamp adapters and the date,
 * timestamp and time factories from SqlFactories; otherwise all five stay null, so callers must
 * test sqlAvailable before using them.
 */
package app.sql;

import java.sql.Date;
import java.sql.Timestamp;

import adapters.TypeAdapterFactory;

public abstract class SqlTypeAdapters {

    public static final boolean sqlAvailable;

    public static SqlTypeAdapter dateAdapter;
    public static SqlTypeAdapter timestampAdapter;
    public static TypeAdapterFactory dateFactory;
    public static TypeAdapterFactory timestampFactory;
    public static TypeAdapterFactory timeFactory;

    static {
        boolean available = false;
        try {
            // A ClassNotFoundException leaves available false instead of failing class
            // initialization.
            Class.forName("java.sql.Date");
            available = true;
        }
        catch (ClassNotFoundException ignored) {
        }

        sqlAvailable = available;

        if (available) {
            dateAdapter = new SqlTypeAdapter(Date.class, 0);
            timestampAdapter = new SqlTypeAdapter(Timestamp.class, 1);

            dateFactory = SqlFactories.DATE;
            timestampFactory = SqlFactories.TIMESTAMP;

            timeFactory = SqlFactories.TIME;
        }
        else {
            dateAdapter = null;
            timestampAdapter = null;
            dateFactory = null;
            timestampFactory = null;
            timeFactory = null;
        }
    }
}
