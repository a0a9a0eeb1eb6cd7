/*
 * Holds only an empty void method named after the class and an empty main.
 */
package util;

public class Decompression {
    public void Decompression(){

    }

    static public void main(String arg[]){
    }
}
