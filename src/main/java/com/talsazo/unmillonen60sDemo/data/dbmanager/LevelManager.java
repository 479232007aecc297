/*
 * Declares one lookup, from an int id to an int level, for implementations to supply.
 */
package com.talsazo.unmillonen60sDemo.data.dbmanager;

/**
 * Nivel de dificultad de cada pregunta, por su id, para el idioma del juego.
 */
public interface LevelManager {

    int getLevel(int id);
}
