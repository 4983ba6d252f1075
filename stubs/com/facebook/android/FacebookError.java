/*
 * Stand-in for an error that Facebook's service answers.
 */
package com.facebook.android;

public class FacebookError extends RuntimeException {

    public FacebookError(String message) {
        super(message);
    }
}
