/*
 * Holds the local player's profile and counters. newUser builds a fresh user with a generated id,
 * a nick derived from that id and the install version.
 */
package com.talsazo.unmillonen60sDemo.data.model;

import com.talsazo.unmillonen60sDemo.BuildConfig;

import java.util.Random;

/**
 * El jugador local, guardado en SharedPreferencesUser.
 */
public class User {

    public long id;
    public String nick;
    public int diamonds;
    public int money_won;
    public int money_played;
    public int steps_won;
    public int steps_played;
    public int questions_won;
    public int questions_played;
    public int installVersion;

    /**
     * Usuario nuevo: id a partir de la hora y un aleatorio, nick sacado del id y la version
     * instalada.
     */
    public static User newUser() {
        User user = new User();
        // The time goes into the high digits and a random 0 to 999 into the last three: 5 ms with
        // a random 42 gives 5042.
        user.id = System.currentTimeMillis() * 1000 + new Random().nextInt(1000);
        user.nick = getNickFromUserId(user.id);
        user.installVersion = BuildConfig.VERSION_CODE;
        return user;
    }

    /**
     * "Player" y las cinco ultimas cifras del id, siempre mas de 5 caracteres.
     */
    public static String getNickFromUserId(long userId) {
        // An id of 5042 gives "Player5042". abs keeps a negative id from putting a minus sign in
        // the nick.
        return "Player" + Math.abs(userId % 100000);
    }
}
