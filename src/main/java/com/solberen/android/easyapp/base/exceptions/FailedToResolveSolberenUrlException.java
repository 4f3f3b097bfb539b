package com.solberen.android.easyapp.base.exceptions;

/**
 * Thrown when the API proxy's base URL is not set.
 */
public class FailedToResolveSolberenUrlException extends Exception {
}
