package com.velberio.y5lock.server.responses;

/**
 * The answer to a one-time code request; callers read only its HTTP status.
 */
public class Y5LockUserOtpResponse {

}
