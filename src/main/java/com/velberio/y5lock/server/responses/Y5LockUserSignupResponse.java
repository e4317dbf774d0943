package com.velberio.y5lock.server.responses;

/**
 * The answer to registration; callers read only its HTTP status.
 */
public class Y5LockUserSignupResponse {

}
