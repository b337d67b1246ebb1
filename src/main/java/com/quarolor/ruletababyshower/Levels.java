/*
 * Holds the data for level 1 of the wheel game: one wheel image, a time of 20, 9 allowed throws,
 * and the mapping from a wheel angle to a result code. GameView builds a new level1 on setup, on
 * reset and after each finished spin, so tipoBeso lives only for that one use.
 */
package com.quarolor.ruletababyshower;

import java.util.ArrayList;

public class Levels {

    /**
     * tipoBeso starts as null until setTipoBeso assigns it.
     */
    public static class level1 {

        public String tipoBeso;

    public int TIEMPO;
    public int NTIROS;
        /**
         * The argument is ignored; only the two constants are set.
         */
        public level1(String audiosList){
            TIEMPO = 20;
            NTIROS = 9;
        }
        /**
         * Returns a new one-element list on each call, so a caller's changes don't reach later
         * calls.
         */
        public ArrayList<Integer> getCocina(){
            ArrayList<Integer> cocina  = new ArrayList<Integer>();

            cocina.add(R.mipmap.ruleta);
            return cocina;
        }

        public int getTIEMPO() {
            return TIEMPO;
        }
        public String getTipoBeso() {
            return tipoBeso;
        }
        public int getNTIROS() {
            return NTIROS;
        }

        /**
         * The checks are separate ifs, not else-ifs, but the ranges don't overlap, so at most one
         * assigns. A negative angle matches none and leaves tipoBeso as it was, null on a new
         * object. Going up, codes "2" (294 to 324) come before "3" (324 to 342).
         */
        public void setTipoBeso(float rotation){
            // Maps an angle in degrees to a result code. Each range ends where the next begins, so
            // every angle from 0 up matches exactly one; 180+174 is 354. E.g. 16 gives "16", 93
            // gives "13", and 352 gives "1".
            if(rotation >= 0 && rotation < 4 || (rotation >= (180+174))){
                // Angles of 354 and up, including values past 360, also give "0".
                tipoBeso = "0";
            }
            if(rotation >= 4 &&    rotation < 26){
                tipoBeso = "16";
            }
            if(rotation >= 26 && rotation < 48){
                tipoBeso = "15";
            }
            if(rotation >= 48 && rotation < 72){
                tipoBeso = "14";
            }
            if(rotation >= 72 && rotation < 94){
                tipoBeso = "13";
            }
            if(rotation >= 94 && rotation < 115){
                tipoBeso = "12";
            }
            if(rotation >= 115 && rotation < 142){
                tipoBeso = "11";
            }
            if(rotation >= 142 && rotation < 164){
                tipoBeso = "10";
            }
            if(rotation >= 164 && rotation < 184){
                tipoBeso = "9";
            }
            if(rotation >= 184 && rotation < 205){
                tipoBeso ="8";
            }
            if(rotation >= 205 && rotation < 230){
                tipoBeso = "7";
            }
            if(rotation >= 230 && rotation < 254){
                tipoBeso = "6";
            }
            if(rotation >= 254 && rotation < 274){
                tipoBeso = "5";
            }
            if(rotation >= 274 && rotation < 294) {
                tipoBeso = "4";
            }
            if(rotation >= 294 && rotation < 324) {
                tipoBeso = "2";
            }
            if(rotation >= 324 && rotation < 342) {
                tipoBeso = "3";
            }
            if(rotation >= 342 && rotation < (180+174)){
                tipoBeso = "1";
            }
        }
    }
}
