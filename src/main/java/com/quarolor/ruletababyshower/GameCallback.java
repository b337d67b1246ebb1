/*
 * Callback interface with one method taking an int coin count; GameView stores an instance.
 */
package com.quarolor.ruletababyshower;

public interface GameCallback {
    public void mostrar_coins(int coins);
}
