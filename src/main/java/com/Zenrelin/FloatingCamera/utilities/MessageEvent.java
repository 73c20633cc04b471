/*
 * An event that pairs a purpose string, such as OPTIONS_DIALOG, with a request code of any type.
 */
package com.Zenrelin.FloatingCamera.utilities;

public class MessageEvent {

    public static final String OPTIONS_DIALOG = "OPTIONS_DIALOG";
    
    public String purpose;
    public Object requestCode;

    public MessageEvent(String Purpose, Object RequestCode) {
        this.purpose = Purpose;
        requestCode = RequestCode;

    }
}
