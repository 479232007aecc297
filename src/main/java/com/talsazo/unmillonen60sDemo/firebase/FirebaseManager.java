/*
 * Publishes the ranking fields of a user to the realtime database. RankingsView queries the same
 * users node and child names, so these constants tie the writer and the reader together.
 */
package com.talsazo.unmillonen60sDemo.firebase;

import android.content.Context;

import com.google.firebase.database.FirebaseDatabase;
import com.talsazo.unmillonen60sDemo.data.model.User;
import com.talsazo.unmillonen60sDemo.utils.Logg;

import java.util.HashMap;
import java.util.Map;

/**
 * La base de datos de rankings: cada jugador en users/<id> con su nick, el dinero ganado y los
 * escalones ganados.
 */
public class FirebaseManager {

    public static final String USERS = "users";
    public static final String NICK = "nick";
    public static final String MONEY_WON = "money_won";
    public static final String STEPS_WON = "steps_won";

    private static final String TAG = "FirebaseManager";

    public static void updateUser(Context context, User user) {
        Map<String, Object> values = new HashMap<>();
        values.put(NICK, user.nick);
        values.put(MONEY_WON, user.money_won);
        values.put(STEPS_WON, user.steps_won);
        // setValue replaces the whole users/<id> node with these three fields; it is asynchronous,
        // so the log line below marks the request, not the server's confirmation.
        FirebaseDatabase.getInstance().getReference(USERS).child(String.valueOf(user.id)).setValue(values);
        Logg.d(TAG, "updateUser " + user.id);
    }
}
